/*
 * Switches the shared selection mode between showing all media and showing suggestions, based on
 * the tapped view's text, and then refreshes the media views in MainActivity.
 */
package zalvetra.com.whatsappmedia;

import android.view.View;
import android.widget.TextView;

class FilterClickListener implements View.OnClickListener {
    final MainActivity activity;

    FilterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CharSequence filter = ((TextView) view).getText();
        // Any text other than the see_all string selects "suggest". The flag passed to
        // refreshMediaViews is true only for "all".
        if(filter.equals(MainActivity.activity.getResources().getString(R.string.see_all))){
            MainActivity.selectionMode = "all";
            MainActivity.refreshMediaViews(true);
        }
        else{
            MainActivity.selectionMode = "suggest";
            MainActivity.refreshMediaViews(false);
        }
    }
}
