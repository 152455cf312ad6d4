/*
 * Builds and shows a guide overlay that highlights one target view. getBuilder sets fixed options
 * and adds a GuideComponent, and showGuide creates the guide from a builder and shows it in the
 * activity.
 */
package com.lanberix.huabar.new_version.main.guide;

import android.app.Activity;
import android.view.View;

public class GuideUtil {

    /**
     * Passed to setAlpha for every builder made here.
     */
    private static final int ALPHA = 150;

    /**
     * A convenience path that builds the default builder and then shows it at once.
     */
    public static void showGuide(Activity activity, View targetView, int fullingViewId, GuideBuilder.OnVisibilityChangedListener listener) {
        GuideBuilder builder = getBuilder(targetView, fullingViewId, listener);
        showGuide(activity, builder);
    }

    public static void showGuide(Activity activity, GuideBuilder builder) {
        Guide guide = builder.createGuide();
        // The location-in-window check is switched off on every guide shown through this method.
        guide.setShouldCheckLocInWindow(false);
        guide.show(activity);
    }

    public static GuideBuilder getBuilder(View targetView, int fullingViewId, GuideBuilder.OnVisibilityChangedListener listener) {
        GuideBuilder builder = new GuideBuilder();
        // The guide dismisses itself, does not allow outside touches and does not overlay the
        // target.
        builder.setAlpha(ALPHA)
               .setTargetView(targetView)
               .setFullingViewId(fullingViewId)
               .setOverlayTarget(false)
               .setOutsideTouchable(false)
               .setAutoDismiss(true)
               .setHighTargetGraphStyle(1)
               .addComponent(new GuideComponent())
               .setOnVisibilityChangedListener(listener);
        return builder;
    }

}
