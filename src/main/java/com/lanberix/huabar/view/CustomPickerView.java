/*
 * Draws a vertical list of strings around mCurrentSelected, each row sized and faded by a parabola
 * of its distance from the centre, and turns vertical drags into changes of that index.
 * onTouchEvent adds finger movement to mMoveLen and moves the selection one row each time the
 * offset passes half a row spacing. On release, doUp either reports the selection at once or
 * schedules a timer task that sends a message to updateHandler every SETTLE_PERIOD ms.
 * java.util.Timer runs its tasks on its own thread, so the task itself only sends messages; a new
 * touch, a new doUp or a detach cancels it.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.recommend.PickerMoveHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Vertical text picker: the selected text in the middle, neighbours above and below smaller and
 * fainter. A drag moves the texts; on release they settle (PickerMoveHandler) and the centre
 * text is selected.
 */
public class CustomPickerView extends View {

    /** Text size ratio between the centre row and the row spacing. */
    public static final float MARGIN_ALPHA = 2.8f;
    /** Settle step interval, in ms. */
    public static final long SETTLE_PERIOD = 10;

    /**
     * Told of the text chosen.
     */
    public interface OnSelectListener {
        void onSelect(String text);
    }

    public List<String> mDataList = new ArrayList<String>();
    public int mCurrentSelected;
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float mMaxTextSize = 80;
    public float mMinTextSize = 40;
    public float mMaxTextAlpha = 255;
    public float mMinTextAlpha = 120;
    public int mColorText = Color.parseColor("#FF333333");
    public int mViewHeight;
    public int mViewWidth;
    public float mLastDownY;
    /** Offset of the texts from their rest place while dragging or settling. */
    public float mMoveLen = 0;
    public OnSelectListener mSelectListener;
    public final Timer timer = new Timer();
    public TimerTask mTask;
    public final PickerMoveHandler updateHandler = new PickerMoveHandler(this);

    public CustomPickerView(Context context) {
        this(context, null);
    }

    public CustomPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mColorText);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        mDataList = datas;
        // A new list starts at its middle entry, e.g. index 2 of 5 or of 4; an empty list gives 0,
        // which onDraw and getSelected check for.
        mCurrentSelected = datas.size() / 2;
        invalidate();
    }

    /**
     * No bounds check: an index outside the data list makes the get in drawData throw on the next
     * draw.
     */
    public void setSelected(int selected) {
        mCurrentSelected = selected;
        invalidate();
    }

    public String getSelected() {
        return mDataList.isEmpty() ? null : mDataList.get(mCurrentSelected);
    }

    /**
     * Reports the centre text to the listener.
     */
    public void performSelect() {
        if (mSelectListener != null && !mDataList.isEmpty()) {
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        // Sizes follow the measured height: a 400 px view gets 100 px centre text and a 50 px
        // minimum, so rows sit MARGIN_ALPHA * 50 = 140 px apart.
        mMaxTextSize = mViewHeight / 4.0f;
        mMinTextSize = mMaxTextSize / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        // Draws the centre row first, then every row above and below it; rows more than a quarter
        // of the height away get the minimum size and alpha but are still drawn.
        drawData(canvas, mCurrentSelected, 0, 0);
        for (int i = 1; mCurrentSelected - i >= 0; i++) {
            drawData(canvas, mCurrentSelected - i, i, -1);
        }
        for (int i = 1; mCurrentSelected + i < mDataList.size(); i++) {
            drawData(canvas, mCurrentSelected + i, i, 1);
        }
    }

    /**
     * Draws the text at index, position rows from the centre in direction type (-1 up, 1 down).
     */
    public final void drawData(Canvas canvas, int index, int position, int type) {
        // Distance from the centre is the row spacing times position, shifted by the drag offset
        // in the row's direction; for the centre row it is just the offset.
        float d = MARGIN_ALPHA * mMinTextSize * position + type * mMoveLen;
        if (type == 0) {
            d = mMoveLen;
        }
        // E.g. at height 400, zero is 100, so the centre row (d = 0) gets scale 1, size 100 and
        // alpha 255, while the first neighbour at d = 140 gets scale 0, size 50 and alpha 120.
        float scale = parabola(mViewHeight / 4.0f, d);
        float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
        mPaint.setTextSize(size);
        mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));
        // In all three cases y works out to the row's rest place plus mMoveLen: above, h/2 -
        // 140·position + mMoveLen; below, h/2 + 140·position + mMoveLen. Every row therefore moves
        // with the drag.
        float y = mViewHeight / 2.0f + (type == 0 ? d : type * d);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // Shifts the baseline so the middle of the text, rather than its baseline, sits at y
        // (fmi.top is negative and fmi.bottom positive).
        float baseline = y - (fmi.bottom / 2.0f + fmi.top / 2.0f);
        canvas.drawText(mDataList.get(index), mViewWidth / 2.0f, baseline, mPaint);
    }

    /**
     * 1 at x = 0 falling to 0 at x = zero.
     */
    public static float parabola(float zero, float x) {
        // Beyond zero the square exceeds 1, so the result is clamped at 0 rather than going
        // negative.
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mTask != null) {
                    mTask.cancel();
                    mTask = null;
                }
                // Cancels any settle in progress, so a new touch takes over from wherever the rows
                // are.
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += (event.getY() - mLastDownY);
                // The step is half a row spacing: with a 50 px minimum size it is 70, and one row
                // is 140.
                float step = MARGIN_ALPHA * mMinTextSize / 2;
                // A drag past half a row moves the selection by one and keeps the rest.
                if (mMoveLen > step && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    // Subtracting a full spacing keeps the text where it is on screen: an offset
                    // of 80 becomes -60, with the row above now at the centre. At the first or
                    // last entry the offset is not limited.
                    mMoveLen -= MARGIN_ALPHA * mMinTextSize;
                } else if (mMoveLen < -step && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += MARGIN_ALPHA * mMinTextSize;
                }
                mLastDownY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                doUp();
                break;
            default:
                break;
        }
        return true;
    }

    public final void doUp() {
        // A release with no offset left selects at once, without settling.
        if (Math.abs(mMoveLen) < 0.0001) {
            mMoveLen = 0;
            performSelect();
            return;
        }
        if (mTask != null) {
            mTask.cancel();
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                updateHandler.sendMessage(updateHandler.obtainMessage());
            }
        };
        // Starts at once and repeats every SETTLE_PERIOD ms until cancelled; mTask is replaced
        // each time, so at most one settle task is scheduled.
        timer.schedule(mTask, 0, SETTLE_PERIOD);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again while still offset, e.g. after its settle was cancelled on detach,
        // starts settling again.
        if (Math.abs(mMoveLen) >= 0.0001) {
            doUp();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        // purge only drops cancelled tasks from the queue; the Timer and its thread stay in place
        // for a later attach.
        timer.purge();
        super.onDetachedFromWindow();
    }
}
