/*
 * Checks the periodic work. AlarmReceiver starts HttpCheckService, and both boot and the main
 * screen schedule a six-hour repeating alarm. The service flags shared images, saves the map,
 * deletes duplicates and posts notifications. What it does depends on the default
 * SharedPreferences and on the timestamp kept in MainActivity.prefsName. The settings screen's
 * summaries and the effect of changing detection sensitivity are checked last. Most tests build
 * media with the base-class helpers and run the service synchronously.
 */
package zalvetra.com.whatsappmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.List;
import java.util.Map;

/** The background work: alarm, boot, the checking service and settings. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void runService() {
        // Calls onHandleIntent directly, so the service's work finishes on the test thread before
        // the assertions run.
        Robolectric.buildIntentService(HttpCheckService.class).create().get().onHandleIntent(new Intent());
    }

    /** A flagged 4 KB image; notifications allowed on any weekday, last one 8 days ago. */
    private File prepareSuggestion(boolean firstRun) throws Exception {
        addMedia();
        File shared = addFile("WhatsApp Images", "IMG-3.jpg", 4096, "shared");
        // Nine reports of one hash are enough for the service to flag the file at the default
        // Medium sensitivity, as the flagging test asserts.
        reportFromOtherDevices(shared, 9);
        app.getSharedPreferences(MainActivity.prefsName, 0).edit().putString("mediaPath", media.getAbsolutePath()).commit();
        if (!firstRun) {
            // 8 * 86400000 ms is eight days ago, past the seven-day interval the settings summary
            // shows, so the next run may notify.
            app.getSharedPreferences(MainActivity.prefsName, 0).edit()
                    .putLong("lastNotifTime", System.currentTimeMillis() - 8 * 86400000L).commit();
        }
        settings.edit().putBoolean("notif_weekend", false).putString("notif_size", "0").commit();
        return shared;
    }

    @Test
    public void alarmStartsServiceAndBootSchedulesIt() {
        new AlarmReceiver().onReceive(app, new Intent());
        assertEquals(HttpCheckService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A package-replaced broadcast must not schedule anything; only BOOT_COMPLETED does.
        new DeviceBootReceiver().onReceive(app, new Intent("android.intent.action.MY_PACKAGE_REPLACED"));
        assertNull(alarms().getNextScheduledAlarm());
        long now = System.currentTimeMillis();
        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // 21600000 ms is six hours, and the first trigger is due within a minute of boot.
        assertEquals(21600000L, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() - now < 60000L);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void mainScreenSchedulesAlarmAfterHalfAnHour() throws Exception {
        addMedia();
        long now = System.currentTimeMillis();
        launchMain();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(21600000L, alarm.getIntervalMs());
        // 1800000 ms is thirty minutes after launch, allowed one minute either way.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 1800000L) < 60000L);
    }

    @Test
    public void serviceFlagsSavesAndNotifiesCleanWhichOpensSuggestionView() throws Exception {
        File shared = prepareSuggestion(false);
        runService();

        // The 4096-byte image reported nine times is flagged dirty, and the map is written to the
        // dirtyData file in the app's data directory.
        assertTrue((Boolean) ((Map) MainActivity.dirtyFileMap.get(shared.getAbsolutePath())).get("dirty"));
        assertTrue(new File(app.getDir("data", 0), "dirtyData").exists());
        Notification notification = notifications().get(0);
        // 4096 bytes show as 4.0 KB.
        assertEquals("Clean 4.0 KB of WhatsApp media safely", shadowOf(notification).getContentText().toString());
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        // The last saved intent is the one the notification opens. mainScreen must be false there,
        // and the default of true makes a missing extra fail the check.
        Intent open = opens[opens.length - 1];
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(open.getBooleanExtra("mainScreen", true));
    }

    @Test
    public void notificationExtraChoosesMainScreenView() throws Exception {
        prepareSuggestion(false);
        Intent open = new Intent(app, MainActivity.class).putExtra("mainScreen", true);
        Robolectric.buildActivity(MainActivity.class, open).setup();
        runTasks();
        // With mainScreen true, MainActivity uses the all-files selection mode.
        assertEquals("all", MainActivity.selectionMode);
    }

    @Test
    public void serviceScansWhenSomeTypeFoldersAreMissing() throws Exception {
        // Only the images folder exists here, and the scan must not fail on the missing video,
        // audio and voice folders.
        File shared = addFile("WhatsApp Images", "IMG-3.jpg", 4096, "shared");
        reportFromOtherDevices(shared, 9);
        app.getSharedPreferences(MainActivity.prefsName, 0).edit().putString("mediaPath", media.getAbsolutePath()).commit();
        runService();
        assertTrue((Boolean) ((Map) MainActivity.dirtyFileMap.get(shared.getAbsolutePath())).get("dirty"));
    }

    @Test
    public void serviceDoesNotNotifyOnFirstRunWithinIntervalOrWhenOff() throws Exception {
        // A first run only records lastNotifTime, and the second run falls inside the interval.
        // After backdating, notif_show false still stops the notification.
        prepareSuggestion(true);
        runService();
        assertTrue(notifications().isEmpty());
        assertTrue(app.getSharedPreferences(MainActivity.prefsName, 0).contains("lastNotifTime"));

        runService();
        assertTrue(notifications().isEmpty());

        app.getSharedPreferences(MainActivity.prefsName, 0).edit()
                .putLong("lastNotifTime", System.currentTimeMillis() - 8 * 86400000L).commit();
        settings.edit().putBoolean("notif_show", false).commit();
        runService();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void serviceDeletesDuplicatesAndNotifies() throws Exception {
        prepareSuggestion(true);
        // Same size and seed as IMG-1.jpg, so the two files share a hash.
        File copy = addFile("WhatsApp Images/Sent", "IMG-1-copy.jpg", 2048, "img1");
        File original = new File(media, "WhatsApp Images/IMG-1.jpg");
        settings.edit().putBoolean("detect_duplicate", true).commit();
        runService();

        // Exactly one of the pair survives, whichever the service picks, and the deleted one
        // leaves the map. The lone video is untouched.
        assertTrue(original.exists() ^ copy.exists());
        assertFalse(MainActivity.dirtyFileMap.containsKey((original.exists() ? copy : original).getAbsolutePath()));
        assertTrue(new File(media, "WhatsApp Video/VID-1.mp4").exists());
        assertEquals("1 duplicate file of WhatsApp media deleted safely ",
                shadowOf(notifications().get(0)).getContentText().toString());
    }

    @Test
    public void duplicateNotificationCanBeTurnedOff() throws Exception {
        prepareSuggestion(true);
        addFile("WhatsApp Images/Sent", "IMG-1-copy.jpg", 2048, "img1");
        // detect_duplicate_notify false keeps deletion on but suppresses its notification.
        settings.edit().putBoolean("detect_duplicate", true).putBoolean("detect_duplicate_notify", false).commit();
        runService();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void settingsShowSummariesAndSensitivityChangeClearsFlags() throws Exception {
        addMedia();
        File shared = addFile("WhatsApp Images", "IMG-3.jpg", 4096, "shared");
        reportFromOtherDevices(shared, 9);
        launchMain();
        MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference sensitivity = (ListPreference) fragment.findPreference("detect_sensitivity");
        // The summary joins the chosen entry and a fixed description with a newline.
        assertEquals("Medium \nHow many shares flag an image", sensitivity.getSummary().toString());
        assertEquals("7 days \nDays between notifications", fragment.findPreference("notif_interval").getSummary().toString());

        // Raising sensitivity clears existing flags and sets mediaDeleted.
        sensitivity.setValue("high");
        assertEquals("High \nHow many shares flag an image", sensitivity.getSummary().toString());
        assertFalse((Boolean) ((Map) MainActivity.dirtyFileMap.get(shared.getAbsolutePath())).get("dirty"));
        assertTrue(MainActivity.mediaDeleted);
    }
}
