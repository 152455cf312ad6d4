/*
 * Lays out its children through a delegate and measures every child with the container's own
 * specs. Holding a delegate is what counts as attached. detach, which also runs when the view
 * leaves the window, drops the delegate. After that, onMeasure and onLayout return before touching
 * any child. Setting a non-null delegate hands this container to it through
 * onViewAttachedToDelegate.
 */
package com.lanberix.openglnew.grouppainting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanberix.huabar.new_version.interfaces.IDetachable;
import com.lanberix.openglnew.grouppainting.interfaces.IPaintingUserTraceViewDelegate;

public class PaintingUserTraceViewContainer extends ViewGroup implements IDetachable {

    public IPaintingUserTraceViewDelegate mDelegate;

    public PaintingUserTraceViewContainer(Context context) {
        this(context, null);
    }

    public PaintingUserTraceViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintingUserTraceViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void detach() {
        mDelegate = null;
    }

    @Override
    public boolean isDetached() {
        return null == mDelegate;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detach();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount <= 0 || isDetached()) {
            return;
        }
        // The delegate is read once into a local so that every child in this pass goes to the same
        // instance.
        final IPaintingUserTraceViewDelegate delegate = mDelegate;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (null == childView) {
                continue;
            }
            // The delegate gets each child together with the container's bounds and decides where
            // the child goes.
            delegate.layoutChild(childView, l, t, r, b);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the container's own size before the early return, so the container
        // is measured even with no children or no delegate.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if (childCount <= 0 || isDetached()) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (null == childView) {
                continue;
            }
            childView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setPaintingUserTraceViewDelegate(IPaintingUserTraceViewDelegate delegate) {
        mDelegate = delegate;
        // Passing null leaves the container detached and skips the notification.
        if (isDetached()) {
            return;
        }
        mDelegate.onViewAttachedToDelegate(this);
    }
}
