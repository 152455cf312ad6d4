/*
 * ImageView that overlays upload state on its image. setCurStatus and setProgress store state and
 * request a redraw, and onDraw then paints a translucent mask with centered text. Failure gets a
 * full cover with two lines of text; uploading gets a top mask that shrinks as progress grows,
 * with a percentage. onSizeChanged records the size and rebuilds rect, which onDraw reuses, so
 * drawing relies on a size having been assigned first. Without an exact size, the view measures
 * itself at 70dp per side.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util.UiUtils;
import app.util2.AppHelper;

/**
 * {@link ImageViewWithProgress}是一个可以显示上传进度的ImageView
 */
public class ImageViewWithProgress extends ImageView {
    public static final int STATE_UPLOADING = 0; //状态：正在上传
    public static final int STATE_SUCCESS = 1; //状态：上传成功
    public static final int STATE_FAILED = 2; //状态：上传失败

    /**
     * Values from 0 up to, but not including, this limit draw the uploading mask.
     */
    public static final int MAX_PROGRESS = 100;

    public int progress; //进度
    /**
     * -1 matches none of the three states, so nothing is overlaid until a status is set.
     */
    public int curStatus = -1; //当前的同步状态
    public int width; //view宽度
    public int height;  //view高度
    public Rect rect; //画布范围
    public Paint maskPaint; //遮罩Paint
    public Paint textPaint; //文字Paint

    public ImageViewWithProgress(Context context) {
        this(context, null);
    }

    public ImageViewWithProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#70000000"));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(UiUtils.dpToPx(13));
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setStrokeWidth(2);
    }

    /**
     * EXACTLY uses the spec size, AT_MOST caps 70dp at the spec size, and UNSPECIFIED gives 70dp.
     * For example, AT_MOST with 50dp yields 50dp.
     */
    private int measureSize(int measureSpec) {
        int result;
        int[] specs = measureSpec(measureSpec);
        if (specs[0] == MeasureSpec.EXACTLY) {
            result = specs[1];
        } else {
            int size = AppHelper.dpToPx(getContext(), 70);
            if (specs[0] == MeasureSpec.AT_MOST) {
                result = Math.min(size, specs[1]);
            } else {
                result = size;
            }
        }
        return result;
    }

    private int[] measureSpec(int length) {
        return new int[]{MeasureSpec.getMode(length), MeasureSpec.getSize(length)};
    }

    public boolean isFailed() {
        return curStatus == STATE_FAILED;
    }

    public boolean isSuccess() {
        return curStatus == STATE_SUCCESS;
    }

    public boolean isUpLoading() {
        return curStatus == STATE_UPLOADING;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first so that the mask and text land on top of it.
        super.onDraw(canvas);
        if (isFailed()) {
            // Failure restores the full height because the uploading branch shrinks rect.bottom.
            rect.bottom = height;
            canvas.drawRect(rect, maskPaint);
            String upLoadFailed = "上传失败";
            String reUpLoadText = "点击重试";
            int upFailedTextWidth = (int) textPaint.measureText(upLoadFailed);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            int textHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
            // Both lines start at the x that centers the first string. The first baseline sits at
            // mid-height and the second one text height below it.
            int upFailedX = (width - upFailedTextWidth) / 2;
            int upFailedY = (height) / 2;
            canvas.drawText(upLoadFailed, upFailedX, upFailedY, textPaint);
            canvas.drawText(reUpLoadText, upFailedX, upFailedY + textHeight, textPaint);
        } else if (isUpLoading()) {
            // Progress of 100 or more, or below 0, draws no mask or text, leaving the plain image.
            if (progress >= 0 && progress < MAX_PROGRESS) {
                // The mask covers the top part of the view. Height 200 and progress 25 give a
                // bottom of 150, so the uploaded part shows uncovered from the bottom up.
                rect.bottom = height - progress * height / MAX_PROGRESS;
                canvas.drawRect(rect, maskPaint);
                if (this.progress < MAX_PROGRESS) {
                    String progressText = this.progress + "%";
                    int progressWidth = (int) textPaint.measureText(progressText);
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    int textHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
                    int progressX = (width - progressWidth) / 2;
                    // (height + textHeight) / 2 is the bottom of a vertically centered text box;
                    // subtracting descent turns it into the baseline.
                    int progressY = (int) ((height + textHeight) / 2 - fontMetrics.descent);
                    canvas.drawText(progressText, progressX, progressY, textPaint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the specs decide the size; the drawable's own size is not consulted.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        // rect spans the whole view, and onDraw changes only its bottom.
        rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        rect.bottom = height;
    }

    /**
     * 设置当前的同步状态
     *
     * @param status 同步状态
     */
    public void setCurStatus(int status) {
        this.curStatus = status;
        // Entering the uploading state resets progress to 0. Other statuses only store the value
        // and appear at the next redraw.
        if (curStatus == STATE_FAILED) {
            postInvalidate();
        } else if (curStatus == STATE_UPLOADING) {
            this.progress = 0;
            postInvalidate();
        }
    }

    /**
     * 设置ImageViewWithProgress的进度
     *
     * @param progress 当前的进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate allows this to be called from a non-UI thread.
        postInvalidate();
    }
}
