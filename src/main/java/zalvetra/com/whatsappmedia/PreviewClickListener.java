/*
 * Forwards a tap on a grid thumbnail to the tile's checkbox area, so CheckBoxClickListener toggles
 * the selection just as a direct tap would.
 */
package zalvetra.com.whatsappmedia;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    final ThumbnailViewHolder holder;
    final FileListAdapter adapter;

    PreviewClickListener(FileListAdapter fileListAdapter, ThumbnailViewHolder thumbnailViewHolder) {
        this.adapter = fileListAdapter;
        this.holder = thumbnailViewHolder;
    }

    public void onClick(View view) {
        holder.checkBoxLinear.performClick();
    }
}
