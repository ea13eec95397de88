/*
 * A media scanner client that ignores both the connection callback and the scan-completed
 * callback, so a scan started with it triggers no further work.
 */
package zalvetra.com.whatsappmedia;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class EmptyMediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
    }
}
