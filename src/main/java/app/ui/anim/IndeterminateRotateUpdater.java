/*
 * Writes each animated value into the progress view's rotation offset for the indeterminate
 * spinner.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.lanberix.openglnew.view.CircularProgressView;

public class IndeterminateRotateUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final CircularProgressView view;

    public IndeterminateRotateUpdater(CircularProgressView v) {
        view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // No redraw is requested here; the new offset only shows on the view's next draw.
        view.indeterminateRotateOffset = (float) valueAnimator.getAnimatedValue();
    }
}
