/*
 * Media scanner client whose connection and scan-completed callbacks both do nothing, for scans
 * that need no result.
 */
package zalvetra.com.whatsappmedia;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanNoOp implements MediaScannerConnection.MediaScannerConnectionClient {
    MediaScanNoOp() {
    }

    public void onMediaScannerConnected() {

    }

    public void onScanCompleted(String s, Uri uri) {
    }
}
