package com.lanberix.openglnew.grouppainting.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * 用户跟踪标记视图的代理
 */
public interface IPaintingUserTraceViewDelegate {

    /**
     * 跟踪视图添加到父容器后回调
     */
    void onViewAttachedToDelegate(ViewGroup parent);


    /**
     * 跟踪视图长按时父类回调子类，子类在此方法中摆放子孙节点布局
     */
    void layoutChild(View sourceView, int childLeft, int childTop, int childWidth, int childHeight);

}
