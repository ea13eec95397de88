/*
 * A media scanner client that keeps an HttpCheckService reference. Both of its callbacks are
 * empty, so completed scans trigger nothing here.
 */
package zalvetra.com.whatsappmedia;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

    final HttpCheckService service;

    MediaScanClient(HttpCheckService service) {
        this.service = service;
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {

    }
}
