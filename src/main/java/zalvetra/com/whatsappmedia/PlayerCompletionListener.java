package zalvetra.com.whatsappmedia;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerPreparedListener owner;

    PlayerCompletionListener(PlayerPreparedListener preparedListener) {
        this.owner = preparedListener;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {

        owner.owner.owner.headerText = null;
        MediaListAdapter.mediaPlayer.release();
        owner.textView.setText(R.string.icon_play);
    }
}
