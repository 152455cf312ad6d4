/*
 * Constants for the swipeable card stack: how many cards show, their offset, scale and rotation,
 * and codes for swipe state.
 */
package com.lanberix.huabar.new_version.view.cardswipe;

/**
 * The swiping and swiped codes share the values 1 and 4, so a code is read only against its own
 * group.
 */
public final class CardConfig {
    /**
     * 默认展示层数
     */
    public static final int DEFAULT_SHOW_ITEM = 1;
    /**
     * 默认平移偏移
     */
    public static final int DEFAULT_TRANSLATE_Y = 14;
    /**
     * 默认缩放系数
     */
    public static final float DEFAULT_SCALE = 0.1f;
    /**
     * 默认旋转角度
     */
    public static final float DEFAULT_ROTATE_DEGREE = 15f;

    /**
     * 未进行滑动
     */
    public static final int SWIPING_NONE = 1;
    /**
     * 向左滑动中
     */
    public static final int SWIPING_LEFT = 4;
    /**
     * 向右滑动中
     */
    public static final int SWIPING_RIGHT = 8;
    /**
     * 向左滑动完成
     */
    public static final int SWIPED_LEFT = 1;
    /**
     * 向右滑动完成
     */
    public static final int SWIPED_RIGHT = 4;
}
