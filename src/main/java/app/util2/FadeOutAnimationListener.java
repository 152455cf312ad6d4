/*
 * Shows a view and its text label when an animation starts, and hides both when it ends or 1.5
 * seconds after the start. HideViewsHandler performs the timed hide and reads the views back
 * through the static getters.
 */
package app.util2;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

public class FadeOutAnimationListener implements Animation.AnimationListener {

    public View view;
    public TextView textView;
    /**
     * The handler is bound to the looper of the thread that constructs this listener, so that
     * thread must have one.
     */
    public Handler handler = new HideViewsHandler(this);

    public FadeOutAnimationListener(View view, TextView textView) {
        this.view = view;
        this.textView = textView;
    }

    public static View getView(FadeOutAnimationListener owner) {
        return owner.view;
    }

    public static TextView getTextView(FadeOutAnimationListener owner) {
        return owner.textView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        // Removing any pending hide first stops a timer from an earlier start from hiding the
        // views too soon after a restart.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1500);//1.5秒
    }
}
