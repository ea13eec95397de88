// Stand-in for the support library's AppCompatActivity: a plain framework Activity whose
// getSupportActionBar() hands out the action bar wrapped in the ActionBar stand-in.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
