/*
 * Overlays upload status on an ImageView. While uploading, a translucent dark mask covers the
 * unfinished part behind a centered percent label. On failure the whole view is masked and a
 * two-line retry prompt is shown. setCurStatus and setProgress store state and post a redraw.
 * onDraw reads the cached size and rect set by onSizeChanged, so drawing relies on a layout pass
 * having run first. Measurement falls back to 70 dp wherever the parent does not fix a size.
 */
package com.lanberix.huabar.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util2.AppHelper;

public class ImageViewWithProgress extends ImageView {
    public Paint maskPaint;
    public Paint textPaint;
    public static final int STATE_UPLOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 2;
    /**
     * -1 means no state yet; like STATE_SUCCESS, it draws no overlay.
     */
    public int curStatus = -1;
    public static final int MAX_PROGRESS = 100;
    /**
     * Only values 0..99 draw the uploading overlay; values outside that range draw nothing over
     * the image.
     */
    public int progress;
    public int width;
    public int height;
    /**
     * Reused on every draw; onDraw changes only its bottom edge.
     */
    public Rect rect;

    public ImageViewWithProgress(Context context) {
        this(context,null);
    }

    public ImageViewWithProgress(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ImageViewWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    //初始化画笔
    private void initPaint(){
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#70000000"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is in raw pixels and is not scaled for screen density.
        textPaint.setTextSize(30);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setStrokeWidth(2);
    }

    //计算宽度或者高度
    private int measureSize(int measureSpec) {
        int[] sizeDate = measureSpec(measureSpec);
        int mode = sizeDate[0];
        int size = sizeDate[1];
        int result = 0;
        // EXACTLY uses the parent's size. AT_MOST caps 70 dp by the limit, so a 50 dp limit yields
        // 50 dp. UNSPECIFIED gives 70 dp.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            int defaultSize = AppHelper.dpToPx(getContext(), 70.0f);
            result = Math.min(defaultSize, size);
        } else {
            result = AppHelper.dpToPx(getContext(), 70.0f);
        }
        return result;
    }

    //获取宽度或者高度的 模式和size 数据对
    private int[] measureSpec(int measureSpec) {
        // A pair holding the mode at index 0 and the size at index 1.
        int[] data = new int[2];
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        data[0] = mode;
        data[1] = size;
        return data;
    }

    public boolean isFailed(){
        return curStatus == STATE_FAILED;
    }

    public boolean isSuccess(){
        return curStatus == STATE_SUCCESS;
    }

    public boolean isUpLoading(){
        return curStatus == STATE_UPLOADING;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFailed()) {
            // Restores full height, because the uploading branch may have shrunk the rect's bottom
            // on an earlier draw.
            rect.bottom = height;
            canvas.drawRect(rect, maskPaint);
            String errorTip = "上传失败";
            String retryTip = "点击重试";
            int errorTipWidth = (int) textPaint.measureText(errorTip);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            int textHeight = (int)(fontMetrics.descent - fontMetrics.ascent);
            // Both lines share the first line's x. The first baseline sits at mid-height and the
            // second one text height lower.
            int errorTipStartX = (width - errorTipWidth) / 2;
            int errorTipStartY = height / 2;
            canvas.drawText(errorTip, errorTipStartX, errorTipStartY, textPaint);
            canvas.drawText(retryTip, errorTipStartX, errorTipStartY + textHeight, textPaint);
        } else if (isUpLoading()) {
            if (progress >= 0 && progress < MAX_PROGRESS){
                // The mask covers the part not yet uploaded, from the top down. Height 200 at 30%
                // gives a bottom of 200 - 60 = 140, leaving the lower 60 px clear.
                rect.bottom = height - progress*height/MAX_PROGRESS;
                canvas.drawRect(rect, maskPaint);
                if (progress < MAX_PROGRESS) {
                    String progressStr = progress + "%";
                    int progressWidth = (int) textPaint.measureText(progressStr);
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    int textHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
                    int startX = (width - progressWidth) / 2;
                    // This baseline centers the text box vertically: half of (height plus text
                    // height), minus the descent.
                    int startY = (int) ((height + textHeight) / 2 - fontMetrics.descent);
                    canvas.drawText(progressStr, startX, startY, textPaint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions use the same rule, so under an unconstrained parent the view is a 70 dp
        // square.
        setMeasuredDimension(measureSize(widthMeasureSpec),measureSize(heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw together with a full-size rect; both are replaced on every size
        // change.
        width = getWidth();
        height = getHeight();
        rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        rect.bottom = height;
    }

    public void setCurStatus(int curStatus) {
        this.curStatus = curStatus;
        // Only FAILED and UPLOADING post a redraw, and UPLOADING also restarts progress at 0.
        // postInvalidate lets these setters be called from outside the UI thread.
        if (curStatus == STATE_FAILED){
            postInvalidate();
        } else if (curStatus == STATE_UPLOADING){
            progress = 0;
            postInvalidate();
        }
    }

    public void setProgress(int progress) {
        // No range check here; out-of-range values just draw no overlay.
        this.progress = progress;
        postInvalidate();
    }
}
