/*
 * Background scan that fills the grid for the current display type. onPreExecute resolves the
 * folder and empties the path list. doInBackground collects files, sorts them with FileByModified
 * and publishes each path, and onProgressUpdate hands each path to the adapter on the UI thread.
 * In suggest mode only files flagged dirty and not nonDirty in MainActivity.dirtyFileMap are
 * published. At the end the adapter is refreshed and SuggestedDeletes.saveMediaMap is called.
 */
package zalvetra.com.whatsappmedia;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileScanTask extends AsyncTask {
    final SuggestedDeletes deletes;
    FileListAdapter adapter;
    /**
     * Set by resolveFolder and read by the background scan; it stays null if the media root is not
     * a directory.
     */
    File folder;
    ArrayList paths = new ArrayList();
    int count = 0;
    List files = new ArrayList();

    public FileScanTask(SuggestedDeletes suggestedDeletes, FileListAdapter fileListAdapter) {
        deletes = suggestedDeletes;
        adapter = fileListAdapter;
    }

    /**
     * Maps "image", "video" or "audio" to its subfolder under MainActivity.mediaPath and returns
     * that path. It returns null when the root or the subfolder is not an existing directory.
     */
    public String resolveFolder(String dataMode) {
        String parent = MainActivity.mediaPath;
        if (new File(parent).isDirectory()) {
            String path = "";
            if (dataMode.equals("image")) {
                path = parent + "/WhatsApp Images";
            } else if (dataMode.equals("video")) {
                path = parent + "/WhatsApp Video";
            } else if (dataMode.equals("audio")) {
                path = parent + "/WhatsApp Audio";
            }
            folder = new File(path);
            return (folder.exists() && folder.isDirectory()) ? path : null;
        }
        return null;
    }

    protected Void scanFiles(Void... v) {
        int index = 0;
        if (folder != null)
            collectFiles(folder);
        if (files.size() > 0) {
            // Wraps each file so Arrays.sort can use FileByModified's natural order, then unwraps
            // them in that order.
            FileByModified[] byModified = new FileByModified[files.size()];

            for (int j = 0; j < files.size(); j++) {
                byModified[j] = new FileByModified((File) files.get(j));
            }

            Arrays.sort(byModified);
            File[] sortedFiles = new File[files.size()];
            for (int j = 0; j < files.size(); j++) {
                sortedFiles[j] = byModified[j].file;
            }

            int len = sortedFiles.length;
            while (true) {
                if (index >= len) {
                    break;
                }
                File file = sortedFiles[index];

                // Suggest mode publishes a file only if the map has an entry with dirty true and
                // nonDirty false; other modes publish every collected file.
                if (SuggestedDeletes.dataSuggestion.equals("suggest")) {
                    if (MainActivity.dirtyFileMap.containsKey(file.getAbsolutePath())) {
                        Map mediaDetails = (HashMap) MainActivity.dirtyFileMap.get(file.getAbsolutePath());
                        if (((Boolean) mediaDetails.get("dirty") && !(Boolean) mediaDetails.get("nonDirty"))) {
                            // Each publish reaches onProgressUpdate on the UI thread, which
                            // appends the path to the adapter's list.
                            publishProgress(new String[]{file.getAbsolutePath()});
                        }

                    }
                } else {
                    publishProgress(new String[]{file.getAbsolutePath()});
                }
                index++;
            }
        }

        return null;
    }

    /**
     * Recurses only into subdirectories named exactly "Sent"; other subdirectories and ".nomedia"
     * files are left out. listFiles returns null for a folder it cannot read, which adds nothing.
     */
    public void collectFiles(File folder) {
        File[] files = folder.listFiles();

        if (files != null) {
            int size = files.length;
            for (int count = 0; count < size; count++) {
                File f = files[count];
                if (f.isDirectory() && f.getName().equals("Sent")) {
                    collectFiles(f);
                } else if (!f.isDirectory() && !f.getName().equals(".nomedia")) {
                    this.files.add(f);
                }
            }
        }
    }

    /**
     * Runs on the UI thread after every path has been added, so the grid refreshes once at the
     * end.
     */
    protected void finishScan(Void result) {
        adapter.notifyDataSetChanged();
        super.onPostExecute(result);
        SuggestedDeletes.saveMediaMap();
    }

    protected void reportProgress(String... values) {
        adapter.addPath(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return scanFiles((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        finishScan((Void) o);
    }

    @Override
    protected void onPreExecute() {
        // The return value is ignored; the call is made only to set folder.
        resolveFolder(SuggestedDeletes.displayType);
        // Emptying the list first keeps paths from an earlier scan out of the grid.
        adapter.clearSelection();
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object[] objects) {
        reportProgress((String[]) objects);
    }

}
