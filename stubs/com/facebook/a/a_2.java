// Stand-in for the app events logger (called here by its short name `a_2`): logs nothing.
package com.facebook.a;

import android.content.Context;

public class a_2 {
    /** Logs app activation. */
    public static void a(Context context) {
    }

    /** Logs app deactivation. */
    public static void b(Context context) {
    }
}
