/*
 * An animator listener that forwards the animation start to a ProgressCallback. At the end, it
 * sets the bar to the target progress and then notifies the callback. Cancel and repeat do
 * nothing, and the callback may be null.
 */
package zalvetra.com.whatsappmedia;

import android.animation.Animator;

class ProgressEndListener implements Animator.AnimatorListener {

    final int targetProgress;
    final CustomProgressBar progressBar;
    final ProgressCallback callback;

    ProgressEndListener(CustomProgressBar progressBar, int targetProgress, ProgressCallback callback) {
        this.progressBar = progressBar;
        this.targetProgress = targetProgress;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator arg0) {
        if (callback != null) callback.onStart();
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        // Android also calls this after a cancel, so the bar still lands exactly on targetProgress
        // whatever the last animated frame was.
        progressBar.setProgress(targetProgress);
        if (callback != null) callback.onEnd();
    }
}
