/*
 * Adds vertical spacing around RecyclerView items, splitting the gap between each item's top and
 * bottom. A second helper holds a two-column variant that also sets left and right offsets by
 * column.
 */
package com.lanberix.huabar.new_version.view.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    public int mSpace;//item之间的间隔

    public ItemSpaceDecoration(int spaceSize) {
        this.mSpace = spaceSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Half the space goes above and half below, so two neighbours are mSpace apart. Integer
        // division drops the remainder, so mSpace 7 gives 3 + 3 = 6. Left and right are left
        // untouched.
        outRect.top = outRect.bottom = mSpace / 2;
    }

    /**
     * Two-column layout. Odd adapter positions (right column) get half on the left and full on the
     * right, and even positions do the reverse. With mSpace 10, the gap between columns is 5 + 5 =
     * 10, and each outer edge gets 10.
     */
    private void setSpaceWith2(Rect outRect, View view, RecyclerView parent) {
        if (parent.getChildAdapterPosition(view) % 2 == 1) {//此处Item从0开始
            outRect.left = mSpace / 2;
            outRect.right = mSpace;
            outRect.top = outRect.bottom = mSpace / 2;
        } else {
            outRect.left = mSpace;
            outRect.right = mSpace / 2;
            outRect.top = outRect.bottom = mSpace / 2;
        }
    }
}
