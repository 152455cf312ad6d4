/*
 * Callback that reports a new total count as one int.
 */
package com.lanberix.huabar.new_version.main.home.welsato.interfaces;

public interface OnCountChangedListener {
    void onCountChanged(int totalNumber);
}
