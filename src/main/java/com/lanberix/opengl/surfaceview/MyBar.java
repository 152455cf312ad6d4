/*
 * Draws a horizontal slider near the bottom of a parent view that sets either the brush size or
 * the brush opacity held in GLESSurfaceView's static fields, chosen by type. Touching on or just
 * above the bar moves the thumb and opens a panel of five presets; dragging upward over the panel
 * picks a preset by distance from the bar, and releasing saves the value to SharedPreferences for
 * the current paint mode. The thumb x position currPos is the shared state: size2pos and alpha2pos
 * map a value to it, tranSize and tranAlpha map it back and write GLESSurfaceView, and the preset
 * panels set it while drawing. All geometry depends on width, barWidth and the parent height being
 * set by the five-argument constructor before init runs.
 */
package com.lanberix.opengl.surfaceview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;

public class MyBar extends View {
    public static final String TAG = "MyBar";
    // 0代表大小bar,1代表透明度bar
    public int type = 0;
    public Context mContext;
    public Paint mPaint, mSelectPaint, mNormalPaint, mSizePaint,
            mAlphaPaint;
    public int width, height;
    public int barHeight, barWidth;
    public RectF mBackRectF, mProgressRectF, mDialogBgRectF;
    public RectF mSelectRectF;
    public Rect mAllBackRect;
    /**
     * Left x of the preset rows inside the panel, set in init to one and a half times dLeft, i.e.
     * 3/8 of the screen width.
     */
    public int startX;
    /**
     * textX and textY are the offset drawArrow translates the canvas by before drawing the hint
     * text layout.
     */
    public int textX, textY, textHeight;
    public StaticLayout layout;
    public Path mArrowPath;
    /**
     * Left x of the bar in raw pixels, not dp; size2pos, alpha2pos, tranSize and tranAlpha use a
     * literal 10 that equals this value, so changing it alone shifts the value mapping.
     */
    public int leftPadding = 10;
    public int bottomPadding;
    /**
     * radius is half the bar height and serves as the corner radius of both the bar and the panel.
     */
    public int radius, dialogHeight;
    /**
     * currPos is the thumb x in pixels and the right edge of the progress fill; limitPos and the
     * setters keep it within leftPadding..leftPadding + barWidth. barBottomPos is the top y of the
     * bar.
     */
    public int currPos = 4, barBottomPos;
    public View mFatherView;
    public WindowManager windowManager;
    public float density = 1.0F;
    /**
     * True from a press on the bar until UP or CANCEL; it decides whether onDraw draws the preset
     * panel and suppresses the eraser toast in tranAlpha.
     */
    public boolean isShowNormal = false;
    /**
     * Replaced by 12dp in init; it is the vertical spacing unit of the size panel and the
     * horizontal margin of the selection box.
     */
    public int padding = 15;
    // 0号数组为画笔大小，1号数组为显示用的线宽
    public int normalSize[][] = {{2, 10, 20, 50, 100}, {2, 10, 20, 30, 50}};
    /**
     * Preset opacities as fractions of 255, in panel order from top to bottom; each is truncated
     * when scaled, e.g. 0.91 * 255 gives 232.
     */
    public float normalAlpha[] = {0.03f, 0.11f, 0.26f, 0.51f, 0.91f};
    /**
     * These defaults are overwritten with dp values in initAlphaData.
     */
    public int smallRadius = 20, bigRadius = 30;
    public int itemHeight = 70;
    public int alpha_o_padding = 30, alpha_padding = 5;
    /**
     * Distances in pixels above barBottomPos: within threshold1 the finger still drives the thumb,
     * and threshold2 to threshold5 split the area above it into presets 1 to 5.
     */
    public int threshold1, threshold2, threshold3, threshold4, threshold5;
    /**
     * 0 means no preset is chosen; 1 is the band nearest the bar and maps to the largest size or
     * opacity, 5 the farthest and smallest.
     */
    public int selectPos = 0;
    public Bitmap thumbBitmap;
    /**
     * Pixels the thumb bitmap is shifted left of currPos when drawn; the DOWN hit test also
     * subtracts it.
     */
    public int thumbPadding;
    /**
     * Panel bounds; dLeft = width / 4 and dRight = dLeft + width / 2 centre the panel
     * horizontally.
     */
    public int dLeft, dTop, dRight, dBottom;

    /**
     * value is the initial brush size for type 0 or an opacity in 0..255 for type 1; rootView
     * supplies the height the bar is pinned to.
     */
    public MyBar(Context context, int value, int thumbId, int type, View
            rootView) {
        super(context);
        mFatherView = rootView;
        DisplayMetrics dm = new DisplayMetrics();
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // Read again on every onDraw, so this value only seeds the rectangles built in init.
        height = mFatherView.getHeight();
        // barWidth must be set before size2pos or alpha2pos below, which scale by it, and before
        // init, which uses currPos for the progress rectangle.
        barWidth = width / 2;
        barHeight = AppHelper.dpToPx(context, 7.0F);
        radius = barHeight / 2;
        dialogHeight = dm.heightPixels * 2 / 3;
        this.type = type;
        if (this.type == 0) {
            currPos = size2pos(value);
        } else {
            currPos = alpha2pos(value);
        }
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), thumbId);
        init(context);
    }

    /**
     * mContext is assigned first because the helpers below convert dp with it; initArrow runs last
     * because it needs dLeft, dTop, bigRadius and alpha_padding.
     */
    private void init(Context context) {
        mContext = context;
        density = mContext.getResources().getDisplayMetrics().density;
        padding = AppHelper.dpToPx(mContext, 12.0F);
        thumbPadding = AppHelper.dpToPx(mContext, 7.0F);
        bottomPadding = AppHelper.dpToPx(mContext, 7.0F);
        initAlphaData();
        initThreshold();
        mAllBackRect = new Rect(0, 0, width, height);
        barBottomPos = height - barHeight - bottomPadding;
        mBackRectF = new RectF(leftPadding, barBottomPos, leftPadding + barWidth,
                height - bottomPadding);
        // The progress fill starts at the bar's left edge and ends at currPos.
        mProgressRectF = new RectF(leftPadding, barBottomPos, currPos,
                height - bottomPadding);

        // 对话框的坐标
        dLeft = width / 4;
        dTop = height / 8;
        dRight = width / 4 + barWidth;
        // h1 is the y of the current-size preview line drawn by drawNormalSize plus 100 px, h2 is
        // 30 px below six alpha rows; the larger one is used so the same background fits either
        // panel.
        int h1 = dTop + 119 + padding * 11 + 120 + 100;
        int h2 = dTop + 30 + itemHeight * 6 + 30;
        dBottom = h1 > h2 ? h1 : h2;
        mDialogBgRectF = new RectF(dLeft, dTop, dRight, dBottom);
        // 对话框内的坐标
        startX = dLeft + dLeft / 2;
        mSelectRectF = new RectF();
        mSelectRectF.left = startX - padding;
        mSelectRectF.right = startX + dLeft + dLeft / 4 + padding;
        // 颜色条背景画笔
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // 选框画笔
        mSelectPaint = new Paint();
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setDither(true);
        mSelectPaint.setColor(Color.GRAY);
        mSelectPaint.setStrokeWidth(2);
        // 固定大小画笔
        mNormalPaint = new Paint();
        mNormalPaint.setStyle(Paint.Style.FILL);
        mNormalPaint.setAntiAlias(true);
        mNormalPaint.setDither(true);
        mNormalPaint.setColor(Color.BLACK);
        mNormalPaint.setTextSize(AppHelper.dpToPx(mContext, 10.0F));
        Paint.FontMetrics fontMetrics = mNormalPaint.getFontMetrics();
        // Full text line height from the font metrics, rounded up to whole pixels.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // 笔刷画笔
        mSizePaint = new Paint();
        mSizePaint.setStyle(Paint.Style.FILL);
        mSizePaint.setAntiAlias(true);
        mSizePaint.setDither(true);
        mAlphaPaint = new Paint();
        mAlphaPaint.setStyle(Paint.Style.FILL);
        mAlphaPaint.setAntiAlias(true);
        mAlphaPaint.setDither(true);
        initArrow();
    }

    private void initAlphaData() {
        smallRadius = AppHelper.dpToPx(mContext, 13.0F);
        bigRadius = AppHelper.dpToPx(mContext, 20.0F);
        itemHeight = AppHelper.dpToPx(mContext, 56.0F);
        alpha_o_padding = AppHelper.dpToPx(mContext, 20.0F);
        alpha_padding = AppHelper.dpToPx(mContext, 3.0F);
    }

    /**
     * Builds the hint text layout and a closed upward arrow path placed at the panel's left
     * margin, both drawn by drawArrow.
     */
    private void initArrow() {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(AppHelper.dpToPx(mContext, 10.0F));
        String s1 = mContext.getString(R.string.move_to_select);
        // Wrap width is only 10dp, so the hint text breaks into a narrow column under the arrow.
        layout = new StaticLayout(s1, textPaint, AppHelper.dpToPx(mContext, 10.0F),
                Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        // Path
        int aw = AppHelper.dpToPx(mContext, 5.0F);
        int ax = dLeft + aw;
        int ax2= ax + aw;
        int ax3 = ax2 + aw;
        int ay = dTop + 30 + bigRadius + alpha_padding;
        int ay2 = ay + aw * 5;
        int ay3 = ay2 + aw * 10;
        textX = ax + aw / 2;
        textY = ay3 + aw;
        mArrowPath = new Path();
        mArrowPath.moveTo(ax, ay2);
        mArrowPath.lineTo(ax2 + aw / 2, ay);
        mArrowPath.lineTo(ax3 + aw, ay2);
        mArrowPath.lineTo(ax + 2 * aw, ay2);
        mArrowPath.lineTo(ax + 2 * aw, ay3);
        mArrowPath.lineTo(ax2, ay3);
        mArrowPath.lineTo(ax2, ay2);
        mArrowPath.close();
    }

    /**
     * Resulting bands above the bar: under 10dp moves the thumb, 10 to 35dp is preset 1, 35 to
     * 55dp preset 2, 55 to 75dp preset 3, 75 to 95dp preset 4, beyond that preset 5.
     */
    private void initThreshold() {
        threshold1 = AppHelper.dpToPx(mContext, 10.0F);
        threshold2 = AppHelper.dpToPx(mContext, 35.0F);
        threshold3 = AppHelper.dpToPx(mContext, 55.0F);
        threshold4 = AppHelper.dpToPx(mContext, 75.0F);
        threshold5 = AppHelper.dpToPx(mContext, 95.0F);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The parent height is re-read each frame so the bar stays bottomPadding above the
        // parent's current bottom even if the height changed after construction.
        height = mFatherView.getHeight();
        barBottomPos = height - barHeight - bottomPadding;
        mBackRectF.top = barBottomPos;
        mBackRectF.bottom = height - bottomPadding;
        mProgressRectF.top = barBottomPos;
        mProgressRectF.bottom = height - bottomPadding;
        // 背景　
        mPaint.setColor(0x00ffffff);
        canvas.drawRect(mAllBackRect, mPaint);
        // These colours carry an alpha byte of 0x99, so the track and the progress fill are
        // translucent.
        mPaint.setColor(0x99d4dfe5);
        canvas.drawRoundRect(mBackRectF, radius, radius, mPaint);
        mPaint.setColor(0x9995ce41);
        canvas.drawRoundRect(mProgressRectF, radius, radius, mPaint);
        // The thumb is drawn thumbPadding left of currPos and centred on the bar: top =
        // barBottomPos - (bitmapHeight - barHeight) / 2, so a 40 px bitmap on a 20 px bar sits 10
        // px above the bar top.
        canvas.drawBitmap(thumbBitmap, currPos - thumbPadding, barBottomPos - (thumbBitmap
                .getHeight() - barHeight) / 2, null);
        // 弹窗的背景
        if (isShowNormal) {
            // The panel is filled, then outlined with the grey stroke paint over the same
            // rectangle.
            mPaint.setColor(0x77ffffff);
            canvas.drawRoundRect(mDialogBgRectF, radius, radius, mPaint);
            canvas.drawRoundRect(mDialogBgRectF, radius, radius, mSelectPaint);
            // The panel methods also apply the chosen preset, so a preset picked during MOVE takes
            // effect only when the frame requested by invalidate is drawn.
            if (type == 0) {
                drawNormalSize(canvas);
            } else {
                drawNormalAlpha(canvas);
            }
        }

    }

    /**
     * Five lines are drawn with labels from normalSize[0] but stroke widths from normalSize[1], so
     * the row labelled 100 is 50 px thick; row offsets grow by 2 * padding plus extra constants to
     * leave room for the thicker strokes.
     */
    private void drawNormalSize(Canvas canvas) {
        mSizePaint.setColor(GLESSurfaceView.mOrignalColor);
        canvas.drawText("固定画笔大小", startX + dLeft / 8, dTop + padding, mNormalPaint);
        mSizePaint.setStrokeWidth(normalSize[1][0]);
        canvas.drawLine(startX, dTop + 30 + padding, startX + dLeft,
                dTop + 30 + padding, mSizePaint);
        canvas.drawText(normalSize[0][0] + "", startX + dLeft + padding,
                dTop + 30 + padding, mNormalPaint);
        mSizePaint.setStrokeWidth(normalSize[1][1]);
        canvas.drawLine(startX, dTop + 32 + padding * 3, startX + dLeft,
                dTop + 32 + padding * 3, mSizePaint);
        canvas.drawText(normalSize[0][1] + "", startX + dLeft + padding,
                dTop + 34 + padding * 3, mNormalPaint);
        mSizePaint.setStrokeWidth(normalSize[1][2]);
        canvas.drawLine(startX, dTop + 42 + padding * 5, startX + dLeft,
                dTop + 42 + padding * 5, mSizePaint);
        canvas.drawText(normalSize[0][2] + "", startX + dLeft + padding,
                dTop + 44 + padding * 5, mNormalPaint);
        mSizePaint.setStrokeWidth(normalSize[1][3]);
        canvas.drawLine(startX, dTop + 62 + padding * 7, startX + dLeft,
                dTop + 62 + padding * 7, mSizePaint);
        canvas.drawText(normalSize[0][3] + "", startX + dLeft + padding,
                dTop + 59 + padding * 7, mNormalPaint);
        mSizePaint.setStrokeWidth(normalSize[1][4]);
        canvas.drawLine(startX, dTop + 92 + padding * 9, startX + dLeft,
                dTop + 92 + padding * 9, mSizePaint);
        canvas.drawText(normalSize[0][4] + "", startX + dLeft + padding,
                dTop + 89 + padding * 9, mNormalPaint);
        // Each box spans padding plus 10 px around its row's line, e.g. case 5 runs from dTop + 20
        // to dTop + 40 + 2 * padding around the line at dTop + 30 + padding. selectPos 0 matches
        // no case and leaves currPos and the size unchanged.
        switch (selectPos) {
            case 1:
                mSelectRectF.top = dTop + 82 + padding * 8;
                mSelectRectF.bottom = dTop + 102 + padding * 10;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                // Writing currPos here moves the thumb to the preset even though the finger is
                // above the bar; the progress fill follows after the switch.
                currPos = size2pos(normalSize[0][4]);
                GLESSurfaceView.mOrignalSize = normalSize[0][4];
                break;
            case 2:
                mSelectRectF.top = dTop + 52 + padding * 6;
                mSelectRectF.bottom = dTop + 72 + padding * 8;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = size2pos(normalSize[0][3]);
                GLESSurfaceView.mOrignalSize = normalSize[0][3];
                break;
            case 3:
                mSelectRectF.top = dTop + 32 + padding * 4;
                mSelectRectF.bottom = dTop + 52 + padding * 6;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = size2pos(normalSize[0][2]);
                GLESSurfaceView.mOrignalSize = normalSize[0][2];
                break;
            case 4:
                mSelectRectF.top = dTop + 22 + padding * 2;
                mSelectRectF.bottom = dTop + 42 + padding * 4;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = size2pos(normalSize[0][1]);
                GLESSurfaceView.mOrignalSize = normalSize[0][1];
                break;
            case 5:
                mSelectRectF.top = dTop + 20;
                mSelectRectF.bottom = dTop + 40 + padding * 2;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = size2pos(normalSize[0][0]);
                GLESSurfaceView.mOrignalSize = normalSize[0][0];
                break;
        }
        mProgressRectF.right = currPos;
        canvas.drawText("当前画笔大小", startX + dLeft / 8, dTop + 139 + padding * 10,
                mNormalPaint);
        // Only the preview stroke is capped at 190 px; the label beside it still shows the full
        // size.
        if (GLESSurfaceView.mOrignalSize > 190) {
            mSizePaint.setStrokeWidth(190);
        } else {
            mSizePaint.setStrokeWidth(GLESSurfaceView.mOrignalSize);
        }
        canvas.drawLine(startX, dTop + 119 + padding * 11 + 120, startX + dLeft,
                dTop + 119 + padding * 11 + 120, mSizePaint);
        canvas.drawText(GLESSurfaceView.mOrignalSize + "", startX + dLeft + padding, dTop
                + 119 + padding
                * 11
                + 120, mNormalPaint);

        // Path
        drawArrow(canvas);


    }

    /**
     * Circles sit at row centres dTop + 30 + itemHeight * (i + 0.5), top to bottom with opacity
     * normalAlpha[i]; the percentage labels are literal strings, not computed from normalAlpha.
     */
    private void drawNormalAlpha(Canvas canvas) {
        // setColor resets the alpha to the colour's own, so every setAlpha below must come after
        // it; between circles only the alpha channel changes.
        mAlphaPaint.setColor(GLESSurfaceView.mOrignalColor);
        canvas.drawText("固定透明度", startX + dLeft / 8, dTop + padding, mNormalPaint);
        mAlphaPaint.setAlpha((int) (normalAlpha[0] * 255));
        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding, (int) (dTop
                + 30 + itemHeight * 0.5), bigRadius, mAlphaPaint);
        canvas.drawText("2%",
                startX + dLeft / 8 + alpha_o_padding * 2 + padding, (int) (dTop
                        + 30 + itemHeight * 0.5), mNormalPaint);
        mAlphaPaint.setAlpha((int) (normalAlpha[1] * 255));
        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding,
                (int) (dTop + 30 + itemHeight * 1.5), bigRadius, mAlphaPaint);
        canvas.drawText("10%",
                startX + dLeft / 8 + alpha_o_padding * 2 + padding,
                (int) (dTop + 30 + itemHeight * 1.5), mNormalPaint);
        mAlphaPaint.setAlpha((int) (normalAlpha[2] * 255));
        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding,
                (int) (dTop + 30 + itemHeight * 2.5), bigRadius, mAlphaPaint);
        canvas.drawText("25%",
                startX + dLeft / 8 + alpha_o_padding * 2 + padding,
                (int) (dTop + 30 + itemHeight * 2.5), mNormalPaint);
        mAlphaPaint.setAlpha((int) (normalAlpha[3] * 255));
        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding,
                (int) (dTop + 30 + itemHeight * 3.5), bigRadius, mAlphaPaint);
        canvas.drawText("50%",
                startX + dLeft / 8 + alpha_o_padding * 2 + padding,
                (int) (dTop + 30 + itemHeight * 3.5), mNormalPaint);

        mAlphaPaint.setAlpha((int) (normalAlpha[4] * 255));
        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding,
                (int) (dTop + 30 + itemHeight * 4.5), bigRadius, mAlphaPaint);
        canvas.drawText("90%",
                startX + dLeft / 8 + alpha_o_padding * 2 + padding,
                (int) (dTop + 30 + itemHeight * 4.5), mNormalPaint);
        // Same mapping as the size panel: preset 1 is the highest alpha, normalAlpha[4] * 255 =
        // 232. The eraser keeps its alpha, so no preset applies to it.
        switch (GLESSurfaceView.mOrignalColor == Color.GRAY ? 0 : selectPos) {
            case 1:
                // Case k boxes row 5 - k, one itemHeight tall from dTop + 30 + itemHeight * (5 -
                // k).
                mSelectRectF.top = dTop + 30 + itemHeight * 4;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 5;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                // Example: 0.91 * 255 = 232, which alpha2pos maps to 92 % of the bar, so currPos =
                // 10 + barWidth * 92 / 100.
                currPos = alpha2pos((int) (normalAlpha[4] * 255));
                GLESSurfaceView.mOrignalAlpha = (int) (normalAlpha[4] * 255);
                break;
            case 2:
                mSelectRectF.top = dTop + 30 + itemHeight * 3;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 4;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[3] * 255));
                GLESSurfaceView.mOrignalAlpha = (int) (normalAlpha[3] * 255);
                break;
            case 4:
                mSelectRectF.top = dTop + 30 + itemHeight * 1;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 2;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[1] * 255));
                GLESSurfaceView.mOrignalAlpha = (int) (normalAlpha[1] * 255);
                break;
            case 5:
                mSelectRectF.top = dTop + 30 + itemHeight * 0;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 1;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[0] * 255));
                GLESSurfaceView.mOrignalAlpha = (int) (normalAlpha[0] * 255);
                break;
            case 3:
                mSelectRectF.top = dTop + 30 + itemHeight * 2;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 3;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[2] * 255));
                GLESSurfaceView.mOrignalAlpha = (int) (normalAlpha[2] * 255);
                break;
        }
        mProgressRectF.right = currPos;
        canvas.drawText("当前透明度", startX + dLeft / 8,
                dTop + 30 + itemHeight * 5 + padding, mNormalPaint);
        // A small circle in the black text paint is drawn first, then the preview circle in the
        // brush colour at mOrignalAlpha, offset right by alpha_o_padding.
        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding, dTop + 30
                + itemHeight * 6 - (smallRadius + alpha_padding) + 30,
                smallRadius, mNormalPaint);
        mAlphaPaint.setAlpha(GLESSurfaceView.mOrignalAlpha);
        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding * 2, dTop + 30
                + itemHeight * 5 + (bigRadius + alpha_padding) + 30, bigRadius,
                mAlphaPaint);
        // Integer percentage, e.g. 232 * 100 / 255 = 90, shown as "90%".
        canvas.drawText(GLESSurfaceView.mOrignalAlpha * 100 / 255 + "%", startX + dLeft
                / 8
                + alpha_o_padding
                * 3
                + padding, dTop + 30 + itemHeight * 5
                + (bigRadius + alpha_padding) + 30, mNormalPaint);

        drawArrow(canvas);
    }

    /**
     * The translate is not undone, so anything drawn later in the same onDraw would be offset by
     * (textX, textY); both panels call this as their last step.
     */
    private void drawArrow(Canvas canvas) {
        canvas.drawPath(mArrowPath, mNormalPaint);
        canvas.translate(textX, textY);
        layout.draw(canvas);
    }

    /**
     * Clamps x to the bar and converts the new position into a size or opacity; with barWidth 540,
     * x = 700 gives 550 and x = 3 gives 10.
     */
    private void limitPos(float x) {
        currPos = (int) x;
        if (currPos > leftPadding + barWidth) {
            currPos = leftPadding + barWidth;
        } else if (currPos < leftPadding) {
            currPos = leftPadding;
        }
        mProgressRectF.right = currPos;
        if(type == 0){
            tranSize();
        }else{
            tranAlpha();
        }
    }

    /**
     * Only positive values are written, so passing -1 leaves that key untouched; commit writes
     * synchronously before returning.
     */
    private void savePaintParamByPaintMode(int paintMode, int size, int alpha) {
        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
        // 0号为大小的键，1号为透明度的键
        String[] keys = AppHelper.getPaintParamKeys(paintMode);
        if (size > 0) {
            editor.putInt(keys[0], size);
        }
        if (alpha > 0) {
            editor.putInt(keys[1], alpha);
        }
        editor.commit();
    }

    /**
     * The lowest 10 % of opacity gets 40 % of the bar. Example with barWidth 540: alpha 20 gives 7
     * %, times 4 is 28, so pos = 10 + 540 * 28 / 100 = 161; alpha 255 gives 100 and the bar end.
     */
    private int alpha2pos(int alpha) {
        int percent = 100 * alpha / 255;
        if (percent == 0) {
            percent = 0;
        } else if (percent < 10) {
            percent = percent * 4;
        } else {
            percent = 40 + (percent - 10) / 3 * 2;
        }

        int pos = 10 + (barWidth * percent) / 100;
        return pos;
    }

    /**
     * Out of 200 parts, sizes up to 10 take 60, 10 to 130 the next 120 in steps of 2 (odd sizes
     * round down), and larger sizes the rest in steps of 20. Example with barWidth 540: size 20
     * gives 70, so pos = 10 + 540 * 70 / 200 = 199.
     */
    private int size2pos(int size) {
        int percent = 0;
        if (size <= 0) {
            percent = 0;
        } else if (size <= 10) {
            percent = size * 6;
        } else if (size <= 130) {
            percent = 60 + (size - 10) / 2 * 2;
        } else {
            percent = 180 + (size - 130) / 20 * 2;
        }

        int pos = 10 + (barWidth * percent) / 200;
        return pos;
    }

    /**
     * Returning false on DOWN declines the gesture, so this view then receives no MOVE or UP for
     * it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press starting more than threshold1 above the bar is ignored.
                if (y < barBottomPos - threshold1) {
                    return false;
                } else {
                    // Presses right of the bar end plus the thumb's overhang are ignored; presses
                    // left of the bar are accepted and clamped by limitPos.
                    if (x > leftPadding + barWidth + thumbBitmap.getWidth() - thumbPadding) {
                        return false;
                    }
                    limitPos(x);
                    // Set after limitPos, so tranAlpha still sees false on the press itself and
                    // shows the eraser toast once per press rather than on each move.
                    isShowNormal = true;
                    invalidate();
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                // Above the thumb band the finger only picks a preset and x is ignored; back
                // inside the band the preset is cleared and the thumb follows x.
                if (y < barBottomPos - threshold1) {
                    if (barBottomPos - y < threshold2) {
                        selectPos = 1;
                    } else if (barBottomPos - y < threshold3) {
                        selectPos = 2;
                    } else if (barBottomPos - y < threshold4) {
                        selectPos = 3;
                    } else if (barBottomPos - y < threshold5) {
                        selectPos = 4;
                    } else {
                        selectPos = 5;
                    }
                } else {
                    selectPos = 0;
                    limitPos(x);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectPos = 0;
                isShowNormal = false;
                invalidate();
                // A floor of 1 keeps the saved size positive, since savePaintParamByPaintMode
                // skips values of 0 or less.
                if (GLESSurfaceView.mOrignalSize <= 1) {
                    GLESSurfaceView.mOrignalSize = 1;
                }
                // -1 for the other parameter, so only the value this bar controls is saved.
                if(type == 0){
                    savePaintParamByPaintMode(GLESSurfaceView.paintMode, GLESSurfaceView.mOrignalSize, -1);
                }else{
                    savePaintParamByPaintMode(GLESSurfaceView.paintMode, -1, GLESSurfaceView.mOrignalAlpha);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Inverse of alpha2pos. Example with barWidth 540: currPos 161 gives 151 * 100 / 540 = 27,
     * which is under 40 so 27 / 4 = 6, and alpha = 6 * 255 / 100 = 15.
     */
    private void tranAlpha() {
        // 重新设置颜色//透明度
        GLESSurfaceView.isChangeColor = true;
        int originalPercent = ((currPos - 10) * 100) / barWidth;
        // 橡皮擦为灰色，不能调整透明度
        if (GLESSurfaceView.mOrignalColor == Color.GRAY) {
            currPos = leftPadding + barWidth;
            mProgressRectF.right = currPos;
            if (!isShowNormal) {
                AppHelper.showToastRes(mContext, R.string.eraser_not_trans);
            }
        } else {
            if (originalPercent < 4) {
                originalPercent = 1;
            } else if (originalPercent < 40) {
                originalPercent = originalPercent / 4;
            } else {
                // Example: 91 becomes 10 + 51 / 2 * 3 = 85, giving alpha 85 * 255 / 100 = 216.
                originalPercent = 10 + (originalPercent - 40) / 2 * 3;

            }
            GLESSurfaceView.mOrignalAlpha = originalPercent * 255 / 100;
        }
    }

    /**
     * Inverse of size2pos followed by per-mode limits. Example with barWidth 540: currPos 199
     * gives 189 * 200 / 540 = 70, then (70 - 60) / 2 * 2 + 10 = 20; the bar end gives 200, which
     * becomes 330 before the limits.
     */
    private void tranSize() {
        GLESSurfaceView.isChangeColor = true;
        int originalPercent = ((currPos - 10) * 200) / barWidth;
        if (originalPercent <= 0) {
            originalPercent = 1;
        } else if (originalPercent <= 60) {
            originalPercent = originalPercent / 6;
        } else if (originalPercent <= 180) {
            originalPercent = (originalPercent - 60) / 2 * 2 + 10;
        } else {
            originalPercent = (originalPercent - 180) / 2 * 20 + 130;
        }
        int paintMode = GLESSurfaceView.paintMode;
        // Mode 7 is kept between 5 and 100 * density, itself capped at 200 (density 3 gives 300,
        // so 200); modes 1, 8 and 9 have a floor of 5, all others a floor of 2.
        if (paintMode == 7) {
            int mMaxSize = (int) (100 * density);
            if (mMaxSize > 200) {
                mMaxSize = 200;
            }
            if (originalPercent < 5) {
                originalPercent = 5;
            } else if (originalPercent > mMaxSize) {
                originalPercent = mMaxSize;
            }
        } else if (paintMode == 1) {
            if (originalPercent < 5) {
                originalPercent = 5;
            }
        } else if (paintMode == 8) {
            if (originalPercent < 5) {
                originalPercent = 5;
            }
        } else if (paintMode == 9) {
            if (originalPercent < 5) {
                originalPercent = 5;
            }
        } else {
            if (originalPercent < 2) {
                originalPercent = 2;
            }
        }
        GLESSurfaceView.mOrignalSize = originalPercent;
    }

    /**
     * These constructors run init only, so the fields the five-argument constructor sets first
     * (width, barWidth, height, type, mFatherView, thumbBitmap) keep their defaults.
     */
    public MyBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Positions the thumb for an opacity in 0..255 without writing GLESSurfaceView or saving; the
     * clamp covers values that would map past either end.
     */
    public void setAlphaPos(int alpha) {
        currPos = alpha2pos(alpha);
        if (currPos > leftPadding + barWidth) {
            currPos = leftPadding + barWidth;
        } else if (currPos < leftPadding)
            currPos = leftPadding;
        mProgressRectF.right = currPos;
        invalidate();
    }

    /**
     * Example: size 500 maps to 180 + 370 / 20 * 2 = 216 of 200 parts, past the bar end, so it is
     * clamped to leftPadding + barWidth.
     */
    public void setSizePos(int size) {
        currPos = size2pos(size);
        if (currPos > leftPadding + barWidth) {
            currPos = leftPadding + barWidth;
        } else if (currPos < leftPadding)
            currPos = leftPadding;
        mProgressRectF.right = currPos;
        invalidate();
    }

    public int getCurrPos() {
        return currPos;
    }

    public MyBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Stores the value as given, without clamping, updating the progress fill or requesting a
     * redraw.
     */
    public void setCurrPos(int currPos) {
        this.currPos = currPos;
    }

}
