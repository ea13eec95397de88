/*
 * Opens the media list screen for images when the count for the current selection mode is above
 * zero, and otherwise shows a short toast. One intent instance is reused, and its extras are
 * overwritten on each click.
 */
package zalvetra.com.whatsappmedia;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ImageShowClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Intent intent;

    ImageShowClickListener(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        // Capitalises the mode to build the count key, so "all" becomes "All" and the lookup key
        // becomes "imageAll".
        String dataSuggest = MainActivity.selectionMode.substring(0, 1).toUpperCase() + MainActivity.selectionMode.substring(1);
        int imageCount = (Integer)MediaHelper.countByType.get("image" + dataSuggest);
        if(imageCount > 0){
            intent.putExtra("displayType", "image");
            intent.putExtra("dataSuggestion", MainActivity.selectionMode);
            activity.startActivity(intent);
        }
        else{
            Toast toast = Toast.makeText(activity.getApplicationContext(), "No images to show!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
