/*
 * Sets the start angle of the progress arc from each animated value and redraws; the animator must
 * produce floats for the cast to work.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.lanberix.openglnew.view.CircularProgressView;

public class StartAngleUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final CircularProgressView view;

    public StartAngleUpdater(CircularProgressView v) {
        view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.startAngle = (float) valueAnimator.getAnimatedValue();
        view.invalidate();
    }
}
