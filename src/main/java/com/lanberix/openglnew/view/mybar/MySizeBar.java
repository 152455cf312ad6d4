/*
 * Implements a brush-size seek bar that doubles as a blur picker and a liquefy-radius control,
 * depending on seekBarType. A finger position on the bar is converted to a pixel size by tranSize,
 * and a size back to a position by size2pos, using a three-segment linear scale. getParameter sets
 * that scale's range and slopes from the paint mode in CurrentPaintInfo, and limitSize clamps
 * sizes to the same range. Dragging above the bar sets selectPos; onDraw then paints a popup of
 * preset rows and, for the highlighted row, also writes the size fields. On release the size is
 * stored in CurrentPaintInfo, passed to myBarCallback and saved to the default SharedPreferences.
 */
package com.lanberix.openglnew.view.mybar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.brush.BitmapCache;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

/**
 * Geometry (leftPadding, barWidth, dTop, padding, thresholds), the paints, currPos and selectPos
 * come from MybarBase; this class only reads and updates them.
 */
public class MySizeBar extends MybarBase {
    /**
     * Values for limitPosOneStep; any other value leaves the size unchanged but still re-syncs the
     * bar position through setSizePos.
     */
    public static final int IS_PLUS_ONE = 2;
    public static final int IS_REDUCE_ONE = 1;
    /**
     * Eight preset sizes shown in the size popup. getNormalSize overwrites them for the current
     * paint mode on every draw, so the initial values here are only placeholders until the first
     * draw.
     */
    public int[] normalSize = new int[]{1, 2, 3, 5, 10, 50, 100, 330};
    /**
     * Size range for the current mode, set by getParameter; sizes at or beyond either end map to
     * bar position 0 or 200.
     */
    public float maxPx;
    public float minPx;
    /**
     * The size that ACTION_UP commits through setmWidth. It is updated by dragging (tranSize), by
     * the plus/minus buttons and by whichever popup row is highlighted during onDraw.
     */
    public int currPenSize = 4; // 当前画笔大小
    /**
     * The size the drag or buttons produced, shown as the "current" row of the size popup;
     * selecting the previous-width row or a preset row overwrites it.
     */
    public int seekPenSize = 4;
    /**
     * Pixels of size per bar-position unit in each segment. For each mode, minPx + 60*step1 +
     * 120*step2 + 20*step3 equals maxPx, so position 200 lands on maxPx.
     */
    public float step1; // 0--60 参数
    public float step2; // 60--180 参数
    public float step3; // 180--200 参数
    public boolean isOneMode = false; // 是否控制量为1的模式，加减按钮
    // 模糊相关
    public int blurWidth = 130; // 模糊示意区域宽度
    /**
     * X of the right end of each blur leaf, relative to the popup's left edge; set by getPath and
     * used to place the px labels.
     */
    public int blurRightX; // 模糊示意区域右边X
    public Path currBlurPath = new Path(); // 当前模糊度的示意路径
    public Bitmap currBlurBitmap; // 当前模糊度示意位图
    public Canvas currBlurCanvas; // 当前模糊度示意画布
    public Bitmap blurBitmap; // 默认模糊度示意位图
    public Canvas blurCanvas; // 默认模糊度示意画布
    /**
     * Offset from dTop at which currBlurBitmap is drawn, so the current-blur leaf sits below the
     * five preset leaves.
     */
    public int currBlurMinY; // 当前模糊度示意位图的绘制Y坐标
    public Path[] mBlurPath = new Path[5]; // 5个默认模糊度的示意路径
    /**
     * Y of each preset leaf inside blurBitmap; drawLeafSelectBoard adds dTop to convert them to
     * view coordinates.
     */
    public int[] leftYs = new int[5]; // 默认模糊度示意路径的左端Y
    public Bitmap thumbBitmapB; // 模糊模式滑块
    /**
     * Only the four-argument constructor assigns this, by copying the base thumb before
     * changeSeekBar can swap it.
     */
    public Bitmap thumbBitmapS; // 默认滑块备份
    public Bitmap thumbBitmapSc; // 液化模式滑块
    public Bitmap widthBackGround; // 画笔粗细拖动条背景
    public Bitmap blurBackGround; // 模糊拖动条背景
    /**
     * Source rectangle covering the whole width background; drawProgress uses it for both
     * background bitmaps.
     */
    public Rect seekBarBackGroundRect;
    /**
     * Label height; half of it is added to each row's Y so the px text lines up vertically with
     * its line.
     */
    public int textSize;
    /**
     * Height in pixels of the highlight box around a popup row; drawNormalSize uses half of it
     * above and half below the row's Y.
     */
    public int selectBoardHeight;

    // 默认模糊度：第一行为模糊半径，第二行为显示的像素值
    public int[][] blurSize = {{0, 1, 5, 10, 20}, {0, 1, 5, 20, 100}};

    public MySizeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MySizeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor prepares the popup geometry, the blur bitmaps and the leaf paths, and
     * only it records thumbBitmapS; the other constructors rely on the base class alone.
     */
    public MySizeBar(Context context, int initSize, int barBottom, View view) {
        super(context, initSize, barBottom, view);
        thumbBitmapS = thumbBitmap;
        arrawStr = context.getString(R.string.move_to_select_size);
        // Loads the two background bitmaps that drawProgress draws; the 42 is passed through to
        // the base init as the bar height.
        init(context, 42);
        textSize = AppHelper.dpToPx(context, 6.0F);
        selectBoardHeight = 60;
        // Must run before size2pos: until then the step fields are zero, and dividing by step1
        // would give an unbounded position.
        getParameter();
        currPos = size2pos(initSize);
        mProgressRectF = new RectF((float) leftPadding, barBottomPos, currPos, height - bottomPadding);
        dialogHeight = AppHelper.dpToPx(context, 400.0F);
        dBottom = dTop + dialogHeight;
        mDialogBgRectF = new RectF(this.dLeft, dTop, dRight, dBottom);
        blurWidth = AppHelper.dpToPx(context, 65.0F);
        // 默认模糊度位图
        blurBitmap = BitmapCache.getInstance().getBitmap("forblur", dialogWidth, dialogHeight);
        blurBitmap.eraseColor(Color.TRANSPARENT);
        blurCanvas = new Canvas();
        blurCanvas.setBitmap(blurBitmap);
        // 当前模糊度位图
        currBlurBitmap = BitmapCache.getInstance().getBitmap("forcurrblur", dialogWidth, dialogHeight / 3);
        currBlurBitmap.eraseColor(Color.TRANSPARENT);
        currBlurCanvas = new Canvas();
        currBlurCanvas.setBitmap(currBlurBitmap);
        // Indents the preset lines from both dialog edges by half of dLeft; the highlight box
        // extends selectBoardPadding beyond them.
        startX = dLeft + (dLeft / 2);
        endX = dRight - (dLeft / 2);
        mSelectRectF = new RectF();
        mSelectRectF.left = startX - selectBoardPadding;
        mSelectRectF.right = endX + selectBoardPadding;
        // getPath fills mBlurPath, leftYs and blurRightX, which drawLeafNormalSize reads; in
        // reverse order it would draw null paths.
        getPath();
        drawLeafNormalSize(blurCanvas);
    }

    /**
     * 获取默认size 比例参数
     */
    private void getParameter() {
        // Modes listed together share one scale. Example for mode 4: 1 + 60*(1/3)... first segment
        // 1 to 11, second 11 to 51, third 51 to 100.
        switch (getmPaintmode()) {
            case 1:
                minPx = 5f;
                maxPx = 330f;
                step1 = 0.16666667f;
                step2 = 1.0f;
                step3 = 9.75f;
                break;
            case 4:
                minPx = 1f;
                maxPx = 100f;
                step1 = 0.16666667f;
                step2 = 0.33333334f;
                step3 = 2.45f;
                break;
            case 5:
                minPx = 3f;
                maxPx = 40f;
                step1 = 0.185f;
                step2 = step1;
                step3 = step1;
                break;
            case 6:
                minPx = 1f;
                maxPx = 400f;
                step1 = 0.16666667f;
                step2 = 1.0f;
                step3 = 13.45f;
                break;
            case 7:
                minPx = 3f;
                maxPx = 80f;
                step1 = 0.16666667f;
                step2 = 0.33333334f;
                step3 = 1.35f;
                break;
            case 8:
                minPx = 10f;
                maxPx = 330f;
                step1 = 0.16666667f;
                step2 = 1.0f;
                step3 = 9.5f;
                break;
            case 9:
                minPx = 5f;
                maxPx = 330f;
                step1 = 0.16666667f;
                step2 = 1.0f;
                step3 = 9.75f;
                break;
            case 10:
            case 12:
            case 15:
            case 16:
            case 22:
                minPx = 1f;
                maxPx = 330f;
                step1 = 0.16666667f;
                step2 = 1.0f;
                step3 = 9.95f;
                break;
            case 11:
                minPx = 10f;
                maxPx = 400f;
                step1 = 0.16666667f;
                step2 = 1.0f;
                step3 = 13.0f;
                break;
            case 17:
                minPx = 3f;
                maxPx = 40f;
                step1 = 0.185f;
                step2 = step1;
                step3 = step1;
                break;
            case 18:
                minPx = 10f;
                maxPx = 330f;
                step1 = 0.16666667f;
                step2 = 1.0f;
                step3 = 9.5f;
                break;
            case 19:
                minPx = 3f;
                maxPx = 330f;
                step1 = 0.16666667f;
                step2 = 1.0f;
                step3 = 9.85f;
                break;
            case 20:
            case 21:
                // A minimum of 0 lets these modes reach size 0; size2pos then returns position 0
                // for any size up to 0.
                minPx = 0f;
                maxPx = 330f;
                step1 = 1.65f;
                step2 = step1;
                step3 = step1;
                break;
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                minPx = 0f;
                maxPx = 100f;
                step1 = 0.5f;
                step2 = step1;
                step3 = step1;
                break;
            // Uniform scale: 1 + 200*7.995 = 1600, so each bar unit adds about 8 px across the
            // whole range.
            default:
                minPx = 1f;
                maxPx = 1600f;
                step1 = 7.995f;
                step2 = step1;
                step3 = step1;
                break;
        }
    }

    /**
     * 设置随选中笔刷触发不同的normalSize默认参数值
     */
    private void getNormalSize() {
        // Fills the eight preset rows for the current paint mode. The cases only partly match
        // getParameter's groups, for example mode 19 shares presets with 8 and 18 but has its own
        // scale.
        switch (getmPaintmode()) {
            case 1:
                normalSize[0] = 5;
                normalSize[1] = 20;
                normalSize[2] = 50;
                normalSize[3] = 100;
                normalSize[4] = 150;
                normalSize[5] = 200;
                normalSize[6] = 250;
                normalSize[7] = 300;
                break;
            case 4:
            case 15:
            case 16:
                normalSize[0] = 1;
                normalSize[1] = 2;
                normalSize[2] = 3;
                normalSize[3] = 4;
                normalSize[4] = 5;
                normalSize[5] = 10;
                normalSize[6] = 20;
                normalSize[7] = 100;
                break;
            case 5:
            case 17:
                normalSize[0] = 3;
                normalSize[1] = 4;
                normalSize[2] = 5;
                normalSize[3] = 10;
                normalSize[4] = 14;
                normalSize[5] = 20;
                normalSize[6] = 30;
                normalSize[7] = 40;
                break;
            case 6:
                normalSize[0] = 10;
                normalSize[1] = 20;
                normalSize[2] = 40;
                normalSize[3] = 80;
                normalSize[4] = 120;
                normalSize[5] = 200;
                normalSize[6] = 300;
                normalSize[7] = 400;
                break;
            case 7:
                normalSize[0] = 4;
                normalSize[1] = 6;
                normalSize[2] = 8;
                normalSize[3] = 10;
                normalSize[4] = 14;
                normalSize[5] = 20;
                normalSize[6] = 40;
                normalSize[7] = 60;
                break;
            case 8:
            case 18:
            case 19:
                normalSize[0] = 10;
                normalSize[1] = 20;
                normalSize[2] = 40;
                normalSize[3] = 60;
                normalSize[4] = 80;
                normalSize[5] = 100;
                normalSize[6] = 200;
                normalSize[7] = 300;
                break;
            case 9:
                normalSize[0] = 20;
                normalSize[1] = 30;
                normalSize[2] = 50;
                normalSize[3] = 80;
                normalSize[4] = 100;
                normalSize[5] = 150;
                normalSize[6] = 200;
                normalSize[7] = 300;
                break;
            case 10:
            case 12:
                normalSize[0] = 1;
                normalSize[1] = 2;
                normalSize[2] = 5;
                normalSize[3] = 20;
                normalSize[4] = 50;
                normalSize[5] = 100;
                normalSize[6] = 200;
                normalSize[7] = 300;
                break;
            case 11:
                normalSize[0] = 10;
                normalSize[1] = 20;
                normalSize[2] = 40;
                normalSize[3] = 80;
                normalSize[4] = 120;
                normalSize[5] = 200;
                normalSize[6] = 300;
                normalSize[7] = 400;
                break;
            case 20:
            case 21:
                // The last four presets are all 100, so the popup shows that size in four rows for
                // these modes.
                normalSize[0] = 0;
                normalSize[1] = 1;
                normalSize[2] = 5;
                normalSize[3] = 20;
                normalSize[4] = 100;
                normalSize[5] = 100;
                normalSize[6] = 100;
                normalSize[7] = 100;
                break;
            case 22:
                normalSize[0] = 2;
                normalSize[1] = 5;
                normalSize[2] = 10;
                normalSize[3] = 20;
                normalSize[4] = 50;
                normalSize[5] = 100;
                normalSize[6] = 200;
                normalSize[7] = 300;
                break;
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                normalSize[0] = 10;
                normalSize[1] = 20;
                normalSize[2] = 40;
                normalSize[3] = 50;
                normalSize[4] = 60;
                normalSize[5] = 70;
                normalSize[6] = 80;
                normalSize[7] = 100;
                break;
            default:
                normalSize[0] = 1;
                normalSize[1] = 30;
                normalSize[2] = 50;
                normalSize[3] = 80;
                normalSize[4] = 100;
                normalSize[5] = 150;
                normalSize[6] = 400;
                normalSize[7] = 1600;
                break;
        }
    }

    /**
     * 在默认位图上绘制各模糊度示意路径及其像素值
     */
    private void drawLeafNormalSize(Canvas canvas) {
        mNormalPaint.setColor(Color.BLACK);
        mBlurPaint.setColor(Color.BLACK);
        // Draws the five preset leaves and their labels once into blurBitmap; onDraw then just
        // blits the bitmap.
        for (int i = 0; i < mBlurPath.length; i++) {
            // The first leaf has blur radius 0, and BlurMaskFilter needs a positive radius, so the
            // filter is removed instead.
            if (i == 0) {
                mBlurPaint.setMaskFilter(null);
            } else {
                mBlurPaint.setMaskFilter(new BlurMaskFilter(blurSize[0][i], BlurMaskFilter.Blur.NORMAL));
            }
            canvas.drawPath(mBlurPath[i], mBlurPaint);
            // Coordinates are relative to blurBitmap, not the view, since this canvas draws into
            // that bitmap.
            canvas.drawText(blurSize[1][i] + "px", blurRightX + padding, leftYs[i], mNormalPaint);
        }
    }

    /**
     * 绘制模糊度选中框，并按选中项更新画笔大小
     */
    private void drawLeafSelectBoard(Canvas canvas) {
        // Maps selectPos to a leaf: selectPos above 5 is clamped to 5, and 0 matches no leaf, so
        // nothing is highlighted.
        int selectColorY = selectPos;
        for (int i = 0; i < leftYs.length; i++) {
            if (selectColorY > 5) {
                selectColorY = 5;
            }
            if (i == selectColorY - 1) {
                // Rows are reversed so a finger nearer the bar picks a lower leaf: selectPos 1
                // gives i 0 and iReverse 4, the last leaf (100 px); selectPos 5 gives the first
                // leaf (0 px).
                int iReverse = leftYs.length - 1 - i;
                int y = leftYs[iReverse] + dTop;

                canvas.drawRect(new Rect(dLeft + blurRightX - blurWidth - padding / 2, y - padding * 3, dLeft + blurRightX + padding / 2, y + padding * 2), mSelectPaint);
                // Commits the displayed px value, not the blur radius, and moves the bar to match.
                currPenSize = blurSize[1][iReverse];
                currPos = size2pos(currPenSize);
            }
        }
    }

    /**
     * Swaps the thumb image for the bar mode: 1 blur, 2 liquefy, anything else the thumb saved at
     * construction. The blur and liquefy thumbs are decoded once and reused; an unchanged type
     * returns early without redrawing.
     */
    public void changeSeekBar(int type) {
        if (seekBarType == type) {
            return;
        }
        seekBarType = type;
        if (seekBarType == 1) {
            if (thumbBitmapB == null) {
                thumbBitmapB = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.seekbar_thumb_b);
            }
            thumbBitmap = thumbBitmapB;
        } else if (seekBarType == 2) {
            if (thumbBitmapSc == null) {
                thumbBitmapSc = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.seekbar_thumb_sc);
            }
            thumbBitmap = thumbBitmapSc;
        } else {
            thumbBitmap = thumbBitmapS;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The popup only shows while a touch is active; ACTION_DOWN on the bar sets isShowNormal
        // and ACTION_UP clears it.
        if (isShowNormal) {
            if (seekBarType == 0) {
                mPaint.setColor(0xD9FFFFFF);
                canvas.drawRoundRect(mDialogBgRectF, radius, radius, mPaint);
                canvas.drawRoundRect(mDialogBgRectF, radius, radius, mDialogBoardPaint);
                // Presets are refreshed on every draw so they follow a paint-mode change without a
                // separate call.
                getNormalSize();
                drawNormalSize(canvas);
            } else if (seekBarType == 2) {
                canvas.drawRoundRect(mLiquefyBgRectF, 0, 0, mLiqueBackPaint);
                mNormalPaint.setTextAlign(Paint.Align.CENTER);
                mNormalPaint.setTextSize(AppHelper.dpToPx(mContext, 14.0F));
                // The radius is currPenSize percent of half the scaled canvas height; e.g. height
                // 2000, scale 0.5 and size 40 give 2000*0.5*40/200 = 200.
                float mRadius = CurrentPaintInfo.get().getCanvaseHeight() * CurrentPaintInfo.get().getScaleRate() * currPenSize / 200f;
                canvas.drawCircle(width / 2, height / 2, mRadius, mLiqueScopePaint);
                canvas.drawRoundRect(mLiquefyTextBgRectF, liquefyTextHeightPadding, liquefyTextHeightPadding, mLiqueBackCirclePaint);
                canvas.drawText("液化半径 " + currPenSize + "%", width / 2, (float) (height * 0.15 + 10), mNormalPaint);
            } else if (seekBarType == 1) {
                mPaint.setColor(0xD9FFFFFF);
                canvas.drawRoundRect(mDialogBgRectF, radius, radius, mPaint);
                canvas.drawRoundRect(mDialogBgRectF, radius, radius, mDialogBoardPaint);
                getNormalSize();
                // drawLeafSelectBoard may change currPenSize and currPos, so the highlight and the
                // committed size only update while blurBitmap exists.
                if (blurBitmap != null) {
                    canvas.drawBitmap(blurBitmap, dLeft, dTop, null);
                    drawLeafSelectBoard(canvas);
                }
                if (currBlurBitmap != null) {
                    canvas.drawBitmap(currBlurBitmap, dLeft, dTop + currBlurMinY, null);
                    drawCurrLeaf(currBlurCanvas);
                }
                drawArrow(canvas);
            }
        }
    }

    /**
     * 绘制液化半径文字及范围圆
     */
    private void drawLiquefyScope(Canvas canvas) {
        // Draws the liquefy label near the top and a circle sized as a percent of the view width.
        mNormalPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("液化半径" + currPenSize + "%", width / 2, padding * 8, mNormalPaint);
        // Integer arithmetic: width 1000 and size 20 give 1000*20/200 = 100, so the circle's
        // diameter is currPenSize percent of the width.
        canvas.drawCircle(width / 2, height / 2, width * currPenSize / 200, mLiqueScopePaint);
    }

    /**
     * 绘制当前模糊度的示意路径及像素值
     */
    private void drawCurrLeaf(Canvas canvas) {
        mNormalPaint.setColor(Color.RED);
        mBlurPaint.setColor(Color.BLACK);
        // currPenSize / 5 is integer division, so sizes 0 to 4 give radius 0 and no filter, and
        // 100 px gives radius 20.
        float blurRadius = currPenSize / 5;
        if (blurRadius == 0) {
            mBlurPaint.setMaskFilter(null);
        } else {
            mBlurPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
        // The bitmap is reused, so the previous leaf and label are cleared before drawing the new
        // ones.
        currBlurBitmap.eraseColor(Color.TRANSPARENT);
        canvas.drawPath(currBlurPath, mBlurPaint);
        canvas.drawText(currPenSize + "px", blurRightX + padding, padding * 4, mNormalPaint);
    }

    private void savePaintParamByPaintMode(int paintMode, int size) {
        // Stores the size under the first key that AppHelper returns for this paint mode; a
        // negative size writes nothing, but commit still runs.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        String[] strs = AppHelper.getBrushPresetParams(paintMode);
        if (size >= 0) {
            editor.putInt(strs[0], size);
        }
        // commit writes synchronously on the calling thread, which here is the touch handler.
        editor.commit();
    }

    /**
     * 保存旧宽度并设置新的画笔宽度，同时通知回调
     */
    private void setmWidth(int width) {
        // The old width must be read before setWidth overwrites it; drawNormalSize shows it as the
        // "previous" row.
        CurrentPaintInfo.get().setWidthOld(getmWidth());
        CurrentPaintInfo.get().setWidth(width);
        if (myBarCallback != null) {
            myBarCallback.setSize(width);
        }
    }

    private int getmWidth() {
        return CurrentPaintInfo.get().getWidth();
    }

    /**
     * 按三段线性参数（0-60、60-180、180-200）将画笔大小换算为进度条位置
     */
    private int size2pos(int curSize) {
        // Inverse of tranSize. Sizes at or below minPx map to 0 and at or above maxPx map to 200;
        // otherwise the segment is found by cumulative size at positions 60 and 180.
        float tmpSize = curSize;
        float pos = 0.0f;
        if (tmpSize <= minPx) {
            pos = 0.0f;
        } else if (tmpSize >= maxPx) {
            pos = 200.0f;
        } else if (tmpSize <= (minPx + 60.0f * step1)) {
            pos = (tmpSize - minPx) / step1;
        } else if (tmpSize <= minPx + 60.0f * step1 + step2 * 120.0f) {
            pos = 60.0f + (tmpSize - minPx - 60.0f * step1) / step2;
        } else {
            // Example, mode 1: size 300 exceeds 135, so pos = 180 + (300 - 135) / 9.75, about
            // 196.9.
            pos = 180.0f + (tmpSize - minPx - 60.0f * step1 - step2 * 120.0f) / step3;
        }
        if (pos > 200) {
            pos = 200;
        }
        // The position is truncated to an int before scaling; with barWidth 400, pos 196 gives
        // 400*196/200 = 392 plus leftPadding.
        return barWidth * (int) pos / 200 + leftPadding;
    }

    private void limitPos(float x) {
        // Clamps a touch X onto the bar, moves the progress fill and derives the size from it;
        // callers must invalidate themselves.
        currPos = (int) x;
        if (currPos > leftPadding + barWidth) {
            currPos = leftPadding + barWidth;
        } else if (currPos < leftPadding) {
            currPos = leftPadding;
        }
        mProgressRectF.right = currPos;
        tranSize();
    }

    public void setSizePos(int currSize) {
        // Refreshes the scale first because the paint mode may have changed since the last call.
        getParameter();
        currPos = size2pos(currSize);
        if (currPos > leftPadding + barWidth) {
            currPos = leftPadding + barWidth;
        } else if (currPos < leftPadding) {
            currPos = leftPadding;
        }
        mProgressRectF.right = currPos;
        invalidate();
    }

    private void limitPosOneStep(int type) {
        // Steps the size by one pixel, clamps it to the mode's range, and keeps seekPenSize equal
        // so the popup shows the new value.
        if (type == IS_REDUCE_ONE) {
            currPenSize = currPenSize - 1;
            currPenSize = limitSize(currPenSize);
            seekPenSize = currPenSize;
        } else if (type == IS_PLUS_ONE) {
            currPenSize = currPenSize + 1;
            currPenSize = limitSize(currPenSize);
            seekPenSize = currPenSize;
        }
        setSizePos(currPenSize);
    }

    /**
     * 绘制进度条背景，模糊模式使用模糊背景
     */
    @Override
    public void drawProgress(Canvas canvas) {
        super.drawProgress(canvas);
        // The blur mode uses its own background; every mode stretches the full source rectangle
        // into mBackRectF.
        if (seekBarType == 1) {
            canvas.drawBitmap(blurBackGround, seekBarBackGroundRect, mBackRectF, mPaint);
        } else {
            canvas.drawBitmap(widthBackGround, seekBarBackGroundRect, mBackRectF, mPaint);
        }
    }

    @Override
    public void init(Context context, int height) {
        super.init(context, height);
        // Backgrounds come from the current skin, so both must be BitmapDrawable or the casts
        // below throw ClassCastException.
        Drawable drawableWidth = UiUtils.getSkinDrawable(R.drawable.width_seekbar_background);
        Drawable drawableBlur = UiUtils.getSkinDrawable(R.drawable.blur_seekbar_background);

        BitmapDrawable bd1 = (BitmapDrawable) drawableWidth;
        BitmapDrawable bd2 = (BitmapDrawable) drawableBlur;

        widthBackGround = bd1.getBitmap();
        blurBackGround = bd2.getBitmap();

        // Sized from the width background only, so both backgrounds are sampled with the same
        // source rectangle.
        seekBarBackGroundRect = new Rect(0, 0, widthBackGround.getWidth(), widthBackGround.getHeight());
    }

    /**
     * 绘制8个默认画笔大小、上次大小及当前大小的示意，并绘制选中框
     */
    private void drawNormalSize(Canvas canvas) {
        // Shadows the view's height field; this is half the highlight box height, e.g. 30 for the
        // default 60.
        int height = selectBoardHeight / 2;

        mNormalPaint.setColor(Color.BLACK);
        mSizePaint.setColor(Color.BLACK);
        // Line thickness is capped at 20 so big presets don't overlap neighbouring rows, which are
        // 2*padding apart.
        mSizePaint.setStrokeWidth(getStrokeWidth(normalSize[0]));
        canvas.drawLine(startX, dTop + padding * 2, endX, dTop + padding * 2, mSizePaint);
        canvas.drawText(normalSize[0] + "px", endX + padding, dTop + padding * 2 + textSize / 2, mNormalPaint);
        mSizePaint.setStrokeWidth(getStrokeWidth(normalSize[1]));
        canvas.drawLine(startX, dTop + padding * 4, endX, dTop + padding * 4, mSizePaint);
        canvas.drawText(normalSize[1] + "px", endX + padding, dTop + padding * 4 + textSize / 2, mNormalPaint);
        mSizePaint.setStrokeWidth(getStrokeWidth(normalSize[2]));
        canvas.drawLine(startX, dTop + padding * 6, endX, dTop + padding * 6, mSizePaint);
        canvas.drawText(normalSize[2] + "px", endX + padding, dTop + padding * 6 + textSize / 2, mNormalPaint);
        mSizePaint.setStrokeWidth(getStrokeWidth(normalSize[3]));
        canvas.drawLine(startX, dTop + padding * 8, endX, dTop + padding * 8, mSizePaint);
        canvas.drawText(normalSize[3] + "px", endX + padding, dTop + padding * 8 + textSize / 2, mNormalPaint);
        mSizePaint.setStrokeWidth(getStrokeWidth(normalSize[4]));
        canvas.drawLine(startX, dTop + padding * 10, endX, dTop + padding * 10, mSizePaint);
        canvas.drawText(normalSize[4] + "px", endX + padding, dTop + padding * 10 + textSize / 2, mNormalPaint);
        mSizePaint.setStrokeWidth(getStrokeWidth(normalSize[5]));
        canvas.drawLine(startX, dTop + padding * 12, endX, dTop + padding * 12, mSizePaint);
        canvas.drawText(normalSize[5] + "px", endX + padding, dTop + padding * 12 + textSize / 2, mNormalPaint);
        mSizePaint.setStrokeWidth(getStrokeWidth(normalSize[6]));
        canvas.drawLine(startX, dTop + padding * 14, endX, dTop + padding * 14, mSizePaint);
        canvas.drawText(normalSize[6] + "px", endX + padding, dTop + padding * 14 + textSize / 2, mNormalPaint);
        mSizePaint.setStrokeWidth(getStrokeWidth(normalSize[7]));
        canvas.drawLine(startX, dTop + padding * 16, endX, dTop + padding * 16, mSizePaint);
        canvas.drawText(normalSize[7] + "px", endX + padding, dTop + padding * 16 + textSize / 2, mNormalPaint);

        // Row showing the width that was current before the last commit.
        int defSizeOld = CurrentPaintInfo.get().getWidthOld();
        mSizePaint.setStrokeWidth(getStrokeWidth(defSizeOld));
        canvas.drawLine(startX, dTop + padding * 18, endX, dTop + padding * 18, mSizePaint);
        canvas.drawText(defSizeOld + "px", endX + padding, dTop + padding * 18 + textSize / 2, mNormalPaint);

        // The preview circle uses the real size, capped at 400, in the current paint colour. A
        // stroke as wide as the diameter, with radius size/2 (at least 1), makes it appear filled.
        int size = seekPenSize > 400 ? 400 : seekPenSize;
        float current = size / 2;
        current = current >= 1f ? current : 1.0f;
        mSizePaint.setStrokeWidth(size);
        mSizePaint.setColor(getmColor());
        canvas.drawCircle((startX + endX) / 2, dTop + padding * 25, current, mSizePaint);
        mSizePaint.setColor(Color.BLACK);
        canvas.drawText(seekPenSize + "px", endX + padding, dTop + padding * 29 + textSize / 2, mNormalPaint);

        // selectPos grows as the finger moves further above the bar: 1 is the current-size
        // preview, 2 the previous width, 3 to 10 the presets from normalSize[7] up to
        // normalSize[0]. Higher values fall through with no change.
        switch (selectPos) {
            // The preview row gets no highlight box; choosing it only re-clamps seekPenSize into
            // currPenSize and moves the bar.
            case 1:
                mSelectRectF.top = dTop + padding * 25 - height;
                mSelectRectF.bottom = dTop + padding * 25 + height;
                currPos = size2pos(seekPenSize);
                currPenSize = limitSize(seekPenSize);
                break;
            case 2: {
                mSelectRectF.top = dTop + padding * 18 - height;
                mSelectRectF.bottom = dTop + padding * 18 + height;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                int widthOld = CurrentPaintInfo.get().getWidthOld();
                this.seekPenSize = widthOld;
                currPos = size2pos(widthOld);
                currPenSize = limitSize(widthOld);
                break;
            }
            case 3:
                mSelectRectF.top = dTop + padding * 16 - height;
                mSelectRectF.bottom = dTop + padding * 16 + height;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                this.seekPenSize = normalSize[7];
                currPos = size2pos(normalSize[7]);
                currPenSize = normalSize[7];
                break;
            case 4:
                mSelectRectF.top = dTop + padding * 14 - height;
                mSelectRectF.bottom = dTop + padding * 14 + height;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                this.seekPenSize = normalSize[6];
                currPos = size2pos(normalSize[6]);
                currPenSize = normalSize[6];
                break;
            case 5:
                mSelectRectF.top = dTop + padding * 12 - height;
                mSelectRectF.bottom = dTop + padding * 12 + height;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                this.seekPenSize = normalSize[5];
                currPos = size2pos(normalSize[5]);
                currPenSize = normalSize[5];
                break;
            case 6:
                mSelectRectF.top = dTop + padding * 10 - height;
                mSelectRectF.bottom = dTop + padding * 10 + height;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                this.seekPenSize = normalSize[4];
                currPos = size2pos(normalSize[4]);
                currPenSize = normalSize[4];
                break;
            case 7:
                mSelectRectF.top = dTop + padding * 8 - height;
                mSelectRectF.bottom = dTop + padding * 8 + height;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                this.seekPenSize = normalSize[3];
                currPos = size2pos(normalSize[3]);
                currPenSize = normalSize[3];
                break;
            case 8:
                mSelectRectF.top = dTop + padding * 6 - height;
                mSelectRectF.bottom = dTop + padding * 6 + height;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                this.seekPenSize = normalSize[2];
                currPos = size2pos(normalSize[2]);
                currPenSize = normalSize[2];
                break;
            case 9:
                mSelectRectF.top = dTop + padding * 4 - height;
                mSelectRectF.bottom = dTop + padding * 4 + height;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                this.seekPenSize = normalSize[1];
                currPos = size2pos(normalSize[1]);
                currPenSize = normalSize[1];
                break;
            case 10:
                mSelectRectF.top = dTop + padding * 2 - height;
                mSelectRectF.bottom = dTop + padding * 2 + height;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                this.seekPenSize = normalSize[0];
                currPos = size2pos(normalSize[0]);
                currPenSize = normalSize[0];
                break;
            default:
                break;
        }
        // Keeps the bar fill in step with whatever selection changed currPos above.
        mProgressRectF.right = currPos;
        drawArrow(canvas);
    }

    private int getStrokeWidth(int size) {
        // Caps a preview line's thickness at 20; smaller sizes are drawn at their true width.
        return size > 20 ? 20 : size;
    }

    /**
     * set action <br>
     * {ACTION_DOWN ACTION_MOVE ACTION_UP ACTION_CANCEL}
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN decides which zone was hit; MOVE drags or picks a popup row; UP/CANCEL commits and
        // saves. Returning false on DOWN means the view gets no further events for that gesture.
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touches above the bar's hit area are ignored, so the popup can only be opened
                // from the bar itself.
                if (y < barBottomPos - threshold1) { // down, not pass the bar, do nothing
                    return false;
                } else {
                    if (x < leftPadding) { // 减号按钮
                        limitPosOneStep(IS_REDUCE_ONE);
                        isShowNormal = true;
                        isOneMode = true;
                    } else if (width / 2 + 4 >= x && x > leftPadding + barWidth) {
                        limitPosOneStep(IS_PLUS_ONE);
                        isShowNormal = true;
                        isOneMode = true;
                    } else if (x <= width / 2) {
                        limitPos(x);
                        isShowNormal = true;
                        invalidate();
                    } else {
                        // Touches in the right half of the view, beyond the plus button, are not
                        // handled.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // After a plus or minus press, dragging is ignored until release, so a slip cannot
                // change the size further.
                if (isOneMode) {
                    return true;
                } else {
                    // The distance above the bar picks a row through increasing thresholds; beyond
                    // threshold12 selectPos keeps its last value.
                    if (y < barBottomPos - threshold1) {
                        if ((barBottomPos - y) < threshold2) {
                            selectPos = 1;
                        } else if ((barBottomPos - y) < threshold3) {
                            selectPos = 2;
                        } else if ((barBottomPos - y) < threshold4) {
                            selectPos = 3;
                        } else if ((barBottomPos - y) < threshold5) {
                            selectPos = 4;
                        } else if ((barBottomPos - y) < threshold6) {
                            selectPos = 5;
                        } else if ((barBottomPos - y) < threshold7) {
                            selectPos = 6;
                        } else if ((barBottomPos - y) < threshold8) {
                            selectPos = 7;
                        } else if ((barBottomPos - y) < threshold9) {
                            selectPos = 8;
                        } else if ((barBottomPos - y) < threshold10) {
                            selectPos = 9;
                        } else if ((barBottomPos - y) < threshold11) {
                            selectPos = 10;
                        } else if ((barBottomPos - y) < threshold12) {
                            selectPos = 11;
                        }
                    } else {
                        // Back on the bar, the row selection is dropped and the finger drags the
                        // size again.
                        selectPos = 0;
                        limitPos(x);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectPos = 0;
                // For modes 20 and 21, releasing after a shown popup also opens the leaf brush
                // dialog.
                if ((getmPaintmode() == 20 || getmPaintmode() == 21) && isShowNormal) {
                    AppHelper.showLeafBrushDialog(mContext);
                }
                isShowNormal = false;
                isOneMode = false;
                invalidate();
                // currPenSize may have been set during the last onDraw by a highlighted row, not
                // only by dragging.
                setmWidth(currPenSize);
                savePaintParamByPaintMode(getmPaintmode(), getmWidth());
                break;

            default:
                break;

        }
        return true;
    }

    /**
     * 获取当前画笔颜色
     */
    private int getmColor() {
        return CurrentPaintInfo.get().getColor();
    }

    /**
     * 获取当前画笔模式
     */
    private int getmPaintmode() {
        return CurrentPaintInfo.get().getPaintMode();
    }

    /**
     * 按三段线性参数（0-60、60-180、180-200）将进度条位置换算为画笔大小
     */
    private void tranSize() {
        // Integer maths: with barWidth 400 and currPos 200 px right of leftPadding, pos = 100; in
        // mode 1 that gives 5 + 10 + 1*(100 - 60) = 55.
        int pos = (currPos - leftPadding) * 200 / barWidth;
        float curSize = 0.0f;
        getParameter();
        if (pos <= 0) {
            // Position 0 and the exact right end are special-cased so both ends give minPx and
            // maxPx exactly, without float drift.
            curSize = minPx;
        } else if (pos == 200) {
            curSize = maxPx;
        } else if (pos <= 60) {
            curSize = pos * step1 + minPx;
        } else if (pos <= 180) {
            curSize = minPx + 60.0f * step1 + step2 * (pos - 60);
        } else {
            curSize = minPx + 60.0f * step1 + step2 * 120.0f + step3 * (pos - 180);
        }
        // Truncation drops fractions, so the first segment of mode 1 rises one pixel per six bar
        // units.
        seekPenSize = currPenSize = (int) curSize;
    }

    /**
     * Clamps a size to the same minPx..maxPx range that getParameter sets for each mode.
     */
    public int limitSize(int size) {
        switch (getmPaintmode()) {
            case 1:
                size = size < 5 ? 5 : size;
                size = size > 330 ? 330 : size;
                break;
            case 4:
                size = size < 1 ? 1 : size;
                size = size > 100 ? 100 : size;
                break;
            case 5:
            case 17:
                size = size < 3 ? 3 : size;
                size = size > 40 ? 40 : size;
                break;
            case 6:
                size = size < 1 ? 1 : size;
                size = size > 400 ? 400 : size;
                break;
            case 7:
                size = size < 3 ? 3 : size;
                size = size > 80 ? 80 : size;
                break;
            case 8:
            case 18:
                size = size < 10 ? 10 : size;
                size = size > 330 ? 330 : size;
                break;
            case 9:
                size = size < 5 ? 5 : size;
                size = size > 330 ? 330 : size;
                break;
            case 10:
            case 12:
            case 15:
            case 16:
            case 22:
                size = size < 1 ? 1 : size;
                size = size > 330 ? 330 : size;
                break;
            case 11:
                size = size < 10 ? 10 : size;
                size = size > 400 ? 400 : size;
                break;
            case 19:
                size = size < 3 ? 3 : size;
                size = size > 330 ? 330 : size;
                break;
            case 20:
            case 21:
                size = size < 0 ? 0 : size;
                size = size > 330 ? 330 : size;
                break;
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                size = size < 0 ? 0 : size;
                size = size > 100 ? 100 : size;
                break;
            default:
                size = size < 1 ? 1 : size;
                size = size > 1600 ? 1600 : size;
                break;
        }
        return size;
    }

    /**
     * 初始化各模糊度示意路径及当前模糊度示意路径
     */
    private void getPath() {
        // Centres the leaves horizontally in the popup and stacks five of them 5*padding apart.
        // With padding 10 their base Ys are 40, 90, 140, 190 and 240.
        int pathRight = dialogWidth / 2;
        int pathLeft = pathRight - blurWidth / 2;
        blurRightX = pathLeft + blurWidth;
        int y = padding * 5;
        // Offset of the curve's control point from the leaf's left end, in pixels; together with
        // the end points it gives the leaf shape.
        int pathLeftPlush = 50;
        for (int i = 0; i < 6; i++) {
            int baseY = y * i + padding * 4;
            int topY = baseY - padding * 2;
            int bottomY = baseY + padding * 3;
            // The sixth pass builds no preset leaf: it records where the current-blur bitmap goes
            // (32*padding below dTop) and builds that leaf at row 0's local Y, then leaves the
            // method.
            if (i == 5) {
                currBlurMinY = bottomY;
                currBlurPath.moveTo(pathLeft, padding * 4);
                currBlurPath.quadTo(pathLeft + pathLeftPlush, padding * 4 + padding * 3, blurRightX, padding * 4 - padding * 2);
                currBlurPath.close();
                return;
            }
            // Each leaf runs from its base Y at the left and curves through a control 3*padding
            // below to 2*padding above at the right; close() makes a filled shape.
            leftYs[i] = baseY;
            mBlurPath[i] = new Path();
            mBlurPath[i].moveTo(pathLeft, baseY);
            mBlurPath[i].quadTo(pathLeft + pathLeftPlush, bottomY, blurRightX, topY);
            mBlurPath[i].close();
        }
    }
}
