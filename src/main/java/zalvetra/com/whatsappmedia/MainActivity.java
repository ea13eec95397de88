/*
 * Drives the main screen of a media cleaner. On creation it finds the WhatsApp media folder,
 * checks external storage, schedules a repeating alarm, loads the saved map of flagged files and
 * starts a background scan. Most state lives in static fields (the activity, views, tracker,
 * dirtyFileMap, mediaPath), so static helpers here and in other classes can reach it without an
 * instance. refreshMediaViews reads per-type totals from MediaHelper.countByType and sizeByType
 * and switches the screen between a suggestion mode and an all-media mode. deleteDirtyFiles
 * removes flagged files and sets mediaDeleted, so onResume rescans.
 */
package zalvetra.com.whatsappmedia;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.feedback.dialog.FeedbackDialog;
import com.feedback.dialog.FeedbackSettings;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

	public FeedbackSettings feedbackBuilder;
	public FeedbackDialog feedbackDialog;

	public static CustomProgressBar progressBar;
	public static View progressOverlay;
	/**
	 * Maps an absolute file path to an attribute HashMap that holds a Boolean "dirty" and a Long
	 * "size", both read by deleteDirtyFiles. onCreate replaces it with a fresh map and then with
	 * the deserialized one when reading succeeds.
	 */
	public static Map dirtyFileMap = new HashMap();
	public static File dirtyDataFile;
	/**
	 * Stays null until loadMediaPath finds or restores a folder. While it is null, onCreate stops
	 * setup early and the clean click refuses to act.
	 */
	public static String mediaPath = null;
	public static Typeface iconTypeface;
	public String guideUrl = "http://www.media-cleaner.example/apps/media-cleaner-for-whatsapp/guide";
	public static String dirtyImagesUrl = "http://api.media-cleaner.example/v1/getDirtyImages";
	public static Tracker tracker;
	public static int maxBatchSize = 20;
	public static int mediumBatchSize = 10;
	public static int minBatchSize = 5;
	public static int connectTimeoutMs = 8000;
	public static LinearLayout cleanLayout;
	public static Button cleanButton;
	/**
	 * Holds either "suggest" or "all", set by refreshMediaViews to match the layout it showed.
	 */
	public static String selectionMode = "suggest";
	/**
	 * Set when deleteDirtyFiles removes anything; onResume uses it to trigger one rescan and then
	 * clears it.
	 */
	public static boolean mediaDeleted;
	static ActionBar actionBar = null;
	/**
	 * Assigned in onCreate. Static helpers use it for view lookups, resources and broadcasts, so
	 * they cannot run before onCreate.
	 */
	static Activity activity;
	public static Boolean openedFromMain = false;
	public static String prefsName = "WhatsAppMedia";
	public static WhatsAppMediaAnalyticsApp app = null;
	/**
	 * Updated only by checkStorageMounted, which runs once during onCreate.
	 */
	public static Boolean storageMounted = false;

	/**
	 * The singular form covers 0 and 1: 0 gives "0 file", 1 gives "1 file", 2 gives "2 files".
	 */
	public static String formatFileCount(int count) {
		if (count <= 1) {
			return (count + " file");
		} else {
			return (count + " files");
		}
	}

	/**
	 * Rebuilds the summary screen from MediaHelper.countByType and sizeByType, which must already
	 * hold Integer and Long values under every key read here, or unboxing throws. Passing true
	 * forces the all-media view. Passing false shows the suggestion view only when at least one
	 * suggestion exists across images, video and audio.
	 */
	public static void refreshMediaViews(Boolean forceAll) {
		TextView imageSize = (TextView) activity.findViewById(R.id.imageSize);
		TextView videoSize = (TextView) activity.findViewById(R.id.videoSize);
		TextView audioSize = (TextView) activity.findViewById(R.id.audioSize);
		TextView voiceSize = (TextView) activity.findViewById(R.id.voiceSize);

		TextView imageCount = (TextView) activity.findViewById(R.id.imageCount);
		TextView videoCount = (TextView) activity.findViewById(R.id.videoCount);
		TextView audioCount = (TextView) activity.findViewById(R.id.audioCount);
		TextView voiceCount = (TextView) activity.findViewById(R.id.voiceCount);
		TextView totalSize = (TextView) activity.findViewById(R.id.textTotalSize);
		TextView totalSizeUnit = (TextView) activity.findViewById(R.id.textTotalSizeUnit);
		TextView deleteDetails = (TextView) activity.findViewById(R.id.deleteDetails);
		// The total across all four types, including voice, is used by the detail text in both
		// modes.
		int totalCount = (Integer) MediaHelper.countByType.get("imageAll") + (Integer) MediaHelper.countByType.get("videoAll")
				+ (Integer) MediaHelper.countByType.get("audioAll") + (Integer) MediaHelper.countByType.get("voiceAll");
		Long totalFileSize = 0L;
		RelativeLayout progressLayout = (RelativeLayout) activity.findViewById(R.id.progress_overlay);
		TextView clean = (TextView) activity.findViewById(R.id.cleanable);
		TextView seeall = (TextView) activity.findViewById(R.id.seeAll);

		// set view properties
		totalSize.setVisibility(View.VISIBLE);
		deleteDetails.setVisibility(View.VISIBLE);
		TextView mediaChooseImage = (TextView) activity.findViewById(R.id.mediaChooseImage);
		mediaChooseImage.setVisibility(View.VISIBLE);
		TextView mediaChooseHelp = (TextView) activity.findViewById(R.id.mediaChooseHelp);
		mediaChooseHelp.setVisibility(View.VISIBLE);
		CheckBox imageCheck = (CheckBox) activity.findViewById(R.id.checkImage);
		CheckBox videoCheck = (CheckBox) activity.findViewById(R.id.checkVideo);
		CheckBox audioCheck = (CheckBox) activity.findViewById(R.id.checkAudio);
		CheckBox voiceCheck = (CheckBox) activity.findViewById(R.id.checkVoice);
		progressBar.setVisibility(View.GONE);
		deleteDetails.setVisibility(View.VISIBLE);

		LinearLayout bannerSizeText = (LinearLayout) activity.findViewById(R.id.bannerSizeText);
		bannerSizeText.setVisibility(View.VISIBLE);
		LinearLayout main4 = (LinearLayout) activity.findViewById(R.id.main4);
		View voiceBorder = activity.findViewById(R.id.voiceBorder);
		// There is no voice suggest key, so the suggestion count covers only images, video and
		// audio.
		int sugCountAll = (Integer) MediaHelper.countByType.get("imageSuggest") + (Integer) MediaHelper.countByType.get("videoSuggest")
				+ (Integer) MediaHelper.countByType.get("audioSuggest");
		Boolean suggestionsExist = false;
		if (!forceAll) {
			suggestionsExist = sugCountAll > 0;
		}
		seeall.setVisibility(View.VISIBLE);
		// Suggestion view: the voice row and its border are hidden, the checkboxes get the shared
		// count listener, and sizes show only the suggested share of each type.
		if (suggestionsExist) {
			// suggestions exist
			// set properties for suggestions screen
			selectionMode = "suggest";
			main4.setVisibility(View.GONE);
			voiceBorder.setVisibility(View.GONE);
			cleanLayout.setVisibility(View.VISIBLE);
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bc932f")));
			progressLayout.setBackgroundColor(activity.getResources().getColor(R.color.orange));
			clean.setVisibility(View.VISIBLE);
			seeall.setText(activity.getResources().getString(R.string.see_all));
			seeall.setBackgroundColor(activity.getResources().getColor(R.color.orangeDark));

			mediaChooseImage.setText(activity.getResources().getString(R.string.icon_menu));
			mediaChooseImage.setBackground(activity.getResources().getDrawable(R.drawable.texview_media_orange));
			mediaChooseHelp.setText(activity.getResources().getString(R.string.choose_media_type));

			imageCheck.setVisibility(View.VISIBLE);
			videoCheck.setVisibility(View.VISIBLE);
			audioCheck.setVisibility(View.VISIBLE);
			voiceCheck.setVisibility(View.VISIBLE);

			imageSize.setText(SuggestedDeletes.formatSize((Long) MediaHelper.sizeByType.get("imageSuggest"), false));
			videoSize.setText(SuggestedDeletes.formatSize((Long) MediaHelper.sizeByType.get("videoSuggest"), false));
			audioSize.setText(SuggestedDeletes.formatSize((Long) MediaHelper.sizeByType.get("audioSuggest"), false));

			imageCount.setText(formatFileCount((Integer) MediaHelper.countByType.get("imageSuggest")));
			videoCount.setText(formatFileCount((Integer) MediaHelper.countByType.get("videoSuggest")));
			audioCount.setText(formatFileCount((Integer) MediaHelper.countByType.get("audioSuggest")));

			// The header total is the sum of the three suggested sizes; for example, 2 MB + 5 MB +
			// 1 MB gives 8 MB.
			totalFileSize = (Long) MediaHelper.sizeByType.get("imageSuggest") + (Long) MediaHelper.sizeByType.get("videoSuggest")
					+ (Long) MediaHelper.sizeByType.get("audioSuggest");

			// With 3 suggested files out of 40 this reads "Safely delete 3 files / 40 files".
			deleteDetails.setText("Safely delete " + formatFileCount(sugCountAll) + " / " + formatFileCount(totalCount));
			cleanButton.setVisibility(View.VISIBLE);

			imageCheck.setOnClickListener(checkClickListener);
			videoCheck.setOnClickListener(checkClickListener);
			audioCheck.setOnClickListener(checkClickListener);
			voiceCheck.setOnClickListener(checkClickListener);

		} else {
			// all view
			selectionMode = "all";
			main4.setVisibility(View.VISIBLE);
			voiceBorder.setVisibility(View.VISIBLE);
			cleanButton.setVisibility(View.GONE);
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#24905c")));
			progressLayout.setBackgroundColor(activity.getResources().getColor(R.color.main));
			clean.setVisibility(View.GONE);
			if (sugCountAll > 0) {
				Long totalFiles = ((Long) MediaHelper.sizeByType.get("imageSuggest") + (Long) MediaHelper.sizeByType.get("videoSuggest") + (Long) MediaHelper.sizeByType
						.get("audioSuggest"));
				seeall.setText("Clean " + SuggestedDeletes.formatSize(totalFiles, false) + " safely");
				seeall.setBackgroundColor(activity.getResources().getColor(R.color.mainDark));
			} else {
				seeall.setVisibility(View.GONE);
			}

			// With no suggestions the clean layout is reused to show the all-clean tick and
			// message; otherwise it is hidden.
			if (sugCountAll == 0) {
				// all media clean
				cleanLayout.setVisibility(View.VISIBLE);
				mediaChooseImage.setText(activity.getResources().getString(R.string.icon_tick_circle));
				mediaChooseImage.setBackground(activity.getResources().getDrawable(R.drawable.texview_media_green));
				mediaChooseHelp.setText(activity.getResources().getString(R.string.media_clean));
			} else {
				mediaChooseImage.setBackground(activity.getResources().getDrawable(R.drawable.texview_media_green));
				cleanLayout.setVisibility(View.GONE);
			}

			imageCheck.setVisibility(View.GONE);
			videoCheck.setVisibility(View.GONE);
			audioCheck.setVisibility(View.GONE);
			voiceCheck.setVisibility(View.GONE);

			imageSize.setText(SuggestedDeletes.formatSize((Long) MediaHelper.sizeByType.get("imageAll"), false));
			videoSize.setText(SuggestedDeletes.formatSize((Long) MediaHelper.sizeByType.get("videoAll"), false));
			audioSize.setText(SuggestedDeletes.formatSize((Long) MediaHelper.sizeByType.get("audioAll"), false));
			voiceSize.setText(SuggestedDeletes.formatSize((Long) MediaHelper.sizeByType.get("voiceAll"), false));

			imageCount.setText(formatFileCount((Integer) MediaHelper.countByType.get("imageAll")));
			videoCount.setText(formatFileCount((Integer) MediaHelper.countByType.get("videoAll")));
			audioCount.setText(formatFileCount((Integer) MediaHelper.countByType.get("audioAll")));
			voiceCount.setText(formatFileCount((Integer) MediaHelper.countByType.get("voiceAll")));

			totalFileSize = (Long) MediaHelper.sizeByType.get("imageAll") + (Long) MediaHelper.sizeByType.get("videoAll")
					+ (Long) MediaHelper.sizeByType.get("audioAll") + (Long) MediaHelper.sizeByType.get("voiceAll");

			deleteDetails.setText("Total WhatsApp media " + formatFileCount(totalCount));
		}
		totalSize.setText(SuggestedDeletes.formatSize(totalFileSize, true));
		String appendStr = "";
		// The unit letter comes from the power of 1024. For 5,000,000 bytes, log(5e6)/log(1024) is
		// about 2.23, so exp is 2 and charAt(1) gives "M", producing "MB". Values below 1024 skip
		// the lookup and use "B".
		if (totalFileSize < 1024) {
			appendStr = "B";
		} else {
			int exp = (int) (Math.log(totalFileSize) / Math.log(1024));
			appendStr = appendStr + "KMGTPE".charAt(exp - 1) + "B";
		}
		totalSizeUnit.setText(appendStr);

	}

	/**
	 * Recursively walks dir and deletes each regular file whose absolute path is in dirtyFileMap
	 * with dirty set to true. Returns how many files were removed in this folder and all folders
	 * below it. type is passed down to subfolders and into the analytics event.
	 */
	static Integer deleteDirtyFiles(File dir, String type) {
		File[] infiles = dir == null ? null : dir.listFiles();
		if (infiles == null)
			return 0;
		Long deletedSize = 0L;
		int deletedCount = 0;
		List infileList = new ArrayList();
		for (File infile : infiles) {
			if (infile.isFile()) {
				// A .nomedia marker file is never deleted, even if it is listed in the map.
				if (!infile.getName().equals(".nomedia")) {
					String filePath = infile.getAbsolutePath();
					if (dirtyFileMap.containsKey(filePath)) {
						HashMap fileAttr = (HashMap) dirtyFileMap.get(filePath);
						if ((Boolean) fileAttr.get("dirty") && infile.delete()) {
							deletedSize = deletedSize + (Long) fileAttr.get("size");
							infileList.add(infile.getAbsolutePath());
							deletedCount++;
							// Removing the entry means the map no longer lists a path that is gone
							// from disk.
							dirtyFileMap.remove(filePath);
						}
					}
				}
			} else {
				// Subfolders named .dthumb are skipped; all other subfolders are searched, and
				// their counts are added to this level's total.
				if (!infile.getName().equals(".dthumb"))
					deletedCount += deleteDirtyFiles(infile, type);
			}
		}
		// When this folder's own files were removed, mediaDeleted is set and the media scanner is
		// asked to rescan the media root and each deleted path, so the media store drops them.
		// Subfolders report their own files in their own calls.
		if (!infileList.isEmpty()) {
			mediaDeleted = true;
			Intent mediaDeleteIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			mediaDeleteIntent.setData(Uri.fromFile(new File(mediaPath)));
			activity.sendBroadcast(mediaDeleteIntent);

			String[] infileArray = new String[infileList.size()];
			infileList.toArray(infileArray);
			MediaScannerConnection.scanFile(activity, infileArray, null, new EmptyMediaScanClient());
			tracker.send(new HitBuilders.EventBuilder().setCategory("Deletes").setAction(type).setLabel("suggest").setValue(infileList.size()).build());

			cleanButton.setText("CLEAN 0MB");
		}

		return deletedCount;
	}

	/**
	 * Returns true only when mediaPath exists and its "WhatsApp Images" subfolder exists and holds
	 * at least one entry. It is used to test candidate media roots.
	 */
	public static boolean hasWhatsAppImages(String mediaPath) {
		File media = new File(mediaPath);
		if (media.exists()) {
			String imagePath = mediaPath + "/" + "WhatsApp Images";
			File imagesDir = new File(imagePath);
			if (imagesDir.exists())
				if (imagesDir.listFiles() != null && imagesDir.listFiles().length > 0)
					return true;
		}
		return false;
	}

	/**
	 * Deletion goes through DeleteButtonClickListener only when a media path was found and
	 * storage was mounted at creation. Otherwise a short toast explains why nothing happened.
	 */
	private View.OnClickListener cleanClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if ((mediaPath != null) && (storageMounted)) {
				new DeleteButtonClickListener(MainActivity.this).onClick(v);
			} else {
				Toast.makeText(getApplicationContext(), "Media path not found and/or SDcard not mounted!", Toast.LENGTH_SHORT).show();
			}

		}
	};
	/**
	 * One shared listener instance serves all four checkboxes; refreshMediaViews attaches it in
	 * suggestion mode.
	 */
	private static View.OnClickListener checkClickListener = new CleanCountClickListener();

	/**
	 * Any state other than MEDIA_MOUNTED, such as read-only or removed, counts as not mounted.
	 */
	private void checkStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			storageMounted = true;
		} else {
			storageMounted = false;
		}
	}

	/**
	 * Uses a path saved in preferences if there is one. Otherwise it tries three fixed candidate
	 * roots in order and keeps the first whose images folder is non-empty, saving it so later
	 * launches skip the probe. If none matches, nothing is saved and mediaPath stays null.
	 */
	private void loadMediaPath() {

		SharedPreferences settings = getSharedPreferences(prefsName, MODE_PRIVATE);

		if (settings.contains("mediaPath")) {
			// A saved path is used without checking that it still exists.
			mediaPath = settings.getString("mediaPath", "");
		} else {

			File sdcard = Environment.getExternalStorageDirectory();

			String path1 = "/storage/emulated/0/WhatsApp/Media";

			if (hasWhatsAppImages(path1)) {
				mediaPath = path1;
			} else {
				String path2 = sdcard + "/WhatsApp/Media";
				if (hasWhatsAppImages(path2)) {
					mediaPath = path2;
				} else {
					String path3 = "/storage/sdcard1/WhatsApp/Media";
					if (hasWhatsAppImages(path3)) {
						mediaPath = path3;
					}
				}

			}
			if (mediaPath != null) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("mediaPath", mediaPath);

				editor.commit();
			}
		}
	}

	/**
	 * Builds generic share text for the system chooser, unlike shareToWhatsApp, which targets one
	 * package.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Intelligent Media Cleaner for WhatsApp");
		String share_text = getResources().getString(R.string.whatsapp_share);
		shareIntent.putExtra(Intent.EXTRA_TEXT, share_text);
		return shareIntent;
	}

	/**
	 * setPackage limits the send to the app with that package name, so no chooser is offered.
	 */
	private void shareToWhatsApp() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setPackage("com.whatsapp");
		String text = "Intelligent " + getString(R.string.whatsapp_share);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
		tracker.send(new HitBuilders.EventBuilder().setCategory("WhatsAppSocial").setAction("Share").setValue(1L).build());
	}

	/**
	 * Runs MediaScanTask with no arguments. It is called on creation and again from onResume after
	 * deletions.
	 */
	public void startDirtyScan() {
		new MediaScanTask(this).execute(new Void[0]);
	}

	/**
	 * A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent on every launch.
	 * Setting an alarm with it replaces the earlier one, so repeated onCreate calls keep one
	 * schedule rather than stacking alarms.
	 */
	public void scheduleAlarm() {
		Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(this, 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		long firstMillis = System.currentTimeMillis();
		long afterHalfHour = AlarmManager.INTERVAL_HALF_HOUR;
		long thisTime = firstMillis + afterHalfHour;
		// first alarm half an hour from now, then repeating every six hours
		int alarmType = AlarmManager.RTC_WAKEUP;
		long timeOrLengthofWait = 21600000L;
		AlarmManager alarm = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		alarm.setInexactRepeating(alarmType, thisTime, timeOrLengthofWait, pIntent);
	}

	@Override
	public void onBackPressed() {
		// Only the Yes button passes the press on to the superclass; No just closes the dialog and
		// the activity stays.
		new AlertDialog.Builder(this).setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.super.onBackPressed();
			}
		}).setNegativeButton("No", null).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FacebookSdk.sdkInitialize(getApplicationContext());
		app = (WhatsAppMediaAnalyticsApp) getApplication();
		tracker = app.getTracker();
		activity = this;
		// The new handler wraps the previous default handler and passes uncaught exceptions on to
		// it.
		Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(tracker, Thread.getDefaultUncaughtExceptionHandler(), this);
		// sets a custom UncaughtExceptionHandler
		Thread.setDefaultUncaughtExceptionHandler(myHandler);
		setContentView(R.layout.activity_main);
		actionBar = getSupportActionBar();
		// dirtyDataFile names the same file that the else branch below opens by path.
		dirtyDataFile = new File(getDir("data", MODE_PRIVATE), "dirtyData");
		iconTypeface = Typeface.createFromAsset(getAssets(), "fonts/icomoon.ttf");
		progressOverlay = findViewById(R.id.progress_overlay);
		openedFromMain = getIntent().getBooleanExtra("mainScreen", false);
		loadMediaPath();
		checkStorageMounted();
		// Without a media folder, the rest of setup is skipped, including the alarm, listeners,
		// map loading and scan. cleanButton and cleanLayout are left unassigned.
		if (mediaPath == null) {
			Toast.makeText(getApplicationContext(), "Do you have whatsApp installed? If yes, please contact us!", Toast.LENGTH_SHORT).show();
			return;
		}
		scheduleAlarm();

		activity.findViewById(R.id.seeAll).setOnClickListener(new FilterClickListener(this));

		cleanButton = (Button) findViewById(R.id.cleanBtn);
		// The clean button starts dimmed and unclickable.
		cleanButton.setAlpha(0.5F);
		cleanButton.setClickable(false);
		cleanButton.setOnClickListener(cleanClickListener);
		cleanLayout = (LinearLayout) findViewById(R.id.main0);
		// The map is reset before loading, so any read failure below leaves an empty map rather
		// than one from an earlier instance.
		dirtyFileMap = new HashMap();
		try {

			SharedPreferences settings = getSharedPreferences(prefsName, MODE_PRIVATE);
			// Only on the first run, the flag is stored and SuggestedDeletes.saveMediaMap is
			// called instead of reading. Later runs deserialize the HashMap from the data
			// directory.
			if (!settings.contains("isFileReloaded")) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("isFileReloaded", true);
				editor.commit();
				SuggestedDeletes.saveMediaMap();
			} else {
				try (FileInputStream fis = new FileInputStream(getDir("data", MODE_PRIVATE).toString() + "/dirtyData");
						ObjectInputStream input = new ObjectInputStream(fis)) {
					dirtyFileMap = (HashMap) input.readObject();
				}
			}
		} catch (FileNotFoundException e) {
		} catch (StreamCorruptedException e) {
		} catch (IOException e) {
		} catch (ClassNotFoundException e) {
		}

		// The scan starts only after dirtyFileMap has been loaded or reset.
		startDirtyScan();

		TextView buttonImage = (TextView) findViewById(R.id.buttonImageStyle);
		TextView buttonVideo = (TextView) findViewById(R.id.buttonVideoStyle);
		TextView buttonAudio = (TextView) findViewById(R.id.buttonAudioStyle);
		TextView buttonVoice = (TextView) findViewById(R.id.buttonVoiceStyle);
		TextView imagesIcon = (TextView) findViewById(R.id.mediaChooseImage);
		imagesIcon.setTypeface(iconTypeface);
		buttonImage.setTypeface(iconTypeface);
		buttonVideo.setTypeface(iconTypeface);
		buttonAudio.setTypeface(iconTypeface);
		buttonVoice.setTypeface(iconTypeface);
		// The same intent instance is passed to all four row listeners.
		Intent suggestedExtract = new Intent(this, SuggestedDeletes.class);

		LinearLayout main1 = (LinearLayout) findViewById(R.id.main1);
		main1.setOnClickListener(new ImageShowClickListener(this, suggestedExtract));

		LinearLayout main2 = (LinearLayout) findViewById(R.id.main2);
		main2.setOnClickListener(new VideoShowClickListener(this, suggestedExtract));

		LinearLayout main3 = (LinearLayout) findViewById(R.id.main3);
		main3.setOnClickListener(new AudioShowClickListener(this, suggestedExtract));

		LinearLayout main4 = (LinearLayout) findViewById(R.id.main4);
		main4.setOnClickListener(new VoiceShowClickListener(this, suggestedExtract));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Every branch falls through to the superclass call, so its result is returned for all items,
	 * including the ones handled here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.settings) {
			startActivity(new Intent(this, MyPreferencesActivity.class));
		} else if (id == R.id.share_whatsapp) {
			shareToWhatsApp();
		} else if (id == R.id.share) {
			startActivity(Intent.createChooser(createShareIntent(), "Share via"));
		} else if (id == R.id.help) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(guideUrl)));
		} else if (id == R.id.feedback) {
			feedbackBuilder = new FeedbackSettings();
			feedbackBuilder.setCancelButtonText("Cancel");
			feedbackBuilder.setSendButtonText("Send");
			feedbackBuilder.setMessageText("Type your question here...");
			feedbackBuilder.setTitle("Have a query?");
			feedbackBuilder.setToastText("Thank you so much!");
			feedbackBuilder.setToastDuration(0);
			feedbackBuilder.setToastDuration(1);
			feedbackBuilder.setModal(true);
			feedbackBuilder.setBugLabel("Bug");
			feedbackBuilder.setIdeaLabel("Idea");
			feedbackBuilder.setQuestionLabel("Question");
			feedbackBuilder.setOrientation(0);
			feedbackBuilder.setRadioButtons(false);
			feedbackBuilder.setReplyTitle("Message from the Developer");
			feedbackBuilder.setReplyCloseButtonText("Close");
			feedbackBuilder.setReplyRateButtonText("RATE!");
			feedbackBuilder.setSource("From MainActivity!");
			feedbackDialog = new FeedbackDialog(MainActivity.this, "YOUR_FEEDBACK_APP_KEY", feedbackBuilder);
			feedbackDialog.show();
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onPause() {
		// saveMediaMap runs on every pause, before the superclass call.
		SuggestedDeletes.saveMediaMap();
		super.onPause();

		// Logs 'app deactivate' App Event.
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	public void onResume() {
		tracker.setScreenName(getLocalClassName());
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		// A rescan happens only if files were deleted since the last one; the flag is cleared
		// right after starting the scan.
		if (mediaDeleted) {
			startDirtyScan();
			mediaDeleted = false;
		}
		super.onResume();

		// Logs 'install' and 'app activate' App Events.
		AppEventsLogger.activateApp(this);
	}
}
