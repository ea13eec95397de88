/*
 * Runs after a confirmed delete that removed files: hides the four checkboxes the confirming
 * listener holds, then reaches through that listener's parent to its MainActivity and starts a
 * fresh scan.
 */
package zalvetra.com.whatsappmedia;

import android.view.View;

class HideCheckboxesTask implements Runnable {
    final ConfirmDeleteClickListener parentListener;

    HideCheckboxesTask(ConfirmDeleteClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        parentListener.imageCheckBox.setVisibility(View.GONE);
        parentListener.videoCheckBox.setVisibility(View.GONE);
        parentListener.audioCheckBox.setVisibility(View.GONE);
        parentListener.voiceCheckBox.setVisibility(View.GONE);
        parentListener.parentListener.activity.startDirtyScan();
    }
}
