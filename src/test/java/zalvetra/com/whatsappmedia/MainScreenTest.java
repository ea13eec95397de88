/*
 * Drives the main screen through clicks, menu items, dialogs and lifecycle calls, then checks the
 * views, toasts, started intents and static MainActivity state that follow. Most tests start from
 * launchWithSuggestion, where one extra 4096-byte image reported from nine other devices is
 * flagged, so the screen opens in the suggestion view. Clicks on the See all link, the type
 * checkboxes and the clean button then change selectionMode and the numbers shown. Work posted to
 * the main looper is run with idle, idleFor or runTasks before its results are checked.
 */
package zalvetra.com.whatsappmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The main screen and the formatting rules they show. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {
    /**
     * The flagged image made by launchWithSuggestion, kept so tests can check or delete it.
     */
    File shared;

    /**
     * Adds the addMedia files plus one 4096 B image reported from 9 other devices; the scan flags
     * it, so the launch opens in the suggestion view.
     */
    private ActivityController<MainActivity> launchWithSuggestion() throws Exception {
        addMedia();
        shared = addFile("WhatsApp Images", "IMG-3.jpg", 4096, "shared");
        reportFromOtherDevices(shared, 9);
        return launchMain();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void seeAllSwitchesBetweenSuggestionAndAllViews() throws Exception {
        MainActivity activity = launchWithSuggestion().get();
        TextView seeAll = activity.findViewById(R.id.seeAll);
        assertEquals("See all media", seeAll.getText().toString());

        seeAll.performClick();
        assertEquals("all", MainActivity.selectionMode);
        // In the all view the link offers the flagged size: the one 4096 B image, 4096 / 1024 =
        // 4.0 KB.
        assertEquals("Clean 4.0 KB safely", seeAll.getText().toString());
        // The all view counts every image: the two from addMedia plus the flagged one.
        assertEquals("3 files", text(activity, R.id.imageCount));
        // The voice notes row shows in the all view but is hidden in the suggestion view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main4).getVisibility());

        seeAll.performClick();
        assertEquals("suggest", MainActivity.selectionMode);
        // Back in the suggestion view, only the flagged image is counted.
        assertEquals("1 file", text(activity, R.id.imageCount));
        assertEquals(View.GONE, activity.findViewById(R.id.main4).getVisibility());
    }

    @Test
    public void tickingTypesSetsCleanButton() throws Exception {
        MainActivity activity = launchWithSuggestion().get();
        Button clean = activity.findViewById(R.id.cleanBtn);

        activity.findViewById(R.id.checkImage).performClick();
        // Ticking images puts the flagged image's size on the button and makes it clickable.
        assertEquals("CLEAN 4.0 KB", clean.getText().toString());
        assertTrue(clean.isClickable());

        activity.findViewById(R.id.checkImage).performClick();
        // With nothing ticked, the button shows 0 B and cannot be clicked.
        assertEquals("CLEAN 0 B", clean.getText().toString());
        assertFalse(clean.isClickable());
    }

    @Test
    public void cleanDeletesFlaggedFilesOfTickedTypesThenRescans() throws Exception {
        MainActivity activity = launchWithSuggestion().get();
        // All three are marked dirty by hand below, so the clean step decides for itself which to
        // remove: the test expects the .nomedia file and the .dthumb copy to stay and the Sent
        // copy to go.
        File nomedia = addFile("WhatsApp Images", ".nomedia", 1, "x");
        File thumb = addFile("WhatsApp Images/.dthumb", "IMG-3.jpg", 4096, "shared");
        File sentCopy = addFile("WhatsApp Images/Sent", "IMG-3.jpg", 4096, "shared");
        for (File file : new File[]{nomedia, thumb, sentCopy}) {
            // A raw entry in the shape the activity stores: a dirty flag, a size in bytes and a
            // hash string.
            Map attributes = new HashMap();
            attributes.put("dirty", true);
            attributes.put("size", 1L);
            attributes.put("md5", "none");
            MainActivity.dirtyFileMap.put(file.getAbsolutePath(), attributes);
        }
        Button clean = activity.findViewById(R.id.cleanBtn);

        // The checks come in order: no type ticked gives one toast, and only videos ticked gives
        // another because no video is flagged. The confirm dialog opens only once images are
        // ticked.
        clean.performClick();
        assertEquals("Choose a media type!", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.checkVideo).performClick();
        clean.performClick();
        assertEquals("No files to delete!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.checkImage).performClick();
        clean.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm file cleanup", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion's results are posted to the main looper, so it is drained before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Two files go, the flagged image and its Sent copy; IMG-1 is not flagged and stays.
        assertEquals("2 files deleted!", ShadowToast.getTextOfLatestToast());
        assertFalse(shared.exists() || sentCopy.exists());
        assertTrue(nomedia.exists() && thumb.exists());
        assertTrue(new File(media, "WhatsApp Images/IMG-1.jpg").exists());
        assertTrue(MainActivity.mediaDeleted);

        // The success dialog comes after a delay, reached by moving the clock three seconds; it
        // must be shown exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.successShareWhatsApp));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.successShareWhatsApp) != null).count());
        // After cleaning, the type checkboxes are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.checkImage).getVisibility());
        // runTasks lets the rescan finish. With the flagged files gone, the view falls back to
        // all. The total of 6 is the addMedia files alone, so the kept .nomedia and .dthumb files
        // are not counted.
        runTasks();
        assertEquals("all", MainActivity.selectionMode);
        assertEquals("Total WhatsApp media 6 files", text(activity, R.id.deleteDetails));
    }

    @Test
    public void typeRowOpensListOrSaysNothingToShow() throws Exception {
        MainActivity activity = launchWithSuggestion().get();

        // The images row has a flagged file, so it opens SuggestedDeletes with the type and the
        // current view as extras.
        activity.findViewById(R.id.main1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuggestedDeletes.class.getName(), opened.getComponent().getClassName());
        assertEquals("image", opened.getStringExtra("displayType"));
        assertEquals("suggest", opened.getStringExtra("dataSuggestion"));

        // No video is flagged in the suggestion view, so this row starts nothing and only shows a
        // toast.
        activity.findViewById(R.id.main2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No videos to show!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuItemsAndBackConfirmation() throws Exception {
        addMedia();
        MainActivity activity = launchMain().get();

        // Each menu item is passed straight to onOptionsItemSelected as a fake item, and the
        // started intents are taken from the shadow's queue in order.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        assertEquals(MyPreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share_whatsapp));
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).startsWith("Intelligent "));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.help));
        assertEquals(activity.guideUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.feedback));
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals("Have a query?", shadowOf((AlertDialog) feedback).getTitle().toString());
        feedback.dismiss();

        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        // Declining leaves the activity running; once the looper runs, the dialog is closed.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        activity.onBackPressed();
        // Confirming the second exit dialog finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseSavesMapAndRelaunchKeepsFlagsAndResumeRescansAfterDelete() throws Exception {
        // The first launch is paused, stopped and destroyed, and then the static map is emptied. A
        // flag seen after the relaunch therefore cannot be left over in memory.
        launchWithSuggestion().pause().stop().destroy();
        MainActivity.dirtyFileMap = new HashMap();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("detect_sensitivity", "low").commit();

        MainActivity activity = launchMain().get();
        assertTrue((Boolean) ((Map) MainActivity.dirtyFileMap.get(shared.getAbsolutePath())).get("dirty"));
        assertEquals("suggest", MainActivity.selectionMode);

        // Deleting the file and setting mediaDeleted makes the next resume rescan. The test
        // expects the flag to be reset and, with nothing flagged left, the view to switch to all.
        shared.delete();
        MainActivity.mediaDeleted = true;
        // onPause then onResume replays a return to the screen.
        activity.onPause();
        activity.onResume();
        runTasks();
        assertFalse(MainActivity.mediaDeleted);
        assertEquals("all", MainActivity.selectionMode);
    }

    @Test
    public void formatsCountsAndSizes() {
        // Only counts above 1 take the plural, so 0 reads "0 file".
        assertEquals("0 file", MainActivity.formatFileCount(0));
        assertEquals("1 file", MainActivity.formatFileCount(1));
        assertEquals("2 files", MainActivity.formatFileCount(2));
        // Sizes below 1024 stay in bytes; 1536 / 1024 = 1.5 KB; 2 * 1024 * 1024 B is 2.0 MB;
        // passing true drops the unit.
        assertEquals("1023 B", SuggestedDeletes.formatSize(1023, false));
        assertEquals("1.5 KB", SuggestedDeletes.formatSize(1536, false));
        assertEquals("2.0 MB", SuggestedDeletes.formatSize(2 * 1024 * 1024, false));
        assertEquals("2.0", SuggestedDeletes.formatSize(2 * 1024 * 1024, true));
    }
}
