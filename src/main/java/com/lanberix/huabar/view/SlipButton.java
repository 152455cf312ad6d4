/*
 * Draws an on/off switch as a rounded track with a white round knob and turns touches into state
 * changes. onTouchEvent updates downX, nowX, onSlip and nowChoose, then invalidates so that onDraw
 * repaints from those fields. While onSlip is true the knob follows nowX; otherwise it sits at the
 * end chosen by nowChoose. setChecked changes nowChoose from code without a callback, while
 * ACTION_UP calls the listener only when the value actually changed.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanberix.huabar.ui.OnChangedListener;

/**
 * On/off switch: a tap flips it, a drag puts the knob where the finger leaves it, and every change
 * made by the user goes to the OnChangedListener.
 */
public class SlipButton extends View {
    /**
     * Track colours: COLOR_ON when checked, or while dragging with the knob centre in the right
     * half; COLOR_OFF otherwise.
     */
    public static final int COLOR_ON = Color.parseColor("#FF29CC88");
    public static final int COLOR_OFF = Color.parseColor("#FFDDDDDD");

    /**
     * nowChoose is the committed state. onSlip is true only during a drag that has passed the
     * threshold. downX is where the finger went down and nowX is its latest x.
     */
    public boolean nowChoose = false;
    public boolean onSlip = false;
    public float downX;
    public float nowX;
    public OnChangedListener changedListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap cache;

    public SlipButton(Context context) {
        super(context);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50 x 28 dp, which resolveSize lets an exact or smaller parent spec override; at
        // density 2 that is 100 x 56 px.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Before layout the size can be zero, and nothing is drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The knob is a square of side height, so knobLeft ranges from 0 to width - height.
        float knob = height;
        float knobLeft;
        if (onSlip) {
            // Centres the knob under the finger, clamped to the track; with width 100, height 56
            // and nowX 90, 90 - 28 = 62 clamps to 44.
            knobLeft = Math.max(0, Math.min(width - knob, nowX - knob / 2));
        } else {
            knobLeft = nowChoose ? width - knob : 0;
        }
        // While dragging, the colour follows the half holding the knob centre: knobLeft 44 gives
        // centre 72 >= 50, so it is on.
        boolean on = onSlip ? knobLeft + knob / 2 >= width / 2 : nowChoose;
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        RectF track = new RectF(0, 0, width, height);
        // A corner radius of half the height gives round ends.
        canvas.drawRoundRect(track, height / 2, height / 2, paint);
        paint.setColor(Color.WHITE);
        // Shrinking the radius by 10% of the height leaves a ring of track colour around the knob.
        float inset = height * 0.1f;
        canvas.drawCircle(knobLeft + knob / 2, height / 2, knob / 2 - inset, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event pass on and leaves the state untouched.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts as a tap until it moves far enough.
                downX = event.getX();
                nowX = downX;
                onSlip = false;
                break;
            case MotionEvent.ACTION_MOVE:
                nowX = event.getX();
                // A move becomes a drag only once it is more than a quarter of the height from
                // downX, so jitter still counts as a tap; after that it stays a drag until up or
                // cancel.
                if (Math.abs(nowX - downX) > getHeight() / 4f) {
                    onSlip = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean old = nowChoose;
                if (onSlip) {
                    // For a drag, the release point decides the state, not the direction of the
                    // move.
                    nowChoose = event.getX() >= getWidth() / 2f;
                } else {
                    nowChoose = !nowChoose;
                }
                onSlip = false;
                // Dragging back to the side it started on changes nothing, so no callback.
                if (old != nowChoose && changedListener != null) {
                    changedListener.OnChanged(this, nowChoose);
                }
                // Runs after the listener, so accessibility click events and any OnClickListener
                // also see the release.
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag is dropped, and the knob is drawn back at the nowChoose end.
                onSlip = false;
                break;
            default:
                break;
        }
        invalidate();
        // Consuming the down event is what makes the move and up events of the same gesture arrive
        // here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        changedListener = listener;
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setChecked(boolean checked) {
        nowChoose = checked;
        invalidate();
    }

    public boolean isChecked() {
        return nowChoose;
    }

    /**
     * Frees the drawing cache; the switch draws itself again when shown.
     */
    public void releaseBitmap() {
        // Recycles only a live bitmap; clearing the field lets the next draw go without it.
        if (cache != null && !cache.isRecycled()) {
            cache.recycle();
        }
        cache = null;
    }
}
