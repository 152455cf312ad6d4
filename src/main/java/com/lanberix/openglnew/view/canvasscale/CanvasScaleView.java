package com.lanberix.openglnew.view.canvasscale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The preview of the canvas size in the canvas size dialog: a rectangle with the canvas' aspect
 * ratio inside a square the size of the larger side's maximum (4096), drawn to the view's size.
 */
public class CanvasScaleView extends View {
    public static final int MAX_SIZE = 4096;

    public int mCanvasWidth = 1;
    public int mCanvasHeight = 1;
    public final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint mCanvasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF mRect = new RectF();
    public OnSizeChangeListener mListener;

    public interface OnSizeChangeListener {
        void onCanvasSizeChanged(int width, int height);
    }

    public CanvasScaleView(Context context) {
        super(context);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xffcccccc);
        mFramePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        mCanvasPaint.setColor(0xfff6a623);
        mCanvasPaint.setAlpha(0x88);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        mListener = listener;
    }

    /**
     * Sets the shown canvas size from outside (the text fields or the slider); notify passes the
     * new size on to the listener.
     */
    public void changeWHFromOut(int width, int height, boolean notify) {
        mCanvasWidth = Math.max(1, width);
        mCanvasHeight = Math.max(1, height);
        invalidate();
        if (notify && mListener != null) {
            mListener.onCanvasSizeChanged(mCanvasWidth, mCanvasHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight()) - 2 * mFramePaint.getStrokeWidth();
        if (side <= 0) {
            return;
        }
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        mRect.set(left, top, left + side, top + side);
        canvas.drawRect(mRect, mFramePaint);
        float w = side * Math.min(mCanvasWidth, MAX_SIZE) / MAX_SIZE;
        float h = side * Math.min(mCanvasHeight, MAX_SIZE) / MAX_SIZE;
        float cx = left + side / 2f;
        float cy = top + side / 2f;
        canvas.drawRect(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f, mCanvasPaint);
    }
}
