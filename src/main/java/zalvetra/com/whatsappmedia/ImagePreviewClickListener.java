/*
 * Opens the tapped grid item in whatever app handles ACTION_VIEW. The position stored as the
 * holder's checkbox-row tag picks a path from SuggestedDeletes.mediaPaths. That path becomes a
 * file URI typed by mimeType, which subclasses such as VideoPreviewClickListener change.
 */
package zalvetra.com.whatsappmedia;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * The grid item's preview icon: opens the tapped image in a viewer.
 */
class ImagePreviewClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    final ThumbnailViewHolder holder;
    String mimeType = "image/*";

    ImagePreviewClickListener(FileListAdapter fileListAdapter, ThumbnailViewHolder thumbnailViewHolder) {
        adapter = fileListAdapter;
        holder = thumbnailViewHolder;
    }

    public void onClick(View view) {
        String path = (String) SuggestedDeletes.mediaPaths.get((Integer) holder.checkBoxLinear.getTag());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        adapter.deletes.startActivity(intent);
    }
}
