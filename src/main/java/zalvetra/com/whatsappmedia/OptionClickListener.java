/*
 * Turns a label chosen in the options dialog into a call to MediaHelper.applySelection. A move
 * passes the matching public storage folder, "Mark as important" passes no folder, and any change
 * is recorded.
 */
package zalvetra.com.whatsappmedia;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;

import java.util.ArrayList;

final class OptionClickListener implements DialogInterface.OnClickListener {
    final ArrayList options;
	final String mode;
	final Boolean deleteMode;
	final Activity activity;

	/**
	 * deleteMode is passed on as applySelection's isSuggestScreen, which chooses between the
	 * suggestion grid and the media list.
	 */
	OptionClickListener(ArrayList options, String suggestMode, Boolean deleteMode, Activity activity) {
        this.options = options;
		this.mode = suggestMode;
		this.deleteMode = deleteMode;
		this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the same list that built the dialog items, so positions line up.
        String selected = options.get(which).toString();
        int changes = 0;
        switch (selected) {
            case "Move to DCIM":
                changes = MediaHelper.applySelection(mode, deleteMode, true, "", activity, Environment.DIRECTORY_DCIM);
                break;
            case "Move to Pictures":
                changes = MediaHelper.applySelection(mode, deleteMode, true, "", activity, Environment.DIRECTORY_PICTURES);
                break;
            case "Move to Movies":
                changes = MediaHelper.applySelection(mode, deleteMode, true, "", activity, Environment.DIRECTORY_MOVIES);
                break;
            case "Move to Music":
                changes = MediaHelper.applySelection(mode, deleteMode, true, "", activity, Environment.DIRECTORY_MUSIC);
                break;
            case "Move to Ringtones":
                changes = MediaHelper.applySelection(mode, deleteMode, true, "", activity, Environment.DIRECTORY_RINGTONES);
                break;
            case "Mark as important":
                changes = MediaHelper.applySelection(mode, deleteMode, false, "", activity, null);
                break;
			default:
				break;
        }

        // A nonzero count sets MainActivity.mediaDeleted, even for moves still running in the
        // background.
        if (changes > 0) {
            MainActivity.mediaDeleted = true;
        }

    }
}
