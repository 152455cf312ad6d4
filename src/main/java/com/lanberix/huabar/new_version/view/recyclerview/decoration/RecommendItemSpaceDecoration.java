/*
 * Variant of ItemSpaceDecoration that leaves no space above the first item.
 */
package com.lanberix.huabar.new_version.view.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecommendItemSpaceDecoration extends ItemSpaceDecoration {

    public RecommendItemSpaceDecoration(int spaceSize) {
        super(spaceSize);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Uses layout position. The first item gets only half the space below it, and every other
        // item gets half above and half below.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.bottom = mSpace / 2;
        } else {
            outRect.top = outRect.bottom = mSpace / 2;
        }
    }
}
