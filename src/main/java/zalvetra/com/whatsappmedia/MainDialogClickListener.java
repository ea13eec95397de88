/*
 * A dialog button listener that starts MainActivity.startDirtyScan on any press; the button index
 * is ignored.
 */
package zalvetra.com.whatsappmedia;

import android.content.DialogInterface;

class MainDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.startDirtyScan();
    }
}
