/*
 * Moves a list of files on a background thread into a public external storage directory by copying
 * each one and then deleting the source, while a horizontal progress dialog counts the files done.
 * When the work ends, it resets the selection state held in static fields, passes the old and new
 * paths to SuggestedDeletes.scanFiles, saves the media map and reports the outcome in a toast.
 * onPreExecute creates the dialog, MoveDialogStarter sets its maximum and shows it, and
 * onProgressUpdate advances it.
 */
package zalvetra.com.whatsappmedia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileMoveTask extends AsyncTask<ArrayList, Integer, Void> {
    Activity activity;
    String label = "";
    /**
     * Read only when deleteAll is true, to choose between the clean label and the delete label.
     */
    String mode = "";
    /**
     * Chooses which selection state onPostExecute resets: the grid selection in SuggestedDeletes
     * when true, or the list selection in MediaListAdapter when false.
     */
    Boolean deleteAll = false;
    ProgressDialog progressDialog;
    ArrayList sourcePaths;
    /**
     * Grows by two entries per successful move, the source path and then the target path.
     * onPostExecute uses it both for scanning and for counting moves.
     */
    List movedPaths = new ArrayList<>();
    /**
     * Passed to Environment.getExternalStoragePublicDirectory to pick the target folder.
     */
    String directoryType = "";
    /**
     * movedCount counts every file processed, including failed ones, while totalCount is the size
     * of the input list.
     */
    Integer movedCount = 0, totalCount = 0;

    public FileMoveTask (Activity activity,String label, String mode, Boolean deleteAll, String directoryType){
        this.activity = activity;
        this.label = label;
        this.mode = mode;
        this.deleteAll = deleteAll;
        this.directoryType = directoryType;
    }

    @Override
    protected Void doInBackground(ArrayList... sourcePaths) {
        return moveFiles(sourcePaths);
    }

    protected Void moveFiles(ArrayList... sourcePaths) {
        // Only the first list passed to execute is used.
        this.sourcePaths = sourcePaths[0];
        totalCount = this.sourcePaths.size();
        // The dialog was created in onPreExecute but is shown from here, through the UI thread,
        // because the file count is known only now.
        activity.runOnUiThread(new MoveDialogStarter(this));
        File outputPath = Environment.getExternalStoragePublicDirectory(directoryType);
        for(int i=0;i<this.sourcePaths.size();i++){
            moveFile((String)this.sourcePaths.get(i), outputPath);
            // The count goes up whether or not the move succeeded, so the bar still reaches
            // totalCount when some files fail.
            movedCount++;
            publishProgress(movedCount);
        }

        return null;
    }



    /**
     * Copies the file into outputDir under the same name, records both paths and then deletes the
     * source. Any IOException skips the file without recording it, so it is counted as failed.
     */
    public void moveFile(String inputPath, File outputDir) {

        AssetManager assetManager = activity.getAssets();


        InputStream in = null;
        OutputStream out = null;

        try {

            File inputFile = new File(inputPath);

            in = new BufferedInputStream(new FileInputStream(inputFile));

            File outputFile = new File(outputDir, inputFile.getName());
            // createNewFile returns false when a file of that name already exists, so an existing
            // target is never overwritten. The thrown exception lands in the empty catch below.
            if (!outputFile.createNewFile()) {
                throw new IOException(outputFile + " already exists");
            }

            out = new FileOutputStream(outputFile);
            out = new BufferedOutputStream(out);

            // write the output file
            byte[] buffer = new byte[1000];
            int read = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            out.flush();
            out.close();
            in.close();

            // These two entries are recorded only after the copy has completed, and the failure
            // count in onPostExecute depends on there being exactly two per file.
            movedPaths.add(inputPath);
            movedPaths.add(outputFile.getAbsolutePath());
            // delete the original file
            inputFile.delete();

        }

        catch(IOException e) {

       }
        finally {
            try {
                // Closes any stream that was left open when an exception skipped the closes above.
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog exists by the time
        // MoveDialogStarter and updateMoveProgress use it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Moving files...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
    }


    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateMoveProgress(progress);
    }

    protected void updateMoveProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        // progress[0] is the number of files processed so far, on the same scale as the maximum
        // set from totalCount.
        int cleaned = progress[0];
        progressDialog.setProgress(cleaned);
    }

    @Override
    protected void onPostExecute(Void result) {
        // When true, this resets the grid selection and clears the action mode reference. When
        // false, it resets the list selection in MediaListAdapter and refreshes the audio adapter.
        if(deleteAll){

            SuggestedDeletes.selectedCount = 0;
            SuggestedDeletes.selectedSize = 0;
            SuggestedDeletes.selectAllFlag = false;

            SuggestedDeletes.gridAdapter.notifyDataSetChanged();
            SuggestedDeletes.actionMode.finish();
            SuggestedDeletes.actionMode = null;
            if(mode.equals("suggest")){
                SuggestedDeletes.deleteButton.setText("CLEAN 0MB");
            }
            else{
                SuggestedDeletes.deleteButton.setText("DELETE 0 FILE");
            }
            SuggestedDeletes.selectedPositions = new ArrayList<>();

        }
        else{

            SuggestedDeletes.selectedSize = 0;
            SuggestedDeletes.selectAllFlag = false;
            MediaListAdapter.selectedCount = 0;

            SuggestedDeletes.audioAdapter.notifyDataSetChanged();
            SuggestedDeletes.actionMode.finish();
            // In this branch the label is chosen from SuggestedDeletes.dataSuggestion rather than
            // from the task's mode.
            if(SuggestedDeletes.dataSuggestion.equals("suggest")){
                SuggestedDeletes.deleteButton.setText("CLEAN 0MB");
            }
            else{
                SuggestedDeletes.deleteButton.setText("DELETE 0 FILE");
            }
            MediaListAdapter.selectedIndexes = new ArrayList<>();
        }

        // Every recorded source and target path is passed to scanFiles in one array.
        String selectionArgs[] = new String[movedPaths.size()];
        movedPaths.toArray(selectionArgs);
        SuggestedDeletes.scanFiles(selectionArgs);

        // Because the selection is now empty, both buttons are dimmed and made unclickable.
        SuggestedDeletes.optionButton.setAlpha(0.5f);
        SuggestedDeletes.deleteButton.setAlpha(0.5f);
        SuggestedDeletes.optionButton.setClickable(false);
        SuggestedDeletes.deleteButton.setClickable(false);

        SuggestedDeletes.saveMediaMap();
        progressDialog.dismiss();
        // movedPaths holds the source and the target of each file that was moved
        int failedCount = totalCount - movedPaths.size() / 2;
        // For example, 5 files with 4 moved leave 8 entries, so failedCount is 5 - 4 = 1 and only
        // the failure toast shows. With an empty input list, no toast shows at all.
        if(failedCount > 0){
            Toast.makeText(activity, MainActivity.formatFileCount(failedCount) + " could not be moved", Toast.LENGTH_SHORT).show();
        }
        else if(totalCount > 1){
            Toast.makeText(activity, totalCount + " files moved successfully", Toast.LENGTH_SHORT).show();
        }
        else if(totalCount == 1){
            Toast.makeText(activity, totalCount + " file moved successfully",Toast.LENGTH_SHORT).show();
        }
    }


}
