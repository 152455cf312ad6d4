/*
 * Adds search, text-change and column-switch callbacks to the picker button listener.
 */
package com.lanberix.huabar.new_version.main.me.interfaces;

public interface OnButtonClickedListenerExtension  extends OnButtonClickedListener {

	void onSearchClicked(int fragment, String s);

	void afterTextChanged(String text);

	void onChangeColumn();
}
