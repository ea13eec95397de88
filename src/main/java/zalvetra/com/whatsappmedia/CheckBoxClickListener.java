/*
 * Toggles the selection of one grid tile when its checkbox area is tapped. The current state is
 * read from the icon text. The new state is passed to SuggestedDeletes.setItemSelected, the
 * position is added to or removed from selectedPositions, and the icon is redrawn to match.
 */
package zalvetra.com.whatsappmedia;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class CheckBoxClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    final ThumbnailViewHolder holder;

    CheckBoxClickListener(FileListAdapter fileListAdapter, ThumbnailViewHolder thumbnailViewHolder) {
        this.adapter = fileListAdapter;
        this.holder = thumbnailViewHolder;
    }

    public void onClick(View view) {
        TextView textView = (TextView) ((LinearLayout) view).getChildAt(0);
        // The label itself holds the state: text equal to the checked icon means the tile is
        // selected now.
        Boolean isChecked = textView.getText().equals(this.adapter.deletes.getResources().getString(R.string.icon_checked));
        // The path is found by the position the adapter stores in the checkbox tag on every
        // getView.
        SuggestedDeletes.setItemSelected((String) SuggestedDeletes.mediaPaths.get((Integer) this.holder.checkBoxLinear.getTag()), !isChecked);
        if (isChecked) {
            textView.setText(this.adapter.deletes.getResources().getString(R.string.icon_unchecked));
            // Unchecked uses the larger preview size with no background; checked uses the smaller
            // size on the tick background.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.adapter.deletes.getResources().getDimension(R.dimen.previewSize));
            textView.setBackground(null);
        } else {
            textView.setText(this.adapter.deletes.getResources().getString(R.string.icon_checked));
            textView.setBackgroundResource(R.drawable.tick_bg);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.adapter.deletes.getResources().getDimension(R.dimen.previewSizeSmall));
        }
        if (!isChecked) {
            // The tag is an Integer position, so remove(Object) drops it by value, not by index.
            SuggestedDeletes.selectedPositions.add(this.holder.checkBoxLinear.getTag());
        } else {
            SuggestedDeletes.selectedPositions.remove(this.holder.checkBoxLinear.getTag());
        }
    }
}
