/*
 * Callbacks that a coordinating activity sends to each registered page: header measurements, page
 * selection, peer scroll amounts and a request to scroll back.
 */
package com.lanberix.huabar.new_version.manuscript.coordinate;

public interface PageOperateListener {

    void onTranslateViewHeightMeasured(int viewHeight, int fixedViewHeight);

    void onTranslateBack(int currentPosition);

    /**
     * dy可能为0  view被滚动
     * @param currentPosition
     * @param dy
     */
    void onOtherFragmentScroll(int currentPosition, float dy);

    /**
     * ViewPager当前选中的tab
     */
    void onPageSelected(int position);
}
