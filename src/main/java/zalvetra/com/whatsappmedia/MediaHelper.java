/*
 * Holds the static state shared by the scan task and the selection screens, plus helpers that act
 * on it. The scan fills the per-type totals, the hash index and the queue of records awaiting a
 * server check, and the screens read them. showOptionsDialog offers actions for the current media
 * type, and OptionClickListener passes the choice to applySelection. applySelection then either
 * marks the selection important and saves the map, or removes it and starts FileMoveTask.
 */
package zalvetra.com.whatsappmedia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MediaHelper {

    /**
     * Keys are "image", "video", "audio" or "voice" followed by "All" for scanned bytes or
     * "Suggest" for flagged bytes, stored as Long.
     */
    static Map sizeByType = new HashMap();
    /**
     * Uses the same keys as sizeByType but holds Integer file counts; they must be seeded before a
     * scan adds to them.
     */
    public static Map countByType = new HashMap();
    /**
     * Holds one "hash,type,new" or "hash,type,old" string for each file awaiting a duplicate
     * check.
     */
    static ArrayList pendingRecords = new ArrayList();
    /**
     * Set to false when a scan finds no active network, which makes the finish step show a
     * connectivity toast.
     */
    static Boolean online = true;
    public static FileIndex fileIndex = new FileIndex();

    /**
     * Maps the "detect_sensitivity" preference, which defaults to "medium", to a threshold. Low,
     * medium and high give MainActivity's max, medium and min batch sizes, and any other value
     * gives 5. The scan flags a file when its server count reaches this number.
     */
    public static int getSensitivity(Context ctx) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        String sensitivityLevel = preferences.getString("detect_sensitivity", "medium");

        int score = 5;

        switch (sensitivityLevel) {
            case "low":
                score = MainActivity.maxBatchSize;
                break;
            case "medium":
                score = MainActivity.mediumBatchSize;
                break;
            case "high":
                score = MainActivity.minBatchSize;
                break;
            default:
                break;
        }

        return score;

    }

    /**
     * Acts on every selected item and returns how many there were. With isSuggestScreen it walks
     * the dirtyFileMap entries whose "selected" is the string "true"; otherwise it walks
     * MediaListAdapter.items. With forActions false each item is marked important (nonDirty true,
     * dirty false, unselected) and the map is saved. With forActions true the item's path is
     * collected and its map entry removed, so that FileMoveTask can move it into folder. Either
     * way the item leaves the on-screen list.
     */
    public static int applySelection(String type, Boolean isSuggestScreen, Boolean forActions, String note, Activity activity, String folder) {
        Iterator iterator = MainActivity.dirtyFileMap.entrySet().iterator();
        ArrayList selectedPaths = new ArrayList();

        int count = 0;
        int markedCount = 0;

        if (isSuggestScreen) {

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = entry.getKey().toString();
                HashMap value = (HashMap) entry.getValue();
                if (value.get("selected") != null && value.get("selected").toString().equals("true")) {
                    if (!forActions) {
                        value.put("nonDirty", true);
                        value.put("dirty", false);
                        value.put("selected", "false");
                        markedCount++;
                    } else {
                        selectedPaths.add(key);
                        value.put("selected", "deleted");
                        // Removal must go through the iterator, because removing from dirtyFileMap
                        // directly while walking its entry set would throw
                        // ConcurrentModificationException.
                        iterator.remove();
                    }
                    count++;
                    int pathIndex = SuggestedDeletes.mediaPaths.indexOf(key);
                    if (pathIndex > -1) {
                        SuggestedDeletes.mediaPaths.remove(pathIndex);
                        // indexOf boxes pathIndex and searches for that position value, so the
                        // following remove deletes, by index, the stored grid position of the
                        // removed path.
                        int selectedIndex = SuggestedDeletes.selectedPositions.indexOf(pathIndex);
                        if (selectedIndex != -1) {
                            SuggestedDeletes.selectedPositions.remove(selectedIndex);
                        }
                    }
                }
            }

            if (!forActions) {
                SuggestedDeletes.selectedCount = 0;
                SuggestedDeletes.selectedSize = 0;
                SuggestedDeletes.selectAllFlag = false;
                SuggestedDeletes.gridAdapter.notifyDataSetChanged();
                SuggestedDeletes.actionMode.finish();
                SuggestedDeletes.actionMode = null;

                if (type.equals("suggest")) {
                    SuggestedDeletes.deleteButton.setText("CLEAN 0MB");
                } else {
                    SuggestedDeletes.deleteButton.setText("DELETE 0 FILE");
                }

                if (markedCount > 1) {
                    Toast.makeText(activity, markedCount + " files marked as important", Toast.LENGTH_SHORT).show();
                } else if (markedCount == 1) {
                    Toast.makeText(activity, markedCount + " file marked as important", Toast.LENGTH_SHORT).show();
                }
            }

        } else {

            // Walking from the last index down keeps removals from shifting items not yet visited:
            // with A, B, C and only B selected, removing B leaves A still at index 0.
            int i = MediaListAdapter.items.size() - 1;

            while (i >= 0 && i < MediaListAdapter.items.size()) {
                FileRecord record = (FileRecord) MediaListAdapter.items.get(i);
                if (record != null) {
                    HashMap store = (HashMap) MainActivity.dirtyFileMap.get(record.path);
                    if (store.get("selected") != null && store.get("selected").toString().equals("true")) {
                        count++;
                        if (!forActions) {
                            markedCount++;
                            store.put("nonDirty", true);
                            store.put("dirty", false);
                            store.put("selected", "false");
                        } else {
                            selectedPaths.add(record.path);
                            MainActivity.dirtyFileMap.remove(record.path);
                        }
                        MediaListAdapter.items.remove(i);
                    }
                }
                i--;
            }

            if (!forActions) {
                SuggestedDeletes.selectedSize = 0;
                SuggestedDeletes.selectAllFlag = false;
                MediaListAdapter.selectedCount = 0;
                SuggestedDeletes.actionMode.finish();
                SuggestedDeletes.audioAdapter.notifyDataSetChanged();

                if (SuggestedDeletes.dataSuggestion.equals("suggest")) {
                    SuggestedDeletes.deleteButton.setText("CLEAN 0MB");
                } else {
                    SuggestedDeletes.deleteButton.setText("DELETE 0 FILE");
                }

                if (markedCount > 1) {
                    Toast.makeText(activity, markedCount + " files marked as important", Toast.LENGTH_SHORT).show();
                } else if (markedCount == 1) {
                    Toast.makeText(activity, markedCount + " file marked as important", Toast.LENGTH_SHORT).show();
                }
            }

        }

        // The count is taken before any file moves, since FileMoveTask does the moving separately.
        if (forActions) {
            FileMoveTask fileTask = new FileMoveTask(activity, note, type, isSuggestScreen, folder);
            fileTask.execute(selectedPaths);
        } else {
            SuggestedDeletes.saveMediaMap();
        }

        SuggestedDeletes.selectedPositions = new ArrayList();

        return count;

    }

    /**
     * Returns null when the folder is missing or is a plain file, and scanFolder treats null as an
     * empty folder.
     */
    public static File getMediaFolder(String mediaType) {
        File folder = new File(MainActivity.mediaPath + "/" + mediaType);
        if (!folder.exists() || !folder.isDirectory()) {
            return null;
        } else {
            return folder;
        }
    }

    /**
     * Files named ".nomedia" are not counted, and a root whose listFiles returns null counts as 0.
     */
    public static Integer countFiles(File rootFolder) {
        int count = 0;
        File[] files = rootFolder.listFiles();
        if (files == null) {
            return count;
        }
        for (File file : files) {
            if (file.isFile()) {
                if (!file.getName().equals(".nomedia")) count++;
            } else {
                count += countFiles(file);
            }
        }

        return count;
    }

    /**
     * Does nothing without a selection on the relevant screen: with deleteActive it checks
     * SuggestedDeletes.selectedCount, otherwise MediaListAdapter.selectedCount. For "video", the
     * options are "Move to DCIM" plus "Move to Movies" if that public folder exists. "Mark as
     * important" appears only for the "suggest" menu.
     */
    public static void showOptionsDialog(final Activity activity, final String menuType, final Boolean deleteActive) {
        if ((deleteActive && SuggestedDeletes.selectedCount > 0) || (!deleteActive && MediaListAdapter.selectedCount > 0)) {
            ArrayList options = new ArrayList();
            if (SuggestedDeletes.displayType.equals("image")) {
                options.add("Move to DCIM");
                if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).exists())
                    options.add("Move to Pictures");
            }

            if (SuggestedDeletes.displayType.equals("video")) {
                options.add("Move to DCIM");
                if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).exists())
                    options.add("Move to Movies");
            } else if (SuggestedDeletes.displayType.equals("audio") || SuggestedDeletes.displayType.equals("voice")) {
                options.add("Move to Music");
                if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).exists())
                    options.add("Move to Ringtones");
            }

            if (menuType.equals("suggest")) {
                options.add("Mark as important");
            }

            // These labels must match OptionClickListener's cases, which map the chosen index back
            // through this same list.
            CharSequence[] itemsAvailable = (CharSequence[]) options.toArray(new CharSequence[options.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Choose an option");

            builder.setItems(itemsAvailable, new OptionClickListener(options, menuType, deleteActive, activity));
            builder.show();

        }
    }

}
