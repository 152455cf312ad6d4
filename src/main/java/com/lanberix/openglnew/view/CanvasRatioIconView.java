package com.lanberix.openglnew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;

/**
 * draws a filled rect in the center of the view, depending on the ratio value
 *
 */
public class CanvasRatioIconView extends View {

    public Paint mPaint;
    public int mWidth,mHeight;
    /**
     * The wanted width divided by height; the default of 1 draws a square.
     */
    public float mRatio=1;

    public CanvasRatioIconView(Context context) {
        super(context);
    }

    public CanvasRatioIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasRatioIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void checkPaint(){
        if (mPaint==null){
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(UiUtils.getColor2(R.color.new_color_DBDBDB));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Uses the size saved in onMeasure. Example: a 200x100 view (ratio 2) with mRatio 1 gives
        // drawWidth 100, so the rect spans x 50..150, y 0..100.
        int width = mWidth;
        int height = mHeight;
        int drawWidth = width;
        int drawHeight = height;
        // The 1.0f factor forces float division; integer division would turn 100/200 into 0.
        float ratio = 1.0f*width/height;
        if (ratio>mRatio){
            //view ratio greater than the wanted ratio
            drawWidth = (int) (height * mRatio);
        }else if (ratio<mRatio){
            //view ratio less than the wanted ratio
            drawHeight = (int) (width / mRatio);
        }
        // The paint is created lazily on the first draw and then reused.
        checkPaint();

        canvas.drawRect((width-drawWidth)/2,(height-drawHeight)/2,(width+drawWidth)/2, (height+drawHeight)/2, mPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * need ratio greater than 0, other values are ignored
     * @param ratio width divided by height
     */
    public void setRatio(float ratio){
        if (ratio<=0){
            return;
        }

        // Request a redraw so the new ratio shows right away.
        mRatio = ratio;
        invalidate();
    }
}
