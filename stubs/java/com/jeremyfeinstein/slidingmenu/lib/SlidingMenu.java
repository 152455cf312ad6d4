// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), not served by any registry: content view that slides aside to show a menu behind it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two layers: the menu behind (as wide as the view less the behind offset, at the left or the
 * right edge, as the mode says) and the content above. toggle() slides the content aside to
 * show the menu, or back to hide it. The content casts the shadow drawable onto the menu and
 * the menu is dimmed by the fade degree while it is (partly) covered.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private float mFadeDegree;
    private Drawable mShadowDrawable;
    private int mShadowWidth;
    private boolean mMenuShowing;
    private final GestureDetector mGestureDetector;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBehind.setVisibility(INVISIBLE);
        setWillNotDraw(false);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                boolean towardsMenu = mMode == LEFT ? velocityX > 0 : velocityX < 0;
                if (towardsMenu != mMenuShowing) {
                    toggle(true);
                    return true;
                }
                return false;
            }
        });
    }

    public void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return mAbove.getChildCount() > 0 ? mAbove.getChildAt(0) : null;
    }

    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return mBehind.getChildCount() > 0 ? mBehind.getChildAt(0) : null;
    }

    public void setMode(int mode) {
        // Only LEFT and RIGHT pass here. The library also accepts its LEFT_RIGHT mode, a menu on
        // each side, and throws only for other values.
        if (mode != LEFT && mode != RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT or RIGHT");
        }
        mMode = mode;
        requestLayout();
    }

    public int getMode() {
        return mMode;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public int getTouchModeAbove() {
        return mTouchModeAbove;
    }

    /** The part of the content (px) that stays visible while the menu is shown. */
    public void setBehindOffset(int behindOffset) {
        mBehindOffset = behindOffset;
        requestLayout();
    }

    public void setFadeDegree(float fadeDegree) {
        if (fadeDegree > 1.0f || fadeDegree < 0.0f) {
            throw new IllegalStateException("The FadeDegree must be between 0.0f and 1.0f");
        }
        mFadeDegree = fadeDegree;
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getContext().getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = (int) getContext().getResources().getDimension(resId);
        invalidate();
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu(boolean animate) {
        if (!mMenuShowing) {
            toggle(animate);
        }
    }

    public void showContent(boolean animate) {
        if (mMenuShowing) {
            toggle(animate);
        }
    }

    /** Shows the menu if it is hidden, otherwise hides it. */
    public void toggle(boolean animate) {
        mMenuShowing = !mMenuShowing;
        float target = mMenuShowing ? contentShift() : 0f;
        if (mMenuShowing) {
            mBehind.setVisibility(VISIBLE);
        }
        if (animate && isAttachedToWindow() && getWidth() > 0) {
            mAbove.animate().translationX(target).setDuration(250).setUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                    invalidate();
                }
            }).withEndAction(new Runnable() {
                @Override
                public void run() {
                    afterSlide();
                }
            }).start();
        } else {
            mAbove.setTranslationX(target);
            afterSlide();
        }
    }

    private void afterSlide() {
        mBehind.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
        invalidate();
    }

    /** How far the content moves to show the menu: right for a LEFT menu, left for a RIGHT one. */
    private float contentShift() {
        int menuWidth = Math.max(0, getWidth() - mBehindOffset);
        return mMode == LEFT ? menuWidth : -menuWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int menuWidth = Math.max(0, width - mBehindOffset);
        int height = bottom - top;
        mBehind.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (mMode == LEFT) {
            mBehind.layout(0, 0, menuWidth, height);
        } else {
            mBehind.layout(width - menuWidth, 0, width, height);
        }
        mAbove.layout(0, 0, width, height);
        if (mMenuShowing) {
            mAbove.setTranslationX(contentShift());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float shift = mAbove.getTranslationX();
        if (shift == 0f) {
            return;
        }
        float open = Math.min(1f, Math.abs(shift) / Math.max(1f, Math.abs(contentShift())));
        // dim the menu while it is partly covered
        int alpha = (int) (mFadeDegree * 255 * (1f - open));
        if (alpha > 0) {
            canvas.save();
            canvas.clipRect(mBehind.getLeft(), mBehind.getTop(), mBehind.getRight(), mBehind.getBottom());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        if (mShadowDrawable != null && mShadowWidth > 0) {
            int edge = mMode == LEFT ? (int) shift : getWidth() + (int) shift;
            if (mMode == LEFT) {
                mShadowDrawable.setBounds(edge - mShadowWidth, 0, edge, getHeight());
            } else {
                mShadowDrawable.setBounds(edge, 0, edge + mShadowWidth, getHeight());
            }
            mShadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMenuShowing && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            float shift = mAbove.getTranslationX();
            boolean onContent = x >= shift && x <= getWidth() + shift;
            if (onContent) {
                // a tap on the visible part of the content closes the menu
                return true;
            }
        }
        // Touch here only tells flings apart: TOUCHMODE_MARGIN and TOUCHMODE_FULLSCREEN act alike,
        // and the content never follows the finger. The library drags the content with the finger,
        // from its edge margin or from anywhere, as the touch mode says.
        if (mTouchModeAbove != TOUCHMODE_NONE) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMenuShowing && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            toggle(true);
            return true;
        }
        if (mTouchModeAbove != TOUCHMODE_NONE) {
            return mGestureDetector.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        return mMenuShowing;
    }
}
