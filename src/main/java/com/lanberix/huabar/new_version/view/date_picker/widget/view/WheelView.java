/*
 * Draws a picker wheel from adapter rows kept in a private vertical LinearLayout. The layout is
 * never attached as a child, so this view measures, lays out and draws it itself. onMeasure fills
 * the layout around currentItem. onDraw calls updateView, which takes the needed rows from
 * getItemsRange, rebuilds them with rebuildItems and lays them out again when they changed;
 * drawItems then translates the layout so the current row sits between two lines. Touches go to
 * the WheelScroller, doScroll turns the accumulated pixel offset into a new currentItem plus a
 * leftover offset, and scroll asks the scroller for a distance in whole rows.
 */
package com.lanberix.huabar.new_version.view.date_picker.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.wheel.internal.WheelDataObserver;
import app.ui.wheel.internal.WheelItemRange;
import app.ui.wheel.internal.WheelRecycler;
import app.ui.wheel.internal.WheelScrollListener;

import com.lanberix.huabar.new_version.view.date_picker.widget.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel: shows visibleItems rows of its adapter around the current item, scrolls by drag
 * and fling (WheelScroller) and settles on an item. Can be cyclic.
 */
public class WheelView extends View {

    /** Rows shown above and below the centre row together with it. */
    public static final int DEF_VISIBLE_ITEMS = 5;

    public int currentItem = 0;
    public int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached row height in pixels; 0 means not known yet, and getItemHeight then looks it up
     * again.
     */
    public int itemHeight = 0;

    public WheelScroller scroller;
    public boolean isScrollingPerformed;
    /**
     * Pixels the rows are drawn away from the position where the current row is centred; in
     * doScroll a positive value moves the current item towards lower indices.
     */
    public int scrollingOffset;
    public boolean isCyclic = false;

    public LinearLayout itemsLayout;
    /**
     * Adapter index of the first row in itemsLayout; it can be negative when blank padding rows or
     * cyclic wrap-around lead the layout.
     */
    public int firstItem;
    public WheelViewAdapter viewAdapter;
    public final WheelRecycler recycle = new WheelRecycler(this);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * These are plain LinkedLists walked with for-each, so a listener must not add or remove a
     * listener of the same kind from inside its callback, or the loop ends with
     * ConcurrentModificationException.
     */
    public final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    public final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    public final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

    public final WheelDataObserver dataObserver = new WheelDataObserver(this);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new WheelScroller(getContext(), new WheelScrollListener(this));
        linePaint.setColor(Color.parseColor("#FFDDDDDD"));
        linePaint.setStrokeWidth(2);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Clearing caches drops the row views and the offset left by the old adapter, so none of
        // them are reused for the new one.
        invalidateWheel(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    public void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    public void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    public void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : clickingListeners) {
            listener.onItemClicked(this, item);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects index; animated scrolls there (the short way round on a cyclic wheel).
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            // Cyclic wheels wrap any index: with 10 items, -3 becomes 7 and 23 becomes 3.
            // Non-cyclic wheels ignore out-of-range indices.
            if (isCyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            if (animated) {
                int itemsToScroll = index - currentItem;
                if (isCyclic) {
                    // scroll is the distance the other way round the ring. Example: 10 items,
                    // current 1, target 9: the direct distance is 8 and the way round is 10 + 1 -
                    // 9 = 2, so itemsToScroll becomes -2.
                    int scroll = itemCount + Math.min(index, currentItem) - Math.max(index, currentItem);
                    if (scroll < Math.abs(itemsToScroll)) {
                        itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
                    }
                }
                scroll(itemsToScroll, 0);
            } else {
                // Without animation the partial offset is dropped so the new item is drawn exactly
                // centred; doScroll relies on this reset and restores its own leftover afterwards.
                scrollingOffset = 0;
                int old = currentItem;
                currentItem = index;
                notifyChangingListeners(old, currentItem);
                invalidate();
            }
        }
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel(false);
    }

    /**
     * Rebuilds the shown rows; clearCaches also drops the recycled row views.
     */
    public void invalidateWheel(boolean clearCaches) {
        // A full clear empties the recycler and the layout, so the next onDraw builds every row
        // anew from the adapter.
        if (clearCaches) {
            recycle.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            recycle.recycleItems(itemsLayout, firstItem, new WheelItemRange());
        }
        invalidate();
    }

    /**
     * Uses the cache, then the first row's laid-out height, then an even split of the view.
     * Example: 250 px high, 5 visible rows, no row yet: 50. Only a non-zero height is cached here.
     */
    public int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            if (itemHeight != 0) {
                return itemHeight;
            }
        }
        return getHeight() / visibleItems;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Rows around currentItem must exist before measuring, since the first one's height sets
        // itemHeight.
        buildViewForMeasuring();
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Without an exact height the wheel asks for visibleItems rows. Example: 40 px rows
            // and 5 visible give 200 px, cut to 150 under an AT_MOST of 150.
            View child = itemsLayout.getChildAt(0);
            itemHeight = child != null ? child.getMeasuredHeight() : 0;
            height = Math.max(itemHeight * visibleItems, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(widthSize, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layout(r - l, b - t);
    }

    /**
     * Places the row layout at the top-left with full width and its own measured height; drawItems
     * moves it into place with a canvas translation.
     */
    public final void layout(int width, int height) {
        if (itemsLayout != null) {
            itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            updateView();
            drawItems(canvas);
            // The two lines are one row height apart around the middle. Example: 250 px high, 50
            // px rows: lines at y 100 and 150.
            int center = getHeight() / 2;
            int offset = getItemHeight() / 2;
            canvas.drawLine(0, center - offset, getWidth(), center - offset, linePaint);
            canvas.drawLine(0, center + offset, getWidth(), center + offset, linePaint);
        }
    }

    public final void drawItems(Canvas canvas) {
        canvas.save();
        // top is how far the layout must move up to centre the current row. Example: current 7,
        // first 5, rows 50 px, view 250 px: top = 2*50 + (50-250)/2 = 0, so row 7 spans y 100..150
        // before scrollingOffset shifts all rows.
        int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getViewAdapter() == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && !isScrollingPerformed) {
            // A tap picks the row under the finger: the distance from the centre is pushed half a
            // row away from zero, then divided by the row height. Example: 250 px high, 50 px
            // rows, tap at y 190: (65 + 25) / 50 = 1, so currentItem + 1. A tap at y 140 gives 40
            // / 50 = 0, the centre row, which notifies no one.
            int distance = (int) event.getY() - getHeight() / 2;
            if (distance > 0) {
                distance += getItemHeight() / 2;
            } else {
                distance -= getItemHeight() / 2;
            }
            int items = distance / getItemHeight();
            if (items != 0 && isValidItemIndex(currentItem + items)) {
                notifyClickListenersAboutClick(currentItem + items);
            }
        }
        return scroller.onTouchEvent(event);
    }

    /**
     * Moves the wheel by delta pixels; whole rows passed change the current item.
     */
    public void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        if (itemHeight == 0) {
            return;
        }
        // count is the number of whole rows passed and pos the item they lead to; a remainder of
        // more than half a row moves one row further. Example: rows 50 px, current 5, offset 0,
        // delta 130, not cyclic: count 2, pos 3, fixPos 30 > 25, so pos becomes 2 and count 3.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();
        int fixPos = scrollingOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // Non-cyclic wheels stop at the ends: count is cut to the rows really available, and
            // the rest stays in the offset.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        // setCurrentItem resets scrollingOffset, so the offset is saved first; the leftover is
        // what remains after count rows. In the example above: 130 - 3*50 = -20.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * itemHeight;
        // Offsets beyond the view height are folded back into the range height..2*height. Example:
        // 250 px high, 600 becomes 350.
        if (scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    public void scroll(int itemsToScroll, int time) {
        // The offset already shown is subtracted so the scroll ends aligned on a row. Example: 2
        // rows of 50 px with an offset of 20 give a distance of 80.
        int distance = itemsToScroll * getItemHeight() - scrollingOffset;
        scroller.scroll(distance, time);
    }

    public void stopScrolling() {
        scroller.stopScrolling();
    }

    public final WheelItemRange getItemsRange() {
        // Returns null without a row height; updateView checks the height before rebuildItems uses
        // the range.
        if (getItemHeight() == 0) {
            return null;
        }
        int first = currentItem;
        int count = 1;
        // Grows one row above and one below the current row until the rows cover the view.
        // Example: 250 px view, 50 px rows: count goes 1, 3, 5 and first ends at current-2.
        while (count * getItemHeight() < getHeight()) {
            first--;
            count += 2;
        }
        // A shifted wheel shows one more row on the side being revealed, plus one row for each
        // whole row of offset. Example: an offset of 70 with the above gives first current-4 and
        // count 7.
        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) {
                first--;
            }
            count++;
            int emptyItems = scrollingOffset / getItemHeight();
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        return new WheelItemRange(first, count);
    }

    public final boolean rebuildItems() {
        boolean updated;
        WheelItemRange range = getItemsRange();
        if (itemsLayout != null) {
            // recycleItems is handed the layout and the range; the index it returns becomes
            // firstItem, and a change of it counts as an update.
            int first = recycle.recycleItems(itemsLayout, firstItem, range);
            updated = firstItem != first;
            firstItem = first;
        } else {
            createItemsLayout();
            updated = true;
        }
        if (!updated) {
            updated = firstItem != range.getFirstIndex() || itemsLayout.getChildCount() != range.getCount();
        }
        // If the kept rows start inside the range but after its start, missing rows are added in
        // front, one index lower each time, until the range start or an item with no view.
        // Otherwise firstItem jumps to the range start.
        if (firstItem > range.getFirstIndex() && firstItem <= range.getLastIndex()) {
            for (int i = firstItem - 1; i >= range.getFirstIndex(); i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
        } else {
            firstItem = range.getFirstIndex();
        }
        int first = firstItem;
        // Rows are appended after the last one until the count is reached. While no row has been
        // added yet, an item with no view moves first on, so firstItem names the first row really
        // shown.
        for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
            if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
                first++;
            }
        }
        firstItem = first;
        return updated;
    }

    public final void updateView() {
        if (getItemHeight() != 0 && rebuildItems()) {
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            layout(getWidth(), getHeight());
        }
    }

    public final void createItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    public final void buildViewForMeasuring() {
        if (itemsLayout != null) {
            recycle.recycleItems(itemsLayout, firstItem, new WheelItemRange());
        } else {
            createItemsLayout();
        }
        int addItems = visibleItems / 2;
        // Rows are inserted at the front from the highest index down, so the layout ends up in
        // ascending order. Example: current 7, 5 visible: 9, 8, 7, 6, 5 go in, giving 5..9 and
        // firstItem 5. With 4 visible there are also 5 rows.
        for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
            if (addViewItem(i, true)) {
                firstItem = i;
            }
        }
    }

    public final boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view != null) {
            if (first) {
                itemsLayout.addView(view, 0);
            } else {
                itemsLayout.addView(view);
            }
            return true;
        }
        return false;
    }

    public final boolean isValidItemIndex(int index) {
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (isCyclic || index >= 0 && index < viewAdapter.getItemsCount());
    }

    public final View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return null;
        }
        int count = viewAdapter.getItemsCount();
        if (!isValidItemIndex(index)) {
            // Indices outside a non-cyclic wheel get the adapter's empty row, which pads the ends
            // so the first and last items can reach the centre.
            return viewAdapter.getEmptyItem(recycle.getEmptyItem(), itemsLayout);
        }
        // Wraps the index onto the ring. Example: with 10 items, -3 becomes 7 and 12 becomes 2.
        while (index < 0) {
            index = count + index;
        }
        index %= count;
        View view = viewAdapter.getItem(index, recycle.getRecycledItem(), itemsLayout);
        // Rows without layout params fill the width and take their own height in the vertical
        // layout.
        if (view != null && view.getLayoutParams() == null) {
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
