/*
 * Draws a selection overlay: everything outside a rectangle is covered with a dimmed layer, a grid
 * is drawn across the rectangle, and eight marks sit at its corners and edge midpoints. The
 * rectangle is the view's own bounds mapped through mUiMatrix, which callers change with scale,
 * zoomScale, initialScale and translate; onDraw and the touch test both read it from there. The
 * grid and marks are drawn in unscaled view coordinates under that matrix. isTouchingControlArea
 * instead builds eight hit rectangles in the view's own pixels around the mapped rectangle, and
 * remembers the hit index so the matching mark is drawn in the highlight color. Several getters
 * return shared scratch objects that later calls overwrite.
 */
package com.lanberix.openglnew.view.canvas.cliplayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util.UiUtils;
import app.geometry.ScaleRate;
import app.geometry.Size2;

import com.lanberix.huabar.R;

public class ClipCoverView extends View {
    /**
     * Four corners and four edge midpoints. Indices 0 to 7 run counterclockwise from the top-left
     * corner (top-left, left middle, bottom-left, bottom middle, bottom-right, right middle,
     * top-right, top middle) in both drawing and hit testing.
     */
    public final int CONTROL_AREA_COUNT = 8;
    public final int DEFAULT_LINE_WIDTH = 1;
    /**
     * Hit rectangles in the view's pixel coordinates, rebuilt on each touch test. Slot i matches
     * mark i in drawControlArea, which is what lets mHitAnchorIndex highlight the right mark.
     */
    public final RectF[] mControlAreas = new RectF[CONTROL_AREA_COUNT];
    /**
     * Reused scratch rectangles, so drawing and hit testing allocate nothing. getDisplayRectF
     * returns mDisplayRectF itself, so its contents change on the next call.
     */
    public final RectF mDisplayRectF = new RectF();
    public final RectF mDrawingRectF = new RectF();
    public final Size2 mDisplaySize = new Size2();
    /**
     * Buffer for Matrix.getValues, which writes nine entries.
     */
    public final float[] mMatrixValues = new float[9];
    /**
     * Single result object shared by readUiMatrixValues and getZoomValue. A value held from one is
     * overwritten by the next call to either, including the call made inside each draw.
     */
    public final ScaleRate mMatrixValue = new ScaleRate();
    /**
     * Accumulates only the factors passed to initialScale.
     */
    public final Matrix mInitialMatrix = new Matrix();
    /**
     * Maps the view's local bounds to where the selection appears. Every scale and translate call
     * post-concatenates onto it, so later operations apply after earlier ones.
     */
    public final Matrix mUiMatrix = new Matrix();
    /**
     * Collects only zoomScale factors, about the origin, since only its scale entries are read.
     */
    public final Matrix mZoomMatrix = new Matrix();

    /**
     * Lines per direction, counting both edge lines; 5 gives 4 equal gaps.
     */
    public int mGridLineCount = 5;
    public int mControlAreaWidth = ClipConfig.CONTROL_AREA_WIDTH;
    public int mGridLineSize = ClipConfig.GRID_LINE_SIZE;
    public int mControlLineSize = ClipConfig.CONTROL_LINE_SIZE;
    public boolean isFixedRatio = false;
    /**
     * -1 means no mark is highlighted; any other value is an index into mControlAreas.
     */
    public int mHitAnchorIndex = -1;
    public int mUnSelectedAreaColor;
    public int mSelectedAreaColor;
    public int mGridLineColor;
    public int mHitAnchorColor;
    /**
     * Factor applied on top of the zoom matrix, in getZoomValue only.
     */
    public float mImageScaleRatio = 1;

    public Xfermode mXfermode;
    public Paint mGridPaint;

    public ClipCoverView(Context context) {
        this(context, null);
    }

    public ClipCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so initView runs once per instance.
     */
    public ClipCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * FILL_AND_STROKE makes drawRect fill each mark and also stroke its outline with the current
     * stroke width, while drawLine uses only the stroke width.
     */
    private void initView() {
        mUnSelectedAreaColor = UiUtils.getColor2(R.color.new_color_black_half_alpha);
        mSelectedAreaColor = UiUtils.getColor2(R.color.transparent);
        mHitAnchorColor = UiUtils.getColor2(R.color.new_color_29CC88);
        mGridLineColor = UiUtils.getSkinColor(R.color.new_color_000011);

        // SRC_IN keeps the source only where the layer already has alpha: result alpha is source
        // alpha times layer alpha.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mGridPaint.setColor(mGridLineColor);
        mGridPaint.setDither(true);

        // The refresh methods only write into existing RectF objects, so every slot must be filled
        // here.
        for (int i = 0; i < CONTROL_AREA_COUNT; i++) {
            mControlAreas[i] = new RectF();
        }
    }

    /**
     * Draws without the UI matrix, so the hole is the mapped display rectangle rather than the
     * local bounds.
     */
    private void drawCover(Canvas canvas) {
        mGridPaint.setStrokeWidth(DEFAULT_LINE_WIDTH);

        int saveFlags;
        // An offscreen layer makes the SRC_IN draw below combine only with the dim fill drawn into
        // it. The return value is a save count used to restore exactly this layer. The overload
        // without flags exists only from API 21; older versions need ALL_SAVE_FLAG.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            saveFlags = canvas.saveLayer(0, 0, getWidth(), getHeight(), mGridPaint);
        else
            //noinspection deprecation
            saveFlags = canvas.saveLayer(0, 0, getWidth(), getHeight(), mGridPaint, Canvas.ALL_SAVE_FLAG);

        // Fills the whole layer, selection included, with the unselected color.
        canvas.drawColor(mUnSelectedAreaColor);

        mGridPaint.setColor(mSelectedAreaColor);
        mGridPaint.setXfermode(mXfermode);
        RectF displayRectF = getDisplayRectF();

        // Under SRC_IN, pixels inside the rectangle take the selected color, with alpha equal to
        // its own alpha times the dim fill's. This is how the selection shows differently from the
        // rest.
        canvas.drawRect(displayRectF, mGridPaint);
        // Cleared because the same paint draws the grid and marks next, and those must draw
        // normally.
        mGridPaint.setXfermode(null);

        canvas.restoreToCount(saveFlags);
    }

    /**
     * Runs under mUiMatrix. It lays out lines across the unscaled bounds, 0 to width by 0 to
     * height, and the matrix places them over the selection.
     */
    private void drawGridLine(Canvas canvas) {
        mGridPaint.setColor(mGridLineColor);

        // Dividing the pixel size by the matrix scale keeps each line mGridLineSize pixels thick
        // on screen. For a size of 2 and scaleX 0.5, lineWidth is 4 local units and 2 on screen.
        ScaleRate scaleRate = readUiMatrixValues();

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float lineWidth, spaceWidth, lineHeight;

        // Gaps between lines; the first line sits on the near edge and the last on the far edge.
        int separateCount = mGridLineCount - 1;
        float separateCountF = (float) separateCount;

        //竖向线
        lineWidth = mGridLineSize / scaleRate.scaleX;
        float horStartX = lineWidth / 2;
        // Space left after the thickness of all lines, split evenly into the gaps.
        spaceWidth = (viewWidth - mGridLineCount * lineWidth) / separateCountF;

        //横向线
        lineHeight = mGridLineSize / scaleRate.scaleY;
        // Lines are stroked along their center, so the first sits half a thickness in to be flush
        // with the top edge.
        float verStartY = lineHeight / 2;
        float startX2 = 0;
        // For height 1000 and lineHeight 2 this is (1000 - 10) / 4 = 247.5. The loop gives line
        // centers 1, 250.5, 500 and 749.5, and the last line sits at 999, so five 2-pixel lines
        // and four 247.5 gaps fill exactly 1000.
        float horSpaceHeight = (viewHeight - mGridLineCount * lineHeight) / separateCountF;

        //横向线
        mDrawingRectF.top = 0;
        mDrawingRectF.left = 0;
        mDrawingRectF.right = viewWidth;
        mDrawingRectF.bottom = viewHeight;
        mGridPaint.setStrokeWidth(lineHeight);
        for (int i = 0; i < separateCount; i++) {
            mDrawingRectF.top = verStartY + (lineHeight + horSpaceHeight) * i;
            startX2 = mDrawingRectF.left;
            canvas.drawLine(startX2, mDrawingRectF.top, mDrawingRectF.right, mDrawingRectF.top, mGridPaint);
        }
        // The last line sits half a thickness above the bottom edge, flush with it like the first.
        // With a count of 1 the loop runs zero times and this is the only line.
        mDrawingRectF.top = mDrawingRectF.bottom - lineHeight / 2;
        canvas.drawLine(startX2, mDrawingRectF.top, mDrawingRectF.right, mDrawingRectF.top, mGridPaint);

        //竖向线
        mDrawingRectF.top = 0;
        mDrawingRectF.left = 0;
        // Vertical lines reuse bottom = viewHeight left by the horizontal pass.
        mGridPaint.setStrokeWidth(lineWidth);
        for (int i = 0; i < separateCount; i++) {
            mDrawingRectF.left = horStartX + (lineWidth + spaceWidth) * i;
            startX2 = mDrawingRectF.left;
            canvas.drawLine(startX2, mDrawingRectF.top, startX2, mDrawingRectF.bottom, mGridPaint);
        }
        // Mirrors the last horizontal line, flush with the right edge.
        mDrawingRectF.left = mDrawingRectF.right - lineWidth / 2;
        startX2 = mDrawingRectF.left;
        canvas.drawLine(startX2, mDrawingRectF.top, startX2, mDrawingRectF.bottom, mGridPaint);
    }

    /**
     * Draws the eight marks under mUiMatrix in index order, recoloring before each so only the hit
     * mark uses the highlight color.
     */
    private void drawControlArea(Canvas canvas) {
        mGridPaint.setStrokeWidth(1);
        ScaleRate scaleRate = readUiMatrixValues();
        // Both values are the full mark length. Unlike the thickness they are not divided by the
        // scale, so mark length changes with the matrix while thickness stays mControlLineSize
        // pixels on screen.
        int halfWidth = mControlAreaWidth;
        int halfHeight = mControlAreaWidth;
        float lineWidth = mControlLineSize / scaleRate.scaleX;
        float lineHeight = mControlLineSize / scaleRate.scaleY;
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // Room left beside a mark; half of it centers a mark on an edge. For width 600 and length
        // 40 this is 560, so the top and bottom middle marks span 280 to 320.
        float horSpaceWidth = viewWidth - halfWidth;
        float verSpaceHeight = viewHeight - halfHeight;

        int index;
        //左上角
        index = 0;
        changeHitAnchorColor(index);
        // Each corner is an L of two rectangles sharing the corner: a horizontal bar of the mark
        // length and lineHeight thick, then a vertical bar lineWidth thick and of the mark length.
        mDrawingRectF.left = 0;
        mDrawingRectF.top = 0;
        mDrawingRectF.right = halfWidth;
        mDrawingRectF.bottom = lineHeight;

        canvas.drawRect(mDrawingRectF, mGridPaint);
        mDrawingRectF.right = lineWidth;
        mDrawingRectF.bottom = halfHeight;
        canvas.drawRect(mDrawingRectF, mGridPaint);

        //左边中间
        index = 1;
        changeHitAnchorColor(index);
        mDrawingRectF.left = 0;
        // Bar centered vertically along the left edge.
        mDrawingRectF.top = verSpaceHeight / 2;
        mDrawingRectF.right = lineWidth;
        mDrawingRectF.bottom = mDrawingRectF.top + halfHeight;
        canvas.drawRect(mDrawingRectF, mGridPaint);

        //左下角
        index = 2;
        changeHitAnchorColor(index);
        mDrawingRectF.left = 0;
        mDrawingRectF.top = viewHeight - lineHeight;
        mDrawingRectF.right = halfWidth;
        mDrawingRectF.bottom = viewHeight;
        canvas.drawRect(mDrawingRectF, mGridPaint);
        // Keeps left and bottom from the first bar; only top and right change, turning it into the
        // leg rising from the bottom corner.
        mDrawingRectF.top = verSpaceHeight;
        mDrawingRectF.right = lineWidth;
        canvas.drawRect(mDrawingRectF, mGridPaint);

        //底部中间
        index = 3;
        changeHitAnchorColor(index);
        mDrawingRectF.left = horSpaceWidth / 2;
        mDrawingRectF.top = viewHeight - lineHeight;
        mDrawingRectF.right = horSpaceWidth / 2 + halfWidth;
        mDrawingRectF.bottom = viewHeight;
        canvas.drawRect(mDrawingRectF, mGridPaint);

        //右下角
        index = 4;
        changeHitAnchorColor(index);

        mDrawingRectF.left = viewWidth - halfWidth;
        mDrawingRectF.top = viewHeight - lineHeight;
        mDrawingRectF.right = viewWidth;
        mDrawingRectF.bottom = viewHeight;
        canvas.drawRect(mDrawingRectF, mGridPaint);
        // Keeps right and bottom, turning the bar into the leg rising from the bottom-right
        // corner.
        mDrawingRectF.left = viewWidth - lineWidth;
        mDrawingRectF.top = verSpaceHeight;
        canvas.drawRect(mDrawingRectF, mGridPaint);

        //右边中间
        index = 5;
        changeHitAnchorColor(index);
        mDrawingRectF.left = viewWidth - lineWidth;
        mDrawingRectF.top = verSpaceHeight / 2;
        mDrawingRectF.right = viewWidth;
        // Equals verSpaceHeight / 2 + halfHeight, the same centering as the left middle mark.
        mDrawingRectF.bottom = (viewHeight + halfHeight) / 2;
        canvas.drawRect(mDrawingRectF, mGridPaint);

        //右上角
        index = 6;
        changeHitAnchorColor(index);
        mDrawingRectF.left = viewWidth - halfWidth;
        mDrawingRectF.top = 0;
        mDrawingRectF.right = viewWidth;
        mDrawingRectF.bottom = lineHeight;
        canvas.drawRect(mDrawingRectF, mGridPaint);
        // Keeps top and right, turning the bar into the leg hanging from the top-right corner.
        mDrawingRectF.left = viewWidth - lineWidth;
        mDrawingRectF.bottom = halfHeight;
        canvas.drawRect(mDrawingRectF, mGridPaint);

        //顶部中间
        index = 7;
        changeHitAnchorColor(index);
        mDrawingRectF.left = horSpaceWidth / 2;
        mDrawingRectF.top = 0;
        mDrawingRectF.right = horSpaceWidth / 2 + halfWidth;
        mDrawingRectF.bottom = lineHeight;
        canvas.drawRect(mDrawingRectF, mGridPaint);
    }

    /**
     * With an index of -1 no mark matches, so all use the grid color.
     */
    private void changeHitAnchorColor(int index) {
        mGridPaint.setColor(index == mHitAnchorIndex ? mHitAnchorColor : mGridLineColor);
    }

    public void scale(float scaleRate, float pivotX, float pivotY) {
        scale(scaleRate, scaleRate, pivotX, pivotY);
    }

    /**
     * The pivot is in view coordinates. postScale applies after everything already in the matrix,
     * so earlier translations are also scaled about the pivot.
     */
    public void scale(float scaleRateX, float scaleRateY, float pivotX, float pivotY) {
        mUiMatrix.postScale(scaleRateX, scaleRateY, pivotX, pivotY);
    }

    public void translate(float offsetX, float offsetY) {
        mUiMatrix.postTranslate(offsetX, offsetY);
    }

    /**
     * The zoom matrix scales about the origin because only its scale entries are read; the pivot
     * matters only for the UI matrix.
     */
    public void zoomScale(float scaleRate, float pivotX, float pivotY) {
        mZoomMatrix.postScale(scaleRate, scaleRate);
        scale(scaleRate, pivotX, pivotY);
    }

    /**
     * Scales about the view's center. Before layout, getWidth and getHeight are 0, so the pivot
     * would be the origin.
     */
    public void initialScale(float scaleX, float scaleY) {
        scale(scaleX, scaleY, getWidth() / 2.0F, getHeight() / 2.0F);
        mInitialMatrix.postScale(scaleX, scaleY, getWidth() / 2.0F, getHeight() / 2.0F);
    }

    /**
     * Reads only the scale entries, so translation in the matrix never affects the result.
     */
    private void readMatrix(Matrix matrix) {
        matrix.getValues(mMatrixValues);
        mMatrixValue.scaleX = mMatrixValues[Matrix.MSCALE_X];
        mMatrixValue.scaleY = mMatrixValues[Matrix.MSCALE_Y];
    }

    /**
     * mapRect yields the bounding box of the mapped bounds. For a 400 by 300 view scaled 0.5 about
     * its center, the result is 100,75 to 300,225.
     */
    public RectF getDisplayRectF() {
        mDisplayRectF.set(0, 0, getWidth(), getHeight());
        mUiMatrix.mapRect(mDisplayRectF);
        return mDisplayRectF;
    }

    /**
     * 得到图片显示在屏幕上的大小
     */
    public Size2 getDisplaySize() {
        // Written into the shared mDisplaySize, which the next call overwrites.
        RectF displayRectF = getDisplayRectF();
        mDisplaySize.width = displayRectF.right - displayRectF.left;
        mDisplaySize.height = displayRectF.bottom - displayRectF.top;

        return mDisplaySize;
    }

    /**
     * Scale of the current UI transform, written into the shared mMatrixValue.
     */
    private ScaleRate readUiMatrixValues() {
        readMatrix(mUiMatrix);
        return mMatrixValue;
    }

    /**
     * 得到缩放比例（初始大小的缩放比例）
     */
    public ScaleRate getZoomValue() {
        // After a single zoomScale by 2 with a ratio of 0.5, this reports 1.0 for both axes. The
        // returned object is the one readUiMatrixValues overwrites during each draw.
        readMatrix(mZoomMatrix);
        mMatrixValue.scaleX *= mImageScaleRatio;
        mMatrixValue.scaleY *= mImageScaleRatio;

        return mMatrixValue;
    }

    /**
     * @param isFixedRatio true -- 固定比例，不允许控制，false相反
     */
    public void setIsFixedRatio(boolean isFixedRatio) {
        // Clearing the hit index keeps an old highlight from showing when marks are drawn again.
        // invalidate redraws with or without marks.
        this.isFixedRatio = isFixedRatio;
        resetAnchorIndex();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Any exception while drawing is caught and dropped, ending this frame's drawing at that
        // point.
        try {
            // The cover is drawn before the matrix is applied, in plain view coordinates.
            drawCover(canvas);

            // Saving before concat confines the UI matrix to the grid and marks.
            int saveCount = canvas.save();
            canvas.concat(mUiMatrix);

            drawGridLine(canvas);

            // In fixed-ratio mode no marks are drawn, and isTouchingControlArea reports no hit.
            if (!isFixedRatio) drawControlArea(canvas);

            canvas.restoreToCount(saveCount);
        } catch (Exception e) {
        }
    }

    /**
     * Both sides of a touch area are mControlAreaWidth, measured in view pixels because no matrix
     * applies here.
     */
    private void refreshControlArea() {
        RectF displayRect = getDisplayRectF();
        float displayWidth = displayRect.right - displayRect.left;
        float displayHeight = displayRect.bottom - displayRect.top;


        float width = mControlAreaWidth;
        float height = mControlAreaWidth;

        // Each refresh writes only its own slot, so the call order has no effect.
        refreshLeftTop(displayRect, displayWidth, displayHeight, width, height);
        refreshLeftMiddle(displayRect, displayWidth, displayHeight, width, height);
        refreshBottomLeft(displayRect, displayWidth, displayHeight, width, height);
        refreshBottomMiddle(displayRect, displayWidth, displayHeight, width, height);
        refreshBottomRight(displayRect, displayWidth, displayHeight, width, height);
        refreshRightMiddle(displayRect, displayWidth, displayHeight, width, height);
        refreshRightTop(displayRect, displayWidth, displayHeight, width, height);
        refreshTopMiddle(displayRect, displayWidth, displayHeight, width, height);
    }

    /**
     * Extends height above the top edge. Its horizontal span shrinks with the selection width:
     * with width 40, a 200-wide display gives center ±40, 100 gives ±20, and 30 covers the whole
     * edge.
     */
    private void refreshTopMiddle(RectF displayRect, float displayWidth, float displayHeight, float width, float height) {
        RectF topMiddle = mControlAreas[7];
        float displayRate = 4;

        float centerX = displayRect.right - displayWidth / 2;

        topMiddle.top = displayRect.top - height;

        if (displayWidth > width * 2) {
            topMiddle.left = centerX - width;
            topMiddle.right = centerX + width;
        } else if (displayWidth > width) {
            float realWidth = width / 2;
            topMiddle.left = centerX - realWidth;
            topMiddle.right = centerX + realWidth;
        } else {
            topMiddle.left = displayRect.left;
            topMiddle.right = displayRect.right;
        }

        // Uses the same height cases as the top corners, so all three top areas end at the same
        // depth.
        if (displayHeight >= displayRate * height) {
            topMiddle.bottom = displayRect.top + height;
        } else if (displayHeight > 2 * height) {
            topMiddle.bottom = displayRect.top + (displayHeight - 2 * height) / 2;
        } else if (displayHeight > height) {
            topMiddle.bottom = displayRect.top + (displayHeight - height) / 2;
        } else {
            topMiddle.bottom = displayRect.top;
        }
    }

    /**
     * displayRect -- 当前图片缩放的范围
     * displayWidth --  displayRect的宽度
     * displayHeight --  displayRect的高度
     * width --  响应动作的区域的宽度
     * height --  响应动作的区域的高度
     */
    private void refreshRightTop(RectF displayRect, float displayWidth, float displayHeight, float width, float height) {
        // Corner areas reach width past the edge. Inside, the reach shrinks as the selection
        // narrows: with width 40, a 200-wide display reaches 40 in, 120 reaches (120 - 80) / 2 =
        // 20, 60 reaches 10, and 30 reaches nothing. Each inside reach ends where the middle area
        // begins (for 120, center 60 plus 40 is 100), so the areas meet without overlapping.
        RectF rightTop = mControlAreas[6];
        // From 4 times the area size upward, the inside reach stays at the full size.
        float displayRate = 4;

        rightTop.right = displayRect.right + width;
        rightTop.top = displayRect.top - height;

        if (displayWidth >= displayRate * width) {
            rightTop.left = displayRect.right - width;
        } else if (displayWidth > 2 * width) {
            rightTop.left = displayRect.right - (displayWidth - 2 * width) / 2;
        } else if (displayWidth > width) {
            rightTop.left = displayRect.right - (displayWidth - width) / 2;
        } else {
            rightTop.left = displayRect.right;
        }
        // The same four cases vertically, so the top corners and the top middle area end at the
        // same depth.
        if (displayHeight >= displayRate * height) {
            rightTop.bottom = displayRect.top + height;
        } else if (displayHeight > 2 * height) {
            rightTop.bottom = displayRect.top + (displayHeight - 2 * height) / 2;
        } else if (displayHeight > height) {
            rightTop.bottom = displayRect.top + (displayHeight - height) / 2;
        } else {
            rightTop.bottom = displayRect.top;
        }
    }

    private void refreshRightMiddle(RectF displayRect, float displayWidth, float displayHeight, float width, float height) {
        // Reaches width past the right edge, and inside as far as the right corners do.
        RectF rightMiddle = mControlAreas[5];
        float displayRate = 4;

        rightMiddle.right = displayRect.right + width;

        if (displayWidth >= displayRate * width) {
            rightMiddle.left = displayRect.right - width;
        } else if (displayWidth > 2 * width) {
            rightMiddle.left = displayRect.right - (displayWidth - 2 * width) / 2;
        } else if (displayWidth > width) {
            rightMiddle.left = displayRect.right - (displayWidth - width) / 2;
        } else {
            rightMiddle.left = displayRect.right;
        }

        // The vertical span begins where the corner reaches end. For height 40 and a 120-high
        // display it runs 20 to 100, against corners reaching 20 in; up to the height itself it
        // covers the whole edge.
        float centerY = displayRect.bottom - displayHeight / 2;
        if (displayHeight > 2 * height) {
            rightMiddle.top = centerY - height;
            rightMiddle.bottom = centerY + height;
        } else if (displayHeight > height) {
            float realHeight = height / 2;
            rightMiddle.top = centerY - realHeight;
            rightMiddle.bottom = centerY + realHeight;
        } else {
            rightMiddle.top = displayRect.top;
            rightMiddle.bottom = displayRect.bottom;
        }
    }

    private void refreshBottomRight(RectF displayRect, float displayWidth, float displayHeight, float width, float height) {
        // Mirror of the top-right corner about the horizontal center line.
        RectF bottomRight = mControlAreas[4];
        float displayRate = 4;

        bottomRight.right = displayRect.right + width;
        bottomRight.bottom = displayRect.bottom + height;

        if (displayWidth >= displayRate * width) {
            bottomRight.left = displayRect.right - width;
        } else if (displayWidth > 2 * width) {
            bottomRight.left = displayRect.right - (displayWidth - 2 * width) / 2;
        } else if (displayWidth > width) {
            bottomRight.left = displayRect.right - (displayWidth - width) / 2;
        } else {
            bottomRight.left = displayRect.right;
        }
        if (displayHeight >= displayRate * height) {
            bottomRight.top = displayRect.bottom - height;
        } else if (displayHeight > 2 * height) {
            bottomRight.top = displayRect.bottom - (displayHeight - 2 * height) / 2;
        } else if (displayHeight > height) {
            bottomRight.top = displayRect.bottom - (displayHeight - height) / 2;
        } else {
            bottomRight.top = displayRect.bottom;
        }
    }

    private void refreshBottomMiddle(RectF displayRect, float displayWidth, float displayHeight, float width, float height) {
        // Mirror of the top middle area, below the bottom edge.
        RectF bottomMiddle = mControlAreas[3];
        float displayRate = 4;

        float centerX = displayRect.right - displayWidth / 2;

        bottomMiddle.bottom = displayRect.bottom + height;

        if (displayWidth > width * 2) {
            bottomMiddle.left = centerX - width;
            bottomMiddle.right = centerX + width;
        } else if (displayWidth > width) {
            float realWidth = width / 2;
            bottomMiddle.left = centerX - realWidth;
            bottomMiddle.right = centerX + realWidth;
        } else {
            bottomMiddle.left = displayRect.left;
            bottomMiddle.right = displayRect.right;
        }

        if (displayHeight >= displayRate * height) {
            bottomMiddle.top = displayRect.bottom - height;
        } else if (displayHeight > 2 * height) {
            bottomMiddle.top = displayRect.bottom - (displayHeight - 2 * height) / 2;
        } else if (displayHeight > height) {
            bottomMiddle.top = displayRect.bottom - (displayHeight - height) / 2;
        } else {
            bottomMiddle.top = displayRect.bottom;
        }
    }

    /**
     * displayRect -- 当前图片缩放的范围
     * displayWidth --  displayRect的宽度
     * displayHeight --  displayRect的高度
     * width --  响应动作的区域的宽度
     * height --  响应动作的区域的高度
     */
    private void refreshBottomLeft(RectF displayRect, float displayWidth, float displayHeight, float width, float height) {
        // Mirror of the bottom-right corner about the vertical center line.
        RectF bottomLeft = mControlAreas[2];
        float displayRate = 4;

        bottomLeft.left = displayRect.left - width;
        bottomLeft.bottom = displayRect.bottom + height;

        if (displayWidth >= displayRate * width) {
            bottomLeft.right = displayRect.left + width;
        } else if (displayWidth > 2 * width) {
            bottomLeft.right = displayRect.left + (displayWidth - 2 * width) / 2;
        } else if (displayWidth > width) {
            bottomLeft.right = displayRect.left + (displayWidth - width) / 2;
        } else {
            bottomLeft.right = displayRect.left;
        }
        if (displayHeight >= displayRate * height) {
            bottomLeft.top = displayRect.bottom - height;
        } else if (displayHeight > 2 * height) {
            bottomLeft.top = displayRect.bottom - (displayHeight - 2 * height) / 2;
        } else if (displayHeight > height) {
            bottomLeft.top = displayRect.bottom - (displayHeight - height) / 2;
        } else {
            bottomLeft.top = displayRect.bottom;
        }
    }

    /**
     * displayRect -- 当前图片缩放的范围
     * displayWidth --  displayRect的宽度
     * displayHeight --  displayRect的高度
     * width --  响应动作的区域的宽度
     * height --  响应动作的区域的高度
     */
    private void refreshLeftMiddle(RectF displayRect, float displayWidth, float displayHeight, float width, float height) {
        // Mirror of the right middle area, left of the left edge.
        RectF leftMiddle = mControlAreas[1];
        float displayRate = 4;

        leftMiddle.left = displayRect.left - width;

        if (displayWidth >= displayRate * width) {
            leftMiddle.right = displayRect.left + width;
        } else if (displayWidth > 2 * width) {
            leftMiddle.right = displayRect.left + (displayWidth - 2 * width) / 2;
        } else if (displayWidth > width) {
            leftMiddle.right = displayRect.left + (displayWidth - width) / 2;
        } else {
            leftMiddle.right = displayRect.left;
        }

        float centerY = displayRect.bottom - displayHeight / 2;
        if (displayHeight > 2 * height) {
            leftMiddle.top = centerY - height;
            leftMiddle.bottom = centerY + height;
        } else if (displayHeight > height) {
            float realHeight = height / 2;
            leftMiddle.top = centerY - realHeight;
            leftMiddle.bottom = centerY + realHeight;
        } else {
            leftMiddle.top = displayRect.top;
            leftMiddle.bottom = displayRect.bottom;
        }
    }

    /**
     * displayRect -- 当前图片缩放的范围
     * displayWidth --  displayRect的宽度
     * displayHeight --  displayRect的高度
     * width --  响应动作的区域的宽度
     * height --  响应动作的区域的高度
     */
    private void refreshLeftTop(RectF displayRect, float displayWidth, float displayHeight, float width, float height) {
        // Both outer sides always lie a full area size outside the display rectangle.
        RectF leftTop = mControlAreas[0];
        float displayRate = 4;

        leftTop.left = displayRect.left - width;
        leftTop.top = displayRect.top - height;

        // For a 60-wide display with width 40, the third case applies: right = left + 10.
        if (displayWidth >= displayRate * width) {
            leftTop.right = displayRect.left + width;
        } else if (displayWidth > 2 * width) {
            leftTop.right = displayRect.left + (displayWidth - 2 * width) / 2;
        } else if (displayWidth > width) {
            leftTop.right = displayRect.left + (displayWidth - width) / 2;
        } else {
            leftTop.right = displayRect.left;
        }
        if (displayHeight >= displayRate * height) {
            leftTop.bottom = displayRect.top + height;
        } else if (displayHeight > 2 * height) {
            leftTop.bottom = displayRect.top + (displayHeight - 2 * height) / 2;
        } else if (displayHeight > height) {
            leftTop.bottom = displayRect.top + (displayHeight - height) / 2;
        } else {
            leftTop.bottom = displayRect.top;
        }
    }

    /**
     * Coordinates must be in the view's pixels, the space getDisplayRectF maps into. Areas are
     * checked in index order and the first containing the point wins. RectF.contains includes left
     * and top but not right and bottom, so a point on a shared boundary goes to the area starting
     * there. In fixed-ratio mode it returns -1 without touching mHitAnchorIndex.
     */
    public int isTouchingControlArea(float currentX, float currentY) {
        if (isFixedRatio) return -1;
        refreshControlArea();
        for (int i = 0; i < CONTROL_AREA_COUNT; i++) {
            if (mControlAreas[i].contains(currentX, currentY)) {
                // Stored without invalidating, so the highlight appears on the next redraw.
                mHitAnchorIndex = i;
                return i;
            }
        }
        // A miss clears any highlight and posts a redraw.
        resetAnchorIndex();
        return -1;
    }

    public void resetAnchorIndex() {
        mHitAnchorIndex = -1;
        // postInvalidate may be called from any thread, unlike invalidate.
        postInvalidate();
    }

    public void setImageScaleRatio(float imageScaleRatio) {
        // Affects only getZoomValue; no redraw is requested.
        this.mImageScaleRatio = imageScaleRatio;
    }
}
