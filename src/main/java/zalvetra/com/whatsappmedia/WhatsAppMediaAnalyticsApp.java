package zalvetra.com.whatsappmedia;

import android.app.Application;

public class WhatsAppMediaAnalyticsApp extends Application {
    private com.google.android.gms.analytics.Tracker tracker;

    synchronized public com.google.android.gms.analytics.Tracker getTracker() {
        if (tracker == null) {
            com.google.android.gms.analytics.l analytics = com.google.android.gms.analytics.l.a(this);
            tracker = analytics.a(R.xml.global_tracker);
        }
        return tracker;
    }
}
