/*
 * Expandable popup for picking a sort type. Its width comes from the callback when that gives a
 * positive number, otherwise 150dp. Its height is fixed at 300dp.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.view.pops.interfaces.SortExpandableListener;

public class SortTypePopupWindow extends BaseExpandablePopupWindow {

    public SortTypePopupWindow(Context context, SortExpandableListener callback) {
        super(context, callback);
    }

    @Override
    public int getWindowWidth() {
        int width = 0;
        if (mCallback != null) {
            // The cast assumes mCallback holds a SortExpandableListener, the constructor's
            // callback type.
            width = ((SortExpandableListener) mCallback).getWindowWidth();
        }
        // Zero or negative widths, and a missing callback, fall back to 150dp.
        return width <= 0 ? UiUtils.dpToPx(150) : width;
    }

    @Override
    public int getWindowHeight() {
        return UiUtils.dpToPx(300);
    }
}
