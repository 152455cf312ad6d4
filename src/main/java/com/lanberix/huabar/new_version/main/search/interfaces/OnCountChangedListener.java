/*
 * Defines the callback that receives three integer counts after a change.
 */
package com.lanberix.huabar.new_version.main.search.interfaces;

public interface OnCountChangedListener {
    void onCountChanged(int all, int display, int type);
}
