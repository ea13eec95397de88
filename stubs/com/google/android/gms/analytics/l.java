// Stand-in for the analytics entry point (called here by its short name `l`): hands out a Tracker.
package com.google.android.gms.analytics;

import android.content.Context;

public class l {
    /** The instance for this context. */
    public static l a(Context context) {
        return new l();
    }

    /** A tracker configured by the given xml resource. */
    public Tracker a(int configResId) {
        return new Tracker();
    }
}
