package com.lanberix.huabar.new_version.manuscript.coordinate;

/**
 * Implemented by the host activity. Only the selected page calls it.
 */
public interface ScrollStateListener {
    /**
     * @param type 第几个view的滚动
     * @param scrolledHeight 当前view被滚过的距离
     * @param dy 滚动距离，可正可负
     */
    void onViewScrolling(int type, float scrolledHeight, float dy);
}
