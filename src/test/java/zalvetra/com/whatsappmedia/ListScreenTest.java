/*
 * Drives SuggestedDeletes the way the main screen's rows open it, with displayType and
 * dataSuggestion extras. Each test first lets the main screen scan a media tree of three images, a
 * video, an audio file and two voice notes, one image flagged by nine reports. Tests tick items,
 * use select all, delete, move to DCIM, mark as important, play audio, preview and send feedback.
 * They then check the screen's static fields, the toast texts, the files on disk and
 * MainActivity.dirtyFileMap. The screen keeps its lists and buttons in static fields, which the
 * helpers read directly.
 */
package zalvetra.com.whatsappmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** The list screen, opened as the main screen's type rows open it. */
@RunWith(RobolectricTestRunner.class)
public class ListScreenTest extends AppTestBase {
    File img1, img2, shared;

    private SuggestedDeletes open(String type, String mode) throws Exception {
        addMedia();
        img1 = new File(media, "WhatsApp Images/IMG-1.jpg");
        img2 = new File(media, "WhatsApp Images/Sent/IMG-2.jpg");
        shared = addFile("WhatsApp Images", "IMG-3.jpg", 4096, "shared");
        // These modification times fix the order: img1, then img2, then the flagged IMG-3, with
        // PTT-1 before PTT-2.
        img1.setLastModified(1000000000L);
        img2.setLastModified(2000000000L);
        shared.setLastModified(3000000000L);
        new File(media, "WhatsApp Voice Notes/PTT-1.opus").setLastModified(1000000000L);
        new File(media, "WhatsApp Voice Notes/PTT-2.opus").setLastModified(2000000000L);
        reportFromOtherDevices(shared, 9);
        // The main screen's scan fills dirtyFileMap, which the list screen reads for names, sizes
        // and flags.
        launchMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuggestedDeletes.class)
                .putExtra("displayType", type).putExtra("dataSuggestion", mode);
        SuggestedDeletes activity = Robolectric.buildActivity(SuggestedDeletes.class, intent).setup().get();
        runTasks();
        // Runs main-thread work posted with a delay of up to 100 ms before the test inspects the
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private View item(int i) {
        // Image and video screens use gridView and the others audioListView. The null check
        // matters because both fields are static, and only the one some screen built may exist.
        ViewGroup list = SuggestedDeletes.gridView != null && SuggestedDeletes.displayType.matches("image|video")
                ? SuggestedDeletes.gridView : SuggestedDeletes.audioListView;
        return list.getChildAt(i);
    }

    private void tick(int i) {
        item(i).findViewById(R.id.imageCheckBoxLinear).performClick();
    }

    private boolean selected(File file) {
        // Selection is stored as the string "true" in the file's map entry.
        return ((Map) MainActivity.dirtyFileMap.get(file.getAbsolutePath())).get("selected").equals("true");
    }

    /**
     * Presses the positive button of the latest confirmation dialog and lets its main-thread work
     * finish.
     */
    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridListsFolderAndSentOldestFirstWithThumbnails() throws Exception {
        open("image", "all");
        // The order is oldest first, and IMG-2 from the Sent subfolder is included.
        assertEquals(Arrays.asList(img1.getAbsolutePath(), img2.getAbsolutePath(), shared.getAbsolutePath()), SuggestedDeletes.mediaPaths);
        ImageView thumbnail = item(0).findViewById(R.id.grid_image);
        // A drawable that is no longer an AsyncThumbnailDrawable shows the thumbnail has finished
        // loading.
        assertFalse(thumbnail.getDrawable() instanceof AsyncThumbnailDrawable);
        assertNotNull(thumbnail.getDrawable());
    }

    @Test
    public void suggestModeListsOnlyFlaggedFiles() throws Exception {
        open("image", "suggest");
        // Only the image reported nine times is flagged.
        assertEquals(Arrays.asList(shared.getAbsolutePath()), SuggestedDeletes.mediaPaths);
    }

    @Test
    public void voiceListShowsNamesAndSizes() throws Exception {
        open("voice", "all");
        assertEquals(2, SuggestedDeletes.audioListView.getCount());
        assertEquals("PTT-1.opus", ((TextView) item(0).findViewById(R.id.list_audio_title)).getText().toString());
        // PTT-1 is first, being older, and its 100 bytes print as "100 B".
        assertEquals("100 B", ((TextView) item(0).findViewById(R.id.audioItemSize)).getText().toString());
    }

    @Test
    public void tickingGridItemsRunsActionModeAndButtons() throws Exception {
        SuggestedDeletes activity = open("image", "all");
        tick(0);
        assertNotNull(SuggestedDeletes.actionMode);
        assertEquals("DELETE 1 file", SuggestedDeletes.deleteButton.getText().toString());
        // IMG-1 is 2048 bytes, shown as 2.0 KB; adding IMG-2's 1024 makes 3.0 KB.
        assertEquals("One item size:2.0 KB", SuggestedDeletes.actionMode.getSubtitle().toString());
        assertTrue(SuggestedDeletes.optionButton.isClickable());
        tick(1);
        assertEquals("DELETE 2 files", SuggestedDeletes.deleteButton.getText().toString());
        assertEquals("2 items  size:3.0 KB", SuggestedDeletes.actionMode.getSubtitle().toString());
        tick(0);
        tick(1);
        // Unticking the last item ends the action mode and disables the delete button.
        assertNull(SuggestedDeletes.actionMode);
        assertEquals("DELETE 0 FILE", SuggestedDeletes.deleteButton.getText().toString());
        assertFalse(SuggestedDeletes.deleteButton.isClickable());

        RoboMenuItem selectAll = new RoboMenuItem(R.id.action_select_all);
        selectAll.setTitle("Select All");
        // The menu item toggles. The first press selects every file and renames itself Remove
        // Selection; the second clears all and ends the action mode.
        activity.onOptionsItemSelected(selectAll);
        assertTrue(selected(img1) && selected(img2) && selected(shared));
        assertEquals("DELETE 3 files", SuggestedDeletes.deleteButton.getText().toString());
        assertEquals("Remove Selection", selectAll.getTitle().toString());
        activity.onOptionsItemSelected(selectAll);
        assertFalse(selected(img1) || selected(img2) || selected(shared));
        assertNull(SuggestedDeletes.actionMode);
    }

    @Test
    public void tickingListRowsAndSelectAllFromActionMode() throws Exception {
        open("voice", "all");
        // A list row toggles on a click of the whole row, while grid items are ticked through
        // their checkbox area.
        item(0).performClick();
        assertTrue(((CheckBox) item(0).findViewById(R.id.checkAudio)).isChecked());
        assertEquals("DELETE 1 file", SuggestedDeletes.deleteButton.getText().toString());
        assertEquals("One item size:100 B", SuggestedDeletes.actionMode.getSubtitle().toString());

        MenuItem selectAll = SuggestedDeletes.actionMode.getMenu().getItem(0);
        assertEquals("Select All", selectAll.getTitle().toString());
        // The action mode's first menu item is the same select-all toggle; 100 + 200 bytes give
        // 300 B.
        new ItemsActionModeCallback().onActionItemClicked(SuggestedDeletes.actionMode, selectAll);
        assertEquals("DELETE 2 files", SuggestedDeletes.deleteButton.getText().toString());
        assertEquals("2 items  size:300 B", SuggestedDeletes.actionMode.getSubtitle().toString());
        new ItemsActionModeCallback().onActionItemClicked(SuggestedDeletes.actionMode, selectAll);
        assertNull(SuggestedDeletes.actionMode);
    }

    @Test
    public void deleteSelectedRemovesFilesAndOffersSharePopup() throws Exception {
        open("image", "suggest");
        SuggestedDeletes.deleteButton.performClick();
        // With nothing ticked, delete only shows a toast.
        assertEquals("No media to delete, please select a few!", ShadowToast.getTextOfLatestToast());

        tick(0);
        // In suggest mode the button shows the size to clean, 4096 bytes as 4.0 KB, instead of a
        // file count.
        assertEquals("CLEAN 4.0 KB", SuggestedDeletes.deleteButton.getText().toString());
        SuggestedDeletes.deleteButton.performClick();
        confirm();
        assertFalse(shared.exists());
        assertFalse(MainActivity.dirtyFileMap.containsKey(shared.getAbsolutePath()));
        assertTrue(SuggestedDeletes.mediaPaths.isEmpty());
        // The flagged file was the only one listed, so the list empties, while the unflagged IMG-1
        // stays on disk.
        assertEquals("All files were deleted, please go back!", ShadowToast.getTextOfLatestToast());
        assertTrue(img1.exists());

        // The share popup appears within two seconds of the deletion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog popup = ShadowDialog.getLatestDialog();
        ((CheckBox) popup.findViewById(R.id.successShareCheck)).setChecked(true);
        // Ticking the popup's checkbox stores noSocialPopup2 at once.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.prefsName, 0).getBoolean("noSocialPopup2", false));
        popup.findViewById(R.id.successShareWhatsApp).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
    }

    @Test
    public void deleteSelectedListRows() throws Exception {
        open("voice", "all");
        // Row 1 is PTT-2, the newer voice note.
        item(1).performClick();
        SuggestedDeletes.deleteButton.performClick();
        confirm();
        assertEquals("1 file deleted!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(media, "WhatsApp Voice Notes/PTT-2.opus").exists());
        assertTrue(new File(media, "WhatsApp Voice Notes/PTT-1.opus").exists());
        assertEquals(1, SuggestedDeletes.audioListView.getCount());
    }

    @Test
    public void optionsMoveSelectedFilesToDcim() throws Exception {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        open("image", "all");
        tick(0);
        SuggestedDeletes.optionButton.performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Move to DCIM", shadowOf(options).getItems()[0].toString());
        shadowOf(options).clickOnItem(0);
        // The move runs as an AsyncTask, so the queued tasks must be drained.
        runTasks();
        assertFalse(img1.exists());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG-1.jpg").exists());
        assertEquals("1 file moved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.mediaDeleted);
    }

    @Test
    public void moveKeepsAFileWhoseNameIsTakenAndSaysSo() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File taken = new File(dcim, "IMG-1.jpg");
        Files.write(taken.toPath(), "mine".getBytes());
        open("image", "all");
        tick(0);
        tick(1);
        SuggestedDeletes.optionButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        runTasks();
        // IMG-1's name is taken in DCIM, so it stays put and the existing file keeps its content.
        // IMG-2 moves, and the toast counts the one failure.
        assertTrue(img1.exists());
        assertEquals("mine", new String(Files.readAllBytes(taken.toPath())));
        assertFalse(img2.exists());
        assertTrue(new File(dcim, "IMG-2.jpg").exists());
        assertEquals("1 file could not be moved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsStayEmptyWhenTheMediaFolderIsGone() throws Exception {
        launchMain();
        // With the root missing, AudioScanTask.resolveFolder returns null and leaves folder null,
        // so the voice screen lists nothing; the image screen must stay empty too.
        MainActivity.mediaPath = new File(media, "gone").getPath();
        for (String type : new String[]{"image", "voice"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuggestedDeletes.class).putExtra("displayType", type);
            Robolectric.buildActivity(SuggestedDeletes.class, intent).setup();
            runTasks();
        }
        assertTrue(SuggestedDeletes.mediaPaths.isEmpty());
        assertEquals(0, SuggestedDeletes.audioListView.getCount());
    }

    @Test
    public void markAsImportantClearsFlagAndKeepsFile() throws Exception {
        open("image", "suggest");
        tick(0);
        SuggestedDeletes.optionButton.performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(options).getItems();
        // Mark as important is the last option; it clears the dirty flag without deleting the
        // file.
        assertEquals("Mark as important", items[items.length - 1].toString());
        shadowOf(options).clickOnItem(items.length - 1);
        assertEquals("1 file marked as important", ShadowToast.getTextOfLatestToast());
        Map attributes = (Map) MainActivity.dirtyFileMap.get(shared.getAbsolutePath());
        assertFalse((Boolean) attributes.get("dirty"));
        assertTrue(shared.exists());
        assertTrue(MainActivity.mediaDeleted);
    }

    @Test
    public void playAndStopAudioRow() throws Exception {
        SuggestedDeletes activity = open("voice", "all");
        String path = new File(media, "WhatsApp Voice Notes/PTT-1.opus").getAbsolutePath();
        // ShadowMediaPlayer needs media info, here a 1000 ms duration, registered for the data
        // source before it can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        TextView play = item(0).findViewById(R.id.playAudio);

        play.performClick();
        assertEquals(activity.getString(R.string.icon_stop), play.getText().toString());
        // The prepared and completion events are fired by hand, and completion resets the icon to
        // play.
        shadowOf(MediaListAdapter.mediaPlayer).invokePreparedListener();
        shadowOf(MediaListAdapter.mediaPlayer).invokeCompletionListener();
        assertEquals(activity.getString(R.string.icon_play), play.getText().toString());
        MediaPlayer finished = MediaListAdapter.mediaPlayer;

        play.performClick();
        // Playing again after completion creates a new MediaPlayer.
        assertNotSame(finished, MediaListAdapter.mediaPlayer);
        shadowOf(MediaListAdapter.mediaPlayer).invokePreparedListener();
        assertTrue(MediaListAdapter.mediaPlayer.isPlaying());
        MediaPlayer player = MediaListAdapter.mediaPlayer;

        // Pressing while playing stops playback and restores the play icon.
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(activity.getString(R.string.icon_play), play.getText().toString());
    }

    @Test
    public void tinyAudioRowCannotPlay() throws Exception {
        open("voice", "all");
        ((Map) MainActivity.dirtyFileMap.get(new File(media, "WhatsApp Voice Notes/PTT-1.opus").getAbsolutePath())).put("size", 1L);
        item(0).findViewById(R.id.playAudio).performClick();
        assertEquals("Could not play this file!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewOpensViewerAndThumbnailTicks() throws Exception {
        SuggestedDeletes activity = open("image", "all");
        // The preview of item 1 views IMG-2 with the image MIME type, through
        // ImagePreviewClickListener.
        item(1).findViewById(R.id.imagePreviewLinear).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(Uri.fromFile(img2), view.getData());

        // Tapping the thumbnail itself ticks the item.
        item(1).findViewById(R.id.grid_image).performClick();
        assertTrue(selected(img2));
    }

    @Test
    public void feedbackShowsSourceOfThisScreen() throws Exception {
        SuggestedDeletes activity = open("video", "all");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.feedback));
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals("Have a query?", shadowOf((AlertDialog) feedback).getTitle().toString());
        // The feedback dialog names the screen, its display type and its suggestion mode.
        assertTrue(ViewText.contains(feedback.getWindow().getDecorView(),
                "From SuggestedDeletes screen Display Type:video Data suggestion: all"));
    }

    /** Finds a text among a view tree's TextViews. */
    static class ViewText {
        /**
         * Searches the view tree depth-first for a TextView whose text equals the given string
         * exactly.
         */
        static boolean contains(View view, String text) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
                }
            }
            return false;
        }
    }
}
