/*
 * Toggles playback of one audio row. When the adapter's enabled flag is false, a click starts the
 * shared MediaPlayer on the row's file; when it is true, the click stops and releases the player.
 * PlayerPreparedListener and PlayerCompletionListener update the same flag and icon reference as
 * playback starts and ends.
 */
package zalvetra.com.whatsappmedia;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;

import java.util.HashMap;

class AudioPlayClickListener implements View.OnClickListener {
    final FileRowHolder holder;
    final MediaListAdapter owner;

    AudioPlayClickListener(MediaListAdapter mediaListAdapter, FileRowHolder fileRowHolder) {
        owner = mediaListAdapter;
        holder = fileRowHolder;
    }

    public void onClick(View view) {

        TextView textView = (TextView) view;
        // enabled false means nothing is playing, so this click starts playback.
        if (!owner.enabled) {
            // The row position comes from the checkbox tag that the adapter sets for each row.
            FileRecord audioRow = (FileRecord) MediaListAdapter.items.get((Integer) holder.checkBox.getTag());

            HashMap items = (HashMap) MainActivity.dirtyFileMap.get(audioRow.path);

            // Only files whose recorded size is above one byte are played; a size of 0 or 1 shows
            // the toast instead.
            if ((Long) items.get("size") > 1L) {
                // Set before preparation finishes, so a second click reaches the stop branch.
                owner.enabled = true;
                Uri uri = Uri.parse(audioRow.path);

                try {

                    MediaListAdapter.mediaPlayer = MediaPlayer.create(MediaListAdapter.context, uri);
                    MediaListAdapter.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this, textView));
                    textView.setText(R.string.icon_stop);
                } catch (Exception audioPlayerException) {
                    // If creating the player or adding its listener throws, the path is reported
                    // to analytics and the icon is not changed.
                    MainActivity.tracker.send(new HitBuilders.ExceptionBuilder().setDescription("AudioPlayerException:" + audioRow.path).build());
                }


            } else {
                Toast.makeText(MediaListAdapter.context, "Could not play this file!", Toast.LENGTH_SHORT).show();
            }

        } else {
            try {

                // Only a player that exists and is still playing is stopped and released.
                if (MediaListAdapter.mediaPlayer != null && MediaListAdapter.mediaPlayer.isPlaying()) {
                    MediaListAdapter.mediaPlayer.stop();
                    MediaListAdapter.mediaPlayer.release();
                }

            } catch (Exception ex) {

            }
            owner.enabled = false;
            // headerText is the icon of the playing row; the completion listener sets it to null,
            // so it may be absent here.
            if (owner.headerText != null)
                owner.headerText.setText(R.string.icon_play);
        }

    }
}
