/*
 * Receives animation callbacks from the progress bar and shows each intermediate value as its "N%"
 * title; start and end need no action.
 */
package zalvetra.com.whatsappmedia;

class ProgressUpdateListener implements ProgressCallback {

    final ProgressUpdateRunnable updater;

    ProgressUpdateListener(ProgressUpdateRunnable task) {
        updater = task;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {
        MainActivity.progressBar.setTitle(progress + "%");
    }

    @Override
    public void onEnd() {

    }
}
