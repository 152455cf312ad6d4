/*
 * Reports that the item at a position became selected or deselected.
 */
package com.lanberix.huabar.new_version.main.me.interfaces;

public interface OnChoseStateChangedListener {

    void onStateChanged(int position, boolean isSelected);
}
