/*
 * Applies a checkbox click in the audio list. It reads the new checked state and passes it, with
 * the row's FileRecord, to MediaListAdapter.setItemSelected, then adds or removes the row position
 * in selectedIndexes.
 */
package zalvetra.com.whatsappmedia;

import android.view.View;
import android.widget.CheckBox;

class ItemCheckChangeListener implements
        View.OnClickListener {

    final FileRowHolder holder;
    final MediaListAdapter owner;

    ItemCheckChangeListener(MediaListAdapter adapter, FileRowHolder rowHolder) {
        owner = adapter;
        holder = rowHolder;
    }

    public void onClick(View view) {

        FileRecord item = (FileRecord) MediaListAdapter.items.get((Integer) holder.checkBox.getTag());
        Boolean selected = ((CheckBox) view).isChecked();

        MediaListAdapter.setItemSelected(item, selected);
        if (selected) {
            MediaListAdapter.selectedIndexes.add(holder.checkBox.getTag());
        } else {
            // The tag is an Integer, so remove(Object) drops that position by value rather than by
            // index.
            MediaListAdapter.selectedIndexes.remove(holder.checkBox.getTag());
        }
    }
}
