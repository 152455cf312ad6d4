/*
 * Compact popup list of tool actions on a dark rounded background. setAdapter sets the window
 * width from the first item's text width plus side margins. showDependsOnLocation opens the list
 * upward when there is not enough room below the anchor. The window's right edge lines up with the
 * anchor's.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;

public class ToolsOperationPopupWindow extends ListPopupWindow<String> {
    public ToolsOperationPopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getPopWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getPopHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private int getWindowWidth() {
        // Requires at least one item. At density 2, a first item 56px wide gives 56 + 28×2 =
        // 112px.
        return (int) (UiUtils.measureTextWidth(mAdapter.getItem(0), 14)
                + UiUtils.getDimenPx(R.dimen.new_dimen_14dp) * 2);
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        contentView.setBackground(UiUtils.getSkinDrawable(R.drawable.shape_bg_rect_666_r3));
    }

    @Override
    public void setAdapter(BaseListAdapter adapter) {
        super.setAdapter(adapter);
        // The width depends on the new items, so it is set after the adapter is replaced.
        setWidth(getWindowWidth());
    }

    @Override
    public void settingListView(ListView listView) {
        super.settingListView(listView);
        int itemWidthPadding = UiUtils.getDimenPx(R.dimen.new_dimen_10dp);
        // 10dp horizontal padding on the list, with no vertical padding.
        listView.setPadding(itemWidthPadding, 0, itemWidthPadding, 0);
        listView.setVerticalScrollBarEnabled(false);
    }

    public void showDependsOnLocation(View anchorView, int itemHeightPx) {
        //if popup window can be shown completely
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int deviceScreenHeight = UiUtils.getScreenHeight();
        // Bottom of the list if it were dropped below the anchor, with items of itemHeightPx each.
        int spaceHeight = location[1] + mAdapter.getCount() * itemHeightPx;
        // Opens upward when the list would pass the screen bottom. For 3 items of 120px, an anchor
        // at y 1800 on a 1920px screen gives 2160 > 1920, so the offset is -360.
        int yOffset = spaceHeight > deviceScreenHeight ? -mAdapter.getCount() * itemHeightPx : -itemHeightPx;
        // -width + anchor width moves the window left so its right edge meets the anchor's.
        showAsDropDown(anchorView, -getWindowWidth() + anchorView.getMeasuredWidth(), yOffset);
    }
}
