// Stand-in for the analytics exception hit builder (called here by its short name `q`).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class q {
    private final Map<String, String> hit = new HashMap<>();

    /** Sets the description. */
    public q a(String description) {
        hit.put("description", description);
        return this;
    }

    /** Builds the hit. */
    public Map<String, String> a() {
        return hit;
    }
}
