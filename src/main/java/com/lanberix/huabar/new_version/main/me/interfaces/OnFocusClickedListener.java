/*
 * Reports a click on an item's focus control and a vertical scroll by dy.
 */
package com.lanberix.huabar.new_version.main.me.interfaces;

public interface OnFocusClickedListener {

    void onFocusClicked(int position);

    void onScrollBy(int dy);

}
