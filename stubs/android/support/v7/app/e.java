// Stand-in for the support library's activity base class (called here by its short name `e`):
// a plain framework Activity whose g() hands out the action bar wrapped in the ActionBar stand-in.
package android.support.v7.app;

import android.app.Activity;

public class e extends Activity {
    public ActionBar g() {
        return new ActionBar(getActionBar());
    }
}
