// Stand-in for vlayout's LayoutHelper (com.alibaba.vlayout), not served by any registry: how one sub-adapter's items are laid out.
package com.alibaba.vlayout;

/**
 * Describes the layout of one sub-adapter's block of items inside a VirtualLayoutManager: the
 * number of columns (lanes) its items share.
 */
public abstract class LayoutHelper {
    private int mItemCount;

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public int getItemCount() {
        return mItemCount;
    }

    /** Number of columns the block's items are placed in; 1 is one item per row. */
    public int getLaneCount() {
        return 1;
    }
}
