// Stand-in for vlayout's StaggeredGridLayoutHelper (com.alibaba.vlayout), not served by any registry: items in several columns.
package com.alibaba.vlayout.layout;

/** Lays out the block's items in lanes columns of equal width. */
public class StaggeredGridLayoutHelper extends BaseLayoutHelper {
    private int mLanes;

    public StaggeredGridLayoutHelper(int lanes) {
        mLanes = lanes < 1 ? 1 : lanes;
    }

    public void setLane(int lanes) {
        mLanes = lanes < 1 ? 1 : lanes;
    }

    public int getLane() {
        return mLanes;
    }

    @Override
    public int getLaneCount() {
        return mLanes;
    }
}
