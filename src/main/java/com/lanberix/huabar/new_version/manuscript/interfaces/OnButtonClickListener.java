/*
 * Callback that receives an integer id and a button-type string when a button is clicked.
 */
package com.lanberix.huabar.new_version.manuscript.interfaces;

public interface OnButtonClickListener {
    void onButtonClicked(int id, String buttonType);
}
