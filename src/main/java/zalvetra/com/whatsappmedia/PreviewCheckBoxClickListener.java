/*
 * Forwards a click on an audio row's preview area to the row checkbox, so the checkbox's own
 * listener handles the selection.
 */
package zalvetra.com.whatsappmedia;

import android.view.View;

class PreviewCheckBoxClickListener implements View.OnClickListener {

    final FileRowHolder holder;
    final MediaListAdapter owner;

    PreviewCheckBoxClickListener(MediaListAdapter adapter, FileRowHolder rowHolder) {
        owner = adapter;
        holder = rowHolder;

    }

    public void onClick(View view) {
        holder.checkBox.performClick();
    }
}
