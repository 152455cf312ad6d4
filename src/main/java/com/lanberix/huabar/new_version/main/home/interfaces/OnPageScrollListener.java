/*
 * Single callback that reports a scroll-to-bottom state, whether it is the first, and the list
 * size.
 */
package com.lanberix.huabar.new_version.main.home.interfaces;

public interface OnPageScrollListener {

    void onScrollToBottom(boolean scrollToBottom, boolean isFirst, int listSize);
}
