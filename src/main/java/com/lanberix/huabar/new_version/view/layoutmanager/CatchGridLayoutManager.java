package com.lanberix.huabar.new_version.view.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * GridLayoutManager that catches the "Inconsistency detected" IndexOutOfBoundsException a
 * RecyclerView throws when its data changes during layout, so the list lays out again instead of
 * crashing.
 */
public class CatchGridLayoutManager extends GridLayoutManager {

    public CatchGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CatchGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CatchGridLayoutManager", "layout failed", e);
        }
    }
}
