/*
 * Action-mode callback for the audio list. Creating the mode titles it and sets the select-all
 * entry, and a tap on that entry calls SuggestedDeletes.toggleSelectAll. Ending the mode deselects
 * every row and resets the shared counters, buttons, menu title and delete label.
 */
package zalvetra.com.whatsappmedia;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

final class ItemsActionModeCallback implements ActionMode.Callback {
    ItemsActionModeCallback() {
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        SuggestedDeletes.toggleSelectAll(item);
        return true;


    }

    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

        actionMode.setTitle("Select Items");
        actionMode.setSubtitle("One item selected");
        actionMode.getMenuInflater().inflate(R.menu.actionbar_delete_screen, menu);
        // The first inflated entry is the toggle; its title shows whether the next tap selects all
        // or clears.
        MenuItem menuItem = menu.getItem(0);

        if (SuggestedDeletes.allSelected) {
            menuItem.setTitle("Remove Selection");
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        } else {
            menuItem.setTitle("Select All");
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        return true;
    }

    public void onDestroyActionMode(ActionMode actionMode) {


        // Goes over every row the list view counts and lets the audio adapter deselect each one.
        for (int i = 0; i < SuggestedDeletes.audioListView.getCount(); i++) {
            SuggestedDeletes.audioAdapter.deselectItem(i);
        }
        // Replaced with an empty list before the list is redrawn.
        MediaListAdapter.selectedIndexes = new ArrayList();
        SuggestedDeletes.audioAdapter.notifyDataSetChanged();
        SuggestedDeletes.actionMode = null;
        SuggestedDeletes.selectedSize = 0L;
        SuggestedDeletes.selectAllFlag = false;
        // The audio list keeps its selected count in MediaListAdapter, apart from the grid's count
        // in SuggestedDeletes.
        MediaListAdapter.selectedCount = 0;
        SuggestedDeletes.allSelected = false;
        // Half alpha and disabled clicks mark the option and delete buttons as inactive while
        // nothing is selected.
        SuggestedDeletes.optionButton.setAlpha(0.5F);

        SuggestedDeletes.deleteButton.setAlpha(0.5F);

        SuggestedDeletes.optionButton.setClickable(false);
        SuggestedDeletes.deleteButton.setClickable(false);

        if (SuggestedDeletes.optionsMenu != null) {
            MenuItem menuItem = SuggestedDeletes.optionsMenu.getItem(0);
            // allSelected was cleared above, so this entry is titled "Select All".
            if (SuggestedDeletes.allSelected) {
                menuItem.setTitle("Remove Selection");
            } else {
                menuItem.setTitle("Select All");
            }

        }

        // Suggest mode shows a size ("CLEAN 0MB"), other modes show a file count.
        if (SuggestedDeletes.dataSuggestion.equals("suggest")) {
            SuggestedDeletes.deleteButton.setText("CLEAN 0MB");
        } else {
            SuggestedDeletes.deleteButton.setText("DELETE 0 FILE");
        }

    }

    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return true;
    }
}
