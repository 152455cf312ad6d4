/*
 * Popup list of string actions, 112dp wide, with height set by its content. Entries have no
 * dividers, and the window has a 5dp elevation on Lollipop and later. show places the window above
 * the anchor when there is room and below it otherwise.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

public class PaintOperatePopupWindow extends ListPopupWindow<String>{
    public PaintOperatePopupWindow(@NonNull Context context) {
        super(context);
    }

    public PaintOperatePopupWindow(@NonNull Context context, boolean isNeedDefaultBg) {
        super(context, isNeedDefaultBg);
    }

    @Override
    public int getPopWidth() {
        return UiUtils.dpToPx(112);
    }

    @Override
    public int getPopHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        mListView.setDividerHeight(0);
        mListView.setBackgroundColor(Color.BLUE);
        // setElevation exists only from API 21, so older devices get a flat window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentView.setElevation(UiUtils.dpToPx(5));
        }
    }

    public void show(View anchor) {
        // The showAsDropDown overload that takes a gravity exists only from API 19, so older
        // devices use the plain drop-down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            showAsDropDown(anchor);
            return;
        }
        //if popup window can be shown completely
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Estimates the list height at 48dp per row. At density 2, three rows give 288px.
        int totalHeight = mAdapter.getCount() * UiUtils.dpToPx(48);
        if (location[1] >= totalHeight) {
            int xOffset = -UiUtils.dpToPx(10);
            // Moves the window above the anchor, with 38dp extra to clear the anchor. For 3 rows
            // at density 2 this is -288-76 = -364px.
            int yOffset = -totalHeight - UiUtils.dpToPx(38);
            showAsDropDown(anchor, xOffset, yOffset, Gravity.RIGHT);
        } else {
            int xOffset = -UiUtils.dpToPx(10);
            int yOffset = 0;
            showAsDropDown(anchor, xOffset, yOffset, Gravity.RIGHT);
        }
    }
}
