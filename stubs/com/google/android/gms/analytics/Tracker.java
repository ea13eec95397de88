// Stand-in for the analytics Tracker: analytics is an outside service, so hits go nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    /** Sets the screen name. */
    public void a(String screenName) {
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
    }
}
