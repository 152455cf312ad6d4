/*
 * Restarts the progress view's animation after a run ends normally, but not after it was
 * cancelled.
 */
package app.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lanberix.openglnew.view.CircularProgressView;

public class ResetOnCancelListener extends AnimatorListenerAdapter {

    public final CircularProgressView view;
    /**
     * This flag is never cleared, so after one cancel this listener skips the reset on every later
     * end.
     */
    public boolean cancelled = false;

    public ResetOnCancelListener(CircularProgressView v) {
        view = v;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled)
            view.resetAnimation();
    }
}
