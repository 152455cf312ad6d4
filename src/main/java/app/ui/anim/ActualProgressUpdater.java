/*
 * On every animation frame, writes the animated value into the progress view's actual progress and
 * requests a redraw.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.lanberix.openglnew.view.CircularProgressView;

public class ActualProgressUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final CircularProgressView view;

    public ActualProgressUpdater(CircularProgressView v) {
        view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Works only with a float animator, because the animated value is cast straight to float.
        view.actualProgress = (float) valueAnimator.getAnimatedValue();
        view.invalidate();
    }
}
