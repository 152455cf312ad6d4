/*
 * Draws a looping text wheel and keeps its scroll as totalScrollY, counted in pixels from the row
 * of initPosition. Touch events change that offset and post messages to a handler built around
 * LoopViewCallback. On release a MSG_SCROLL_LOOP message is sent, and startSmoothScrollTo re-sends
 * it every 16 ms until the offset sits on a whole row, then sends MSG_SELECTED_ITEM. itemSelected
 * turns the final offset into an index through currentIndex and tells the LoopListener. onDraw and
 * currentIndex round the offset the same way, so the row drawn in the middle is the one reported.
 */
package com.lanberix.huabar.new_version.view.pickers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import picker.handler.LoopViewCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless vertical text picker: the items repeat above and below. A drag scrolls, the release
 * settles on the nearest item and reports it. Messages of its handler (LoopViewCallback): 1000
 * redraw, 2000 settle, 3000 report the selected item.
 */
public class LoopView extends View {

    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_SCROLL_LOOP = 2000;
    public static final int MSG_SELECTED_ITEM = 3000;

    /**
     * Told of the item chosen.
     */
    public interface LoopListener {
        void onItemSelect(int item);
    }

    /**
     * Messages reach LoopViewCallback through this handler; ACTION_DOWN clears all of them, which
     * stops a settle that is still running.
     */
    public final Handler handler = new Handler(new LoopViewCallback(this));
    public List<String> items = new ArrayList<String>();
    /**
     * Rows shown; with itemHeight 60 the preferred height is 7 * 60 = 420 px, and onDraw draws 7 /
     * 2 + 1 = 4 rows above and below the middle.
     */
    public int itemCount = 7;
    public int itemHeight = 60;
    /**
     * Scroll in pixels from the row of initPosition, changed by drags and by settle steps;
     * positive when later items move into the middle.
     */
    public int totalScrollY;
    public int initPosition;
    public int selectedItem;
    public float lastY;
    public LoopListener loopListener;
    public final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintCenter.setColor(Color.parseColor("#FF313131"));
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextSize(40);
        paintOuter.setColor(Color.parseColor("#FFAFAFAF"));
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setTextSize(32);
    }

    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    /**
     * Resets the scroll so currentIndex returns exactly initPosition until the next drag.
     */
    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        this.selectedItem = initPosition;
        totalScrollY = 0;
        invalidate();
    }

    public void setListener(LoopListener listener) {
        loopListener = listener;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /** Index of the item the centre row shows for the current scroll. */
    public final int currentIndex() {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        // Rounds the offset to whole rows and wraps: size 5, initPosition 1, totalScrollY -130 and
        // itemHeight 60 give round(-2.17) = -2, so (1 - 2) % 5 = -1, which the next line turns
        // into 4.
        int index = (initPosition + Math.round((float) totalScrollY / itemHeight)) % size;
        return index < 0 ? index + size : index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec as it is; only the height asks for itemCount rows and lets
        // resolveSize cut it to the parent's limit.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(itemHeight * itemCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = items.size();
        if (size == 0) {
            return;
        }
        int centerIndex = currentIndex();
        // Offset of the middle row from its resting place, between -30 and 30 for rows of 60;
        // totalScrollY 100 gives 100 - 2 * 60 = -20, so all rows are drawn 20 px lower.
        int offset = totalScrollY - Math.round((float) totalScrollY / itemHeight) * itemHeight;
        float centerY = getHeight() / 2.0f;
        int half = itemCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            // Adding size before the second modulo keeps negative sums in range, so the list
            // repeats in both directions.
            int index = ((centerIndex + i) % size + size) % size;
            float y = centerY + i * itemHeight - offset;
            // Only the middle row, and only while it is less than half a row from rest, uses the
            // larger darker paint.
            Paint paint = i == 0 && Math.abs(offset) < itemHeight / 2 ? paintCenter : paintOuter;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the text vertically on y.
            canvas.drawText(items.get(index), getWidth() / 2.0f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacksAndMessages(null);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY minus the new y is positive for an upward drag, raising totalScrollY.
                totalScrollY += (int) (lastY - event.getY());
                lastY = event.getY();
                handler.sendEmptyMessage(MSG_INVALIDATE);
                break;
            // Extra fingers are ignored so they neither move the wheel nor start a settle.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            // ACTION_UP, ACTION_CANCEL and any other action start the settle; returning true keeps
            // the whole gesture for this view.
            default:
                handler.sendEmptyMessage(MSG_SCROLL_LOOP);
                break;
        }
        return true;
    }

    /**
     * Moves a third of the way to the nearest item each frame; at the item reports it.
     */
    public void startSmoothScrollTo() {
        // target is the nearest whole-row offset; each call moves a third of what remains, e.g.
        // rest 40 steps by 13, then 27 by 9, then 18 by 6.
        int target = Math.round((float) totalScrollY / itemHeight) * itemHeight;
        int rest = target - totalScrollY;
        if (Math.abs(rest) <= 1) {
            totalScrollY = target;
            invalidate();
            handler.sendEmptyMessage(MSG_SELECTED_ITEM);
            return;
        }
        // Once rest / 3 rounds to zero (rest of 2 or -2) the step is one pixel, so the loop
        // reaches the 1 px stop above.
        totalScrollY += rest / 3 != 0 ? rest / 3 : Integer.signum(rest);
        invalidate();
        handler.sendEmptyMessageDelayed(MSG_SCROLL_LOOP, 16);
    }

    /**
     * Reads the index from the settled offset and keeps it for getSelectedItem.
     */
    public void itemSelected() {
        selectedItem = currentIndex();
        if (loopListener != null) {
            loopListener.onItemSelect(selectedItem);
        }
    }
}
