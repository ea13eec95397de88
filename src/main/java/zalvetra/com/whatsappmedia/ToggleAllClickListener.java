/*
 * Opens MediaHelper's options dialog for the current screen, passing the suggest mode and true for
 * image or video screens, false for any other display type.
 */
package zalvetra.com.whatsappmedia;

import android.view.View;

class ToggleAllClickListener implements View.OnClickListener {
    final SuggestedDeletes deletes;

    ToggleAllClickListener(SuggestedDeletes suggestedDeletes) {
        deletes = suggestedDeletes;
    }

    public void onClick(View view) {
        if (SuggestedDeletes.displayType.equals("image") || SuggestedDeletes.displayType.equals("video")) {
            MediaHelper.showOptionsDialog(SuggestedDeletes.activity, SuggestedDeletes.dataSuggestion, true);
        } else {
            MediaHelper.showOptionsDialog(SuggestedDeletes.activity, SuggestedDeletes.dataSuggestion, false);
        }
    }
}
