/*
 * Puts a guide overlay over an activity. show adds a MaskView that fills the content view;
 * onCreateView reads the Configuration to cut a hole around the target and to add each Component's
 * view; dismiss removes the mask. The MaskView dims the screen, erases the hole, then lays out the
 * component views around it by anchor and fit position. Touches on the mask go to onTouch, which
 * can dismiss the overlay and passes touches through where the configuration allows.
 * setConfiguration must come before show, since onCreateView reads the configuration without a
 * null check.
 */
package com.lanberix.huabar.new_version.main.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide overlay over an activity: dims the screen except the target view and shows the
 * components next to the target. Made by GuideBuilder.
 */
public class Guide implements View.OnTouchListener {

    public Configuration mConfiguration;
    public Component[] mComponents;
    public GuideBuilder.OnVisibilityChangedListener mOnVisibilityChangedListener;
    public MaskView mMaskView;
    public boolean mShouldCheckLocInWindow = true;

    public void setConfiguration(Configuration configuration) {
        mConfiguration = configuration;
    }

    public void setComponents(Component[] components) {
        mComponents = components;
    }

    public void setCallback(GuideBuilder.OnVisibilityChangedListener listener) {
        mOnVisibilityChangedListener = listener;
    }

    /**
     * false: the target's place is taken relative to the activity content, not the window.
     */
    public void setShouldCheckLocInWindow(boolean set) {
        mShouldCheckLocInWindow = set;
    }

    public void show(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // A second show while the mask is up does nothing; the overlay can be shown again only
        // after dismiss has cleared mMaskView.
        if (content == null || mMaskView != null) {
            return;
        }
        mMaskView = onCreateView(activity, content);
        content.addView(mMaskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mOnVisibilityChangedListener != null) {
            mOnVisibilityChangedListener.onShown();
        }
    }

    public void dismiss() {
        if (mMaskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mMaskView.getParent();
        if (parent != null) {
            parent.removeView(mMaskView);
        }
        // Clearing the field is what lets a later show build a new mask.
        mMaskView = null;
        if (mOnVisibilityChangedListener != null) {
            mOnVisibilityChangedListener.onDismiss();
        }
    }

    public final MaskView onCreateView(Activity activity, ViewGroup content) {
        MaskView maskView = new MaskView(activity);
        maskView.setAlpha255(mConfiguration.g);
        maskView.mRound = mConfiguration.j == Component.CIRCLE;
        maskView.mCorner = mConfiguration.i;
        maskView.setOnTouchListener(this);

        // The target is the given view, else the view with id h, else the view with id l. With
        // none of these the rect stays empty, so the mask has no hole and the components are
        // placed around point 0,0.
        View target = mConfiguration.a;
        if (target == null && mConfiguration.h != -1) {
            target = activity.findViewById(mConfiguration.h);
        }
        if (target == null && mConfiguration.l != -1) {
            target = activity.findViewById(mConfiguration.l);
        }
        if (target != null) {
            int[] location = new int[2];
            target.getLocationInWindow(location);
            // The mask is laid out inside the content view, so the content's own window offset is
            // subtracted. For example, a target at (40, 300) in a content view at (0, 75) ends up
            // at (40, 225).
            if (!mShouldCheckLocInWindow) {
                int[] parentLocation = new int[2];
                content.getLocationInWindow(parentLocation);
                location[0] -= parentLocation[0];
                location[1] -= parentLocation[1];
            }
            // The rect grows by b on every side plus c, d, e, f on the left, top, right and
            // bottom. For a view 100 wide at x 40 with b 8, c 4 and e 0, that gives left 28 and
            // right 148.
            maskView.mTargetRect.set(location[0] - mConfiguration.b - mConfiguration.c,
                    location[1] - mConfiguration.b - mConfiguration.d,
                    location[0] + target.getWidth() + mConfiguration.b + mConfiguration.e,
                    location[1] + target.getHeight() + mConfiguration.b + mConfiguration.f);
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        if (mComponents != null) {
            for (Component component : mComponents) {
                View view = component.getView(inflater);
                maskView.addComponent(view, component);
            }
        }
        return maskView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // After a dismiss here mMaskView is null, so the check below is skipped and the release is
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && mConfiguration != null && mConfiguration.m) {
            dismiss();
        }
        // Touches go through only where the configuration lets them.
        if (mConfiguration != null && mMaskView != null) {
            // The touch and the rect are both in the mask's coordinates. Returning false leaves
            // the event unconsumed by the mask, so the views below can take it.
            boolean inTarget = mMaskView.mTargetRect.contains(event.getX(), event.getY());
            if (inTarget ? mConfiguration.n : mConfiguration.o) {
                return false;
            }
        }
        return true;
    }

    /**
     * The dimming layer with a hole over the target; lays the components out around it.
     */
    public static class MaskView extends FrameLayout {
        public final RectF mTargetRect = new RectF();
        public final Paint mFullingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint mEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        public boolean mRound;
        public int mCorner;

        public MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            // A software layer lets the CLEAR eraser make the hole transparent within the mask's
            // own drawing.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setAlpha255(255);
        }

        public void setAlpha255(int alpha) {
            // setColor also resets the alpha, so the alpha has to be set after it.
            mFullingPaint.setColor(0xFF000000);
            mFullingPaint.setAlpha(alpha);
        }

        public void addComponent(View view, Component component) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The tag is how onLayout finds each child's component.
            view.setTag(component);
            addView(view, params);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Object tag = child.getTag();
                if (!(tag instanceof Component)) {
                    // Children without a component tag sit at the top-left corner.
                    child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                    continue;
                }
                Component component = (Component) tag;
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                Rect target = new Rect();
                mTargetRect.round(target);
                int x;
                int y;
                switch (component.getAnchor()) {
                    // An anchored component sits just outside the hole on that side and is aligned
                    // along the other axis by fit; any other anchor centres it over the hole.
                    case Component.ANCHOR_LEFT:
                        x = target.left - width;
                        y = fit(component, target.top, target.bottom, height);
                        break;
                    case Component.ANCHOR_TOP:
                        y = target.top - height;
                        x = fit(component, target.left, target.right, width);
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = target.right;
                        y = fit(component, target.top, target.bottom, height);
                        break;
                    case Component.ANCHOR_BOTTOM:
                        y = target.bottom;
                        x = fit(component, target.left, target.right, width);
                        break;
                    default:
                        x = fit(component, target.left, target.right, width);
                        y = fit(component, target.top, target.bottom, height);
                        break;
                }
                // The offsets are added last, so they shift the child from its anchored place.
                x += component.getXOffset();
                y += component.getYOffset();
                child.layout(x, y, x + width, y + height);
            }
        }

        /**
         * Start of a size placed along [start, end] by the component's fit position.
         */
        public static int fit(Component component, int start, int end, int size) {
            switch (component.getFitPosition()) {
                case Component.FIT_START:
                    return start;
                case Component.FIT_END:
                    return end - size;
                default:
                    // Centred: with start 100, end 300 and size 50, this gives 100 + (200 − 50) /
                    // 2 = 175.
                    return start + (end - start - size) / 2;
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The mask is dimmed first and the hole erased, and only then are the children drawn,
            // so the components are never dimmed.
            canvas.drawRect(0, 0, getWidth(), getHeight(), mFullingPaint);
            if (!mTargetRect.isEmpty()) {
                if (mRound) {
                    // The radius is half the larger side, so a 120×80 rect gets a 60 px circle
                    // spanning its full width.
                    canvas.drawCircle(mTargetRect.centerX(), mTargetRect.centerY(),
                            Math.max(mTargetRect.width(), mTargetRect.height()) / 2, mEraser);
                } else {
                    canvas.drawRoundRect(mTargetRect, mCorner, mCorner, mEraser);
                }
            }
            super.dispatchDraw(canvas);
        }
    }
}
