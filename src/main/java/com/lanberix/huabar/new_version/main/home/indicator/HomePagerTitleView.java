/*
 * Tab title that changes its text size in sp when selected (14 by default) or deselected (12 by
 * default). Its own onSelected and onDeselected do not call the parent class.
 */
package com.lanberix.huabar.new_version.main.home.indicator;

import android.content.Context;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class HomePagerTitleView extends ColorTransitionPagerTitleView {

    public int mSelectedSize = 14;

    public int mUnSelectedSize = 12;

    public HomePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, mUnSelectedSize);
    }

    /**
     * The new sizes take effect at the next selection change; the current size is not touched.
     */
    public void setSelectedSize(int selectedSize) {
        mSelectedSize = selectedSize;
    }

    public void setUnSelectedSize(int unSelectedSize) {
        mUnSelectedSize = unSelectedSize;
    }
}
