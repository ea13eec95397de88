/*
 * Runs on the UI thread when a scan ends. It resets the bar, refreshes the media views, and warns
 * about connectivity if the scan found no active network.
 */
package zalvetra.com.whatsappmedia;

import android.widget.Toast;

class ScanFinishRunnable implements Runnable {
    final MediaScanTask task;

    ScanFinishRunnable(MediaScanTask scanTask) {
        task = scanTask;
    }

    @Override
    public void run() {
        MainActivity.progressBar.setProgress(0);
        MainActivity.refreshMediaViews(MainActivity.openedFromMain);

        if (!MediaHelper.online) {
            Toast.makeText(task.activity, "Check your internet connectivity!", Toast.LENGTH_SHORT).show();
        }
    }
}
