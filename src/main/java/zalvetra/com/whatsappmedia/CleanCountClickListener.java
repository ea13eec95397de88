/*
 * Recomputes the total size of the media types whose checkboxes are ticked, using the
 * suggested-size entries in MediaHelper.sizeByType. It then updates the shared clean button in
 * MainActivity: the button is enabled only when the total is above zero, and its label shows the
 * formatted total.
 */
package zalvetra.com.whatsappmedia;

import android.view.View;
import android.widget.CheckBox;

final class CleanCountClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        CheckBox checkImage = (CheckBox) MainActivity.activity.findViewById(R.id.checkImage);
        CheckBox checkVideo = (CheckBox) MainActivity.activity.findViewById(R.id.checkVideo);
        CheckBox checkAudio = (CheckBox) MainActivity.activity.findViewById(R.id.checkAudio);
        CheckBox checkVoice = (CheckBox) MainActivity.activity.findViewById(R.id.checkVoice);

        // The sum starts at zero, so with no box ticked the total stays 0 and the button is
        // disabled below. For example, an image size of 2000 plus a voice size of 500 gives 2500.
        Long totalSize = 0l;
        if(checkImage.isChecked()){
            totalSize += (Long)MediaHelper.sizeByType.get("imageSuggest");
        }
        if(checkVideo.isChecked()){
            totalSize += (Long)MediaHelper.sizeByType.get("videoSuggest");
        }
        if(checkAudio.isChecked()){
            totalSize += (Long)MediaHelper.sizeByType.get("audioSuggest");
        }
        if(checkVoice.isChecked()){
            totalSize += (Long)MediaHelper.sizeByType.get("voiceSuggest");
        }

        // At zero the button is dimmed to half opacity and made unclickable, but it stays visible.
        if(totalSize > 0){
            MainActivity.cleanButton.setAlpha(1f);
            MainActivity.cleanButton.setClickable(true);
        }
        else{
            MainActivity.cleanButton.setAlpha(0.5f);
            MainActivity.cleanButton.setClickable(false);
        }
        // The label is set in both branches, so a disabled button still reads with a zero size.
        MainActivity.cleanButton.setText("CLEAN " + SuggestedDeletes.formatSize(totalSize, false));
    }
}
