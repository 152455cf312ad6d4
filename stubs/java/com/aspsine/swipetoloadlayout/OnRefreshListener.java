// Stand-in for SwipeToLoadLayout's OnRefreshListener (com.aspsine), not served by any registry.
package com.aspsine.swipetoloadlayout;

/** Called when the user pulls the list down far enough and lets go. */
public interface OnRefreshListener {
    void onRefresh();
}
