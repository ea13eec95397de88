/*
 * Checks how the launch scan flags an image by a hash check whose result depends on how many other
 * devices reported the same file. It also checks how those flags set selectionMode and the main
 * screen. The report count is set before launch, and the detect_sensitivity preference decides
 * whether that count is enough. With no active network, the check is not made.
 */
package zalvetra.com.whatsappmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** The scan's hash check against the dirty-images server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerScanTest extends AppTestBase {

    /**
     * Reads the dirty flag stored for a file; a file missing from the map makes this throw
     * NullPointerException.
     */
    private boolean dirty(File file) {
        return (Boolean) ((Map) MainActivity.dirtyFileMap.get(file.getAbsolutePath())).get("dirty");
    }

    @Test
    public void widelySharedImageIsFlaggedAndSuggested() throws Exception {
        addMedia();
        File shared = addFile("WhatsApp Images", "IMG-3.jpg", 4096, "shared");
        // Nine reports are enough to flag the file at the default sensitivity.
        reportFromOtherDevices(shared, 9);

        MainActivity activity = launchMain().get();

        assertTrue(dirty(shared));
        assertEquals("suggest", MainActivity.selectionMode);
        // One flagged file out of seven: the six from addMedia plus this one.
        assertEquals("Safely delete 1 file / 7 files", ((TextView) activity.findViewById(R.id.deleteDetails)).getText().toString());
        assertEquals("1 file", ((TextView) activity.findViewById(R.id.imageCount)).getText().toString());
        // The suggestion view counts only the flagged image: 4096 B / 1024 = 4.0 KB.
        assertEquals("4.0 KB", ((TextView) activity.findViewById(R.id.imageSize)).getText().toString());
    }

    @Test
    public void sameCountFlagsAtHighButNotAtLowSensitivity() throws Exception {
        addMedia();
        File shared = addFile("WhatsApp Images", "IMG-3.jpg", 4096, "shared");
        // Four reports are not enough at low sensitivity but are enough at high.
        reportFromOtherDevices(shared, 4);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("detect_sensitivity", "low").commit();

        MainActivity activity = launchMain().get();
        assertFalse(dirty(shared));
        assertEquals("all", MainActivity.selectionMode);

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("detect_sensitivity", "high").commit();
        // Rerunning the scan on the same activity picks up the new preference; runTasks waits for
        // it to finish.
        activity.startDirtyScan();
        runTasks();
        assertTrue(dirty(shared));
        assertEquals("suggest", MainActivity.selectionMode);
    }

    @Test
    public void withoutNetworkToastsAndFlagsNothing() throws Exception {
        addMedia();
        File shared = addFile("WhatsApp Images", "IMG-3.jpg", 4096, "shared");
        reportFromOtherDevices(shared, 30);
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the scan shows a toast and flags nothing, even with 30 reports.
        // The file still gets a map entry, which dirty() reads.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        launchMain();

        assertEquals("Check your internet connectivity!", ShadowToast.getTextOfLatestToast());
        assertFalse(dirty(shared));
    }
}
