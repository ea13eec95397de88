/*
 * Saves the dialog checkbox state in the owning ShareDialogRunnable's preferences under
 * "noSocialPopup2": true when checked, false when cleared.
 */
package zalvetra.com.whatsappmedia;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class ShareCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ShareDialogRunnable runnable;

    ShareCheckListener(ShareDialogRunnable shareDialogRunnable) {
        runnable = shareDialogRunnable;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            SharedPreferences.Editor editor = runnable.prefs.edit();
            editor.putBoolean("noSocialPopup2", true);
            // commit writes the value synchronously on the calling thread before returning.
            editor.commit();
        } else {
            SharedPreferences.Editor editor = runnable.prefs.edit();
            editor.putBoolean("noSocialPopup2", false);
            editor.commit();
        }
    }
}
