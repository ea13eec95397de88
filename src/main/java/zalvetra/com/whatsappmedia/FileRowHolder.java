/*
 * A plain holder for the views of one file row: three text views, a checkbox and the enclosing
 * layout, kept in public fields.
 */
package zalvetra.com.whatsappmedia;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FileRowHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;
    public CheckBox checkBox;
    public RelativeLayout rowLayout;
}
