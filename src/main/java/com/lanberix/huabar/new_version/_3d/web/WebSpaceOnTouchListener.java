/*
 * Lets the user drag the web view's height between its normal height and the screen height by
 * following vertical finger movement. When the finger lifts, the height animates to whichever end
 * lies on its side of a midpoint halfway between the two. Touches are consumed and ignored while
 * the animation runs. The visibility listener learns whether the view is past the midpoint when a
 * drag hits either limit and when an animation ends.
 */
package com.lanberix.huabar.new_version._3d.web;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.lanberix.huabar.new_version._3d.web.interfaces.UserInfoVisibilityListener;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.smtt.sdk.WebView;

public class WebSpaceOnTouchListener implements View.OnTouchListener, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    private WebView mSpaceWeb;
    /**
     * This holds the raw Y of the previous event and is updated on every event, including DOWN, so
     * each MOVE offset is measured from the last event.
     */
    private float mLastY;

    private int mWebNormalHeight;
    private boolean isAnimating;
    private UserInfoVisibilityListener mVisibleListener;
    private int mMiddle;

    public WebSpaceOnTouchListener(WebView webView, int normalWebHeight){
        this.mSpaceWeb = webView;

        this.mWebNormalHeight = normalWebHeight;
        int screenHeight = UiUtil.getScreenHeight();
        // For example, a screen height of 1920 and a normal height of 600 give (1920-600)/2+600 =
        // 1260.
        mMiddle = (screenHeight - mWebNormalHeight)/2 + mWebNormalHeight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming touches during the snap animation keeps a drag from fighting the animated
        // height.
        if(isAnimating){
            return true;
        }
        v.getParent().requestDisallowInterceptTouchEvent(true);//禁止父ViewGroup拦截事件

        float y = event.getRawY();
        float offset = y - mLastY;
        mLastY = y;

        if(event.getAction() == MotionEvent.ACTION_DOWN){
            return true;
        }

        if(event.getAction() == MotionEvent.ACTION_MOVE){
            ViewGroup.LayoutParams layoutParams = mSpaceWeb.getLayoutParams();
            // Dragging down gives a positive offset and grows the view pixel for pixel. The int
            // cast drops the fraction.
            layoutParams.height = (int) (layoutParams.height + offset);
            // The height is clamped to the range from normal height to screen height. The listener
            // is notified each time a MOVE reaches either limit.
            if(layoutParams.height >= UiUtil.getScreenHeight()){
                layoutParams.height = UiUtil.getScreenHeight();
                notifyVisibility();
            }
            if(layoutParams.height <= mWebNormalHeight){
                layoutParams.height = mWebNormalHeight;
                notifyVisibility();
            }
            mSpaceWeb.setLayoutParams(layoutParams);
            return true;
        }
        if(event.getAction() == MotionEvent.ACTION_UP){
            // onEnd_3D fires on every finger lift, before the snap decision.
            if(mVisibleListener != null) mVisibleListener.onEnd_3D();
            check();
        }
        return true;
    }

    private void check(){
        int startY;
        int endY;
        // With a midpoint of 1260, a height of 1300 animates to 1920 and a height of 1000 animates
        // back to 600. The laid-out height is read here, not the layout params.
        if(mSpaceWeb.getHeight() >= mMiddle){
            startY = mSpaceWeb.getHeight();
            endY = UiUtil.getScreenHeight();
        }else{
            startY = mSpaceWeb.getHeight();
            endY = mWebNormalHeight;
        }
        animator(startY, endY);
    }

    private void animator(int start, int end){
        if(start == end){
            return;
        }
        // A snap requested while one is already running is dropped.
        if(isAnimating){
            return;
        }
        // The duration is about one millisecond per dp travelled, plus one so it is never zero.
        // For example, 660px at 3px per dp runs for 221ms.
        int duration = Math.abs(start - end)/UiUtil.dp2px(1) + 1;
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    public WebSpaceOnTouchListener setVisibleListener(UserInfoVisibilityListener visibleListener) {
        this.mVisibleListener = visibleListener;
        return this;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams layoutParams = mSpaceWeb.getLayoutParams();
        layoutParams.height = (Integer) animation.getAnimatedValue();
        mSpaceWeb.setLayoutParams(layoutParams);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        isAnimating = true;
    }

    private void notifyVisibility(){
        if(mVisibleListener == null) return;
        // The view is reported visible when its measured height is at or past the midpoint.
        mVisibleListener.onVisibility(mSpaceWeb.getMeasuredHeight() >= mMiddle);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag is cleared before notifying, so touches are accepted again from here on.
        isAnimating = false;
        notifyVisibility();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
