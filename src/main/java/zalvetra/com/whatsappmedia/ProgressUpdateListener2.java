package zalvetra.com.whatsappmedia;

import android.animation.ValueAnimator;

class ProgressUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {

    final CustomProgressBar progressBar;
    final ProgressCallback callback;

    ProgressUpdateListener2(CustomProgressBar progressBar, ProgressCallback callback) {
        this.progressBar = progressBar;
        this.callback = callback;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();

        int progressIndica = (int) progress;
        if (progressIndica != progressBar.getProgress()) {
            progressBar.setProgress(progressIndica);
            if (callback != null) callback.onProgress(progressIndica);
        }
    }
}
