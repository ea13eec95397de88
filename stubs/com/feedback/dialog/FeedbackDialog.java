// Stand-in for the feedback dialog library: shows a real dialog built from FeedbackSettings
// (title, a message box, the three kinds as radio buttons or a drop-down, the source line, send
// and cancel). Sending reaches no feedback server: it shows the thank-you toast and closes.
package com.feedback.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class FeedbackDialog {
    private final Activity activity;
    private final FeedbackSettings settings;

    public FeedbackDialog(Activity activity, String appKey, FeedbackSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public void show() {
        String[] kinds = {settings.bugLabel, settings.ideaLabel, settings.questionLabel};
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        if (settings.radioButtons) {
            RadioGroup group = new RadioGroup(activity);
            group.setOrientation(settings.orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            for (String kind : kinds) {
                RadioButton button = new RadioButton(activity);
                button.setText(kind);
                group.addView(button);
            }
            content.addView(group);
        } else {
            Spinner spinner = new Spinner(activity);
            spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, kinds));
            content.addView(spinner);
        }
        EditText message = new EditText(activity);
        message.setHint(settings.messageText);
        content.addView(message);
        TextView source = new TextView(activity);
        source.setText(settings.source);
        content.addView(source);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(settings.title)
                .setView(content)
                .setNegativeButton(settings.cancelButtonText, null)
                .setPositiveButton(settings.sendButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Toast.makeText(activity, settings.toastText, settings.toastDuration).show();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(!settings.modal);
        dialog.show();
    }
}
