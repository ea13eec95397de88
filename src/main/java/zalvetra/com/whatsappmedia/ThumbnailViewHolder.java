/*
 * Caches the views of one grid tile, so FileListAdapter can rebind a recycled tile without looking
 * them up again.
 */
package zalvetra.com.whatsappmedia;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ThumbnailViewHolder {
    final SuggestedDeletes deletes;

    /**
     * Its tag holds the tile's current position, which the click listeners read.
     */
    LinearLayout checkBoxLinear;
    ImageView thumbnail;
    TextView checkBox;
    LinearLayout previewLinear;

    ThumbnailViewHolder(SuggestedDeletes suggestedDeletes) {
        deletes = suggestedDeletes;
    }
}
