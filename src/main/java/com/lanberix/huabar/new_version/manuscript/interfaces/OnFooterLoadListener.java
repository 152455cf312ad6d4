/*
 * Callback that is given the RecyclerView container when a footer load happens.
 */
package com.lanberix.huabar.new_version.manuscript.interfaces;

import android.support.v7.widget.RecyclerView;

public interface OnFooterLoadListener {
    public void onFooterLoad(RecyclerView rvContainer);
}
