/*
 * Lists the audio or voice-note files of the WhatsApp media folder into a MediaListAdapter, doing
 * the file walk off the main thread. onPreExecute picks the folder from
 * SuggestedDeletes.displayType and empties the adapter. doInBackground walks that folder, orders
 * the files through FileByModified and publishes each absolute path. onProgressUpdate turns each
 * path into a FileRecord built from its MainActivity.dirtyFileMap entry. onPostExecute refreshes
 * the adapter, checks every row of SuggestedDeletes.audioListView and saves the media map.
 */
package zalvetra.com.whatsappmedia;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioScanTask extends AsyncTask<Void, String, Void> {

    File folder;
    ArrayList queue = new ArrayList();
    int count = 0;
    MediaListAdapter adapter;
    List foundFiles = new ArrayList();

    public AudioScanTask(MediaListAdapter adapter){
        this.adapter = adapter;

    }

    /**
     * Sets the folder field as a side effect and returns its path, or null when the media root or
     * the type folder is not a directory. For type "voice" and root /x it returns /x/WhatsApp
     * Voice Notes if that folder exists. When only the type folder is missing, folder is still
     * set, and a scan of it finds nothing because listFiles yields null.
     */
    public String resolveFolder(String type) {
        String folderPath = "";
        File rootFolder = new File(MainActivity.mediaPath);
        if (rootFolder.isDirectory())
        {
            if (type.equals("audio"))
            {
                folderPath = MainActivity.mediaPath + "/WhatsApp Audio";
            } else if (type.equals("voice"))
            {
                folderPath = MainActivity.mediaPath + "/WhatsApp Voice Notes";
            }
            this.folder = new File(folderPath);
            if (!(this.folder.exists() && this.folder.isDirectory()))
            {
                folderPath = null;
            }
        } else
        {
            folderPath = null;
        }
        return folderPath;
    }

    @Override
    protected Void doInBackground(Void... v) {
        if (folder != null)
            collectFiles(folder);
        if (foundFiles.size() > 0)
        {
            // Each file is wrapped so Arrays.sort orders it by FileByModified's comparison; the
            // files are then unwrapped in that order.
            FileByModified[] byModified = new FileByModified[foundFiles.size()];
            for (int i = 0; i < foundFiles.size(); i++)
            {
                byModified[i] = new FileByModified((File)foundFiles.get(i));
            }
            Arrays.sort(byModified);
            File[] sortedFiles = new File[foundFiles.size()];
            for (int i = 0; i < foundFiles.size(); i++) {
                sortedFiles[i] = byModified[i].file;
            }
            for (File file:sortedFiles){

                if(SuggestedDeletes.dataSuggestion.equals("suggest")){
                    if(MainActivity.dirtyFileMap.containsKey(file.getAbsolutePath())){
                        Map media = (HashMap)MainActivity.dirtyFileMap.get(file.getAbsolutePath());

                        // In suggest mode a path is published only when its entry is not already
                        // chosen for deletion, is flagged dirty and is not marked nonDirty; files
                        // with no entry are skipped.
                        if(!media.get("selected").toString().equals("delete") && (Boolean)media.get("dirty") && !(Boolean)media.get("nonDirty")){
                            publishProgress(file.getAbsolutePath());
                        }
                    }
                }
                else{
                    publishProgress(file.getAbsolutePath());
                }


            }

        }

        return null;
    }


    /**
     * Recurses into a subfolder only when it matches: for "audio" only a subfolder named Sent, for
     * "voice" every subfolder. An unmatched subfolder is skipped, and every other file except
     * .nomedia is added.
     */
    public void collectFiles(File file){
        File [] fileList = file.listFiles();
        if(fileList != null){
            for(File f : fileList){
                Boolean matched = false;
                if(SuggestedDeletes.displayType.equals("audio")){
                    matched = f.getName().equals("Sent");
                }
                else if(SuggestedDeletes.displayType.equals("voice")){
                    matched = true;
                }


                if(f.isDirectory() && matched){
                    collectFiles(f);
                }
                else{

                    if(!f.isDirectory() && !f.getName().equals(".nomedia")){
                        foundFiles.add(f);
                    }

                }
            }
        }
    }


    @Override
    protected void onPreExecute() {
        resolveFolder(SuggestedDeletes.displayType);
        adapter.clear();
        super.onPreExecute();
    }


    @Override
    protected void onProgressUpdate(String... progress) {
        addScannedItem(progress);
    }


    protected void addScannedItem(String... progress) {
        // A path with no map entry adds no row, even in "all" mode.
        Map media = (HashMap)MainActivity.dirtyFileMap.get(progress[0]);
        if(media != null){
            FileRecord item = new FileRecord(media.get("name").toString(), progress[0], (Long)media.get("size"));
            adapter.addItem(item);
        }
        super.onProgressUpdate(progress);
    }


    @Override
    protected void onPostExecute(Void v) {
        adapter.notifyDataSetChanged();
        super.onPostExecute(v);
        for(int i=0;i<SuggestedDeletes.audioListView.getCount();i++){
            SuggestedDeletes.audioListView.setItemChecked(i, true);
        }
        SuggestedDeletes.saveMediaMap();
    }

}
