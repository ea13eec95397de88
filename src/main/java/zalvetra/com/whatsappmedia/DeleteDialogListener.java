/*
 * Confirms a delete dialog. Image and video screens delete through
 * SuggestedDeletes.deleteSelected, and every other display type deletes through
 * MediaListAdapter.deleteSelectedFiles; the dialog and button index are not read.
 */
package zalvetra.com.whatsappmedia;

import android.content.DialogInterface;

class DeleteDialogListener implements DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    DeleteDialogListener(DeleteClickListener deleteClickListener) {
        listener = deleteClickListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {

        if (SuggestedDeletes.displayType.equals("image") || SuggestedDeletes.displayType.equals("video")) {
            SuggestedDeletes.deleteSelected();
        } else {
            MediaListAdapter.deleteSelectedFiles();

        }


    }
}
