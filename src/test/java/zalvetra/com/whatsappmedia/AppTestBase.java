/*
 * Gives each Robolectric test mounted external storage with a WhatsApp/Media folder and fresh
 * static state in MainActivity, SuggestedDeletes and MediaListAdapter. It also starts a local
 * DirtyImagesServer and points MainActivity.dirtyImagesUrl at it. AsyncTasks go to a paused
 * executor and run only when a test calls runTasks, so a test can lay out files first and then
 * drive the scans. Helpers write media files, post hash reports to the server and launch
 * MainActivity.
 */
package zalvetra.com.whatsappmedia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import dirtyimages.DirtyImagesServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/** Shared setup: mounted storage, a WhatsApp/Media folder, the server stand-in, held AsyncTasks. */
abstract class AppTestBase {
    HttpServer server;
    PausedExecutorService executor;
    File media;

    @Before
    public void setUpApp() throws IOException {
        executor = new PausedExecutorService();
        // AsyncTasks queue here instead of running at once; runTasks drains them.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        media = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media");
        MainActivity.mediaPath = null;
        MainActivity.mediaDeleted = false;
        MainActivity.dirtyFileMap = new HashMap();
        // A new process starts with these; tests share one.
        SuggestedDeletes.selectedSize = 0;
        SuggestedDeletes.selectedCount = 0;
        SuggestedDeletes.actionMode = null;
        SuggestedDeletes.selectedPositions = new ArrayList();
        SuggestedDeletes.allSelected = false;
        SuggestedDeletes.selectAllFlag = false;
        MediaListAdapter.selectedCount = 0;
        MediaListAdapter.selectedIndexes = new ArrayList();
        // Port 0 lets the system pick a free port, which is read back for the URL.
        server = DirtyImagesServer.start(0);
        MainActivity.dirtyImagesUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/getDirtyImages";
    }

    @After
    public void stopServer() {
        server.stop(0);
        executor.shutdown();
    }

    /** Writes a file of the given size whose bytes start with the seed, so equal seeds give equal hashes. */
    File addFile(String folder, String name, int size, String seed) throws IOException {
        File dir = new File(media, folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // The rest of the array stays zero, so equal seed and size give byte-identical files. A
        // seed longer than size is cut to size.
        byte[] data = new byte[size];
        byte[] head = seed.getBytes();
        System.arraycopy(head, 0, data, 0, Math.min(head.length, size));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** Four type folders: 2 images, 1 video, 1 audio, 2 voice notes. */
    void addMedia() throws IOException {
        addFile("WhatsApp Images", "IMG-1.jpg", 2048, "img1");
        addFile("WhatsApp Images/Sent", "IMG-2.jpg", 1024, "img2");
        addFile("WhatsApp Video", "VID-1.mp4", 3000, "vid1");
        addFile("WhatsApp Audio", "AUD-1.mp3", 500, "aud1");
        addFile("WhatsApp Voice Notes", "PTT-1.opus", 100, "ptt1");
        addFile("WhatsApp Voice Notes", "PTT-2.opus", 200, "ptt2");
    }

    /** What other devices report: count "new" records of the hash of the given file. */
    void reportFromOtherDevices(File file, int count) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Builds a URL-encoded form body of count entries hashes[]=<md5>,image,new. A count of
            // 2 gives two such pairs joined by &.
            body.append(i == 0 ? "" : "&").append("hashes%5B%5D=").append(FileHasher.computeMd5(file)).append("%2Cimage%2Cnew");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(MainActivity.dirtyImagesUrl).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes());
        // Reading the response makes the request complete before the test goes on.
        connection.getInputStream().readAllBytes();
        connection.disconnect();
    }

    /** Runs the held AsyncTasks, then what they posted to the main thread. */
    void runTasks() {
        // Each round runs the queued tasks, then the main-thread callbacks they posted. A task
        // started from such a callback runs in the next round, so a chain of up to three tasks
        // completes.
        for (int i = 0; i < 3; i++) {
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    ActivityController<MainActivity> launchMain() {
        // setup drives the activity through create, start and resume; runTasks then runs any tasks
        // it queued.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        runTasks();
        return controller;
    }
}
