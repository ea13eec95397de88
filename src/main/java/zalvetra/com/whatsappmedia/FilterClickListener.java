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
        if(filter.equals(MainActivity.instance.getResources().getString(R.string.see_all))){
            MainActivity.dataSuggestion = "all";
            MainActivity.showData(true);
        }
        else{
            MainActivity.dataSuggestion = "suggest";
            MainActivity.showData(false);
        }
    }
}
