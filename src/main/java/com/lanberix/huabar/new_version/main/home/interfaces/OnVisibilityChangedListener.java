/*
 * Two callbacks: one passes an int named mFDestroyView, and the other reports whether a banner is
 * visible.
 */
package com.lanberix.huabar.new_version.main.home.interfaces;

public interface OnVisibilityChangedListener {

    void onFDestroyView(int mFDestroyView);

    void onBannerVisibilityChanged(boolean visible);
}
