/*
 * Adds a drawn clear mark to an EditText. init reserves space for the mark in the right padding,
 * and a text watcher plus the focus callback recompute showMark through updateMark. onDraw paints
 * an X in that reserved strip only while showMark is true. onTouchEvent treats a finger lifted
 * inside the strip as a tap on the mark and clears the text.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear mark at its right end, shown while it has text and focus; tapping the mark
 * empties the field.
 */
public class CleanableEditText extends EditText {
    public final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int markSize;
    public boolean showMark;

    public CleanableEditText(Context context) {
        super(context);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // The mark is 18 dp, e.g. 54 px at density 3; the extra 4 dp of padding keeps the text off
        // it.
        markSize = (int) (18 * density);
        markPaint.setColor(Color.parseColor("#FF999999"));
        markPaint.setStrokeWidth(2 * density);
        // Runs once per instance from the constructor, so the right padding grows by markSize plus
        // 4 dp a single time.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + markSize + (int) (4 * density), getPaddingBottom());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMark();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void updateMark() {
        // Redraws only when visibility actually changes, so typing in a focused field does not
        // invalidate on every key.
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        if (show != showMark) {
            showMark = show;
            invalidate();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateMark();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showMark) {
            // getWidth minus the right padding is where the reserved strip begins, and adding half
            // a mark gives its middle; the scroll offsets keep the mark fixed while the text
            // scrolls.
            float cx = getScrollX() + getWidth() - getPaddingRight() + markSize / 2f;
            float cy = getScrollY() + getHeight() / 2f;
            // Each stroke reaches a quarter of markSize either way from the centre, so it spans
            // half the mark: 27 px of a 54 px mark.
            float half = markSize / 4f;
            canvas.drawLine(cx - half, cy - half, cx + half, cy + half, markPaint);
            canvas.drawLine(cx - half, cy + half, cx + half, cy - half, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP inside the right padding counts; the down and move events of that gesture
        // still reach EditText.
        if (showMark && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight()) {
            // setText fires the text watcher, which hides the mark through updateMark; returning
            // true keeps EditText from also handling this up event.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
