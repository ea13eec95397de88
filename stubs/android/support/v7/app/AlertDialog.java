// Stand-in for the support library's AlertDialog and its Builder (short method names as the
// app calls them): a framework AlertDialog that the Builder fills.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    /** Sets the icon. */
    public void a(int iconId) {
        setIcon(iconId);
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        /** Sets the message. */
        public Builder b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** Sets whether the dialog can be cancelled. */
        public Builder a(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /** Sets the positive button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        /** Sets the negative button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            return dialog;
        }

        /** Creates and shows the dialog. */
        public AlertDialog c() {
            dialog.show();
            return dialog;
        }
    }
}
