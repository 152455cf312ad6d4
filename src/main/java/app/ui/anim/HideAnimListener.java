/*
 * Listens to a fly-out animation, logging each lifecycle event and hiding the animated view once
 * the animation ends.
 */
package app.ui.anim;

import android.animation.Animator;
import android.view.View;

import app.util.AppLogger;

public class HideAnimListener implements Animator.AnimatorListener {

    public final View view;
    public final ViewFlyAnimator owner;

    public HideAnimListener(ViewFlyAnimator o, View v) {
        owner = o;
        view = v;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        AppLogger.logError("createInvisibleAnim", "hideAnimView onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so the view is set GONE and gives up
        // its layout space even when the fly-out stops early.
        AppLogger.logError("createInvisibleAnim", "hideAnimView onAnimationEnd");
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        AppLogger.logError("createInvisibleAnim", "hideAnimView onAnimationCancel");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        AppLogger.logError("createInvisibleAnim", "hideAnimView onAnimationRepeat");
    }
}
