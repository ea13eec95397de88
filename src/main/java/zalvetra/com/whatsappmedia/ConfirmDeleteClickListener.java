/*
 * Runs the deletion once the user confirms the dialog. For each checked media-type box it calls
 * MainActivity.deleteDirtyFiles on that type's folder, adds the returned count to a total and
 * unchecks the box. A nonzero total shows a toast and the share popup. Two seconds later,
 * HideCheckboxesTask hides the four boxes and restarts the scan.
 */
package zalvetra.com.whatsappmedia;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.Toast;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

    final DeleteButtonClickListener parentListener;
    final CheckBox imageCheckBox;
    final CheckBox videoCheckBox;
    final CheckBox audioCheckBox;
    final CheckBox voiceCheckBox;

    ConfirmDeleteClickListener(DeleteButtonClickListener parentListener, CheckBox imageCheckBox, CheckBox videoCheckBox, CheckBox audioCheckBox, CheckBox voiceCheckBox) {
        this.parentListener = parentListener;
        this.imageCheckBox = imageCheckBox;
        this.videoCheckBox = videoCheckBox;
        this.audioCheckBox = audioCheckBox;
        this.voiceCheckBox = voiceCheckBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // iterate over all folders here and delete
        int deleted = 0;
        // Each box is tested on its own, so one confirmation can clear several types; unchecking
        // right after its delete stops a later confirmation from repeating it.
        if (imageCheckBox.isChecked()) {
            deleted += MainActivity.deleteDirtyFiles(MediaHelper.getMediaFolder("WhatsApp Images"), "image");
            imageCheckBox.setChecked(false);
        }
        if (videoCheckBox.isChecked()) {
            deleted += MainActivity.deleteDirtyFiles(MediaHelper.getMediaFolder("WhatsApp Video"), "video");
            videoCheckBox.setChecked(false);
        }
        if (audioCheckBox.isChecked()) {
            deleted += MainActivity.deleteDirtyFiles(MediaHelper.getMediaFolder("WhatsApp Audio"), "audio");
            audioCheckBox.setChecked(false);
        }
        if (voiceCheckBox.isChecked()) {
            deleted += MainActivity.deleteDirtyFiles(MediaHelper.getMediaFolder("WhatsApp Voice Notes"), "voice");
            voiceCheckBox.setChecked(false);
        }

        // When every deleteDirtyFiles call returns 0, the toast, the popup and the delayed rescan
        // are all skipped, and the boxes stay visible.
        if (deleted > 0) {
            Toast.makeText(MainActivity.activity, MainActivity.formatFileCount(deleted) + " deleted!", Toast.LENGTH_SHORT).show();
            SuggestedDeletes.showSocialPopup(deleted, MainActivity.activity);

            // hide the checkboxes, then let the activity refresh its media

            Handler handler = new Handler();
            // new Handler() binds to the calling thread's looper, the UI thread for a dialog
            // click, so the hide task runs there after 2000 ms.
            handler.postDelayed(new HideCheckboxesTask(this), 2000);
        }

    }
}
