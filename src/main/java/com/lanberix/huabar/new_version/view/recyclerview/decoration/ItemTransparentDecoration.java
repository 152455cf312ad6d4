package com.lanberix.huabar.new_version.view.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An empty gap of the given size between the items of a linear list, across or down as the
 * list runs; none before the first item.
 */
public class ItemTransparentDecoration extends RecyclerView.ItemDecoration {
    public int mSpace;

    public ItemTransparentDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int gap = position > 0 ? mSpace : 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.set(gap, 0, 0, 0);
        } else {
            outRect.set(0, gap, 0, 0);
        }
    }
}
