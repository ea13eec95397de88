/*
 * A second media scanner client that ignores the connection event and each completed scan's path
 * and URI.
 */
package zalvetra.com.whatsappmedia;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanNoOpCallback implements MediaScannerConnection.MediaScannerConnectionClient {
    MediaScanNoOpCallback() {
    }

    public void onMediaScannerConnected() {
    }

    public void onScanCompleted(String s, Uri uri) {
    }
}
