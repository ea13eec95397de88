// Stand-in for the analytics event hit builder (called here by its short name `p`).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class p {
    private final Map<String, String> hit = new HashMap<>();

    /** Sets the category. */
    public p a(String category) {
        hit.put("category", category);
        return this;
    }

    /** Sets the action. */
    public p b(String action) {
        hit.put("action", action);
        return this;
    }

    /** Sets the label. */
    public p c(String label) {
        hit.put("label", label);
        return this;
    }

    /** Sets the value. */
    public p a(long value) {
        hit.put("value", String.valueOf(value));
        return this;
    }

    /** Builds the hit. */
    public Map<String, String> a() {
        return hit;
    }
}
