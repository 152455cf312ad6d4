package com.lanberix.huabar.new_version.view.cardswipe;

import android.support.v7.widget.RecyclerView;

/**
 * 卡片滑动事件
 */
public interface OnSwipeListener<T> {

    /**
     * 卡片滑动事件
     *
     * @param viewHolder 当前卡片的ViewHolder
     * @param ratio      当前卡片滑动比例
     * @param direction  当前卡片滑动方向
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /**
     * @param viewHolder 之前划出的卡片的ViewHolder
     * @param t          划出卡片对应的数据
     * @param direction  卡片滑动方向
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    /**
     * 当没有可滑动的卡片后执行
     */
    void onSwipedClear();

}
