package com.lanberix.huabar.new_version.view.cardswipe;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import app.widget.listener.swipe.CardSwipeTouchListener;

/**
 * Lays the cards out as a stack: the top card in full, up to CardConfig.DEFAULT_SHOW_ITEM cards
 * below it, each smaller and lower. Only the top card can be swiped, started by touching it.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    public final RecyclerView mRecyclerView;
    public final ItemTouchHelper mItemTouchHelper;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.mRecyclerView = recyclerView;
        this.mItemTouchHelper = itemTouchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        // The last shown card is added first, so the top card (position 0) is drawn over the rest.
        int shown = Math.min(itemCount, CardConfig.DEFAULT_SHOW_ITEM + 1);
        for (int position = shown - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 5,
                    widthSpace / 2 + getDecoratedMeasuredWidth(view),
                    heightSpace / 5 + getDecoratedMeasuredHeight(view));
            if (position > 0) {
                view.setScaleX(1 - CardConfig.DEFAULT_SCALE * position);
                view.setScaleY(1 - CardConfig.DEFAULT_SCALE * position);
                view.setTranslationY(position * view.getMeasuredHeight() / CardConfig.DEFAULT_TRANSLATE_Y);
                view.setOnTouchListener(null);
            } else {
                view.setScaleX(1);
                view.setScaleY(1);
                view.setTranslationY(0);
                view.setOnTouchListener(new CardSwipeTouchListener(this));
            }
        }
    }
}
