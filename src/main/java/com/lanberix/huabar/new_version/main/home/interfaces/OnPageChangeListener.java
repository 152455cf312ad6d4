/*
 * Single callback that reports the position of the selected sub-page.
 */
package com.lanberix.huabar.new_version.main.home.interfaces;

public interface OnPageChangeListener {

    void onSubPageSelected(int subPosition);
}
