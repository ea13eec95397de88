/*
 * Carries one progress step to the UI thread, where it animates the bar from the previous
 * percentage to the new one and passes each frame to ProgressUpdateListener.
 */
package zalvetra.com.whatsappmedia;

class ProgressUpdateRunnable implements Runnable {
    final MediaScanTask task;
    final Integer fromValue;
    final Integer toValue;

    ProgressUpdateRunnable(MediaScanTask scanTask, Integer oldProgress, Integer newProgress) {
        task = scanTask;
        fromValue = oldProgress;
        toValue = newProgress;
    }

    @Override
    public void run() {
        MainActivity.progressBar.animateProgress(fromValue, toValue, new ProgressUpdateListener(this));
    }
}
