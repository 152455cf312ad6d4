package com.lanberix.openglnew.view.drawevent;

import app.touch.TouchPoint;

/**
 * Callbacks through which a drawing view asks whether drawing, long-press colour picking and
 * multi-pointer taps are allowed, and reports the touch it handled.
 */
public interface IDrawEventListener {

    /**
     * 允许绘画
     */
    boolean isEnableDrawing();

    /**
     * 允许长按拾色
     */
    boolean isLongPressPickColorEnable();

    /**
     * 允许多指点击
     */
    boolean isMultiPointerTapEnable();

    /**
     * 绘画事件
     *
     * @param touchPoint 触摸点
     */
    void onDrawEvent(TouchPoint touchPoint);

    /**
     * 拾色
     *
     * @param touchPoint 触摸点
     */
    void onPickColor(TouchPoint touchPoint);

    /**
     * 平移缩放
     *
     * @param touchPoint 触摸点
     */
    void onTranslateAndScale(TouchPoint touchPoint);

    void onDoubleSingleTap();

    void onTripleSingleTap();
}
