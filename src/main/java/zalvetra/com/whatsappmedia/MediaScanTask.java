/*
 * Scans the four media folders under MainActivity.mediaPath off the UI thread. It records each
 * file's size and MD5 hash in MainActivity.dirtyFileMap and MediaHelper.fileIndex, then posts
 * queued hashes to MainActivity.dirtyImagesUrl to learn how often each occurs. onPreExecute sets
 * up the UI and resets the shared totals and index, and doInBackground counts files, scans them
 * and queries the server. onPostExecute prunes entries for files not found, totals flagged files
 * per type and hands off to ScanFinishRunnable. Progress reaches 70% as files are scanned, then
 * moves to 75 and 90 around the server request, and to 100 at the end.
 */
package zalvetra.com.whatsappmedia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MediaScanTask extends AsyncTask {

    Activity activity;
    Long totalBytes = 0L;
    Integer fileCounter = 0;
    /**
     * Is 1 while images are scanned, then 2, 3 and 4 as videos, audio and voice notes begin.
     */
    Integer stage = 0;
    /**
     * Holds the last percentage sent to the progress bar, which is also the start point of the
     * next animation.
     */
    Integer lastProgress = 0;
    /**
     * Counted before scanning begins; together with filesDone it drives the first 70% of progress.
     */
    public Integer totalFiles = 0;
    public Integer filesDone = 0;


    /**
     * Posts an update only when the new value is more than 2 points past the last one, which
     * limits UI traffic. From 10, a 12 is dropped but a 13 is sent, and values that go backwards
     * are dropped too.
     */
    private void updateProgress(Integer newProgress, Integer oldProgress) {
        if (lastProgress < newProgress - 2) {
            activity.runOnUiThread(new ProgressUpdateRunnable(this, oldProgress, newProgress));
            lastProgress = newProgress;
        }
    }

    public MediaScanTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Walks one folder tree and returns its total size in bytes, adding each file to the hash
     * index and counting it under type + "All". Files already in dirtyFileMap reuse their stored
     * hash and size, while new files are hashed and get a fresh entry. Files named ".nomedia" and
     * folders named ".dthumb" are skipped, and a null or unreadable folder gives 0.
     */
    public long scanFolder(File mediaFolder, String type) {
        long folderSize = 0L;
        File[] mediaFiles = mediaFolder == null ? null : mediaFolder.listFiles();
        if (mediaFiles == null) {
            return folderSize;
        }
        for (File mediaFile : mediaFiles) {
            if (mediaFile.isFile()) {
                if (!mediaFile.getName().equals(".nomedia")) {
                    filesDone++;
                    // Scanning fills the first 70% of the bar: 35 of 100 files gives ceil(0.35 ×
                    // 100 × 0.7) = 25.
                    updateProgress((int) Math.ceil(((double) filesDone / totalFiles) * 100 * 0.7), lastProgress);
                    if (MainActivity.dirtyFileMap.containsKey(mediaFile.getAbsolutePath())) {
                        HashMap itemDetails = (HashMap) MainActivity.dirtyFileMap.get(mediaFile.getAbsolutePath());
                        String hash = itemDetails.get("md5").toString();
                        MediaHelper.fileIndex.addPath(hash, mediaFile.getAbsolutePath());
                        // A known file is queued as "old" for a server check only when it is not
                        // dirty, not marked important and not selected as "delete"; flagged or
                        // kept files keep their state without a new query.
                        if (itemDetails.get("selected").toString().equals("delete") || (Boolean) itemDetails.get("dirty") || (Boolean) itemDetails.get("nonDirty")) {
                            if ((Boolean) itemDetails.get("dirty")) {
                                // Do nothing
                            }
                        } else {
                            MediaHelper.pendingRecords.add(hash + "," + type + "," + "old");
                        }

                        folderSize += (Long) itemDetails.get("size");
                    } else {
                        String hash = FileHasher.computeMd5(mediaFile);
                        HashMap newItem = new HashMap();
                        newItem.put("size", mediaFile.length());
                        newItem.put("name", mediaFile.getName());
                        newItem.put("md5", hash);
                        newItem.put("dirty", false);
                        newItem.put("nonDirty", false);
                        newItem.put("fileType", type);
                        newItem.put("selected", "false");

                        MainActivity.dirtyFileMap.put(mediaFile.getAbsolutePath(), newItem);
                        MediaHelper.fileIndex.addPath(hash, mediaFile.getAbsolutePath());

                        MediaHelper.pendingRecords.add(hash + "," + type + "," + "new");

                        folderSize += mediaFile.length();
                    }

                    // The unboxing here needs onPreExecute to have stored a zero for this key
                    // first.
                    MediaHelper.countByType.put(type + "All", ((int) MediaHelper.countByType.get(type + "All") + 1));

                }
            } else {
                if (!mediaFile.getName().equals(".dthumb")) {
                    folderSize += scanFolder(mediaFile, type);
                }
            }
        }

        return folderSize;
    }

    /**
     * Sends every queued record as a "hashes[]" form field. For each entry in the response's
     * "images" array whose "count" reaches the sensitivity threshold, it sets "dirty" on every
     * local path indexed under that "id". Results are applied to dirtyFileMap as a side effect,
     * and the returned array is always empty. With no active network it sets MediaHelper.online to
     * false and returns at once.
     */
    protected JSONArray queryDuplicates(ArrayList hashes) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetworkInfo() == null) {
            MediaHelper.online = false;
            return new JSONArray();
        }

        String url = MainActivity.dirtyImagesUrl;
        List qparams = new ArrayList();
        for (int i = 0; i < hashes.size(); i++) {
            qparams.add(new BasicNameValuePair("hashes[]", (String) hashes.get(i)));
        }

        updateProgress(75, lastProgress);

        // The same timeout bounds both connecting and waiting for data.
        int timeout = MainActivity.connectTimeoutMs;
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        HttpClient httpclient = new DefaultHttpClient(httpParams);

        try {
            HttpPost httppost = new HttpPost(url);
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(qparams);
            httppost.setEntity(formEntity);
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity responseEntity = response.getEntity();
            String resp;
            int threshold = MediaHelper.getSensitivity(activity.getBaseContext());

            if (responseEntity != null) {
                resp = EntityUtils.toString(responseEntity);

                JSONParser parser = new JSONParser();
                JSONObject pjson = null;

                // A parse failure leaves pjson null, so the following get throws and is swallowed;
                // result then stays null and nothing is flagged.
                try {
                    pjson = (JSONObject) parser.parse(resp);
                } catch (Exception e) {
                }

                JSONArray result = null;
                try {
                    Object obj = pjson.get("images");
                    if (obj != null) {
                        result = (JSONArray) obj;
                    }
                } catch (Exception e) {
                }

                if (result != null) {
                    for (Object image : result) {
                        JSONObject item = (JSONObject) image;
                        String itemHash = item.get("id").toString();
                        int itemCount = Integer.parseInt(item.get("count").toString());
                        ArrayList matchingPaths = MediaHelper.fileIndex.getPaths(itemHash);
                        for (Object localPath : matchingPaths) {
                            HashMap itemDetails = (HashMap) MainActivity.dirtyFileMap.get(localPath.toString());
                            // With a threshold of 5, an id reported with count 7 flags its local
                            // copies, while one with count 4 leaves them unflagged.
                            if (itemCount >= threshold && itemDetails != null) {
                                itemDetails.put("dirty", true);
                            }
                        }

                    }
                }

            }
        } catch (UnsupportedEncodingException e) {
            // Encoding, protocol and I/O failures are only reported to the analytics tracker; the
            // scan goes on with whatever flags were already set.
            HitBuilders.ExceptionBuilder event = new HitBuilders.ExceptionBuilder()
                    .setDescription("UnsupportedEncodingException:getResults");

            MainActivity.tracker.send(event.build());
        } catch (ClientProtocolException e) {
            HitBuilders.ExceptionBuilder event = new HitBuilders.ExceptionBuilder()
                    .setDescription("ClientProtocolException:getResults");

            MainActivity.tracker.send(event.build());
        } catch (IOException e) {
            HitBuilders.ExceptionBuilder event = new HitBuilders.ExceptionBuilder()
                    .setDescription("IOException:getResults");

            MainActivity.tracker.send(event.build());
        }

        updateProgress(90, lastProgress);

        return new JSONArray();
    }

    /**
     * Runs on the background thread. Counting comes first so that per-file progress has a
     * denominator. Each folder's size is stored under type + "All" and added to totalBytes, and
     * the server is queried only if at least one record is queued.
     */
    protected Void scanMedia(Void... whatever) {

        this.stage = 1;

        updateProgress(2, lastProgress);

        // Count all media files so progress can be reported per file
        totalFiles = MediaHelper.countFiles(new File(MainActivity.mediaPath));

        // Scan each media folder and sum up its size
        File imageFolder = MediaHelper.getMediaFolder("WhatsApp Images");
        MediaHelper.sizeByType.put("imageAll", scanFolder(imageFolder, "image"));
        totalBytes += (Long) MediaHelper.sizeByType.get("imageAll");
        this.stage = 2;

        File videoFolder = MediaHelper.getMediaFolder("WhatsApp Video");
        MediaHelper.sizeByType.put("videoAll", scanFolder(videoFolder, "video"));
        totalBytes += (Long) MediaHelper.sizeByType.get("videoAll");
        this.stage = 3;

        File audioFolder = MediaHelper.getMediaFolder("WhatsApp Audio");
        MediaHelper.sizeByType.put("audioAll", scanFolder(audioFolder, "audio"));
        totalBytes += (Long) MediaHelper.sizeByType.get("audioAll");
        this.stage = 4;

        File voiceFolder = MediaHelper.getMediaFolder("WhatsApp Voice Notes");
        MediaHelper.sizeByType.put("voiceAll", scanFolder(voiceFolder, "voice"));
        totalBytes += (Long) MediaHelper.sizeByType.get("voiceAll");

        if (MediaHelper.pendingRecords.size() > 0) {
            queryDuplicates(MediaHelper.pendingRecords);
        }


        return null;
    }

    /**
     * Runs on the UI thread after the scan. An entry is dropped when its hash was not seen in this
     * scan, or when its path is not among that hash's indexed paths; since fileIndex is rebuilt
     * for each scan, this removes files that are no longer present. Surviving entries that are
     * dirty, not "deleted" and not marked important add to the type + "Suggest" count and size,
     * except voice notes.
     */
    protected void finishScan(Void result) {
        Iterator iter = MainActivity.dirtyFileMap.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry pairs = (Map.Entry) iter.next();
            HashMap details = (HashMap) pairs.getValue();
            String path = pairs.getKey().toString();
            String hash = details.get("md5").toString();

            if (!MediaHelper.fileIndex.hasHash(hash)) {
                iter.remove();
            } else {
                ArrayList matchingPaths = MediaHelper.fileIndex.getPaths(hash);
                if (matchingPaths.size() > 0 && !matchingPaths.contains(path)) {
                    iter.remove();
                } else {
                    if ((Boolean) details.get("dirty") && !details.get("selected").toString().equals("deleted") && !(Boolean) details.get("nonDirty")) {
                        String type = details.get("fileType").toString();
                        if (!type.equals("voice")) {
                            MediaHelper.countByType.put(type + "Suggest", ((int) MediaHelper.countByType.get(type + "Suggest") + 1));
                            MediaHelper.sizeByType.put(type + "Suggest", (Long) MediaHelper.sizeByType.get(type + "Suggest") + (Long) details.get("size"));
                        }

                    }
                }
            }
        }

        updateProgress(100, lastProgress);

        // finishScan already runs on the UI thread, so runOnUiThread runs ScanFinishRunnable
        // immediately.
        activity.runOnUiThread(new ScanFinishRunnable(this));
    }

    /**
     * Empty, so values sent through publishProgress change nothing on screen; updateProgress
     * drives the bar instead.
     */
    protected void reportProgress(String... values) {
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return scanMedia((Void[]) params);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        finishScan((Void) result);
    }

    /**
     * Runs on the UI thread before the scan. It hides the result views, shows the progress bar and
     * the "analysing" text, and resets the queue, the online flag, the hash index and every
     * per-type total to zero. The reset must come before scanFolder and finishScan, which add to
     * these totals by unboxing and would fail on a missing key.
     */
    @Override
    protected void onPreExecute() {
        // Setup the progress bar
        MainActivity.progressBar = (CustomProgressBar) activity.findViewById(R.id.fileProgressBar);
        LinearLayout bannerSizeText = (LinearLayout) activity.findViewById(R.id.bannerSizeText);
        bannerSizeText.setVisibility(View.GONE);

        MainActivity.progressBar.setVisibility(View.VISIBLE);
        TextView tv = (TextView) activity.findViewById(R.id.cleanable);
        TextView seeAll = (TextView) activity.findViewById(R.id.seeAll);
        TextView textTotalSize = (TextView) activity.findViewById(R.id.textTotalSize);
        TextView deleteDetails = (TextView) activity.findViewById(R.id.deleteDetails);

        textTotalSize.setVisibility(View.GONE);
        deleteDetails.setVisibility(View.GONE);

        TextView img = (TextView) activity.findViewById(R.id.mediaChooseImage);
        img.setVisibility(View.GONE);

        TextView text = (TextView) activity.findViewById(R.id.mediaChooseHelp);
        text.setVisibility(View.VISIBLE);

        text.setText(activity.getResources().getString(R.string.analysing));

        MainActivity.cleanLayout.setVisibility(View.GONE);

        MainActivity.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#24905c")));
        RelativeLayout overlay = (RelativeLayout) activity.findViewById(R.id.progress_overlay);
        if (overlay != null) {
            int analysisColor = activity.getResources().getColor(R.color.main);
            overlay.setBackgroundColor(analysisColor);
        }

        tv.setVisibility(View.GONE);
        seeAll.setVisibility(View.GONE);

        MediaHelper.pendingRecords = new ArrayList();
        MediaHelper.online = true;
        MediaHelper.fileIndex = new FileIndex();

        MediaHelper.sizeByType.put("imageAll", 0L);
        MediaHelper.sizeByType.put("videoAll", 0L);
        MediaHelper.sizeByType.put("audioAll", 0L);
        MediaHelper.sizeByType.put("voiceAll", 0L);

        MediaHelper.sizeByType.put("imageSuggest", 0L);
        MediaHelper.sizeByType.put("videoSuggest", 0L);
        MediaHelper.sizeByType.put("audioSuggest", 0L);
        MediaHelper.sizeByType.put("voiceSuggest", 0L);

        MediaHelper.countByType.put("imageAll", 0);
        MediaHelper.countByType.put("videoAll", 0);
        MediaHelper.countByType.put("audioAll", 0);
        MediaHelper.countByType.put("voiceAll", 0);

        MediaHelper.countByType.put("imageSuggest", 0);
        MediaHelper.countByType.put("videoSuggest", 0);
        MediaHelper.countByType.put("audioSuggest", 0);
        MediaHelper.countByType.put("voiceSuggest", 0);

        super.onPreExecute();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onProgressUpdate(Object[] values) {
        reportProgress((String[]) values);
    }
}
