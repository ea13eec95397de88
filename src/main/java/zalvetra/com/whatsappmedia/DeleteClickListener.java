/*
 * Guards the delete action: when the selected size is above zero it asks for confirmation, and
 * otherwise it tells the user to select something first.
 */
package zalvetra.com.whatsappmedia;

import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

class DeleteClickListener implements View.OnClickListener {

    final SuggestedDeletes screen;

    DeleteClickListener(SuggestedDeletes context) {
        screen = context;
    }

    @Override
    public void onClick(View v) {
        if (SuggestedDeletes.selectedSize > 0) {
            // Alert 
            AlertDialog.Builder builder = new AlertDialog.Builder(SuggestedDeletes.activity);
            // Tapping outside cannot dismiss this dialog, so the user must pick Yes, which hands
            // off to DeleteDialogListener, or No, which does nothing.
            builder.setMessage("Are you sure you want to delete, this will permanently remove the media file(s) from your mobile?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DeleteDialogListener(DeleteClickListener.this))
                    .setNegativeButton("No", null).show();
        } else {
            Toast.makeText(screen.getApplicationContext(), "No media to delete, please select a few!", Toast.LENGTH_SHORT).show();
        }
    }
}
