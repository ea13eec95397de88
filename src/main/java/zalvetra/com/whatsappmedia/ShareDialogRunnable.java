/*
 * When run, builds and shows a centered, cancelable share dialog on the given activity. It then
 * links the dialog's checkbox to ShareCheckListener, which writes to the same preferences, and
 * gives the share button its own click listener that holds this runnable.
 */
package zalvetra.com.whatsappmedia;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

final class ShareDialogRunnable implements Runnable {
    final Activity activity;
    final SharedPreferences prefs;

    ShareDialogRunnable(Activity activity, SharedPreferences sharedPreferences) {
        this.activity = activity;
        prefs = sharedPreferences;

    }

    /**
     * Creating and showing a Dialog needs the UI thread, so this runnable must run there.
     */
    public void run() {

        Dialog dialog = new Dialog(activity, R.style.SuccessDialog);
        dialog.setTitle("Share with Friends");
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.success_dialog);
        dialog.show();
        // Views are looked up after the content view has been set and the dialog shown.
        Button shareWhatsAppButton = (Button) dialog.findViewById(R.id.successShareWhatsApp);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.successShareCheck);

        checkBox.setOnCheckedChangeListener(new ShareCheckListener(this));
        shareWhatsAppButton.setOnClickListener(new ShareWhatsAppClickListener(this));

    }
}
