/*
 * Receives a progress bar animation's start, end and intermediate progress notifications.
 */
package zalvetra.com.whatsappmedia;

public interface ProgressCallback {
    public void onProgress(int progress);
    public void onStart();
    public void onEnd();
}
