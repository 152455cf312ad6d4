// Stand-in for SwipeToLoadLayout's OnLoadMoreListener (com.aspsine), not served by any registry.
package com.aspsine.swipetoloadlayout;

/** Called when the user pulls the end of the list up far enough and lets go. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
