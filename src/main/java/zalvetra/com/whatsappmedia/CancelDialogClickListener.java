/*
 * Dismisses the delete confirmation dialog by cancelling it when its negative button is pressed,
 * leaving every checkbox and file untouched.
 */
package zalvetra.com.whatsappmedia;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final DeleteButtonClickListener parentListener;

    CancelDialogClickListener(DeleteButtonClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
