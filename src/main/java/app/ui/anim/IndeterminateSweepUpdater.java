/*
 * Writes each animated value into the progress view's indeterminate sweep and redraws, so the
 * length of the spinner arc follows the animator.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.lanberix.openglnew.view.CircularProgressView;

public class IndeterminateSweepUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final CircularProgressView view;

    public IndeterminateSweepUpdater(CircularProgressView v) {
        view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.indeterminateSweep = (float) valueAnimator.getAnimatedValue();
        view.invalidate();
    }
}
