/*
 * Draws a horizontal slider bar. The bar has a thumb bitmap with minus and plus icons beside it.
 * The class also holds the geometry and paints for a centered dialog, up and down arrows around a
 * text label, and a liquefy overlay. The four-argument constructor reads the screen width and the
 * parent view's height and sizes the bar. `init` must run next, because it builds every paint and
 * rectangle that `onDraw` uses and lays out the arrow paths from values it sets first. `onDraw`
 * paints a faint background, calls `drawProgress`, then draws the thumb at `currPos`.
 */
package com.lanberix.openglnew.view.mybar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import app.util2.AppHelper;

import com.lanberix.huabar.R;

public class MybarBase extends View {
    public static final String TAG = "MybarBase";

    public Context mContext;

    public View mFatherView;

    /**
     * `width` is the screen width in pixels, while `height` comes from the parent view, so the two
     * can describe different areas.
     */
    public int width;
    public int height;
    public int barWidth;
    public int barHeight;
    public int thumbHeight;
    public int radius;
    public int barBottomPos;
    /**
     * This default is replaced by 30 dp in `init`, as `padding` is replaced by 12 dp.
     */
    public int leftPadding = 36;
    public int startX;
    public int endX;
    /**
     * Horizontal pixel position of the thumb; `onDraw` subtracts `thumbPadding` from it to get the
     * thumb bitmap's left edge.
     */
    public int currPos = 4;

    public int dialogWidth;
    public int dialogHeight;


    public Paint mPaint;
    public Paint mSelectPaint;
    public Paint mDialogBoardPaint;
    public Paint mNormalPaint;
    public Paint mWhitePaint;
    public Paint mSizePaint;
    public Paint mAlphaPaint;
    public Paint mBlurPaint;

    public Rect mAllBackRect;
    public RectF mBackRectF;
    public RectF mProgressRectF;


    public boolean isShowNormal = false;

    public int padding = 15;
    public int thumbPadding;
    public int selectBoardPadding;
    public Bitmap thumbBitmap;
    public Bitmap reduceOneIcon;
    public Bitmap plusOneIcon;



    // 亮度专用
    public int smallRadius = 20;
    public int bigRadius = 30;
    public int itemHeight = 70;
    public int alpha_o_padding = 30;
    public int alpha_padding = 5;

    public int selectPos = 0;
    public int seekBarType;


    public StaticLayout layout;
    public String arrawStr;
    public int textX;
    public int textY;
    public Path mUpArrowPath;
    public Path mDownArrowPath;

    /**
     * Edges of a dialog box that `init` centers horizontally; `initArrow` positions the arrows
     * from `dLeft` and `dTop`.
     */
    public int dLeft;
    public int dTop;
    public int dRight;
    public int dBottom;

    /** 大小分类的曲线阈值 */
    public int threshold1;
    public int threshold2;
    public int threshold3;
    public int threshold4;
    public int threshold5;
    public int threshold6;
    public int threshold7;
    public int threshold8;
    public int threshold9;
    public int threshold10;
    public int threshold11;
    public int threshold12;

    public int bottomPadding;

    public RectF mSelectRectF;
    public RectF mDialogBgRectF;
    public RectF mLiquefyBgRectF;
    public RectF mLiquefyTextBgRectF;
    /**
     * Half-width and half-height of `mLiquefyTextBgRectF`, measured from its center.
     */
    public int liquefyTextWidthPadding;
    public int liquefyTextHeightPadding;

    public Paint mLiqueScopePaint;
    public Paint mLiqueBackPaint;
    public Paint mLiqueBackCirclePaint;
    
    public MybarCallback myBarCallback;


    public MybarBase(Context context) {
        super(context);
    }

    public MybarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MybarBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Sizes the bar from the screen and the parent view; nothing is drawable until `init` has been
     * called.
     */
    public MybarBase(Context context, int type, int icon, View fatherView) {
        super(context);
        mFatherView = fatherView;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;// 屏幕宽度
        // The parent must already be laid out, otherwise `getHeight` returns 0 and every vertical
        // position computed later collapses toward the top.
        height = mFatherView.getHeight();
        // The bar fills half the screen minus 52 dp, so 1080 px at 3 px per dp gives 540 - 156 =
        // 384 px.
        barWidth = width / 2 - AppHelper.dpToPx(context, 52);
        barHeight = AppHelper.dpToPx(context, 5);
        thumbHeight = barHeight * 3;
        radius = barHeight / 2;// 左右边圆的半径
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), icon);
        reduceOneIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_reduce);
        plusOneIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_plus);
        dialogWidth = width / 2;
        liquefyTextWidthPadding = AppHelper.dpToPx(context, 70);
        liquefyTextHeightPadding = AppHelper.dpToPx(context, 16);

        int[] sizePxs = AppHelper.getScreenSizePx(context);
        mLiquefyBgRectF = new RectF(0, 0, sizePxs[0], sizePxs[1]);
        // Centered on the screen's midline, 140 dp wide and 32 dp tall, around 15% of the height;
        // with a height of 1000 at 3 px per dp it spans y 102 to 198.
        mLiquefyTextBgRectF = new RectF(width / 2 - liquefyTextWidthPadding, (float) (height * .15 - liquefyTextHeightPadding),
                width / 2 + liquefyTextWidthPadding, (float) (height * .15 + liquefyTextHeightPadding));
    }


    /**
     * Converts dp values to pixels, sets up the bar, dialog and paints, and takes `bottomPadding`
     * in dp.
     */
    public void init(Context context, int bottomPadding) {
        mContext = context;
        padding = AppHelper.dpToPx(mContext, 12);
        selectBoardPadding = AppHelper.dpToPx(mContext, 5);
        thumbPadding = AppHelper.dpToPx(mContext, 7);
        this.bottomPadding = AppHelper.dpToPx(mContext, bottomPadding);
        leftPadding = AppHelper.dpToPx(mContext, 30);
        // These calls must come after `mContext` is assigned, because each one converts dp through
        // it.
        initAlphaData();
        initThreshold();
        mAllBackRect = new Rect(0, 0, width, height);

        // The bar's top edge lies `barHeight` above the bottom padding, so `mBackRectF` is exactly
        // `barHeight` tall.
        barBottomPos = height - barHeight - this.bottomPadding;
        mBackRectF = new RectF(leftPadding, barBottomPos, leftPadding + barWidth, height
                - this.bottomPadding);
        // `dLeft` of width/4 plus `dialogWidth` of width/2 gives a dialog centered on the screen.
        dLeft = width / 4;
        dTop = height / 8;
        dRight = width / 4 + dialogWidth;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mSelectPaint = new Paint();
        mSelectPaint.setStyle(Style.STROKE);
        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setDither(true);
        mSelectPaint.setColor(0xFF29CC88);
        mSelectPaint.setStrokeWidth(2);

        // Copies the stroke style, width and anti-aliasing of `mSelectPaint`, changing only the
        // color to gray.
        mDialogBoardPaint = new Paint(mSelectPaint);
        mDialogBoardPaint.setColor(Color.GRAY);

        mNormalPaint = new Paint();
        mNormalPaint.setStyle(Style.FILL);
        mNormalPaint.setAntiAlias(true);
        mNormalPaint.setDither(true);
        mNormalPaint.setColor(Color.BLACK);
        mNormalPaint.setTextSize(AppHelper.dpToPx(mContext, 10));

        mWhitePaint = new Paint();
        mWhitePaint.setStyle(Style.FILL);
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setDither(true);
        mWhitePaint.setColor(Color.GRAY);
        mWhitePaint.setTextSize(AppHelper.dpToPx(mContext, 10));

        mSizePaint = new Paint();
        mSizePaint.setStyle(Style.FILL);
        mSizePaint.setAntiAlias(true);
        mSizePaint.setDither(true);

        mAlphaPaint = new Paint();
        mAlphaPaint.setStyle(Style.FILL);
        mAlphaPaint.setAntiAlias(true);
        mAlphaPaint.setDither(true);

        mBlurPaint = new Paint();
        mBlurPaint.setStyle(Style.FILL);
        mBlurPaint.setAntiAlias(true);
        mBlurPaint.setDither(true);

        mLiqueScopePaint = new Paint();
        mLiqueScopePaint.setStyle(Paint.Style.STROKE);
        mLiqueScopePaint.setStrokeWidth(AppHelper.dpToPx(mContext, 2));
        mLiqueScopePaint.setColor(0x00FFFFFE);
        // Raising alpha after `setColor` turns 0x00FFFFFE into an opaque near-white stroke.
        mLiqueScopePaint.setAlpha(0xFF);
        mLiqueScopePaint.setAntiAlias(true);
        mLiqueScopePaint.setDither(true);

        mLiqueBackPaint = new Paint();
        mLiqueBackPaint.setColor(Color.BLACK);
        mLiqueBackPaint.setStyle(Paint.Style.FILL);
        mLiqueBackPaint.setAlpha(126);
        mLiqueBackPaint.setAntiAlias(true);
        mLiqueBackPaint.setDither(true);

        mLiqueBackCirclePaint = new Paint();
        mLiqueBackCirclePaint.setColor(Color.WHITE);
        mLiqueBackCirclePaint.setStyle(Paint.Style.FILL);
        mLiqueBackCirclePaint.setAlpha(178);
        mLiqueBackCirclePaint.setAntiAlias(true);
        mLiqueBackCirclePaint.setDither(true);

        // Must run last, because the arrow geometry reads `dLeft`, `dTop`, `bigRadius` and
        // `alpha_padding`, which are set above.
        initArrow();
    }
    
    public MybarCallback getMyBarCallback() {
        return myBarCallback;
    }

    public void setMyBarCallback(MybarCallback myBarCallback) {
        this.myBarCallback = myBarCallback;
    }

    /**
     * Draws the thumb at (left, top) plus the minus and plus icons on the same row, all as squares
     * with a `thumbHeight` side.
     */
    private void drawThumb(Canvas canvas, float left, float top) {
        Rect thumbSrc = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
        float reduceLeft = AppHelper.dpToPx(mContext,7);
        // The plus icon is placed 7 dp left of the screen's midline, and the minus icon 7 dp from
        // the left edge.
        float plusLeft = width/2-AppHelper.dpToPx(mContext,7);
        RectF thumbDst = new RectF(left, top, left + thumbHeight, top + thumbHeight);
        RectF reduceDst = new RectF(reduceLeft, top, reduceLeft + thumbHeight, top + thumbHeight);
        RectF plusDst = new RectF(plusLeft, top, plusLeft + thumbHeight, top + thumbHeight);
        canvas.drawBitmap(thumbBitmap, thumbSrc, thumbDst, null);
        // A null source rectangle draws the whole icon bitmap, scaled into the destination square.
        canvas.drawBitmap(reduceOneIcon, null, reduceDst, null);
        canvas.drawBitmap(plusOneIcon, null, plusDst, null);
    }


    private void initAlphaData() {
        smallRadius = AppHelper.dpToPx(mContext, 13);
        bigRadius = AppHelper.dpToPx(mContext, 20);
        itemHeight = AppHelper.dpToPx(mContext, 56);
        alpha_o_padding = AppHelper.dpToPx(mContext, 20);
        alpha_padding = AppHelper.dpToPx(mContext, 3);
    }

    private void initThreshold() {
        // 10 dp, then 35 dp rising in 20 dp steps up to 235 dp.
        threshold1 = AppHelper.dpToPx(mContext, 10);
        threshold2 = AppHelper.dpToPx(mContext, 35);
        threshold3 = AppHelper.dpToPx(mContext, 55);
        threshold4 = AppHelper.dpToPx(mContext, 75);
        threshold5 = AppHelper.dpToPx(mContext, 95);
        threshold6 = AppHelper.dpToPx(mContext, 115);
        threshold7 = AppHelper.dpToPx(mContext, 135);
        threshold8= AppHelper.dpToPx(mContext, 155);
        threshold9 = AppHelper.dpToPx(mContext, 175);
        threshold10 = AppHelper.dpToPx(mContext, 195);
        threshold11 = AppHelper.dpToPx(mContext, 215);
        threshold12 = AppHelper.dpToPx(mContext, 235);
    }

    private void initArrow() {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(AppHelper.dpToPx(mContext, 10));
        // The 10 dp layout width wraps the text into a column about as wide as one glyph at this
        // text size.
        layout = new StaticLayout(arrawStr, paint, AppHelper.dpToPx(mContext, 10),
                Alignment.ALIGN_NORMAL, 1, 0, true);
        int top;

        int padding = AppHelper.dpToPx(mContext, 4);
        int topMargin = 30;
        // With a 4 dp padding of 12 px, these x values are dLeft+12, +24, +27, +30 and +42: the
        // arrowhead base runs from `It` to `iTO`, the shaft runs from `iT` to `iTM`, and the tip
        // sits at `iTop`.
        int It = dLeft + padding;
        int iT = It + padding;
        int iTop = iT + padding / 4;
        int iTopMap = padding / 2;
        int iTM = iT + iTopMap;
        int iTO = iTM + padding;

        top = dTop + topMargin;
        top += (bigRadius + alpha_padding);
        int addSize = (int) (padding * 1.5);
        top += addSize;
        // The shaft is 15 paddings long and the head 1.5 paddings tall, so 180 px and 18 px at 12
        // px per padding; `topMargin` is a raw pixel offset.
        int arrowSize = padding * 15;
        int bottom = top + arrowSize;
        textX = It + iTopMap;
        textY = bottom + padding;
        // Up arrow: the tip is `addSize` above `top`, the head's base lies along `top`, and the
        // shaft drops to `bottom`.
        mUpArrowPath = new Path();
        mUpArrowPath.moveTo(It, top);
        mUpArrowPath.lineTo(iTop, top - addSize);
        mUpArrowPath.lineTo(iTO, top);
        mUpArrowPath.lineTo(iTM, top);
        mUpArrowPath.lineTo(iTM, bottom);
        mUpArrowPath.lineTo(iT, bottom);
        mUpArrowPath.lineTo(iT, top);
        mUpArrowPath.close();

        // The down arrow starts one padding below the text block, mirrors the up arrow, and has
        // its tip `addSize` below `bottom2`.
        int top2 = textY + layout.getHeight() + padding;
        int bottom2 = top2 + arrowSize;
        mDownArrowPath = new Path();
        mDownArrowPath.moveTo(iT, top2);
        mDownArrowPath.lineTo(iTM, top2);
        mDownArrowPath.lineTo(iTM, bottom2);
        mDownArrowPath.lineTo(iTO, bottom2);
        mDownArrowPath.lineTo(iTop, bottom2 + addSize);
        mDownArrowPath.lineTo(It, bottom2);
        mDownArrowPath.lineTo(iT, bottom2);
        mDownArrowPath.close();
    }

    /**
     * The text is drawn after translating to (textX, textY) because `StaticLayout` draws at the
     * origin; the translation stays on the caller's canvas.
     */
    public void drawArrow(Canvas canvas) {
        canvas.drawPath(mUpArrowPath, mWhitePaint);
        canvas.drawPath(mDownArrowPath, mWhitePaint);
        canvas.translate(textX, textY);
        layout.draw(canvas);
    }

    /**
     * Only sets `mPaint` to a translucent gray-blue here; anything drawn at this point lies under
     * the thumb.
     */
    public void drawProgress(Canvas canvas) {
        mPaint.setColor(0x99D4DFE5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A nearly transparent white over the whole view.
        mPaint.setColor(0x02FFFFFF);
        canvas.drawRect(mAllBackRect, mPaint);

        drawProgress(canvas);
        // Since the thumb is 3× `barHeight`, shifting it up by (thumb - bar)/2 centers it on the
        // bar: 15 px when the bar is 15 px and the thumb 45 px.
        drawThumb(canvas, currPos - thumbPadding, barBottomPos - (thumbHeight - barHeight) / 2);
    }

}
