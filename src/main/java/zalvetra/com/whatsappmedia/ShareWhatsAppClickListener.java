/*
 * Sends a plain-text share, "Intelligent " followed by the whatsapp_share string, through the
 * popup's activity. setPackage restricts the intent to the com.whatsapp app, so no chooser of
 * other apps is offered.
 */
package zalvetra.com.whatsappmedia;

import android.content.Intent;
import android.view.View;

/**
 * The share popup's WhatsApp button: sends the share text to com.whatsapp, as
 * MainActivity.shareToWhatsApp does.
 */
class ShareWhatsAppClickListener implements View.OnClickListener {
    final ShareDialogRunnable runnable;

    ShareWhatsAppClickListener(ShareDialogRunnable shareDialogRunnable) {
        runnable = shareDialogRunnable;
    }

    public void onClick(View view) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Intelligent " + runnable.activity.getString(R.string.whatsapp_share));
        sendIntent.setType("text/plain");
        runnable.activity.startActivity(sendIntent);
    }
}
