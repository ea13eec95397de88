// Stand-in for the analytics screen view hit builder (called here by its short name `s`).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class s {
    /** Builds the hit. */
    public Map<String, String> a() {
        return new HashMap<>();
    }
}
