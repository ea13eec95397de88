/*
 * Shows the media files of one type for deletion and carries out the delete. Most state sits in
 * static fields so adapters and listeners can reach it. onCreate reads displayType and
 * dataSuggestion from the intent, defaulting to image and all. It then fills either an audio list
 * through AudioScanTask or an image grid through FileScanTask. setItemSelected and toggleSelectAll
 * flag entries in MainActivity.dirtyFileMap and keep the counts, selectedSize, the action mode and
 * both buttons in step. deleteSelected deletes the flagged files, updates the map and the media
 * scanner, saves the map and logs analytics.
 */
package zalvetra.com.whatsappmedia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.feedback.dialog.FeedbackDialog;
import com.feedback.dialog.FeedbackSettings;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.HitBuilders;

public class SuggestedDeletes extends AppCompatActivity {

    /**
     * Set in onCreate; the static methods act through it, so they need a created screen.
     */
    static Activity activity;
    public static ListView audioListView;
    public static MediaListAdapter audioAdapter;
    static GridView gridView;
    static FileListAdapter gridAdapter;
    public static Button deleteButton;
    public static Button optionButton;
    /**
     * Tested against image, video, audio and voice; audio and voice select the list layout in
     * onCreate.
     */
    public static String displayType;
    /**
     * suggest gives CLEAN labels with a byte size, a gold action bar and the share popup; any
     * other value gives DELETE labels with a file count.
     */
    public static String dataSuggestion;
    static ActionBar actionBar = null;
    /**
     * Mirrors the select-all state so a recreated options menu shows the matching title.
     */
    public static Boolean allSelected = false;
    /**
     * Paths in grid order; toggleSelectAll indexes it with grid positions.
     */
    public static ArrayList mediaPaths = new ArrayList();
    /**
     * Running byte total of the selected files, shared with MediaListAdapter.
     */
    public static long selectedSize = 0;
    /**
     * Started by the first selection, then finished and set to null when the selected count drops
     * back to zero.
     */
    public static ActionMode actionMode = null;
    /**
     * Makes every audio row render checked; any single deselection clears it.
     */
    public static boolean selectAllFlag = false;
    /**
     * Grid positions of selected items; replaced by a new list when the selection is removed.
     */
    public static ArrayList selectedPositions = new ArrayList();
    /**
     * Grid selection count, kept separate from MediaListAdapter.selectedCount.
     */
    static int selectedCount = 0;
    private static ActionMode.Callback actionModeCallback = new DeleteActionModeCallback();

    public static Menu optionsMenu;
    FileScanTask fileScanTask;

    AudioScanTask audioLoadTask;
    public FeedbackDialog feedbackDialog;
    public FeedbackSettings feedbackConfig;

    // helper functions
    public static String formatSize(long size, boolean skipBytes) {
        // Anything below 1024, including zero and negatives, is returned as raw bytes, which also
        // keeps log() away from zero.
        if ( size < 1024 )
            return size + " B";
        int unit = 1024;
        // exp is the whole base-1024 exponent: 1536 gives about 1.06, so exp 1, letter K and
        // 1536/1024 = 1.5, printed as 1.5 KB; the largest long reaches only E, and String.format
        // uses the default locale's decimal separator.
        int exp = (int) (Math.log(size) / Math.log(unit));
        String pre = ("KMGTPE").charAt(exp-1)+"";
        // skipBytes returns the number alone, without the unit
        return skipBytes ? String.format("%.1f", size / Math.pow(unit, exp)) : String.format("%.1f %sB", size / Math.pow(unit, exp), pre);
    }

    /**
     * Finds the thumbnail task bound to a view through its drawable; returns null for a null view
     * or any other drawable type.
     */
    private static ThumbnailTask getImageLoader(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncThumbnailDrawable) {
                AsyncThumbnailDrawable thumbnailDrawable = (AsyncThumbnailDrawable)drawable;
                return thumbnailDrawable.getLoader();
            }
        }
        return null;
    }

    // END helper functions


    public static void showSocialPopup(final int deletedCount, Activity activity) {
        // social popup:
        SharedPreferences settings = activity.getSharedPreferences(MainActivity.prefsName, MODE_PRIVATE);
        // The popup is scheduled when noSocialPopup2 is absent or stored as false; only a stored
        // true suppresses it.
        if ( (settings.contains("noSocialPopup2") && settings.getBoolean("noSocialPopup2", false) == false) || (!settings.contains("noSocialPopup2")) ) {
            // new Handler() needs a looper on the calling thread and runs the ShareDialogRunnable
            // on that thread one second later.
            Handler handler = new Handler();
            handler.postDelayed(new ShareDialogRunnable(activity, settings), 1000);
        }
    }


    public static void toggleSelectAll(MenuItem menuItem) {
        Boolean selected = true;
        // The title decides the direction: select all in any letter case selects every item, and
        // any other title deselects them.
        if (menuItem.getTitle().toString().toLowerCase().equals("select all")) {
            selected = true;
            selectAllFlag = true;
            // Counts are zeroed first because each setItemSelected call below adds one and the
            // file's size; three grid files of 100, 200 and 300 bytes end at selectedCount 3 and
            // selectedSize 600.
            selectedCount = 0;
            selectedSize = 0;
            MediaListAdapter.selectedCount = 0;
            menuItem.setTitle("Remove Selection");
            allSelected = true;
        } else {
            // Counts are not zeroed here; setItemSelected lowers them once for each entry still
            // flagged true.
            selected = false;
            selectedPositions = new ArrayList();
            selectAllFlag = false;
            allSelected = false;
            menuItem.setTitle("Select All");
        }

        // update grid:
        if (displayType.equals("image") || displayType.equals("video")) {
            selectedSize = 0;
            // Positions come from gridAdapter but paths from mediaPaths, so both must list the
            // same files in the same order.
            for (int i=0;i<gridAdapter.getCount();i++) {
                setItemSelected((String) mediaPaths.get(i), selected);
                if (selected)
                    selectedPositions.add(i);
            }
            gridAdapter.notifyDataSetChanged();
        } else {
            // update audio:
            for (int i=0;i<audioAdapter.getCount();i++) {
                // Audio rows use MediaListAdapter's own selection routine and counter.
                MediaListAdapter.setItemSelected(audioAdapter.getItemAt(i), selected);
                if (selected)
                    MediaListAdapter.selectedIndexes.add(i);
            }
            audioAdapter.notifyDataSetChanged();
            audioListView.invalidateViews();
        }

        // optionsMenu stays null until onCreateOptionsMenu runs, and item 0 is taken to be the
        // select-all entry.
        if (optionsMenu != null) {
            MenuItem option1 = optionsMenu.getItem(0);
            if (allSelected) {
                option1.setTitle("Remove Selection");
            } else {
                option1.setTitle("Select All");
            }
        }
    }


    /**
     * Grid counterpart of MediaListAdapter.setItemSelected, keyed by path. Selecting starts action
     * mode if needed, counts the file, adds its size and flags it true. Deselecting acts only on
     * an entry flagged true. The path must be in dirtyFileMap.
     */
    public static void setItemSelected(String mediaPath, Boolean selected) {
        HashMap<String,Object> fileInfo = (HashMap<String,Object>) MainActivity.dirtyFileMap.get(mediaPath);
        if (selected) {
            if (actionMode == null) {
                // initiate action mode
                actionMode = activity.startActionMode(actionModeCallback);
            }
            selectedCount++;

            // update size:
            Long size = Long.parseLong(String.valueOf(fileInfo.get("size")));
            selectedSize += size;

            // update media map:
            fileInfo.put("selected", "true");
        } else {
            if (fileInfo.get("selected").toString().equals("true")) {
                fileInfo.put("selected", "false");
                selectAllFlag = false;
                selectedCount--;
                // update size:
                Long size = Long.parseLong(String.valueOf(fileInfo.get("size")));
                selectedSize -= size;
                // The label is reset and action mode finished before it is nulled, so the block
                // below then takes the dimmed branch.
                if ((actionMode != null) && (selectedCount == 0)) {
                    actionMode.finish();
                    if (dataSuggestion.equals("suggest")) {
                        deleteButton.setText("CLEAN 0MB");
                    } else {
                        deleteButton.setText("DELETE 0 FILE");

                    }
                    actionMode = null;
                }
            }
        }


        // Example outside suggest mode with 3 files selected: the button shows DELETE followed by
        // formatFileCount(3), and the subtitle starts with 3 items  size:.
        if (actionMode != null) {
            String sizeStr = formatSize(selectedSize, false);
            if (dataSuggestion.equals("suggest")) {
                deleteButton.setText("CLEAN "+sizeStr);
            } else {
                deleteButton.setText("DELETE "+ MainActivity.formatFileCount(selectedCount));

            }
            switch (selectedCount) {
                case 1:
                    actionMode.setSubtitle("One item size:"+sizeStr);
                    break;
                default:
                    actionMode.setSubtitle(selectedCount+" items  size:"+sizeStr);
                    break;
            };

            optionButton.setAlpha(1f);
            deleteButton.setAlpha(1f);
            optionButton.setClickable(true);
            deleteButton.setClickable(true);
        } else {
            optionButton.setAlpha(0.5f);
            deleteButton.setAlpha(0.5f);
            optionButton.setClickable(false);
            deleteButton.setClickable(false);
        }
    }



    /**
     * Hands deleted paths to the system media scanner; activity must already be set.
     */
    public static void scanFiles(String[] scanFilePaths) {
        MediaScannerConnection.scanFile(activity,
                scanFilePaths, null,
                new MediaScanNoOp());
    }

    /**
     * Returns false only when the view's loader already holds this same path reference. Any other
     * attached loader is cancelled with interruption allowed, and true is returned, as it also is
     * when no loader is attached.
     */
    public static boolean cancelPotentialLoad(String path, ImageView imageView)
    {
        ThumbnailTask loaderTask = getImageLoader(imageView);

        if (loaderTask != null) {
            String bmpPath = loaderTask.path;
            if (bmpPath != path) {
                // The path has changed
                loaderTask.cancel(true);
            } else {
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // canceled
        return true;
    }


    /**
     * Writes the whole dirtyFileMap to MainActivity.dirtyDataFile with Java serialization,
     * replacing the earlier contents; try-with-resources closes the stream.
     */
    public static void saveMediaMap() {
        // An IOException, or a ConcurrentModificationException from the map changing mid-write, is
        // caught and dropped, so callers get no sign of a failed save.
        try {
            try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(MainActivity.dirtyDataFile))) {
                output.writeObject(MainActivity.dirtyFileMap);
                output.flush();
            }
        } catch (IOException | ConcurrentModificationException e) {

        }
    }

    /**
     * Deletes every file flagged true across all of dirtyFileMap, not just the rows on screen,
     * then updates the screen, the media store, the saved map and analytics.
     */
    public static void deleteSelected() {
        Iterator it = MainActivity.dirtyFileMap.entrySet().iterator();
        int totalDeleted = 0;
        List deletedPathsList = new ArrayList();

        while (it.hasNext()) {
            HashMap.Entry pair = (Map.Entry)it.next();
            HashMap<String,Object> mediaMap;
            String mediaPath = pair.getKey().toString();
            mediaMap = (HashMap<String,Object>) pair.getValue();

            if (mediaMap.get("selected") != null) {
                if (mediaMap.get("selected").toString().equals("true") && !mediaMap.get("selected").toString().equals("deleted")) {
                    // delete this file:
                    File file = new File(mediaPath);
                    // A failed delete keeps the entry, its true flag and its grid path, so the
                    // file stays selected.
                    if (!file.delete())
                        continue;
                    deletedPathsList.add(mediaPath);
                    // also mark it as deleted
                    mediaMap.put("selected", "deleted");
                    it.remove(); // avoids a ConcurrentModificationException
                    totalDeleted++;

                    // remove from media paths as well
                    int index = mediaPaths.indexOf(mediaPath);
                    // index first holds the grid position and is then reused as that position's
                    // slot in selectedPositions; remove(int) drops by slot. Example: position 4
                    // with selectedPositions [1, 4] gives slot 1, leaving [1].
                    if (index > -1) {
                        mediaPaths.remove(index);
                        index = selectedPositions.indexOf(index);
                        if (index != -1) {
                            selectedPositions.remove(index);
                        }
                    }
                }
            }
        }
        // Only files actually deleted are subtracted, so failed ones stay counted as selected.
        selectedCount -= totalDeleted;

        if (totalDeleted > 0) {
            MainActivity.mediaDeleted = true;
            // update media store:
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Besides the per-file scan below, a scan broadcast is sent for the
            // MainActivity.mediaPath location.
            scanFileIntent.setData(Uri.fromFile(new File(MainActivity.mediaPath)));
            activity.sendBroadcast(scanFileIntent);
            String[] scanThesePaths = new String[deletedPathsList.size()];
            deletedPathsList.toArray(scanThesePaths);
            scanFiles(scanThesePaths);
            Toast.makeText(activity, MainActivity.formatFileCount(totalDeleted)+" deleted!", Toast.LENGTH_SHORT).show();

            // Only the adapter matching displayType is refreshed.
            if (displayType.equals("audio") || displayType.equals("voice")) {
                audioAdapter.notifyDataSetChanged();
            } else {
                gridAdapter.notifyDataSetChanged();
                gridView.invalidateViews();

            }
        } else {
            Toast.makeText(activity, "Choose some files!", Toast.LENGTH_SHORT).show();
        }
        // With nothing left selected, action mode ends and both buttons go back to dimmed and
        // disabled.
        if ((actionMode != null) && (selectedCount == 0)) {
            actionMode.finish();
            actionMode = null;

            optionButton.setAlpha(0.5f);
            deleteButton.setAlpha(0.5f);
            optionButton.setClickable(false);
            deleteButton.setClickable(false);
        }

        // save the state:
        saveMediaMap();
        // Logged even when nothing was deleted, with value 0.
        MainActivity.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Deletes")
                .setAction(displayType)
                .setLabel(dataSuggestion)
                .setValue(totalDeleted)
                .build());
        if (totalDeleted > 0 && dataSuggestion.equals("suggest")) {
            showSocialPopup(totalDeleted, activity);
        }
        // tell the user when nothing is left to show
        if(mediaPaths.size() == 0)
            Toast.makeText(activity, "All files were deleted, please go back!", Toast.LENGTH_LONG).show();


    }

    /**
     * Configures the screen from the intent extras, sets up the list or grid with its scan task,
     * and leaves both buttons disabled until something is selected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // manages unhandled uncaught exceptions by sending analytics reports
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(MainActivity.tracker, Thread.getDefaultUncaughtExceptionHandler(), this));

        // The static methods act through this reference, so it always points at the most recently
        // created screen.
        activity = this;
        actionBar = getSupportActionBar();

        Intent intent = getIntent();
        displayType = intent.getStringExtra("displayType");
        // Missing extras fall back to image and all, giving the grid layout with DELETE labels.
        if (displayType == null) {
            displayType = "image";
        }

        dataSuggestion = intent.getStringExtra("dataSuggestion");
        if (dataSuggestion == null) {
            dataSuggestion = "all";
        }

        // changing action bar color:
        if (dataSuggestion.equals("suggest")) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bc932f")));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#24905c")));
        }
        // Every opening of the screen is logged with its type and mode.
        MainActivity.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("DeletionWindow")
                        .setAction(displayType)
                        .setLabel(dataSuggestion)
                        .setValue(1)
                        .build()
        );

        if (displayType.equals("audio") || displayType.equals("voice")) {
            // Reset because the field is static and would otherwise carry a count over from an
            // earlier screen.
            MediaListAdapter.selectedCount = 0;
            setContentView(R.layout.activity_suggested_deletes_audio);
            audioListView = (ListView)findViewById(R.id.suggestedList);
            audioAdapter = new MediaListAdapter(this, R.layout.audio_item, new ArrayList());
            audioListView.setAdapter(audioAdapter);
            // AudioScanTask receives the list adapter to fill, just as FileScanTask below receives
            // the grid adapter.
            audioLoadTask = new AudioScanTask(audioAdapter);
            audioLoadTask.execute();
        } else {
            setContentView(R.layout.activity_suggested_deletes);
            gridView = (GridView)findViewById(R.id.suggestedGrid);
            gridAdapter = new FileListAdapter(this, this);
            gridView.setAdapter(gridAdapter);
            gridView.setClickable(true);
            gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);

            fileScanTask = new FileScanTask(this, gridAdapter);
            fileScanTask.execute(new Void[0]);

        }


        // The two layouts use different button ids.
        if (displayType.equals("image") || displayType.equals("video")) {
            deleteButton = (Button) findViewById(R.id.deleteBtn);
            optionButton = (Button) findViewById(R.id.optionBtn);

        } else {

            deleteButton = (Button) findViewById(R.id.deleteBtnAudio);
            optionButton = (Button) findViewById(R.id.optionBtnAudio);
        }
        // Both buttons start at half alpha and unclickable; setItemSelected enables them while
        // action mode is active.
        optionButton.setAlpha(0.50f);
        deleteButton.setAlpha(0.50f);
        optionButton.setClickable(false);
        deleteButton.setClickable(false);
        if (dataSuggestion.equals("suggest")) {
            deleteButton.setText("CLEAN 0MB");
        } else {
            deleteButton.setText("DELETE 0 FILE");
        }

        deleteButton.setOnClickListener(new DeleteClickListener(this));
        optionButton.setOnClickListener(new ToggleAllClickListener(this));
    }

    /**
     * Stores the menu in optionsMenu for toggleSelectAll and titles item 0 from allSelected, so a
     * recreated menu reflects the current selection.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem menuItem = menu.getItem(0);
        optionsMenu = menu;
        if (allSelected) {
            menuItem.setTitle("Remove Selection");
        } else {
            menuItem.setTitle("Select All");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_select_all:
                // The item itself is passed so toggleSelectAll can read and flip its title.
                toggleSelectAll(item);
                return true;
            // The feedback dialog's source string records displayType and dataSuggestion.
            case R.id.feedback:
                // initiate feedback
                feedbackConfig = new FeedbackSettings();
                feedbackConfig.setCancelButtonText("Cancel");
                feedbackConfig.setSendButtonText("Send");
                feedbackConfig.setMessageText("Type your question here...");
                feedbackConfig.setTitle("Have a query?");
                feedbackConfig.setToastText("Thank you so much!");
                feedbackConfig.setToastDuration(0);
                feedbackConfig.setToastDuration(1);
                feedbackConfig.setModal(true);
                feedbackConfig.setBugLabel("Bug");
                feedbackConfig.setIdeaLabel("Idea");
                feedbackConfig.setQuestionLabel("Question");
                feedbackConfig.setOrientation(0);
                feedbackConfig.setRadioButtons(false);
                feedbackConfig.setReplyTitle("Message from the Developer");
                feedbackConfig.setReplyCloseButtonText("Close");
                feedbackConfig.setReplyRateButtonText("RATE!");
                feedbackConfig.setSource("From SuggestedDeletes screen" + " Display Type:" + displayType + " Data suggestion: " + dataSuggestion);
                feedbackDialog = new FeedbackDialog(this, "YOUR_FEEDBACK_APP_ID", feedbackConfig);
                feedbackDialog.show();
                // falls through to the default handling
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * In audio and voice modes, releases the shared MediaPlayer: a playing player is stopped and
     * reset first, release follows, and any exception is reported to analytics as mPlayerException
     * instead of propagating.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (displayType.equals("audio") || displayType.equals("voice")) {
            if (MediaListAdapter.mediaPlayer != null) {

                try {
                    if (MediaListAdapter.mediaPlayer.isPlaying()) {
                        MediaListAdapter.mediaPlayer.stop();
                        MediaListAdapter.mediaPlayer.reset();
                    }
                    MediaListAdapter.mediaPlayer.release();
                } catch (Exception ex) {
                    // track this exception in google analytics
                    MainActivity.tracker.send(new HitBuilders.ExceptionBuilder()
                            .setDescription("mPlayerException")
                            .build());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
