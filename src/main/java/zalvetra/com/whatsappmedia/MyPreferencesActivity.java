/*
 * Shows SettingsFragment as the whole content; replace keeps a single fragment in
 * android.R.id.content.
 */
package zalvetra.com.whatsappmedia;

import android.app.Activity;
import android.os.Bundle;

/**
 * The settings screen: hosts SettingsFragment.
 */
public class MyPreferencesActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
