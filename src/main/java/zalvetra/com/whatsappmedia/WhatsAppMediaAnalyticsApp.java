/*
 * Keeps a single analytics Tracker for the application, built from the global_tracker XML on first
 * request; getTracker is synchronized so concurrent first calls share it.
 */
package zalvetra.com.whatsappmedia;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class WhatsAppMediaAnalyticsApp extends Application {
    private Tracker tracker;

    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
}
