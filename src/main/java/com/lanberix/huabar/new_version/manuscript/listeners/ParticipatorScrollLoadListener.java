/*
 * Each time scrolling settles, asks the OnFooterLoadListener for more rows if the last visible row
 * has reached the end of the list. The list is stored by reference, so its current size marks
 * where the end is.
 */
package com.lanberix.huabar.new_version.manuscript.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanberix.huabar.new_version.manuscript.interfaces.OnFooterLoadListener;

import java.util.List;

/**
 * Asks the listener for the next page of participators when a scroll stops with the last loaded
 * one in view.
 */
public class ParticipatorScrollLoadListener extends RecyclerView.OnScrollListener {
    public final List<?> list;
    public final OnFooterLoadListener listener;

    public ParticipatorScrollLoadListener(List<?> list, OnFooterLoadListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state counts, so a fling leads to at most one check when it stops; an
        // empty list never loads.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || list.isEmpty()) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers never trigger a load. With 20 items, a last visible position of 19
        // or higher calls onFooterLoad.
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= list.size() - 1) {
            listener.onFooterLoad(recyclerView);
        }
    }
}
