/*
 * Lets the user drag a WebView's height between minHeight and the screen height. On release, it
 * animates linearly to whichever limit lies on that side of midHeight. The visibility listener
 * learns whether the height is at least midHeight whenever a drag hits a limit and when a snap
 * animation ends. While animating is set, touches are consumed and no new animation starts. The
 * layout params must hold an explicit pixel height.
 */
package app.web.bridge;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import app.util.UiUtils;

import com.lanberix.huabar.new_version._3d.web.interfaces.UserInfoVisibilityListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.smtt.sdk.WebView;

public class DragResizeListener implements View.OnTouchListener, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    public WebView webView;
    public UserInfoVisibilityListener visibilityListener;
    public int minHeight;
    public int midHeight;
    public boolean animating;
    public float lastRawY;

    public DragResizeListener(WebView wv, int minHeight) {
        this.webView = wv;
        this.minHeight = minHeight;
        // Midpoint between the minimum and the screen height, e.g. screen 1920 and min 400 give
        // 1520 / 2 + 400 = 1160.
        this.midHeight = (UiUtils.getScreenHeight() - this.minHeight) / 2 + this.minHeight;
    }

    /**
     * A height exactly at midHeight snaps to full screen.
     */
    public final void snapToTarget() {
        if (webView.getHeight() >= this.midHeight) {
            animateHeight(webView.getHeight(), UiUtils.getScreenHeight());
        } else {
            animateHeight(webView.getHeight(), this.minHeight);
        }
    }

    public final void notifyVisibility() {
        if (visibilityListener == null) {
            return;
        }
        visibilityListener.onVisibility(this.webView.getMeasuredHeight() >= this.midHeight);
    }

    /**
     * Runs for about 1 ms per dp moved. E.g. with dpToPx(1) = 3, 400 to 1920 lasts 1520 / 3 + 1 =
     * 507 ms; the +1 keeps the duration above zero. The animating flag is set later by
     * onAnimationStart.
     */
    public final void animateHeight(int from, int to) {
        if (from == to) {
            return;
        }
        if (animating) {
            return;
        }
        int px = UiUtils.dpToPx(1);
        int duration = Math.abs(from - to) / px + 1;
        ValueAnimator va = ValueAnimator.ofInt(new int[]{from, to});
        va.setInterpolator(new LinearInterpolator());
        va.setDuration(duration);
        va.addUpdateListener(this);
        va.addListener(this);
        va.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (animating) {
            return true;
        }
        v.getParent().requestDisallowInterceptTouchEvent(true);
        float rawY = ev.getRawY();
        // The delta is measured since the previous event; lastRawY updates on DOWN too, so the
        // first MOVE is measured from the touch point.
        float dir = rawY - lastRawY;
        lastRawY = rawY;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            // Moving the finger down (positive delta) grows the view; the height is then clamped
            // to the two limits.
            layoutParams.height = (int) (((float) layoutParams.height) + dir);
            if (layoutParams.height >= UiUtils.getScreenHeight()) {
                layoutParams.height = UiUtils.getScreenHeight();
                notifyVisibility();
            }
            if (layoutParams.height <= this.minHeight) {
                layoutParams.height = this.minHeight;
                notifyVisibility();
            }
            webView.setLayoutParams(layoutParams);
            return true;
        } else if (ev.getAction() != MotionEvent.ACTION_UP) {
            return true;
        } else {
            // The visibility listener must be set before a finger lifts, as this call has no null
            // check.
            visibilityListener.onEnd_3D();
            snapToTarget();
            return true;
        }
    }

    /**
     * Clears the flag so touches and snaps work again, then reports the final height.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        this.animating = false;
        this.notifyVisibility();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.animating = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams lp = webView.getLayoutParams();
        // The value comes from ValueAnimator.ofInt, so it unboxes to the pixel height.
        lp.height = (Integer) animation.getAnimatedValue();
        webView.setLayoutParams(lp);
    }

    public DragResizeListener setVisibilityListener(UserInfoVisibilityListener l) {
        visibilityListener = l;
        return this;
    }
}
