/*
 * Runs one background pass over the WhatsApp media folders each time the service is started. It
 * loads the cached per-file map, walks the image, video, audio and voice-note folders, hashes
 * files not yet cached, and posts still-unclassified hashes to a server that can mark them dirty.
 * It then walks the cache to drop entries whose hash no longer appears on disk, optionally delete
 * duplicate copies and total dirty files as suggestions. Finally it saves the map and may post a
 * reminder notification. The static sizes, counts and fileRecords are reset at the start of each
 * pass, and hashIndex, filled by scanFolder, is read by both the server check and the duplicate
 * pass, so scanning must come first.
 */
package zalvetra.com.whatsappmedia;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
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

public class HttpCheckService extends IntentService {
    /**
     * Byte totals keyed by media type plus "All" or "Suggest", e.g. imageAll or videoSuggest;
     * values are Long and are unboxed without null checks.
     */
    static Map sizes = new HashMap();
    /**
     * File counts keyed like sizes, with Integer values; scanFolder adds to the "All" keys, so
     * they must already hold 0.
     */
    static Map counts = new HashMap();
    /**
     * Queue for the server check, each entry "md5,mediaType,new" for freshly hashed files or
     * "md5,mediaType,old" for cached files not yet marked dirty or nonDirty.
     */
    static ArrayList fileRecords = new ArrayList();
    /**
     * Posting again with the same id replaces the earlier suggestion notification instead of
     * stacking another.
     */
    public static Integer suggestNotifId = 474;
    public static Integer duplicateNotifId = 475;
    public Integer dirtyThreshold = 0;
    public Integer pendingCount = 0;
    /**
     * Default of 20 MiB; onHandleIntent overwrites it from the notif_size preference before
     * shouldNotify reads it.
     */
    private Long minSizeBytes = 20 * 1024 * 1024l;
    /**
     * Default of 7 days; onHandleIntent overwrites it from the notif_interval preference before
     * shouldNotify reads it.
     */
    private Integer intervalDays = 7;
    private Integer limitCount = 40;
    /**
     * Maps each MD5 to the list of absolute paths with that hash found during scanning.
     */
    FileIndex hashIndex = new FileIndex();

    public HttpCheckService() {
        super("HttpCheckService");
    }

    /**
     * Returns false when notif_show is off, on the first call, when lastNotifTime is 0, when too
     * few days have passed, or when totalSize is not positive; otherwise the result depends on
     * size and weekday.
     */
    private Boolean shouldNotify(Long totalSize) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        if (!pref.getBoolean("notif_show", true)) {
            return false;
        }
        SharedPreferences prefState = getSharedPreferences(MainActivity.prefsName, MODE_PRIVATE);
        Long lastNotifTime;
        // The first call only stores the current time, so the earliest notification comes at least
        // intervalDays full days after the first pass.
        if (prefState.contains("lastNotifTime")) {
            lastNotifTime = prefState.getLong("lastNotifTime", 0);
        } else {
            SharedPreferences.Editor editor = prefState.edit();
            editor.putLong("lastNotifTime", System.currentTimeMillis());
            editor.commit();
            return false;
        }
        if (lastNotifTime == 0) {
            return false;
        }
        Long result = System.currentTimeMillis() - lastNotifTime;
        // Integer division truncates: with intervalDays 7, seven days and 23 hours gives days = 7,
        // which still returns false, so eight full days are needed.
        int days = (int) (result / AlarmManager.INTERVAL_DAY);
        if (days <= this.intervalDays) {
            return false;
        }

        if (totalSize <= 0) {
            return false;
        }

        // Above the size threshold, notif_weekend (default true) limits the notification to
        // Saturday or Sunday; with it off, any day qualifies.
        if (totalSize > this.minSizeBytes) {
            if (pref.getBoolean("notif_weekend", true)) {
                Calendar calendar = Calendar.getInstance();
                int weekDay = calendar.get(Calendar.DAY_OF_WEEK);

                if (Calendar.SATURDAY == weekDay || Calendar.SUNDAY == weekDay) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        } else {
            // At or below the threshold, the notification is allowed only on weekends, whatever
            // notif_weekend says.
            Calendar calendar = Calendar.getInstance();
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);

            if (Calendar.SATURDAY == weekDay || Calendar.SUNDAY == weekDay) {
                return true;
            }
            return false;
        }
    }

    /**
     * Posts a count of deleted duplicates unless detect_duplicate_notify is off; e.g. totalCount 3
     * yields text starting "3 duplicate files", and 1 uses the singular.
     */
    private void notifyDuplicatesDeleted(int totalCount) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Boolean reportStatus = pref.getBoolean("detect_duplicate_notify", true);
        if (reportStatus) {

            int notificationIcon = getNotificationIcon();
            String text = totalCount == 1 ? "duplicate file of WhatsApp media deleted safely " :
                    "duplicate files of WhatsApp media deleted safely ";
            text = totalCount + " " + text;
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(notificationIcon)
                            .setContentTitle(getResources().getString(R.string.notif_dup_title))
                            .setContentText(text);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setColor(getResources().getColor(R.color.main));
            }
            Intent resultIntent = new Intent(this, MainActivity.class);
            // The duplicate report always passes mainScreen false, while the suggestion
            // notification passes overSized in the same extra.
            resultIntent.putExtra("mainScreen", false);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            // Building the back stack from MainActivity's declared parent lets Back from the
            // opened screen follow the app hierarchy.
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Uses its own id, so a duplicate report neither replaces nor is replaced by the
            // suggestion notification.
            mNotifyMgr.notify(duplicateNotifId, mBuilder.build());
        }
    }

    /**
     * Sets MainActivity.mediaPath from the saved mediaPath preference if present, otherwise to the
     * first of three candidate folders for which MainActivity.hasWhatsAppImages returns true; if
     * none match, mediaPath keeps its previous value.
     */
    private void detectMediaPath() {
        SharedPreferences sharedpreferences = getSharedPreferences(MainActivity.prefsName, MODE_PRIVATE);
        if (sharedpreferences.contains("mediaPath")) {
            MainActivity.mediaPath = sharedpreferences.getString("mediaPath", "");
        } else {
            File sdCard = Environment.getExternalStorageDirectory();
            String path1 = "/storage/emulated/0/WhatsApp/Media";
            String path2 = sdCard + "/WhatsApp/Media";
            String path3 = "/storage/sdcard1/WhatsApp/Media";
            boolean exists = MainActivity.hasWhatsAppImages(path1);
            if (exists) {
                MainActivity.mediaPath = path1;
            } else {
                exists = MainActivity.hasWhatsAppImages(path2);
                if (exists) {
                    MainActivity.mediaPath = path2;
                } else {
                    exists = MainActivity.hasWhatsAppImages(path3);
                    if (exists) {
                        MainActivity.mediaPath = path3;
                    }
                }
            }
        }
    }

    /**
     * Reads the serialized map from the app-private data/dirtyData file, the file saveData writes,
     * only when the in-memory map is empty, so entries already held in memory are not replaced; a
     * missing, corrupt or unreadable file leaves the map unchanged.
     */
    private void loadData() {
        try {
            if (MainActivity.dirtyFileMap.size() <= 0) {
                try (FileInputStream fis = new FileInputStream(getApplicationContext().getDir("data", Context.MODE_PRIVATE).toString() + "/" + "dirtyData");
                        ObjectInputStream ois = new ObjectInputStream(fis)) {
                    MainActivity.dirtyFileMap = (HashMap) ois.readObject();
                }
            }
        } catch (FileNotFoundException e) {

        } catch (StreamCorruptedException e) {

        } catch (IOException e) {

        } catch (ClassNotFoundException e) {

        }
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notif_logo : R.drawable.ic_launcher;
    }

    /**
     * Recursively sums the bytes of regular files under path, skipping .nomedia files and .dthumb
     * directories; a null path or a directory that cannot be listed yields 0. Each file found is
     * registered in hashIndex and adds one to counts[mediaType + "All"].
     */
    public long scanFolder(File path, String mediaType) {
        long size = 0;
        File[] files = path == null ? null : path.listFiles();
        if (files == null) {
            return size;
        }
        for (File file : files) {
            if (file.isFile()) {
                if (file.getName().equals(".nomedia")) {
                    continue;
                }
                // The cache is keyed by absolute path, so a moved or renamed file is treated as
                // new and hashed again.
                if (MainActivity.dirtyFileMap.containsKey(file.getAbsolutePath())) {
                    Map data = (HashMap) MainActivity.dirtyFileMap.get(file.getAbsolutePath());
                    String md5 = data.get("md5").toString();
                    hashIndex.addPath(md5, file.getAbsolutePath());
                    Boolean isDirty = (Boolean) data.get("dirty");
                    Boolean isNonDirty = (Boolean) data.get("nonDirty");
                    // Files already classified as dirty or nonDirty are not queued, so only
                    // unclassified ones are resent to the server.
                    if (isDirty || isNonDirty) {
                        if (isDirty) {
                        }
                    } else {
                        fileRecords.add(md5 + "," + mediaType + "," + "old");
                    }
                    // The cached size and hash are used rather than the current file, so a file
                    // changed in place keeps its earlier values.
                    size += (Long) data.get("size");
                } else {
                    // New entries start with both flags false and selected "false", so they are
                    // queued for the server and can be tallied later.
                    String md5 = FileHasher.computeMd5(file);
                    Map data = new HashMap();
                    data.put("size", file.length());
                    data.put("name", file.getName());
                    data.put("md5", md5);
                    data.put("dirty", false);
                    data.put("nonDirty", false);
                    data.put("fileType", mediaType);
                    data.put("selected", "false");
                    MainActivity.dirtyFileMap.put(file.getAbsolutePath(), data);
                    hashIndex.addPath(md5, file.getAbsolutePath());
                    fileRecords.add(md5 + "," + mediaType + "," + "new");
                    size += file.length();
                }
                // Unboxes the current value; onHandleIntent seeds these keys with 0 before any
                // scan.
                counts.put(mediaType + "All", (Integer) counts.get(mediaType + "All") + 1);
            } else {
                if (file.getName().equals(".dthumb")) {
                    continue;
                }
                // Subdirectory sizes are added to this folder's total, and their files count
                // toward the same media type.
                size += scanFolder(file, mediaType);
            }
        }
        return size;
    }

    /**
     * Posts each entry of data as a hashes[] form field and reads the "images" array of the JSON
     * reply. For each item whose count reaches the sensitivity from MediaHelper, every path in
     * hashIndex under that id gets dirty set to true in dirtyFileMap. Results are applied only by
     * changing the map; the returned array is always empty. Network, encoding and parse failures
     * are caught, leaving all flags unchanged.
     */
    protected JSONArray checkHashesOnServer(ArrayList data) {
        String url = MainActivity.dirtyImagesUrl;
        List nameValuePairs = new ArrayList();
        for (int i = 0; i < data.size(); i++) {
            nameValuePairs.add(new BasicNameValuePair("hashes[]", (String) data.get(i)));
        }
        // The same timeout bounds both connecting and waiting for data on the socket.
        int timeout = MainActivity.connectTimeoutMs;
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
        HttpConnectionParams.setSoTimeout(httpParameters, timeout);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        JSONObject parsed = null;
        int sensitivity = MediaHelper.getSensitivity(getBaseContext());
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                String result = EntityUtils.toString(httpEntity);
                JSONParser parser = new JSONParser();
                try {
                    parsed = (JSONObject) parser.parse(result);
                } catch (Exception e) {

                }
                JSONArray array = null;
                // If parsing failed, parsed is null and the lookup throws, which this catch
                // absorbs, leaving array null so nothing is marked.
                try {
                    Object images = parsed.get("images");
                    if (images != null) {
                        array = (JSONArray) parsed.get("images");
                    }
                } catch (Exception e) {

                }
                if (array != null) {
                    for (Object object : array) {
                        JSONObject image = (JSONObject) object;
                        String hash = image.get("id").toString();
                        int matchCount = Integer.parseInt(image.get("count").toString());
                        ArrayList paths = hashIndex.getPaths(hash);
                        for (Object eachPath : paths) {
                            Map details = (HashMap) MainActivity.dirtyFileMap.get(eachPath);
                            // With sensitivity 3, an item reporting count 2 leaves its files
                            // unchanged, while count 3 marks every path sharing that hash as
                            // dirty.
                            if (matchCount >= sensitivity) {
                                details.put("dirty", true);
                            }
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {

        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        }
        return new JSONArray();
    }

    /**
     * Serializes dirtyFileMap to data/dirtyData and records that file in
     * MainActivity.dirtyDataFile; I/O errors and concurrent modification of the map during writing
     * are caught and ignored.
     */
    public void saveData() {
        try {
            MainActivity.dirtyDataFile = new File(getApplicationContext().getDir("data", Context.MODE_PRIVATE), "dirtyData");
            try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(MainActivity.dirtyDataFile))) {
                oos.writeObject(MainActivity.dirtyFileMap);
                oos.flush();
            }
        } catch (IOException e) {

        } catch (ConcurrentModificationException e) {

        }
    }

    /**
     * Asks the system media scanner to rescan the given paths so the media store reflects the
     * deletions; MediaScanClient receives the callbacks.
     */
    public void scanFiles(String[] path) {
        MediaScannerConnection.scanFile(getApplicationContext(), path,
                null, new MediaScanClient(this));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Long totalSize = 0l;
        // Every key is reset to 0 because the maps are static and the scan and tally only add to
        // existing values; a missing key would fail on unboxing.
        sizes.put("imageAll", 0l);
        sizes.put("videoAll", 0l);
        sizes.put("audioAll", 0l);
        sizes.put("voiceAll", 0l);
        sizes.put("imageSuggest", 0l);
        sizes.put("videoSuggest", 0l);
        sizes.put("audioSuggest", 0l);
        sizes.put("voiceSuggest", 0l);
        counts.put("imageAll", 0);
        counts.put("videoAll", 0);
        counts.put("audioAll", 0);
        counts.put("voiceAll", 0);
        counts.put("imageSuggest", 0);
        counts.put("videoSuggest", 0);
        counts.put("audioSuggest", 0);
        counts.put("voiceSuggest", 0);
        fileRecords.clear();
        // Loading the cache before scanning lets scanFolder reuse stored hashes instead of
        // computing an MD5 for every file.
        loadData();
        //scan files
        Long size;
        detectMediaPath();
        String imagePath = "WhatsApp Images";
        File folderPath = MediaHelper.getMediaFolder(imagePath);

        size = scanFolder(folderPath, "image");
        sizes.put("imageAll", size);
        totalSize += (Long) sizes.get("imageAll");
        String videoPath = "WhatsApp Video";
        folderPath = MediaHelper.getMediaFolder(videoPath);

        size = scanFolder(folderPath, "video");
        sizes.put("videoAll", size);
        totalSize += (Long) sizes.get("videoAll");
        String audioPath = "WhatsApp Audio";
        folderPath = MediaHelper.getMediaFolder(audioPath);

        size = scanFolder(folderPath, "audio");
        sizes.put("audioAll", size);
        totalSize += (Long) sizes.get("audioAll");
        String voicePath = "WhatsApp Voice Notes";
        folderPath = MediaHelper.getMediaFolder(voicePath);
        size = scanFolder(folderPath, "voice");
        sizes.put("voiceAll", size);
        totalSize += (Long) sizes.get("voiceAll");
        // The server is contacted only when some scanned file is still unclassified.
        if (fileRecords.size() > 0) {
            checkHashesOnServer(fileRecords);
        }

        // An explicit Iterator lets iter.remove() drop entries during the walk without a
        // ConcurrentModificationException.
        Iterator iter = MainActivity.dirtyFileMap.entrySet().iterator();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        Boolean detectDuplicate = pref.getBoolean("detect_duplicate", false);
        ArrayList<String> deletedPaths = new ArrayList();
        int totalDeleted = 0;

        while (iter.hasNext()) {
            Map.Entry pair = (Map.Entry) iter.next();
            Map entry = (HashMap) pair.getValue();
            String path = pair.getKey().toString();

            String md5 = entry.get("md5").toString();
            // A cached hash that no scanned file has means no copy remains in the four folders, so
            // the entry is dropped from the map.
            if (!hashIndex.hasHash(md5)) {
                iter.remove();
                continue;
            }
            ArrayList pathArray = hashIndex.getPaths(md5);
            Boolean shouldDelete = false;
            if (pathArray.size() > 0) {
                // With detect_duplicate on and several paths sharing this MD5, the current path is
                // removed from hashIndex and deleted, so the last copy visited survives: copies A,
                // B and C visited in that order lose A and B and keep C.
                shouldDelete = detectDuplicate;
                if (shouldDelete) {
                    if (pathArray.contains(path)) {
                        shouldDelete = detectDuplicate && pathArray.size() > 1;
                        if (shouldDelete) {
                            int indexToRemove = pathArray.indexOf(path);
                            // Removing the path first shrinks the list, which is what lets the
                            // final copy fail the size check above and survive.
                            hashIndex.removePath(md5, indexToRemove);
                            File deleteFile = new File(path);
                            // If deletion fails, the path has already left hashIndex, yet the
                            // entry stays in the map and falls through to the tally below.
                            if (deleteFile.delete()) {
                                deletedPaths.add(path);
                                totalDeleted++;
                                iter.remove();
                                continue;
                            }
                        }
                    } else {
                        // A path not found in this scan whose hash still exists elsewhere is kept
                        // in the map but skipped when duplicate detection is on.
                        continue;
                    }
                }
            }
            Boolean status = (Boolean) entry.get("dirty");
            Boolean nonDirty = (Boolean) entry.get("nonDirty");
            String select = entry.get("selected").toString();
            // Only entries that are dirty, not nonDirty and not selected as "deleted" are tallied;
            // e.g. dirty true, nonDirty false and selected "false" counts.
            if (!(status && !select.equals("deleted")) || nonDirty) {
                continue;
            } else {
                String fileType = entry.get("fileType").toString();
                // Voice notes are never added to the Suggest totals, so voiceSuggest stays 0.
                if (!fileType.equals("voice")) {
                    counts.put(fileType + "Suggest",
                            (Integer) counts.get(fileType + "Suggest") + 1);
                    sizes.put(fileType + "Suggest",
                            (Long) sizes.get(fileType + "Suggest") + (Long) entry.get("size"));
                }

            }
        }
        // Rescan and report only when at least one file was actually deleted.
        if (totalDeleted > 0) {
            String[] fileList = new String[deletedPaths.size()];
            deletedPaths.toArray(fileList);
            scanFiles(fileList);
            notifyDuplicatesDeleted(totalDeleted);
        }
        // The suggested total leaves out voice, matching the tally above.
        Long suggestSize = (Long) sizes.get("imageSuggest") + (Long) sizes.get("videoSuggest") + (Long) sizes.get("audioSuggest");
        // Saving after pruning and deletion keeps removed entries from being reloaded on the next
        // pass.
        saveData();

        // Both preferences are stored as strings and parsed here; e.g. notif_size "50" gives 50 ×
        // 1024 × 1024 = 52,428,800 bytes.
        int interval = Integer.parseInt(pref.getString("notif_interval", "7"));
        this.intervalDays = interval;

        long notifSize = Long.parseLong(pref.getString("notif_size", "20"));
        this.minSizeBytes = notifSize * 1024L * 1024L;
        // True when suggestions fall below the threshold, e.g. 5 MiB suggested against a 20 MiB
        // limit.
        Boolean overSized = suggestSize < this.minSizeBytes;

        if (shouldNotify(suggestSize)) {
            String format = "Clean %s of WhatsApp media safely";
            String text;
            // Below the threshold the text offers a review of the total scanned size instead of
            // the suggested size, and the opened screen receives mainScreen true.
            if (overSized) {
                format = "Review %s of WhatsApp media";
                text = String.format(format, SuggestedDeletes.formatSize(totalSize, false));
            } else {
                text = String.format(format, SuggestedDeletes.formatSize(suggestSize, false));
            }
            int notificationIcon = getNotificationIcon();

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(notificationIcon)
                            .setContentTitle(getResources().getString(R.string.notif_title))
                            .setContentText(text);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setColor(getResources().getColor(R.color.main));
            }
            Intent resultIntent = new Intent(this, MainActivity.class);
            resultIntent.putExtra("mainScreen", overSized);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotifyMgr.notify(suggestNotifId, mBuilder.build());
            // Storing the post time restarts the interval that shouldNotify measures before the
            // next suggestion.
            SharedPreferences prefState = getSharedPreferences(MainActivity.prefsName, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefState.edit();
            editor.putLong("lastNotifTime", System.currentTimeMillis());
            editor.commit();
        }
    }
}
