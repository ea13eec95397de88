/*
 * Starts the shared player once it is prepared and records the row icon and playing flag on the
 * adapter. It then registers a PlayerCompletionListener to reset both when playback ends.
 */
package zalvetra.com.whatsappmedia;

import android.media.MediaPlayer;
import android.widget.TextView;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayClickListener owner;
    final TextView textView;

    PlayerPreparedListener(AudioPlayClickListener audioPlayClickListener, TextView textView) {
        this.owner = audioPlayClickListener;
        this.textView = textView;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {

        MediaListAdapter.mediaPlayer.start();
        // Stored so a later stop click can set this row's icon back to play.
        owner.owner.headerText = textView;
        owner.owner.enabled = true;
        MediaListAdapter.mediaPlayer
                .setOnCompletionListener(new PlayerCompletionListener(this));


    }
}
