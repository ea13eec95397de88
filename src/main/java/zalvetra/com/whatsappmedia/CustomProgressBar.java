/*
 * Draws the title string centered over a horizontal progress bar and eases progress changes over
 * 500 ms. setTitle stores the text and forces a redraw. animateProgress passes each animation
 * frame to ProgressAnimationListener and the animation's end to ProgressEndListener, both given
 * the same callback.
 */
package zalvetra.com.whatsappmedia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that draws a title (the scan's percent) over itself.
 * animateProgress moves it from one value to another through a ValueAnimator.
 */
public class CustomProgressBar extends ProgressBar {
    private String title = "";
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(getResources().getDimension(R.dimen.previewSize));
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public void animateProgress(int from, int to, ProgressCallback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(500);
        animator.addUpdateListener(new ProgressAnimationListener(this, callback));
        animator.addListener(new ProgressEndListener(this, to, callback));
        animator.start();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Since ascent is negative, the baseline sits half the text's ascent below the middle.
        // Height 40 and ascent -20 give a baseline of 30, so the glyphs span roughly 10 to 30.
        canvas.drawText(title, getWidth() / 2f, (getHeight() - titlePaint.ascent()) / 2f, titlePaint);
    }
}
