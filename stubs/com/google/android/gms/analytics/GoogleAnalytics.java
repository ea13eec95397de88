// Stand-in for the analytics entry point: hands out a Tracker.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    /** A tracker configured by the given xml resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
