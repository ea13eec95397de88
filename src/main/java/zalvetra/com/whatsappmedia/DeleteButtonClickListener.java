package zalvetra.com.whatsappmedia;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

class DeleteButtonClickListener implements View.OnClickListener {

    final MainActivity activity;

    DeleteButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        CheckBox checkImage = (CheckBox) activity.instance.findViewById(R.id.checkImage);
        CheckBox checkVideo = (CheckBox) activity.instance.findViewById(R.id.checkVideo);
        CheckBox checkAudio = (CheckBox) activity.instance.findViewById(R.id.checkAudio);
        CheckBox checkVoice = (CheckBox) activity.instance.findViewById(R.id.checkVoice);

        Boolean deleteAny = checkImage.isChecked() || checkVideo.isChecked() || checkAudio.isChecked() || checkVoice.isChecked();

        if (!deleteAny) {
            Toast.makeText(activity.instance, "Choose a media type!", Toast.LENGTH_SHORT).show();
        } else {
            int total = 0;
            if (checkImage.isChecked()) {
                total += (Integer) MediaHelper.countByType.get("imageSuggest");
            }
            if (checkVideo.isChecked()) {
                total += (Integer) MediaHelper.countByType.get("videoSuggest");
            }
            if (checkAudio.isChecked()) {
                total += (Integer) MediaHelper.countByType.get("audioSuggest");
            }


            if (total != 0) {
                android.support.v7.app.q dialogBuilder = new android.support.v7.app.q(activity);
                        dialogBuilder.b("Do you want to delete suggested media files, this will permanently delete the media files from your mobile?")
                        .a(false)
                        .a("Yes", new ConfirmDeleteClickListener(this, checkImage, checkVideo, checkAudio, checkVoice))
                        .b("No",
                                new CancelDialogClickListener(this)
                        );
                android.support.v7.app.p alert = dialogBuilder.b();
                alert.setTitle("Confirm file cleanup");
                alert.a(R.drawable.ic_launcher);
                alert.show();


            } else {
                Toast.makeText(activity.instance, "No files to delete!", Toast.LENGTH_SHORT).show();
            }
        }
    }



}
