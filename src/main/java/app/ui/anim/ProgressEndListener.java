/*
 * Tells every listener of a circular progress view that a progress animation has finished, passing
 * the progress value captured when this listener was created.
 */
package app.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lanberix.openglnew.view.CircularProgressView;
import com.lanberix.openglnew.view.CircularProgressViewListener;

public class ProgressEndListener extends AnimatorListenerAdapter {

    public final CircularProgressView view;
    public final float progress;

    public ProgressEndListener(CircularProgressView v, float progress) {
        view = v;
        this.progress = progress;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This also runs after a cancel, so listeners get the stored value even when the animation
        // stopped early.
        for (CircularProgressViewListener listener : view.listeners)
            listener.onProgressUpdateEnd(progress);
    }
}
