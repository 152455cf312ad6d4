/*
 * Callback interface with a single method that takes no arguments and returns nothing.
 */
package com.lanberix.huabar.new_version.manuscript.interfaces;

public interface OnChoseSectionCodeCallback {
    void onChoseSectionCode();
}
