/*
 * Draws an HSV colour picker and keeps the chosen colour in the hue, saturation, value and alpha
 * fields, which every other method reads or writes. onMeasure sizes the view so the
 * saturation/value panel comes out square, onSizeChanged splits the area into the panel
 * rectangles, and onDraw paints the gradients with markers placed from the fields. A touch picks
 * the panel it starts in. Each down or move point is then mapped back through the same rectangle
 * to new field values, reported to the listener and redrawn. setColor goes the other way,
 * splitting an ARGB int into the fields.
 */
package com.lanberix.openglnew.view.colorpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An HSV colour picker: a saturation/value square, a hue bar on its right and, when enabled, an
 * alpha bar below. Touches move the markers and report the new colour to the listener.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Hue in degrees, 0..360. Both ends are red, and the hue bar puts 360 at its top and 0 at its
     * bottom.
     */
    public float mHue = 360f;
    /**
     * Saturation and value are fractions 0..1. With value 0 the starting colour is opaque black,
     * whatever the hue and saturation are.
     */
    public float mSat = 0f;
    public float mVal = 0f;
    /**
     * Alpha 0..255; it only changes from a touch when the alpha panel is shown, or through
     * setColor.
     */
    public int mAlpha = 0xff;
    public boolean mShowAlphaPanel = false;
    public OnColorChangedListener mListener;

    /**
     * Pixels per dp; every size below is a dp count times this.
     */
    public final float mDensity;
    /**
     * Shared by all panels: onDraw sets a new shader on it before each fill.
     */
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outline paint for the three markers, 2 dp wide.
     */
    public final Paint mTrackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF mSatValRect = new RectF();
    public final RectF mHueRect = new RectF();
    public final RectF mAlphaRect = new RectF();
    /** 0 none, 1 saturation/value, 2 hue, 3 alpha: the panel the current touch started in. */
    public int mTouchPanel = 0;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTrackerPaint.setStyle(Paint.Style.STROKE);
        mTrackerPaint.setStrokeWidth(2f * mDensity);
        mTrackerPaint.setColor(0xff1c1c1c);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        // Only a real change relayouts, because the measured height and the panel rectangles
        // depend on the flag.
        if (mShowAlphaPanel != visible) {
            mShowAlphaPanel = visible;
            requestLayout();
            invalidate();
        }
    }

    public void setColor(int color) {
        setColor(color, false);
    }

    /**
     * Splits the colour into alpha and HSV. The listener hears of it only when callback is true,
     * so setColor(color) updates silently.
     */
    public void setColor(int color, boolean callback) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mAlpha = Color.alpha(color);
        mHue = hsv[0];
        mSat = hsv[1];
        mVal = hsv[2];
        if (callback && mListener != null) {
            // The listener gets the colour rebuilt from the new fields, the same way a touch
            // reports it.
            mListener.onColorChanged(getColor());
        }
        invalidate();
    }

    public int getColor() {
        // Combines the stored alpha with the three HSV fields; every report to the listener comes
        // from here.
        return Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width given, or a width of 0, the view falls back to 260 dp.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = (int) (260 * mDensity);
        }
        int hueWidth = (int) (30 * mDensity);
        int gap = (int) (10 * mDensity);
        // The height is the width less hue bar and gap, which makes the saturation/value panel
        // square. At density 2 and width 520: 520 - 60 - 20 = 440.
        int height = width - hueWidth - gap;
        if (mShowAlphaPanel) {
            // The alpha bar adds a gap and 20 dp: 440 + 20 + 40 = 500 at density 2.
            height += gap + (int) (20 * mDensity);
        }
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A bounded parent height caps the result, and the panel is then shorter than it is wide.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && maxHeight > 0) {
            height = Math.min(height, maxHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float pad = 4 * mDensity;
        float hueWidth = 30 * mDensity;
        float gap = 10 * mDensity;
        float alphaHeight = mShowAlphaPanel ? 20 * mDensity + gap : 0;
        // At density 2 with w 520 and h 440, pad is 8 and panelHeight is 424. The panel spans
        // (8,8) to (432,432) and the hue bar (452,8) to (512,432), so the panel is 424 square.
        float panelHeight = h - 2 * pad - alphaHeight;
        mSatValRect.set(pad, pad, w - pad - hueWidth - gap, pad + panelHeight);
        mHueRect.set(w - pad - hueWidth, pad, w - pad, pad + panelHeight);
        // The alpha rectangle is set even while hidden; onDraw and onTouchEvent use it only when
        // mShowAlphaPanel is set.
        mAlphaRect.set(pad, h - pad - 20 * mDensity, w - pad, h - pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until onSizeChanged has left room for a non-empty panel.
        if (mSatValRect.width() <= 0 || mSatValRect.height() <= 0) {
            return;
        }
        // Saturation/value: white-to-hue horizontally, composed with transparent-to-black
        // vertically.
        int hueColor = Color.HSVToColor(new float[]{mHue, 1f, 1f});
        Shader val = new LinearGradient(mSatValRect.left, mSatValRect.top, mSatValRect.left,
                mSatValRect.bottom, 0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
        Shader sat = new LinearGradient(mSatValRect.left, mSatValRect.top, mSatValRect.right,
                mSatValRect.top, 0xffffffff, hueColor, Shader.TileMode.CLAMP);
        // After MULTIPLY the top-left corner is white, the top-right is the pure hue, and the
        // bottom edge is black.
        mPaint.setShader(new ComposeShader(val, sat, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(mSatValRect, mPaint);
        // Saturation runs left to right and value runs from 1 at the top to 0 at the bottom, the
        // inverse of movePanel case 1.
        float sx = mSatValRect.left + mSat * mSatValRect.width();
        float sy = mSatValRect.top + (1f - mVal) * mSatValRect.height();
        canvas.drawCircle(sx, sy, 6 * mDensity, mTrackerPaint);

        int[] hues = new int[7];
        for (int i = 0; i < 7; i++) {
            // Seven stops at 360, 300, ... 0, spaced evenly, so a stop's height is proportional to
            // 360 minus its hue, as for the marker.
            hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
        }
        mPaint.setShader(new LinearGradient(mHueRect.left, mHueRect.top, mHueRect.left,
                mHueRect.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(mHueRect, mPaint);
        // For example, hue 90 on a 424 px bar puts the marker 270/360 * 424 = 318 px below the
        // top.
        float hy = mHueRect.top + (360f - mHue) / 360f * mHueRect.height();
        canvas.drawRect(mHueRect.left, hy - 2 * mDensity, mHueRect.right, hy + 2 * mDensity, mTrackerPaint);

        if (mShowAlphaPanel) {
            int opaque = Color.HSVToColor(new float[]{mHue, mSat, mVal});
            // Same RGB with alpha cleared, so the bar fades from the opaque colour on the left to
            // fully transparent on the right.
            int clear = opaque & 0x00ffffff;
            mPaint.setShader(new LinearGradient(mAlphaRect.left, mAlphaRect.top, mAlphaRect.right,
                    mAlphaRect.top, opaque, clear, Shader.TileMode.CLAMP));
            canvas.drawRect(mAlphaRect, mPaint);
            // Alpha 255 sits at the left edge and 0 at the right.
            float ax = mAlphaRect.left + (255 - mAlpha) / 255f * mAlphaRect.width();
            canvas.drawRect(ax - 2 * mDensity, mAlphaRect.top, ax + 2 * mDensity, mAlphaRect.bottom, mTrackerPaint);
        }
        // Drops the last gradient so the paint holds no shader between draws.
        mPaint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The panel is fixed at the down point; later moves keep updating it even after
                // the finger leaves it.
                if (mSatValRect.contains(x, y)) {
                    mTouchPanel = 1;
                } else if (mHueRect.contains(x, y)) {
                    mTouchPanel = 2;
                } else if (mShowAlphaPanel && mAlphaRect.contains(x, y)) {
                    mTouchPanel = 3;
                } else {
                    mTouchPanel = 0;
                }
                // fall through: the down point is a pick too
            case MotionEvent.ACTION_MOVE:
                // A down point outside every panel returns false, so the view gets no more events
                // of that gesture.
                if (!movePanel(x, y)) {
                    return false;
                }
                if (mListener != null) {
                    mListener.onColorChanged(getColor());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel counts as handled only when the gesture started in a panel.
                boolean handled = mTouchPanel != 0;
                mTouchPanel = 0;
                return handled;
        }
        // Any other action is left to View.
        return super.onTouchEvent(event);
    }

    /**
     * Maps the point to a fraction of the active panel's size, clamped to 0..1, so dragging past
     * an edge pins the value there. Returns false when no panel is active.
     */
    private boolean movePanel(float x, float y) {
        switch (mTouchPanel) {
            case 1:
                // On a 424 px panel, x = left + 106 gives saturation 0.25, and y = top + 106 gives
                // value 0.75.
                mSat = clamp((x - mSatValRect.left) / mSatValRect.width());
                mVal = 1f - clamp((y - mSatValRect.top) / mSatValRect.height());
                return true;
            case 2:
                // The top gives 360 and the bottom 0; halfway gives 180.
                mHue = 360f - clamp((y - mHueRect.top) / mHueRect.height()) * 360f;
                return true;
            case 3:
                // On a 500 px bar, x = left + 125 gives 0.25 → round(63.75) = 64 → alpha 191.
                mAlpha = 255 - Math.round(clamp((x - mAlphaRect.left) / mAlphaRect.width()) * 255f);
                return true;
            default:
                return false;
        }
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
