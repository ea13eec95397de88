/*
 * Launches the main activity on test media and checks what the first scan leaves in preferences,
 * in MainActivity's static fields and on screen. The three tests cover full media, folders that go
 * missing between launches, and no media folder at all. Assertions follow launchMain directly, so
 * they expect the scan to be done when it returns.
 */
package zalvetra.com.whatsappmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Start and scan as the launcher runs them. */
@RunWith(RobolectricTestRunner.class)
public class MainLaunchTest extends AppTestBase {

    /**
     * Reads a view's shown text; the cast throws ClassCastException if the id is not a TextView.
     */
    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launchFindsMediaScansAndShowsAllView() throws Exception {
        addMedia();
        MainActivity activity = launchMain().get();

        Context context = RuntimeEnvironment.getApplication();
        // The found media folder is saved under mediaPath in the app's own preferences, where a
        // later launch reads it.
        assertEquals(media.getAbsolutePath(),
                context.getSharedPreferences(MainActivity.prefsName, 0).getString("mediaPath", null));
        // No file is flagged here, so the scan leaves the all view selected.
        assertEquals("all", MainActivity.selectionMode);
        assertEquals("2 files", text(activity, R.id.imageCount));
        assertEquals("3.0 KB", text(activity, R.id.imageSize));
        assertEquals("1 file", text(activity, R.id.videoCount));
        assertEquals("2.9 KB", text(activity, R.id.videoSize));
        assertEquals("1 file", text(activity, R.id.audioCount));
        assertEquals("500 B", text(activity, R.id.audioSize));
        assertEquals("2 files", text(activity, R.id.voiceCount));
        assertEquals("300 B", text(activity, R.id.voiceSize));
        assertEquals("Total WhatsApp media 6 files", text(activity, R.id.deleteDetails));
        // The total is the four type sizes added: 3.0 KB + 2.9 KB + 500 B + 300 B is about 6.7 KB;
        // the unit is shown in its own view.
        assertEquals("6.7", text(activity, R.id.textTotalSize));
        assertEquals("KB", text(activity, R.id.textTotalSizeUnit));
        // One map entry per scanned file, matching the six files counted above.
        assertEquals(6, MainActivity.dirtyFileMap.size());
    }

    @Test
    public void scanSkipsMissingFolders() throws Exception {
        addFile("WhatsApp Images", "IMG-1.jpg", 2048, "img1");
        MainActivity activity = launchMain().get();
        assertEquals("1 file", text(activity, R.id.imageCount));
        assertEquals("Total WhatsApp media 1 file", text(activity, R.id.deleteDetails));

        // Moving the folder leaves the saved mediaPath pointing at nothing, and the relaunch is
        // expected to report zero files.
        media.renameTo(new File(media.getParentFile(), "Media-moved"));
        activity = launchMain().get();
        assertEquals("Total WhatsApp media 0 file", text(activity, R.id.deleteDetails));
    }

    @Test
    public void withoutMediaFolderShowsToastAndDoesNotScan() {
        MainActivity activity = launchMain().get();

        assertEquals("Do you have whatsApp installed? If yes, please contact us!", ShadowToast.getTextOfLatestToast());
        assertNull(MainActivity.mediaPath);
        assertEquals("", text(activity, R.id.deleteDetails));
        // Without a media folder the launch also schedules no alarm.
        assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
