/*
 * Opens the media list screen for videos when the count for the current selection mode is above
 * zero, and otherwise shows a short toast. One intent instance is reused, and its extras are
 * overwritten on each click.
 */
package zalvetra.com.whatsappmedia;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class VideoShowClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Intent intent;

    VideoShowClickListener(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        // Capitalises the mode to build the count key, so "suggest" becomes "Suggest" and the
        // lookup key becomes "videoSuggest".
        String dataSuggest = MainActivity.selectionMode.substring(0, 1).toUpperCase() + MainActivity.selectionMode.substring(1);
        int videoCount = (Integer)MediaHelper.countByType.get("video" + dataSuggest);
        if(videoCount > 0){
            intent.putExtra("displayType", "video");
            intent.putExtra("dataSuggestion", MainActivity.selectionMode);
            activity.startActivity(intent);

        }
        else{
            Toast toast = Toast.makeText(activity.getApplicationContext(), "No videos to show!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
