/*
 * Copies each frame's animated value into the progress view's actual progress and asks the view to
 * redraw.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.lanberix.openglnew.view.CircularProgressView;

public class ActualProgressAnimUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final CircularProgressView view;

    public ActualProgressAnimUpdater(CircularProgressView v) {
        view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; any other animated type fails this cast.
        view.actualProgress = (float) valueAnimator.getAnimatedValue();
        view.invalidate();
    }
}
