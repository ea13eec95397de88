// Stand-in for the analytics hit builders (event, exception and screen view): each builds the
// hit as a map of its fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds event, exception and screen-view hits as plain maps; each setter stores one field and
 * returns its builder for chaining.
 */
public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("value", String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            return hit;
        }
    }

    public static class ExceptionBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public ExceptionBuilder setDescription(String description) {
            hit.put("description", description);
            return this;
        }

        public Map<String, String> build() {
            return hit;
        }
    }

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            // This stub returns an empty map, unlike the library, whose screen-view hit carries
            // its hit type.
            return new HashMap<>();
        }
    }
}
