/*
 * Copies animated values onto a CustomProgressBar, truncating each float to an int. The bar and
 * the optional callback change only when that int changes, so 3.2 then 3.8 give one update to 3.
 */
package zalvetra.com.whatsappmedia;

import android.animation.ValueAnimator;

class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final CustomProgressBar progressBar;
    final ProgressCallback callback;

    ProgressAnimationListener(CustomProgressBar progressBar, ProgressCallback callback) {
        this.progressBar = progressBar;
        this.callback = callback;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();

        int newProgress = (int) progress;
        if (newProgress != progressBar.getProgress()) {
            progressBar.setProgress(newProgress);
            if (callback != null) callback.onProgress(newProgress);
        }
    }
}
