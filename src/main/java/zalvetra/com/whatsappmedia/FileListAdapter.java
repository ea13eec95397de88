/*
 * Grid adapter for SuggestedDeletes that shows one tile per path in the shared mediaPaths list.
 * FileScanTask empties that list and then appends to it through addPath. getView inflates or
 * reuses a tile, starts an asynchronous thumbnail load for image or video types, attaches click
 * listeners, and draws the checkbox from selectedPositions and selectAllFlag. Selection lives in
 * static fields of SuggestedDeletes and in the per-file maps of MainActivity.dirtyFileMap, which
 * deselectItem updates.
 */
package zalvetra.com.whatsappmedia;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FileListAdapter extends BaseAdapter {
    /**
     * The owning screen; its resources supply the icon strings and sizes.
     */
    final SuggestedDeletes deletes;
    private Context context;
    private LayoutInflater inflater;

    public FileListAdapter(SuggestedDeletes suggestedDeletes, Context context) {
        deletes = suggestedDeletes;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Empties the list of paths itself, so the grid has no items; selected positions are left
     * unchanged.
     */
    void clearSelection() {
        SuggestedDeletes.mediaPaths.clear();
    }

    /**
     * Out-of-range positions and paths missing from the file map are skipped. Otherwise "selected"
     * becomes the string "false" and selectedSize drops by the file's size, for example by 2048
     * for a 2048-byte file.
     */
    public void deselectItem(int i) {

        if (i < SuggestedDeletes.mediaPaths.size()) {
            Map fileInfo = (HashMap) MainActivity.dirtyFileMap.get(SuggestedDeletes.mediaPaths.get(i));
            if (fileInfo != null) {
                fileInfo.put("selected", "false");
                // Parsed from its string form, so any stored value whose text is a whole number
                // works.
                Long fSize = Long.parseLong(String.valueOf(fileInfo.get("size")));
                SuggestedDeletes.selectedSize -= fSize;
            }

        }

    }

    void addPath(String file) {
        SuggestedDeletes.mediaPaths.add(file);
    }

    /**
     * cancelPotentialLoad decides whether this view needs a new load. If it does, a placeholder
     * that links the view to its new task is set before the task runs, so a later call can find
     * that task.
     */
    public void loadThumbnail(String file, ImageView imageView, String type) {

        if (SuggestedDeletes.cancelPotentialLoad(file, imageView)) {
            ThumbnailTask thumbnailTask = new ThumbnailTask(imageView, type);
            imageView.setImageDrawable(new AsyncThumbnailDrawable(deletes.getResources(), null, thumbnailTask));
            thumbnailTask.execute(file);
        }

    }

    public int getCount() {
        return SuggestedDeletes.mediaPaths.size();
    }

    public Object getItem(int i) {
        if (i >= SuggestedDeletes.mediaPaths.size()) {
            return null;
        }
        return SuggestedDeletes.mediaPaths.get(i);
    }

    /**
     * Every item reports id 0.
     */
    public long getItemId(int i) {
        return 0;
    }


    public View getView(int i, View view, ViewGroup viewGroup) {
        ThumbnailViewHolder viewHolder;
        // Only a new tile is inflated and wired into a holder; a recycled tile reuses the holder
        // kept in its tag.
        if (view == null) {
            view = ((LayoutInflater) deletes.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.suggested_single_image, null);
            viewHolder = new ThumbnailViewHolder(deletes);
            viewHolder.previewLinear = (LinearLayout) view.findViewById(R.id.imagePreviewLinear);
            viewHolder.thumbnail = (ImageView) view.findViewById(R.id.grid_image);
            // The thumbnail tag is set only at inflation, so a recycled tile keeps the path of the
            // first item it showed.
            viewHolder.thumbnail.setTag(SuggestedDeletes.mediaPaths.get(i));
            viewHolder.checkBoxLinear = (LinearLayout) view.findViewById(R.id.imageCheckBoxLinear);
            viewHolder.checkBox = (TextView) view.findViewById(R.id.imageCheckBox);
            TextView previewIcon = (TextView) view.findViewById(R.id.grid_image_preview);
            previewIcon.setTypeface(MainActivity.iconTypeface);

            viewHolder.checkBox.setTypeface(MainActivity.iconTypeface);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ThumbnailViewHolder) view.getTag();
        }

        // Set on every bind, because the click listeners read the position from here.
        viewHolder.checkBoxLinear.setTag(i);

        // Display types other than video and image get no thumbnail load and no preview listener.
        if (SuggestedDeletes.displayType.equals("video")) {
            loadThumbnail((String) SuggestedDeletes.mediaPaths.get(i), viewHolder.thumbnail, "video");
            viewHolder.previewLinear.setOnClickListener(new VideoPreviewClickListener(this, viewHolder));
        } else if (SuggestedDeletes.displayType.equals("image")) {
            loadThumbnail((String) SuggestedDeletes.mediaPaths.get(i), viewHolder.thumbnail, "image");
            viewHolder.previewLinear.setOnClickListener(new ImagePreviewClickListener(this, viewHolder));
        }

        // Tapping the thumbnail forwards to the checkbox area, so both toggle the selection.
        viewHolder.thumbnail.setOnClickListener(new PreviewClickListener(this, viewHolder));

        viewHolder.checkBoxLinear.setOnClickListener(new CheckBoxClickListener(this, viewHolder));

        // selectedPositions holds Integer positions, so contains(i) boxes i and compares by value.
        if (SuggestedDeletes.selectedPositions.contains(i)) {
            viewHolder.checkBox.setText(deletes.getResources().getString(R.string.icon_checked));
            viewHolder.checkBox.setBackgroundResource(R.drawable.tick_bg);
            viewHolder.checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, deletes.getResources().getDimension(R.dimen.previewSizeSmall));
        } else {
            viewHolder.checkBox.setText(deletes.getResources().getString(R.string.icon_unchecked));
            viewHolder.checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, deletes.getResources().getDimension(R.dimen.previewSize));
            viewHolder.checkBox.setBackground(null);
        }


        // Select-all draws the tile as checked even when its position is not in selectedPositions.
        if (SuggestedDeletes.selectAllFlag) {
            viewHolder.checkBox.setText(deletes.getResources().getString(R.string.icon_checked));
            viewHolder.checkBox.setBackgroundResource(R.drawable.tick_bg);
            viewHolder.checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, deletes.getResources().getDimension(R.dimen.previewSizeSmall));

        }


        return view;
    }

}
