/*
 * Opens the media list screen for voice notes whenever any exist, always in "all" mode whatever
 * the current selection mode is, and otherwise shows a short toast.
 */
package zalvetra.com.whatsappmedia;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class VoiceShowClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Intent intent;

    VoiceShowClickListener(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        // The key is fixed to "voiceAll", unlike the other type listeners, which build their key
        // from selectionMode.
        int voiceCount = (Integer)MediaHelper.countByType.get("voiceAll");
        if(voiceCount > 0){
            intent.putExtra("displayType", "voice");
            intent.putExtra("dataSuggestion", "all");
            activity.startActivity(intent);

        }
        else{
            Toast toast = Toast.makeText(activity.getApplicationContext(), "No voices to show!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
