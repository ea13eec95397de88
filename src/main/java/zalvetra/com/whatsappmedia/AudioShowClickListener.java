/*
 * Opens the media list screen for audio when the count for the current selection mode is above
 * zero, and otherwise shows a short toast. One intent instance is reused, and its extras are
 * overwritten on each click.
 */
package zalvetra.com.whatsappmedia;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class AudioShowClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Intent intent;

    AudioShowClickListener(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        // Capitalises the mode to build the count key, so "suggest" becomes "Suggest" and the
        // lookup key becomes "audioSuggest".
        String dataSuggest = MainActivity.selectionMode.substring(0, 1).toUpperCase() + MainActivity.selectionMode.substring(1);
        int audioCount = (Integer)MediaHelper.countByType.get("audio" + dataSuggest);
        if(audioCount > 0){
            intent.putExtra("displayType", "audio");
            intent.putExtra("dataSuggestion", MainActivity.selectionMode);
            activity.startActivity(intent);

        }
        else{
            Toast toast = Toast.makeText(activity.getApplicationContext(), "No audios to show!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
