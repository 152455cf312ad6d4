/*
 * Gathers a guide overlay's settings, its components and a visibility listener through chained
 * setters, then hands them all to a new Guide in createGuide. Every setter first calls
 * checkNotBuilt, so the builder works only once. After createGuide nulls its fields and sets
 * mBuilt, any further setter throws IllegalStateException instead of writing into a null
 * configuration.
 */
package com.lanberix.huabar.new_version.main.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings and components of a guide overlay; createGuide makes the Guide.
 */
public class GuideBuilder {

    /**
     * Told when the overlay appears and goes.
     */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    public Configuration mConfiguration = new Configuration();
    public List<Component> mComponents = new ArrayList<Component>();
    public OnVisibilityChangedListener mOnVisibilityChangedListener;
    public boolean mBuilt;

    /**
     * Out-of-range values fall back to 0 rather than being clamped, so setAlpha(300) stores 0, not
     * 255, while 0 through 255 are kept as given.
     */
    public GuideBuilder setAlpha(int alpha) {
        checkNotBuilt();
        if (alpha < 0 || alpha > 255) {
            alpha = 0;
        }
        mConfiguration.g = alpha;
        return this;
    }

    public GuideBuilder setTargetView(View view) {
        checkNotBuilt();
        mConfiguration.a = view;
        return this;
    }

    public GuideBuilder setTargetViewId(int id) {
        checkNotBuilt();
        mConfiguration.h = id;
        return this;
    }

    public GuideBuilder setFullingViewId(int id) {
        checkNotBuilt();
        mConfiguration.l = id;
        return this;
    }

    /**
     * Negative corners are raised to 0: -4 stores 0, while 8 stores 8; setHighTargetPadding below
     * treats padding the same way.
     */
    public GuideBuilder setHighTargetCorner(int corner) {
        checkNotBuilt();
        mConfiguration.i = Math.max(0, corner);
        return this;
    }

    public GuideBuilder setHighTargetGraphStyle(int style) {
        checkNotBuilt();
        mConfiguration.j = style;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        checkNotBuilt();
        mConfiguration.b = Math.max(0, padding);
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        checkNotBuilt();
        mConfiguration.n = overlayTarget;
        return this;
    }

    public GuideBuilder setOutsideTouchable(boolean touchable) {
        checkNotBuilt();
        mConfiguration.o = touchable;
        return this;
    }

    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        checkNotBuilt();
        mConfiguration.m = autoDismiss;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        checkNotBuilt();
        mComponents.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        checkNotBuilt();
        mOnVisibilityChangedListener = listener;
        return this;
    }

    /**
     * Makes the guide; the builder can't be changed afterwards.
     */
    public Guide createGuide() {
        Guide guide = new Guide();
        guide.setConfiguration(mConfiguration);
        // The array is sized to the list and keeps the order of the addComponent calls. It is
        // taken before mComponents is nulled below.
        guide.setComponents(mComponents.toArray(new Component[mComponents.size()]));
        guide.setCallback(mOnVisibilityChangedListener);
        // Clearing these references together with setting mBuilt means any later setter throws
        // rather than touching a null field.
        mComponents = null;
        mConfiguration = null;
        mOnVisibilityChangedListener = null;
        mBuilt = true;
        return guide;
    }

    /**
     * Runs at the top of every setter; the message tells the caller to make a new builder instead
     * of reusing this one.
     */
    public final void checkNotBuilt() {
        if (mBuilt) {
            throw new IllegalStateException("Already created. rebuild a new one.");
        }
    }
}
