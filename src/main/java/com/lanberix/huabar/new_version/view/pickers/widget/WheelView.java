/*
 * Draws a vertical wheel of adapter items and keeps its scroll as totalScrollY, pixels from the
 * row of initPosition, with optional looping. Touches move that offset directly; a release is
 * either consumed by the GestureDetector with its WheelFlingListener or passed to smoothScroll,
 * which works out the pixel distance to a whole row and schedules a WheelSmoothScrollTask on a
 * shared timer thread, while scrollBy does the same with a WheelFlingTask. Each wheel has at most
 * one scheduled task at a time because every start first calls cancelFuture. getCurrentPosition
 * turns the offset into an index the same way onDraw picks the middle row, and onItemPicked
 * reports it to the OnItemPickListener 200 ms later through the handler.
 */
package com.lanberix.huabar.new_version.view.pickers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanberix.huabar.new_version.view.pickers.adapter.WheelAdapter;
import com.lanberix.huabar.new_version.view.pickers.common.LineConfig;
import com.lanberix.huabar.new_version.view.pickers.listeners.OnItemPickListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import app.wheel.task.WheelFlingTask;
import app.wheel.task.WheelItemPickRunnable;
import app.wheel.task.WheelMessageHandler;
import app.wheel.task.WheelSmoothScrollTask;
import picker.gesture.WheelFlingListener;

/**
 * A vertical wheel of text items: drag or fling to scroll, it snaps onto the nearest item and
 * reports the item in the middle to its OnItemPickListener.
 */
public class WheelView extends View {

    /**
     * CLICK moves to a tapped row; the other actions snap to the nearest row.
     */
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    /**
     * Number of item rows shown, an odd number so one row is in the middle.
     */
    public static final int VISIBLE_ITEMS = 7;

    public Handler handler;
    public GestureDetector gestureDetector;
    public OnItemPickListener onItemPickListener;
    /**
     * One daemon timer thread drives the scroll steps of every wheel.
     */
    public static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WheelView-scroll");
            thread.setDaemon(true);
            return thread;
        }
    });
    public ScheduledExecutorService executor = EXECUTOR;
    /**
     * Handle of this wheel's scheduled task, null when none was started or cancelFuture cleared
     * it.
     */
    public ScheduledFuture<?> future;

    public Paint paintOuterText;
    public Paint paintCenterText;
    public Paint paintIndicator;

    public WheelAdapter adapter;
    public LineConfig lineConfig = new LineConfig();

    /**
     * Pixels, converted from sp in setTextSize.
     */
    public int textSize;
    public int textColorOut = Color.parseColor("#FF999999");
    public int textColorCenter = Color.parseColor("#FF333333");
    /**
     * Row height is this multiple of the text height.
     */
    public float lineSpacingMultiplier = 2.0F;
    public float itemHeight;
    public int maxTextWidth;
    public int maxTextHeight;

    public boolean isLoop = true;
    /**
     * Scroll distance from the row of initPosition, positive when later items move up.
     */
    public float totalScrollY;
    public int initPosition;
    /**
     * -1 after setAdapter means nothing picked yet.
     */
    public int preCurrentIndex = -1;

    /**
     * Tap detection: rawY of the last event, time of ACTION_DOWN, and whether any movement
     * happened.
     */
    public float previousY;
    public long startTime;
    public boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelMessageHandler(this);
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public final void setTextSize(float sizeSp) {
        // Non-positive sizes are ignored; a valid size also recomputes the row height through
        // remeasure.
        if (sizeSp <= 0) {
            return;
        }
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics());
        paintOuterText.setTextSize(textSize);
        paintCenterText.setTextSize(textSize);
        remeasure();
    }

    public void setSelectedTextColor(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setUnSelectedTextColor(int color) {
        textColorOut = color;
        invalidate();
    }

    public final void setCanLoop(boolean canLoop) {
        isLoop = canLoop;
        invalidate();
    }

    public void setLineConfig(LineConfig config) {
        // null keeps the current config.
        if (config != null) {
            lineConfig = config;
        }
        invalidate();
    }

    public void setDividerType(LineConfig.DividerType type) {
        lineConfig.setDividerType(type);
        invalidate();
    }

    public final void setOnItemPickListener(OnItemPickListener listener) {
        onItemPickListener = listener;
    }

    public final void setAdapter(WheelAdapter adapter) {
        // Any running scroll is stopped and the offset reset before the new items are measured.
        cancelFuture();
        this.adapter = adapter;
        totalScrollY = 0;
        int count = getItemsCount();
        // Keeps initPosition inside the new range; an empty adapter gives 0.
        if (initPosition >= count) {
            initPosition = Math.max(0, count - 1);
        }
        preCurrentIndex = -1;
        remeasure();
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int position) {
        cancelFuture();
        int count = getItemsCount();
        // With 5 items 9 becomes 4; with no items only negatives are raised to 0.
        if (position < 0) {
            position = 0;
        } else if (count > 0 && position >= count) {
            position = count - 1;
        }
        initPosition = position;
        totalScrollY = 0;
        // The preset item counts as already picked.
        preCurrentIndex = position;
        invalidate();
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    /**
     * The position of the item in the middle row.
     */
    public final int getCurrentPosition() {
        int count = getItemsCount();
        if (count <= 0) {
            return 0;
        }
        // initPosition 2, totalScrollY 130 and rows of 40 give round(3.25) = 3 and position 5;
        // with 5 items looping wraps it to 0, otherwise it is clamped to 4.
        int position = initPosition + (itemHeight > 0 ? Math.round(totalScrollY / itemHeight) : 0);
        if (isLoop) {
            position = ((position % count) + count) % count;
        } else if (position < 0) {
            position = 0;
        } else if (position >= count) {
            position = count - 1;
        }
        return position;
    }

    public final Object getCurrentItem() {
        if (adapter == null || getItemsCount() == 0) {
            return null;
        }
        return adapter.getItem(getCurrentPosition());
    }

    public final void onItemPicked() {
        int position = getCurrentPosition();
        preCurrentIndex = position;
        if (onItemPickListener != null) {
            // The listener runs 200 ms later through the handler, with the index already stored in
            // preCurrentIndex.
            handler.postDelayed(new WheelItemPickRunnable(this, onItemPickListener), 200L);
        }
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) also interrupts the task if it is running.
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Snaps onto the nearest row (or the tapped row for a click).
     */
    public void smoothScroll(ACTION action) {
        smoothScroll(action, 0);
    }

    public void smoothScroll(ACTION action, int rowsFromCenter) {
        cancelFuture();
        // Without a row height no distance can be computed, so no task is scheduled.
        if (itemHeight <= 0) {
            handler.sendEmptyMessage(3000);
            return;
        }
        // Nearest whole row; totalScrollY 50 with rows of 40 gives 1, so offset is 40 - 50 = -10
        // px.
        int rows = Math.round(totalScrollY / itemHeight);
        if (action == ACTION.CLICK) {
            rows += rowsFromCenter;
        }
        // Without looping the target row is kept so that initPosition + rows stays between 0 and
        // count - 1.
        if (!isLoop) {
            int min = -initPosition;
            int max = getItemsCount() - 1 - initPosition;
            rows = Math.max(min, Math.min(max, rows));
        }
        int offset = (int) (rows * itemHeight - totalScrollY);
        // The task starts at once and repeats every 10 ms.
        future = executor.scheduleWithFixedDelay(new WheelSmoothScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts a fling with the given vertical velocity.
     */
    public final void scrollBy(float velocityY) {
        cancelFuture();
        // Fling steps run every 5 ms; starting a fling replaces any snap in progress.
        future = executor.scheduleWithFixedDelay(new WheelFlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    public void remeasure() {
        maxTextWidth = 0;
        Rect rect = new Rect();
        // Row height comes from the bounds of a fixed two-character sample, not from the items, so
        // every row has the same height.
        paintCenterText.getTextBounds("\u661F\u671F", 0, 2, rect);
        maxTextHeight = rect.height();
        // Width is the widest item measured with the centre paint, used by onMeasure and by WRAP
        // dividers.
        for (int i = 0; i < getItemsCount(); i++) {
            String text = getContentText(adapter.getItem(i));
            maxTextWidth = Math.max(maxTextWidth, (int) paintCenterText.measureText(text));
        }
        // If the sample has no height, the height falls back to textSize.
        if (maxTextHeight <= 0) {
            maxTextHeight = textSize;
        }
        itemHeight = lineSpacingMultiplier * maxTextHeight;
    }

    public String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof com.lanberix.huabar.new_version.view.pickers.model.IPickerViewData) {
            return ((com.lanberix.huabar.new_version.view.pickers.model.IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widest text plus one row height of margin on each side, plus padding.
        int wantedWidth = maxTextWidth + (int) (itemHeight * 2) + getPaddingLeft() + getPaddingRight();
        // Seven rows plus padding; resolveSize below still obeys the parent's spec.
        int wantedHeight = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Row offset nearest the current scroll, the same rounding as getCurrentPosition.
        int base = Math.round(totalScrollY / itemHeight);
        // Rows fitting in half the view plus one for partly visible rows: height 280 with rows of
        // 40 gives 3 + 1 = 4, so nine rows are drawn.
        int half = (int) (getHeight() / itemHeight / 2) + 1;
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        // Shift from a row's centre to its text baseline, so text is centred vertically.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        for (int k = -half; k <= half; k++) {
            int row = base + k;
            int index = initPosition + row;
            // Looping wraps any row into range; otherwise rows beyond the first or last item stay
            // blank.
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // row * itemHeight - totalScrollY is the row's distance from rest; at totalScrollY 50
            // with rows of 40, row 1 is drawn 10 px above the centre.
            float y = centerY + row * itemHeight - totalScrollY;
            float distance = Math.abs(y - centerY);
            String text = getContentText(adapter.getItem(index));
            Paint paint;
            // Within half a row of the centre the item uses the selected colour.
            if (distance < itemHeight / 2f) {
                paint = paintCenterText;
                paint.setColor(textColorCenter);
            } else {
                paint = paintOuterText;
                // setColor comes before setAlpha because setting the colour also replaces the
                // alpha.
                paint.setColor(textColorOut);
                // Opacity falls linearly with distance, with a floor of 20 %: 70 px from the
                // centre of a 280 px view gives 1 - 70 / 140 = 0.5, alpha 127.
                float ratio = Math.max(0f, 1f - distance / (getHeight() / 2f));
                paint.setAlpha((int) (255 * Math.max(0.2f, ratio)));
            }
            canvas.drawText(text, centerX, y + baselineShift, paint);
        }
        if (lineConfig.isVisible()) {
            paintIndicator.setColor(lineConfig.getColor());
            paintIndicator.setStrokeWidth(lineConfig.getThick());
            float left = 0;
            float right = getWidth();
            if (lineConfig.getDividerType() == LineConfig.DividerType.WRAP) {
                // WRAP lines span the widest text plus a quarter row on each side.
                left = centerX - maxTextWidth / 2f - itemHeight / 4f;
                right = centerX + maxTextWidth / 2f + itemHeight / 4f;
            }
            // The two lines frame the middle row, half a row above and below the centre.
            float top = centerY - itemHeight / 2f;
            float bottom = centerY + itemHeight / 2f;
            canvas.drawLine(left, top, right, top, paintIndicator);
            canvas.drawLine(left, bottom, right, bottom, paintIndicator);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without items the default View handling applies.
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        // Every event goes through the detector first; when it reports the event consumed, no snap
        // is started below.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                cancelFuture();
                previousY = event.getRawY();
                moved = false;
                if (getParent() != null) {
                    // Keeps scrolling parents from taking the gesture while the wheel is touched;
                    // released on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, so the delta does not depend on where the view sits;
                // upward drags raise the offset, and any nonzero delta marks the gesture as moved.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                if (Math.abs(dy) > 0) {
                    moved = true;
                }
                totalScrollY += dy;
                if (!isLoop) {
                    // Without looping the drag may pass the first or last item by a quarter row:
                    // initPosition 2, 5 items and rows of 40 allow -90 to 90.
                    float top = (-initPosition - 0.25f) * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition + 0.25f) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                if (!flung) {
                    // A release with no movement within 200 ms counts as a tap on the touched row:
                    // y 200 in a 280 px view with rows of 40 gives round(1.5) = 2 rows below the
                    // centre.
                    if (!moved && System.currentTimeMillis() - startTime < 200) {
                        int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                        smoothScroll(ACTION.CLICK, rows);
                    } else {
                        smoothScroll(ACTION.DAGGLE);
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops this wheel's scheduled task so the shared thread no longer steps a detached view.
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
