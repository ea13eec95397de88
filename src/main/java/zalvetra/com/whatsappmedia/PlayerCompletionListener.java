/*
 * Resets the audio row when playback ends. It clears the adapter's playing flag and icon
 * reference, releases the shared player and shows the play icon again.
 */
package zalvetra.com.whatsappmedia;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerPreparedListener owner;

    PlayerCompletionListener(PlayerPreparedListener preparedListener) {
        this.owner = preparedListener;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {

        // owner.owner.owner goes from the prepared listener, through the click listener, to the
        // MediaListAdapter.
        owner.owner.owner.headerText = null;
        owner.owner.owner.enabled = false;
        MediaListAdapter.mediaPlayer.release();
        owner.textView.setText(R.string.icon_play);
    }
}
