/*
 * Turns a ListView into a five-row wheel: the adapter pads the items with ITEM_OFF_SET empty rows
 * at each end, so the item at adapter row p + ITEM_OFF_SET sits in the middle when row p is at the
 * top. When scrolling comes to rest, onScrollStateChanged picks the row closest to that alignment
 * and posts a WheelScrollRunnable for it. refreshCurrentPosition stores the middle item as
 * currentPosition, recolours the rows and tells the OnWheelChangeListener.
 */
package com.lanberix.huabar.new_version.view.pickers.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import picker.handler.WheelScrollRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list shown as a wheel: fixed row height, ITEM_OFF_SET blank rows at each end, and when the
 * scroll stops the row nearest the middle is selected and reported.
 */
public class WheelListView extends ListView implements AbsListView.OnScrollListener {

    public static final int ITEM_OFF_SET = 2;
    public static final int ITEM_HEIGHT_DP = 40;

    /**
     * Told of the item selected.
     */
    public interface OnWheelChangeListener {
        void onItemSelected(boolean isUserScroll, int index, String item);
    }

    public final List<String> items = new ArrayList<String>();
    public int itemHeight;
    /**
     * -1 until the first item is taken, so the first refresh always reports.
     */
    public int currentPosition = -1;
    /**
     * False after setSelectedIndex, true once the user drags; handed to the listener to tell the
     * two apart.
     */
    public boolean isUserScroll;
    public OnWheelChangeListener onWheelChangeListener;
    public final WheelAdapter adapter = new WheelAdapter();

    public WheelListView(Context context) {
        this(context, null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp in pixels, e.g. 80 px at density 2.
        itemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setOnScrollListener(this);
        setAdapter(adapter);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    public void setItems(List<String> list, int selected) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        setSelectedIndex(selected);
    }

    public void setSelectedIndex(int index) {
        isUserScroll = false;
        // Posted rather than run at once, so the jump happens on a later pass of the main thread.
        post(new WheelScrollRunnable(this, index));
    }

    public int getSelectedIndex() {
        return currentPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always five rows, ITEM_OFF_SET above, the middle and ITEM_OFF_SET below; 400
        // px for rows of 80 px.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (ITEM_OFF_SET * 2 + 1), MeasureSpec.EXACTLY));
    }

    /**
     * Puts the item at position in the middle row.
     */
    public void scrollToPosition(int position) {
        // The adapter row at the top is shifted by the padding, so the item lands in the middle:
        // position 5 puts item 3 at the top and item 5 two rows lower.
        setSelectionFromTop(position, 0);
    }

    /**
     * Takes the row nearest the middle as the current one and reports a change.
     */
    public void refreshCurrentPosition() {
        View first = getChildAt(0);
        if (first == null || items.isEmpty()) {
            return;
        }
        int position = getFirstVisiblePosition();
        // The first visible adapter row equals the index of the item in the middle row; if that
        // row is more than half scrolled out, the next one is nearer.
        if (Math.abs(first.getTop()) > itemHeight / 2) {
            position++;
        }
        // Clamping keeps padding rows from becoming the current item.
        position = Math.max(0, Math.min(position, items.size() - 1));
        if (position != currentPosition) {
            currentPosition = position;
            // Rebinds the rows so getView recolours the new current item.
            adapter.notifyDataSetChanged();
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onItemSelected(isUserScroll, position, items.get(position));
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            isUserScroll = true;
        } else if (scrollState == SCROLL_STATE_IDLE) {
            View first = getChildAt(0);
            if (first == null) {
                return;
            }
            // Same nearest-row rule as refreshCurrentPosition, used to snap the list once it
            // stops.
            int position = getFirstVisiblePosition();
            if (Math.abs(first.getTop()) > itemHeight / 2) {
                position++;
            }
            post(new WheelScrollRunnable(this, position));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * The items with ITEM_OFF_SET blank rows before and after; the current one is drawn darker.
     */
    public class WheelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Four extra rows for the blank padding.
            return items.size() + ITEM_OFF_SET * 2;
        }

        @Override
        public String getItem(int position) {
            int index = position - ITEM_OFF_SET;
            // Padding rows show empty text.
            return index >= 0 && index < items.size() ? items.get(index) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            // Every row gets the fixed height that the middle-row arithmetic relies on.
            text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            text.setGravity(Gravity.CENTER);
            text.setText(getItem(position));
            text.setTextColor(position - ITEM_OFF_SET == currentPosition ? Color.parseColor("#FF0288CE") : Color.parseColor("#FF999999"));
            return text;
        }
    }
}
