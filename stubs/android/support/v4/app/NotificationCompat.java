// Stand-in for the support library's NotificationCompat.Builder (short method names as the app
// calls them): hands on to the framework Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Sets the small icon. */
        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Sets the title. */
        public Builder a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Sets the text. */
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Sets the accent colour. */
        public Builder b(int color) {
            builder.setColor(color);
            return this;
        }

        /** Sets whether a tap dismisses it. */
        public Builder a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Sets what a tap opens. */
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }
}
