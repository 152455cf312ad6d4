/*
 * Tab title whose background follows selection: a selected tab gets one of two drawables, picked
 * by mTitleType, and a deselected tab gets a skin drawable. Long text keeps scrolling as a
 * marquee, because isFocused always returns true and the marquee repeat limit is -1.
 */
package com.lanberix.huabar.new_version.main.home.indicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.util.UiUtils;

import com.lanberix.huabar.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 带背景的TitleView
 * 需要TextView联动背景
 */
public class PagerTitleViewWithBackground extends ColorTransitionPagerTitleView {

    /**
     * 1 picks the first selected background in onSelected; any other value picks the second.
     */
    public int mTitleType = 0;

    public PagerTitleViewWithBackground(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 makes the marquee repeat indefinitely.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    //始终视为获得焦点，使跑马灯效果持续滚动
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        //选中后的状态就是背景
        int drawableId = mTitleType == 1 ? R.drawable.shape_bg_f6a623_r4 : R.drawable.shape_tab_bg_29cc88_alpha_24;
        setBackgroundResource(drawableId);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        //取消选中后，背景恢复为灰色
        Drawable drawable = UiUtils.getSkinDrawable(R.drawable.shape_bg_f5f5f5_r4);
        setBackgroundDrawable(drawable);
    }

    /**
     * Read only in onSelected, so the background changes at the next selection.
     */
    public void setTitleType(int titleType) {
        mTitleType = titleType;
    }
}
