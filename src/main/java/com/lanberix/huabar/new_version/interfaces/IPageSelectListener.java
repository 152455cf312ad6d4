/*
 * Callback that receives the position of a page once it is selected.
 */
package com.lanberix.huabar.new_version.interfaces;

public interface IPageSelectListener {
    void onPageSelected(int position);
}
