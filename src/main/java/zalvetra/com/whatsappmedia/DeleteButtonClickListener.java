/*
 * Handles the cleanup button. It reads the four media-type checkboxes and shows a toast when none
 * is checked. Otherwise it adds up the counts stored in MediaHelper.countByType for the checked
 * types. Only a nonzero total opens a confirmation dialog. The dialog's Yes handler,
 * ConfirmDeleteClickListener, receives these same checkbox views, and its No handler cancels the
 * dialog.
 */
package zalvetra.com.whatsappmedia;

import android.view.View;
import android.widget.CheckBox;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

class DeleteButtonClickListener implements View.OnClickListener {

    final MainActivity activity;

    DeleteButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The boxes are looked up through the static MainActivity.activity rather than the
        // activity field, so they come from whichever instance that static currently holds.
        CheckBox checkImage = (CheckBox) MainActivity.activity.findViewById(R.id.checkImage);
        CheckBox checkVideo = (CheckBox) MainActivity.activity.findViewById(R.id.checkVideo);
        CheckBox checkAudio = (CheckBox) MainActivity.activity.findViewById(R.id.checkAudio);
        CheckBox checkVoice = (CheckBox) MainActivity.activity.findViewById(R.id.checkVoice);

        Boolean deleteAny = checkImage.isChecked() || checkVideo.isChecked() || checkAudio.isChecked() || checkVoice.isChecked();

        if (!deleteAny) {
            Toast.makeText(MainActivity.activity, "Choose a media type!", Toast.LENGTH_SHORT).show();
        } else {
            int total = 0;
            if (checkImage.isChecked()) {
                // countByType values are read as Object and cast to Integer, so a missing key
                // yields null and the unboxing throws; these keys must be filled before the button
                // is used.
                total += (Integer) MediaHelper.countByType.get("imageSuggest");
            }
            if (checkVideo.isChecked()) {
                total += (Integer) MediaHelper.countByType.get("videoSuggest");
            }
            if (checkAudio.isChecked()) {
                total += (Integer) MediaHelper.countByType.get("audioSuggest");
            }


            // Example: image checked with imageSuggest 4 and audio checked with audioSuggest 2
            // gives total 6 and opens the dialog; if the checked types all count 0, the toast
            // below is shown instead.
            if (total != 0) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                        // setCancelable(false) stops back presses and outside taps from closing
                        // the dialog, so the user has to pick Yes or No.
                        dialogBuilder.setMessage("Do you want to delete suggested media files, this will permanently delete the media files from your mobile?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new ConfirmDeleteClickListener(this, checkImage, checkVideo, checkAudio, checkVoice))
                        .setNegativeButton("No",
                                new CancelDialogClickListener(this)
                        );
                AlertDialog alert = dialogBuilder.create();
                alert.setTitle("Confirm file cleanup");
                alert.setIcon(R.drawable.ic_launcher);
                alert.show();


            } else {
                Toast.makeText(MainActivity.activity, "No files to delete!", Toast.LENGTH_SHORT).show();
            }
        }
    }



}
