package zalvetra.com.whatsappmedia;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The README's start (the host's part, left out of the plain test run): with the server stand-in
 * running on 127.0.0.1, launches the launcher activity under Robolectric on the WhatsApp/Media
 * folder given as -Dmedia=..., waits for its scan and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain extends AppTestBase {

    @Test
    public void start() {
        String folder = new File(System.getProperty("media", media.getPath())).getAbsolutePath();
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.prefsName, 0)
                .edit().putString("mediaPath", folder).commit();
        MainActivity activity = launchMain().get();
        System.out.println("Media folder: " + MainActivity.mediaPath);
        System.out.println("View: " + (MainActivity.selectionMode.equals("suggest") ? "suggestion" : "all"));
        String[] types = {"Images", "Video", "Audio", "Voice notes"};
        int[][] ids = {{R.id.main1, R.id.imageCount, R.id.imageSize}, {R.id.main2, R.id.videoCount, R.id.videoSize},
                {R.id.main3, R.id.audioCount, R.id.audioSize}, {R.id.main4, R.id.voiceCount, R.id.voiceSize}};
        for (int i = 0; i < types.length; i++) {
            if (activity.findViewById(ids[i][0]).getVisibility() == View.VISIBLE) {
                System.out.println(types[i] + ": " + text(activity, ids[i][1]) + ", " + text(activity, ids[i][2]));
            }
        }
        System.out.println("Total: " + text(activity, R.id.textTotalSize) + " " + text(activity, R.id.textTotalSizeUnit));
        System.out.println(text(activity, R.id.deleteDetails));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
