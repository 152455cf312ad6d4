/*
 * Moves the arc's start angle on each frame and shrinks its sweep by the same amount, so the far
 * end of the arc stays in place.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.lanberix.openglnew.view.CircularProgressView;

public class SweepAngleUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final CircularProgressView view;
    public final float sweepBase;
    public final float sweepOffset;

    public SweepAngleUpdater(CircularProgressView v, float sweepBase, float sweepOffset) {
        view = v;
        this.sweepBase = sweepBase;
        this.sweepOffset = sweepOffset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.startAngle = (float) valueAnimator.getAnimatedValue();
        // Example: base 300, offset 15, start 100 gives sweep 215 and an end at 315; at start 200
        // the sweep is 115 and the end is still 315.
        view.indeterminateSweep = sweepBase - view.startAngle + sweepOffset;
        view.invalidate();
    }
}
