/*
 * Single callback that reports whether a header has become visible or hidden.
 */
package com.lanberix.huabar.new_version.main.home.interfaces;

public interface OnHeaderChangedListener {

    void onHeaderVisibilityChanged(boolean visible);
}
