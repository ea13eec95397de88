/*
 * Backs the list of audio-style rows on the deletion screen. Rows live in a static list shared by
 * every instance, and each file's selection state lives in its MainActivity.dirtyFileMap entry,
 * keyed by path. getView wires per-row listeners. Static setItemSelected updates the selected
 * count, the byte total, the action mode and the SuggestedDeletes buttons. deleteSelectedFiles
 * deletes the flagged files, drops them from the list and the map, triggers a media scan, saves
 * the map and logs an analytics event. An adapter must be constructed first, because the static
 * methods depend on the static context it sets.
 */
package zalvetra.com.whatsappmedia;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.text.Html;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaListAdapter extends ArrayAdapter {
    /**
     * Static and overwritten by every constructor call; the static methods use it for toasts,
     * action mode and media scans.
     */
    static Activity context;
    /**
     * Shared by all instances; getCount, getItem, add and clear all use this list rather than
     * ArrayAdapter's own storage.
     */
    public static ArrayList items = new ArrayList();
    TextView headerText;
    /**
     * Player shared with SuggestedDeletes, whose onPause stops and releases it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Selected-row count, raised and lowered by setItemSelected and reduced by the number of files
     * deleted in deleteSelectedFiles.
     */
    public static int selectedCount = 0;
    /**
     * Integer row positions that getView shows as checked.
     */
    public static ArrayList selectedIndexes = new ArrayList();
    /**
     * Collects every path deleted here; nothing in this class removes entries from it.
     */
    public static ArrayList deletedPaths = new ArrayList();
    private static ActionMode.Callback actionModeCallback = new ItemsActionModeCallback();
    Boolean enabled = false;
    /**
     * The given items are appended to the static list rather than replacing it, so clear() has to
     * run first for a list holding only these items.
     */
    public MediaListAdapter(Activity context, int resourceId, ArrayList items) {
        super(context, resourceId, items);
        this.items.addAll(items);
        this.context = context;
    }

    public static void deleteSelectedFiles() {
        int totalDeleted = 0;
        int total = items.size();
        List deletedPathsList = new ArrayList();

        // Walking from the end lets items.remove(i) run without shifting rows not yet visited; the
        // size check keeps i inside the list.
        for (int i= total-1;i >=0 && i < items.size();i--) {
            FileRecord record = (FileRecord) items.get(i);
            if (record == null)
                continue;
            HashMap<String,Object> mediaMap;
            // Selection state is the value under the key "selected" in the map entry for the row's
            // path.
            mediaMap = (HashMap<String,Object>) MainActivity.dirtyFileMap.get(record.path);
            if (mediaMap.get("selected") != null) {
                if (mediaMap.get("selected").toString().equals("true") && !mediaMap.get("selected").toString().equals("deleted")) {
                    File file = new File(record.path);
                    // A file that cannot be deleted keeps its row and its true flag, and is not
                    // counted.
                    if (!file.delete())
                        continue;
                    deletedPathsList.add(record.path);
                    totalDeleted++;


                    // also mark it as deleted
                    mediaMap.put("selected", "deleted");
                    // Removing the path from the map means the saved map no longer lists the file.
                    MainActivity.dirtyFileMap.remove(record.path);
                    deletedPaths.add(record.path);
                    items.remove(i);
                }
            }
        }
        // Example: 5 selected, 3 deleted and 2 failed leaves selectedCount at 2, so the action
        // mode below stays open for the failures.
        selectedCount -= totalDeleted;

        if (totalDeleted > 0) {
            // The refresh goes through SuggestedDeletes.audioAdapter because this method is static
            // and has no instance of its own to notify.
            SuggestedDeletes.audioAdapter.notifyDataSetChanged();
            SuggestedDeletes.audioListView.invalidateViews();
            String[] scanThesePaths = new String[deletedPathsList.size()];
            deletedPathsList.toArray(scanThesePaths);
            // Scanning the removed paths lets the system media store drop its entries for them.
            scanFiles(scanThesePaths);

            MainActivity.mediaDeleted = true;
            Toast.makeText(context, MainActivity.formatFileCount(totalDeleted)+" deleted!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Choose some files!", Toast.LENGTH_SHORT).show();
        }
        // Once nothing remains selected, action mode closes and both buttons return to half alpha
        // and become unclickable, the state onCreate starts in.
        if ((SuggestedDeletes.actionMode != null) && (selectedCount == 0)) {
            SuggestedDeletes.actionMode.finish();
            SuggestedDeletes.actionMode = null;

            SuggestedDeletes.optionButton.setAlpha(0.5f);
            SuggestedDeletes.deleteButton.setAlpha(0.5f);
            SuggestedDeletes.optionButton.setClickable(false);
            SuggestedDeletes.deleteButton.setClickable(false);
        }
        // save the state:
        SuggestedDeletes.saveMediaMap();
        // The event is sent even when nothing was deleted, carrying value 0 in that case.
        MainActivity.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Deletes")
                .setAction(SuggestedDeletes.displayType)
                .setLabel(SuggestedDeletes.dataSuggestion)
                .setValue(totalDeleted)
                .build());


        // The share popup only follows deletions made in suggestion mode.
        if (totalDeleted > 0 && (SuggestedDeletes.dataSuggestion.equals("suggest")))
            SuggestedDeletes.showSocialPopup(totalDeleted, context);

        // tell the user when nothing is left to show
        if(items.size() == 0)
            Toast.makeText(context, "All files were deleted, please go back!", Toast.LENGTH_LONG).show();


    }


    /**
     * Moves one file into or out of the selection and repaints the controls. Selecting starts
     * action mode on the first pick, counts the file, adds its size and flags it true. Deselecting
     * acts only when the entry is currently flagged true. The file's path must be present in
     * dirtyFileMap.
     */
    public static void setItemSelected(FileRecord item, Boolean selected) {
        HashMap<String,Object> fileInfo;
            fileInfo = (HashMap<String,Object>) MainActivity.dirtyFileMap.get(item.path);
            if (selected) {
                if (SuggestedDeletes.actionMode == null) {
                    // initiate action mode
                    SuggestedDeletes.actionMode = context.startActionMode(actionModeCallback);
                }
                selectedCount++;
                // update size:
                Long size = Long.parseLong(String.valueOf(fileInfo.get("size")));
                SuggestedDeletes.selectedSize += size;

                // update media map:
                fileInfo.put("selected", "true");
            } else {
                if (fileInfo.get("selected").toString().equals("true")) {
                    fileInfo.put("selected", "false");

                    // Any single deselection clears the select-all flag, so getView stops forcing
                    // every box checked.
                    SuggestedDeletes.selectAllFlag = false;
                    selectedCount--;
                    // update size:
                    Long size = Long.parseLong(String.valueOf(fileInfo.get("size")));
                    SuggestedDeletes.selectedSize -= size;

                    // Deselecting the last file ends action mode and resets the button to its zero
                    // label.
                    if ((SuggestedDeletes.actionMode != null) && (selectedCount == 0)) {
                        SuggestedDeletes.actionMode.finish();
                        SuggestedDeletes.actionMode = null;
                        if (SuggestedDeletes.dataSuggestion.equals("suggest")) {
                            SuggestedDeletes.deleteButton.setText("CLEAN 0MB");
                        } else {
                            SuggestedDeletes.deleteButton.setText("DELETE 0 FILE");

                        }

                    }

                }
            }

        // Example in suggest mode with files of 1,048,576 and 524,288 bytes: selectedSize is
        // 1,572,864, shown as 1.5 MB, so the button reads CLEAN 1.5 MB and the subtitle 2 items
        // size:1.5 MB.
        if (SuggestedDeletes.actionMode != null) {
            String sizeStr = SuggestedDeletes.formatSize(SuggestedDeletes.selectedSize, false);
            if (SuggestedDeletes.dataSuggestion.equals("suggest")) {
                SuggestedDeletes.deleteButton.setText("CLEAN "+sizeStr);
            } else {
                SuggestedDeletes.deleteButton.setText("DELETE "+MainActivity.formatFileCount(selectedCount));

            }

            switch (selectedCount) {
                case 1:
                    SuggestedDeletes.actionMode.setSubtitle("One item size:"+sizeStr);
                    break;
                default:
                    SuggestedDeletes.actionMode.setSubtitle(selectedCount+" items  size:"+sizeStr);
                    break;
            }



            SuggestedDeletes.optionButton.setAlpha(1f);
            SuggestedDeletes.deleteButton.setAlpha(1f);
            SuggestedDeletes.optionButton.setClickable(true);
            SuggestedDeletes.deleteButton.setClickable(true);
        } else {
            SuggestedDeletes.optionButton.setAlpha(0.5f);
            SuggestedDeletes.deleteButton.setAlpha(0.5f);
            SuggestedDeletes.optionButton.setClickable(false);
            SuggestedDeletes.deleteButton.setClickable(false);
        }

    }



    /**
     * Hands the paths to the system media scanner, with a MediaScanNoOpCallback passed as the
     * completion listener.
     */
    private static void scanFiles(String[] scanFilePaths) {
        MediaScannerConnection.scanFile(context,
                scanFilePaths, null,
                new MediaScanNoOpCallback());
    }


    /**
     * Returns null rather than throwing for positions at or past the end; getItem delegates here.
     */
    public FileRecord getItemAt(int position) {
        if (position >= items.size()) {
            return null;
        } else {
            return (FileRecord) items.get(position);
        }
    }

    public void addItem(FileRecord item) {
        items.add(item);
    }

    /**
     * Overridden so the inherited add targets the shared static list; a non-FileRecord argument
     * fails the cast.
     */
    @Override
    public void add(Object item) {
        addItem((FileRecord) item);
    }

    /**
     * Clears one row's flag and subtracts its size; selectedCount, selectedIndexes and action mode
     * are left as they are, and a path missing from the map is skipped.
     */
    public void deselectItem(int position) {
        FileRecord item = (FileRecord) items.get(position);
        HashMap<String,Object> fileInfo;

        fileInfo = (HashMap<String,Object>) MainActivity.dirtyFileMap.get(item.path);
        if (fileInfo != null) {
            fileInfo.put("selected", "false");

            // update size:
            Long size = Long.parseLong(String.valueOf(fileInfo.get("size")));
            SuggestedDeletes.selectedSize -= size;
        }
    }

    /**
     * Empties the shared list without calling super, so observers are not notified by this call.
     */
    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Reuses rows through a FileRowHolder kept as the view's tag, so the child lookups run only
     * when a row is first inflated.
     */
    @Override
    public View getView(final int position,
                        View convertView,
                        ViewGroup parent)
    {
        final FileRecord item;
        final FileRowHolder row;
        View v = convertView;
        if (v == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.audio_item, null);
            row = new FileRowHolder();
            row.rowLayout = (RelativeLayout)v;
            row.titleView = (TextView) v.findViewById(R.id.list_audio_title);
            row.detailView = (TextView) v.findViewById(R.id.playAudio);
            row.subtitleView = (TextView) v.findViewById(R.id.audioItemSize);

            row.detailView.setTypeface(MainActivity.iconTypeface);

            row.checkBox = (CheckBox) v.findViewById(R.id.checkAudio);

            v.setTag(row);

        } else {
            row = (FileRowHolder) v.getTag();
        }
        // The position is stored on the checkbox, and new listeners are built with the holder on
        // every bind, so a recycled row carries the position it now shows.
        row.checkBox.setTag(position);
        // register click listeners:
        row.detailView.setOnClickListener(new AudioPlayClickListener(this, row));
        row.rowLayout.setOnClickListener(new PreviewCheckBoxClickListener(this, row));
        row.checkBox.setOnClickListener(new ItemCheckChangeListener(this, row));
        // The item is fetched by the position just stored; unlike getItemAt, this get throws for a
        // position past the end.
        item = (FileRecord) items.get((Integer)row.checkBox.getTag());
        if (item != null)
        {
            row.titleView.setText(Html.fromHtml(item.title).toString());
            row.subtitleView.setText(SuggestedDeletes.formatSize(item.size, false));
        }

        // contains autoboxes position, so the match against the stored Integer positions is by
        // value.
        if (selectedIndexes.contains(position)) {
            row.checkBox.setChecked(true);
        } else {
            row.checkBox.setChecked(false);
        }

        // Select-all overrides the stored positions and shows every row checked.
        if (SuggestedDeletes.selectAllFlag) {
            row.checkBox.setChecked(true);
        }
        return v;
    }

}
