/*
 * Single callback that reports a count change with a position, type, tag and refresh flag.
 */
package com.lanberix.huabar.new_version.main.home.interfaces;

public interface OnCountChangedListener {

    void onCountChanged(int position, String type, String tag, boolean refreshTag);
}
