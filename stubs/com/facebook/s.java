// Stand-in for the app events SDK's initializer (called here by its short name `s`): does nothing.
package com.facebook;

import android.content.Context;

public class s {
    /** Initializes the SDK. */
    public static void a(Context context) {
    }
}
