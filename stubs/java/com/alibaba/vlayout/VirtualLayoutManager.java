// Stand-in for vlayout's VirtualLayoutManager (com.alibaba.vlayout), not served by any registry: a vertical grid whose rows follow each block's LayoutHelper.
package com.alibaba.vlayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical GridLayoutManager (and so a LinearLayoutManager) over the items of a
 * DelegateAdapter. The span count is the least common multiple of the blocks' lane counts;
 * an item of a block with n lanes takes spanCount / n spans.
 */
public class VirtualLayoutManager extends GridLayoutManager {
    private final List<LayoutHelper> mHelpers = new ArrayList<LayoutHelper>();
    private final List<Integer> mStarts = new ArrayList<Integer>();

    public VirtualLayoutManager(Context context) {
        super(context, 1);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                LayoutHelper helper = findHelper(position);
                int lanes = helper == null ? 1 : helper.getLaneCount();
                return getSpanCount() / lanes;
            }
        });
    }

    /** Sets the blocks: helpers.get(i) lays out the items from starts.get(i) on. */
    void setLayoutHelpers(List<LayoutHelper> helpers, List<Integer> starts) {
        mHelpers.clear();
        mHelpers.addAll(helpers);
        mStarts.clear();
        mStarts.addAll(starts);
        int span = 1;
        for (LayoutHelper helper : helpers) {
            span = lcm(span, Math.max(1, helper.getLaneCount()));
        }
        if (span != getSpanCount()) {
            setSpanCount(span);
        }
        getSpanSizeLookup().invalidateSpanIndexCache();
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return mHelpers;
    }

    private LayoutHelper findHelper(int position) {
        for (int i = mStarts.size() - 1; i >= 0; i--) {
            if (position >= mStarts.get(i)) {
                return mHelpers.get(i);
            }
        }
        return null;
    }

    private static int lcm(int a, int b) {
        int x = a;
        int y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }
}
