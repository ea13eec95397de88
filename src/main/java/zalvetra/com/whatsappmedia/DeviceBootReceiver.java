/*
 * After the device boots, registers an inexact repeating wake-up alarm that first fires about now
 * and then roughly every six hours, broadcasting to AlarmReceiver each time.
 */
package zalvetra.com.whatsappmedia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceBootReceiver extends BroadcastReceiver {

    public void scheduleAlarm(Context context) {

        // A fixed request code with FLAG_UPDATE_CURRENT yields a matching PendingIntent on every
        // call, so scheduling again replaces the earlier alarm instead of adding a second one.
        PendingIntent pintent = PendingIntent.getBroadcast(

                context,
                12345,
                new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        long firstMillis = System.currentTimeMillis();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // repeat every six hours
        alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, 21600000L, pintent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the boot-completed broadcast schedules the alarm; any other action is ignored.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            scheduleAlarm(context);
        }
    }
}
