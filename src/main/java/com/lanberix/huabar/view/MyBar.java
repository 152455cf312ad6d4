/*
 * Draws a horizontal slider along the bottom of a parent view and turns the thumb's x position
 * into either a brush width or an opacity, which it writes straight into the shared PaintHistory
 * singleton. Pressing near the bar moves the thumb and opens a panel of five preset rows. Dragging
 * upward past the bar picks a row by distance, and the chosen preset is applied while the panel is
 * drawn, not in the touch handler. The type field picks the mode: 0 uses size2pos and tranSize,
 * any other value uses alpha2pos and tranAlpha, and each pair maps both ways over a track barWidth
 * long that starts 10 pixels in. currPos is the state that touch handling, the conversions and
 * drawing all read and write.
 */
package com.lanberix.huabar.view;

import android.content.Context;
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
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.brush.PaintBuffers;
import app.brush.PaintHistory;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.FrontView;

public class MyBar extends View {
    public static final String TAG = "MyBar";
    public int width;
    public int height;
    public int barWidth; // Bar长度
    public int barHeight; // Bar宽度
    public int radius;  // 圆角

    /**
     * Replaced in init by 12 dp; it spaces the size panel's rows and separates each preset drawing
     * from its label.
     */
    public int padding = 15;
    public int thumbPadding;
    public int textHeight;
    public int textX,textY;
    public StaticLayout layout;
    public WindowManager windowManager;
    /**
     * Bounds of the preset panel: it starts a quarter of the screen width in and is barWidth wide,
     * so with barWidth at half the screen it sits centred.
     */
    public int dLeft,dTop,dRight,dBottom;
    public int dialogHeight; // Dialog高度

    public Bitmap thumbBitmap;
    public Paint mPaint,mSelectPaint,mNormalPaint,mSizePaint,mAlphaPaint;
    public Context mContext;
    public RectF mBackRectF, mProgressRectF,mSelectRectF,mDialogBgRectF;
    public Rect mAllBackRect;
    public Path mArrowPath;

    public int type = 0;  //1,透明 0，笔触
    public int leftPadding = 10;  // Bar左边距离
    public int barBottomPos; // Bar底部距离
    /**
     * X coordinate of the thumb in view pixels, and also the right edge of the filled part of the
     * bar; the five-argument constructor replaces the starting 4 with a value computed from the
     * progress.
     */
    public int currPos = 4 ;
    public boolean isShowNormal = false;
    public int startX,bottomPadding;

    public int getCurrPos() {
        return currPos;
    }

    public void setCurrPos(int currPos) {
        this.currPos = currPos;
    }

    /**
     * Row 0 holds the preset sizes that are shown as labels and applied to lineWidth; row 1 holds
     * the narrower stroke widths used only to draw each sample line.
     */
    public int[][] normalSize = {{2,10,20,50,100},{2,10,20,30,50}};

    /**
     * Preset opacities as fractions of 255, applied as an int, so 0.91 becomes 232 and 0.03
     * becomes 7; index 0 is drawn as the top row.
     */
    public float[] normalAlpha = {0.03f,0.11f,0.26f,0.51f,0.91f};
    public int smallRadius = 20;
    public int bigRadius = 30;
    public int itemHeight = 70;
    public int alpha_o_padding = 30;
    public int alpha_padding = 5;
    /**
     * 0 means no preset chosen; 1 to 5 pick a row from the bottom of the panel (1) to the top (5).
     */
    public int selectPos = 0;

    /**
     * Distances above the bar top, converted from dp in initThreshold, that split an upward drag
     * into "no preset" and the five preset rows.
     */
    public int threshold1;
    public int threshold2;
    public int threshold3;
    public int threshold4;
    public int threshold5;


    public MyBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Order matters here: barWidth must be set before size2pos or alpha2pos scale the progress
     * onto it, and init must come last because it builds the bar and panel rectangles from width,
     * height, barHeight and currPos.
     */
    public MyBar(Context context,int progress,int thumbId,int type_,View fatherView) {
        super(context);
        mFatherView = fatherView;
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        width = metrics.widthPixels;
        //设置Bar的高、宽
        height = mFatherView.getHeight();
        barWidth = width / 2;
        barHeight = AppHelper.dpToPx(context, 7);
        radius = barHeight / 2;
        dialogHeight  = display.getHeight() * 2 / 3;

        this.type = type_;

        if (type_ == 0) {
            currPos = size2pos(progress);
        } else {
            currPos = alpha2pos(progress);
        }

        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), thumbId);

        init(context);
    }


    //透明度转位置
    private int alpha2pos(int progress){
        // Maps an opacity of 0 to 255 to an x position by first scaling it to 0 to 100 percent and
        // then stretching the low range: under 10 percent takes 0 to 40 of a 0 to 100 scale.
        // Example: progress 128 gives 50 percent, then (50 - 10) / 3 * 2 + 40 = 66, so with
        // barWidth 500 the thumb sits at 66 * 500 / 100 + 10 = 340.
        int result = 0;
        int alpha = progress * 100 / 255;
        if(alpha == 0){
            result = 0;
        }else if(alpha < 10){
            result = alpha * 4;
        }else{
            result = (alpha - 10) / 3 * 2 + 40;
        }
        return result * barWidth / 100 + 10;
    }

    /**
     * Maps a brush size to an x position on a 0 to 200 scale in three slopes: sizes 1 to 10 take 0
     * to 60, 10 to 130 take 60 to 180, and larger sizes take 180 and up in steps of 20. Example:
     * size 20 gives 10 / 2 * 2 + 60 = 70, and with barWidth 500 the thumb lands at 70 * 500 / 200
     * + 10 = 185.
     */
    private int size2pos(int progress){
        int result = 0;
        if(progress <= 0){
            result = 0;
        }else if(progress <= 10){
            result = progress * 6;
        }else if (progress <= 130){
            result = (progress - 10) / 2 * 2 + 60;
        }else{
            result = (progress - 130) / 20 * 2 + 180;
        }
        return result * barWidth / 200 + 10;
    }

    /**
     * Clamps a touch x to the ends of the track, moves the filled part to match, and pushes the
     * new position into PaintHistory through the conversion for the current mode.
     */
    private void limitPos(float x){
        currPos = (int)x;
        if (currPos > leftPadding + barWidth) {
            currPos = leftPadding + barWidth;
        } else if (currPos < leftPadding) {
            currPos = leftPadding;
        }
        mProgressRectF.right = currPos;
        if(type == 0){  //设置笔触大小
            tranSize();
        }else{
            tranAlpha();
        }
    }

    /**
     * Inverse of size2pos: x = 185 with barWidth 500 gives temp 70 and then (70 - 60) / 2 * 2 + 10
     * = 20. The far right end gives temp 200 and size (200 - 180) / 2 * 20 + 130 = 330; anything
     * at or left of x = 10 gives 1.
     */
    private void tranSize(){//位置转笔触大小
        FrontView.mIsChangeColor = true;
        int temp = (currPos - 10) * 200 / barWidth;
        if(temp <= 0){
            temp = 1;
        }else if(temp <= 60){
            temp = temp / 6;
        }else if(temp <= 180){
            temp = (temp - 60) / 2 * 2 + 10;
        }else {
            temp = (temp - 180) / 2 * 20 + 130;
        }
        int size;
        // In offsetY modes 1 and 4 the size is held between PaintBuffers.defaultBrushSize and
        // PaintBuffers.defaultStrokeAlpha: below the first it becomes the first, above the second
        // it becomes the second.
        if(PaintHistory.getInstance().offsetY == 1 || PaintHistory.getInstance().offsetY == 4) {
            // 限制在该模式的大小范围内
            size = PaintBuffers.defaultBrushSize;
            if (temp >= size) {
                size = PaintBuffers.defaultStrokeAlpha;
                if (temp <= size) {
                    size = temp;
                }
            }
        }else{
            size = temp;
        }
        PaintHistory.getInstance().lineWidth = size;
    }

    private void tranAlpha(){//位置转透明度
        FrontView.mIsChangeColor = true;
        // Inverse of alpha2pos on a 0..100 scale: 0..40 maps to 0..10 percent and 40..100 to
        // 10..100 percent. Example: temp 100 gives 10 + 30 * 3 = 100, so opacity is 255. temp 0
        // to 3 gives 1 and opacity 2.
        int temp = (currPos - 10) * 100 / barWidth;
        // A gray colour is treated as the eraser: the thumb is pinned to the fully opaque end and
        // opacity is left unchanged.
        if(PaintHistory.getInstance().color == Color.GRAY){ //橡皮
            currPos = leftPadding + barWidth;
            mProgressRectF.right = currPos;
            // onTouchEvent calls limitPos on ACTION_DOWN before it sets isShowNormal, so the toast
            // appears once per press and not on every move.
            if (!isShowNormal) {
                AppHelper.showToastRes(mContext, R.string.eraser_not_trans);
            }
            return;
        }
        // 0 - 100  //0 - 255
        if(temp < 4){
            temp = 1;
        }else if(temp < 40){
            temp = temp / 4;
        }else{
            temp = 10 + (temp - 40) / 2 * 3;
        }
        // Scales the 0 to 100 result to 0 to 255, so temp 10 gives 25.
        PaintHistory.getInstance().opacity = temp * 255 / 100;
    }

    private void init(Context context) {
        mContext = context;

        padding = AppHelper.dpToPx(mContext,12);
        thumbPadding = AppHelper.dpToPx(mContext,7);
        bottomPadding = AppHelper.dpToPx(mContext,7);

        // These dp sizes must exist before the panel bottom and the arrow below are computed from
        // itemHeight, bigRadius and alpha_padding.
        initAlphaData();
        initThreshold();

        mAllBackRect = new Rect(0,0,width,height);
        // Top edge of the bar: the bar is barHeight tall and sits bottomPadding above the bottom
        // of the view.
        barBottomPos = height - barHeight - bottomPadding;
        mBackRectF = new RectF(leftPadding, barBottomPos, leftPadding
                + barWidth, height - bottomPadding);

        mProgressRectF = new RectF(leftPadding, barBottomPos, currPos,
                height - bottomPadding);

        dLeft = width / 4;
        dTop = height /8;
        dRight = width / 4 + barWidth;
        // bottom1 leaves 100 pixels below the current-size line of the size panel and bottom2
        // leaves room for six alpha rows, so the larger of the two lets one panel fit either mode.
        int bottom1 = dTop + 119 + padding * 11 + 120 + 100;
        int bottom2 = dTop + 30 + itemHeight * 6 + 30;
        dBottom = bottom1 > bottom2 ? bottom1 : bottom2;
        mDialogBgRectF = new RectF(dLeft, dTop, dRight, dBottom);

        // Preset drawings start an eighth of the screen width inside the panel, run dLeft long and
        // are followed by their labels.
        startX = dLeft + dLeft / 2;
        mSelectRectF = new RectF();
        // The selection box spans the sample drawing plus its label with padding on both sides;
        // its top and bottom are set for each row at draw time.
        mSelectRectF.left = startX - padding;
        mSelectRectF.right = startX + dLeft + dLeft / 4 + padding ;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mSelectPaint = new Paint();
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setDither(true);
        mSelectPaint.setColor(Color.GRAY);
        mSelectPaint.setStrokeWidth(2f);

        mNormalPaint = new Paint();
        mNormalPaint.setStyle(Paint.Style.FILL);
        mNormalPaint.setAntiAlias(true);
        mNormalPaint.setDither(true);
        mNormalPaint.setColor(Color.BLACK);
        mNormalPaint.setTextSize(AppHelper.dpToPx(mContext, 10));
        Paint.FontMetrics fm = mNormalPaint.getFontMetrics();
        textHeight = (int)Math.ceil(fm.descent - fm.ascent);

        mSizePaint = new Paint();
        mSizePaint.setStyle(Paint.Style.FILL);
        mSizePaint.setAntiAlias(true);
        mSizePaint.setDither(true);
        mSizePaint.setColor(PaintHistory.getInstance().color);

        mAlphaPaint = new Paint();
        mAlphaPaint.setStyle(Paint.Style.FILL);
        mAlphaPaint.setAntiAlias(true);
        mAlphaPaint.setDither(true);
        mAlphaPaint.setColor(PaintHistory.getInstance().color);
        // Runs last because the arrow position depends on dLeft, dTop, bigRadius and
        // alpha_padding, all set above.
        initArrow();
    }

    private void initAlphaData() {
        smallRadius = AppHelper.dpToPx(mContext,13);
        bigRadius = AppHelper.dpToPx(mContext,20);
        itemHeight = AppHelper.dpToPx(mContext,56);
        alpha_o_padding = AppHelper.dpToPx(mContext,20);
        alpha_padding = AppHelper.dpToPx(mContext,3);
    }

    private void initThreshold(){
        threshold1 = AppHelper.dpToPx(mContext, 10);
        threshold2 = AppHelper.dpToPx(mContext, 35);
        threshold3 = AppHelper.dpToPx(mContext, 55);
        threshold4 = AppHelper.dpToPx(mContext, 75);
        threshold5 = AppHelper.dpToPx(mContext, 95);
    }

    /**
     * Must be non-null for onDraw, which takes the bar's vertical position from this view's height
     * on every frame.
     */
    public View mFatherView;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputing the bar edges from the parent height keeps the bar at the bottom when the
        // parent's size changes after construction.
        height = mFatherView.getHeight();
        barBottomPos = height - barHeight - bottomPadding;
        mBackRectF.top = barBottomPos;
        mBackRectF.bottom = height - bottomPadding;
        mProgressRectF.top = barBottomPos;
        mProgressRectF.bottom = height - bottomPadding;

        mPaint.setColor(0x00ffffff);
        canvas.drawRect(mAllBackRect,mPaint);

        mPaint.setColor(0x99d4dfe5);
        canvas.drawRoundRect(mBackRectF, radius, radius, mPaint);

        mPaint.setColor(0x9995ce41);
        canvas.drawRoundRect(mProgressRectF, radius, radius, mPaint);

        // The bitmap's left edge is thumbPadding left of currPos, and it is centred vertically on
        // the bar: a 40 pixel bitmap on a 14 pixel bar starts 13 pixels above barBottomPos.
        canvas.drawBitmap(thumbBitmap, currPos - thumbPadding, barBottomPos - (thumbBitmap.getHeight()-barHeight)/2, null);

        // The preset panel is visible only between a press on the bar and its release or cancel.
        if(isShowNormal){
            mPaint.setColor(0x77ffffff);
            canvas.drawRoundRect(mDialogBgRectF, radius, radius, mPaint);
            canvas.drawRoundRect(mDialogBgRectF, radius, radius, mSelectPaint);
            if (type == 0){
                drawNormalSize(canvas);
            }else{
                drawNormalAlpha(canvas);
            }
        }

    }

    private void drawNormalAlpha(Canvas canvas){
        // setColor resets the paint alpha to the colour's own alpha, so each row below sets its
        // alpha again before drawing.
        mAlphaPaint.setColor(PaintHistory.getInstance().color);

        canvas.drawText("固定透明度",startX + dLeft / 8,dTop + padding, mNormalPaint);

 		// Each of the five rows is itemHeight tall starting 30 pixels below dTop, with its sample
 		// circle and label at the row's centre.
 		mAlphaPaint.setAlpha((int)(normalAlpha[0] * 255));
		canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding , (int)(dTop + 30 + (itemHeight * 0.5)), bigRadius, mAlphaPaint);
		canvas.drawText("2%", startX + dLeft / 8 + alpha_o_padding * 2 + padding, (int)(dTop + 30 + (itemHeight * 0.5)), mNormalPaint);

 		mAlphaPaint.setAlpha((int)(normalAlpha[1] * 255));
		canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding, (int)(dTop + 30 + (itemHeight * 1.5)), bigRadius, mAlphaPaint);
		canvas.drawText("10%", startX + dLeft / 8 + alpha_o_padding * 2 + padding, (int)(dTop + 30 + (itemHeight * 1.5)), mNormalPaint);

        mAlphaPaint.setAlpha((int)(normalAlpha[2] * 255));
		canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding, (int)(dTop + 30 + (itemHeight * 2.5)), bigRadius, mAlphaPaint);
		canvas.drawText("25%", startX + dLeft / 8 + alpha_o_padding * 2 + padding, (int)(dTop + 30 + (itemHeight * 2.5)), mNormalPaint);

        mAlphaPaint.setAlpha((int)(normalAlpha[3] * 255));
		canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding, (int)(dTop + 30 + (itemHeight * 3.5)), bigRadius, mAlphaPaint);
		canvas.drawText("50%", startX + dLeft / 8 + alpha_o_padding * 2 + padding, (int)(dTop + 30 + (itemHeight * 3.5)), mNormalPaint);

 		mAlphaPaint.setAlpha((int)(normalAlpha[4] * 255));
		canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding, (int)(dTop + 30 + (itemHeight * 4.5)), bigRadius, mAlphaPaint);
		canvas.drawText("90%", startX + dLeft / 8 + alpha_o_padding * 2 + padding, (int)(dTop + 30 + (itemHeight * 4.5)), mNormalPaint);

        // Drawing also applies the preset: while selectPos is non-zero and the colour is not the
        // eraser, every frame sets currPos and opacity from the chosen row. selectPos 1, the
        // shortest drag above the bar, picks the bottom row (90%), and 5 picks the top row.
        switch(PaintHistory.getInstance().color == Color.GRAY ? 0 : selectPos){
            case 1:
                mSelectRectF.top = dTop + 30 + itemHeight * 4;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 5;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[4] * 255));
                PaintHistory.getInstance().opacity = (int) (normalAlpha[4] * 255);
                break;
            case 2:
                mSelectRectF.top = dTop + 30 + itemHeight * 3;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 4;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[3] * 255));
                PaintHistory.getInstance().opacity = (int) (normalAlpha[3] * 255);
                break;
            case 3:
                mSelectRectF.top = dTop + 30 + itemHeight * 2;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 3;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[2] * 255));
                PaintHistory.getInstance().opacity = (int) (normalAlpha[2] * 255);
                break;
            case 4:
                mSelectRectF.top = dTop + 30 + itemHeight * 1;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 2;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[1] * 255));
                PaintHistory.getInstance().opacity = (int) (normalAlpha[1] * 255);
                break;
            case 5:
                mSelectRectF.top = dTop + 30 + itemHeight * 0;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 1;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[0] * 255));
                PaintHistory.getInstance().opacity = (int) (normalAlpha[0] * 255);
                break;
        }

        // Keeps the filled part of the bar in step with a preset that the switch above may have
        // applied.
        mProgressRectF.right = currPos;

        // The bottom section shows the opacity now in PaintHistory as a circle and a percentage,
        // 232 showing as 90%.
        canvas.drawText("当前透明度", startX + dLeft / 8, dTop + 30 + itemHeight * 5 + padding, mNormalPaint);

        canvas.drawCircle( startX + dLeft / 8 + alpha_o_padding , dTop + 30 + itemHeight * 6 - (alpha_padding + smallRadius) + 30,
                smallRadius, mNormalPaint);

        mAlphaPaint.setAlpha(PaintHistory.getInstance().opacity);
		canvas.drawCircle( startX + dLeft / 8 + alpha_o_padding * 2, dTop + 30 + itemHeight * 5 + (bigRadius + alpha_padding) + 30,
                bigRadius, mAlphaPaint);
		canvas.drawText(PaintHistory.getInstance().opacity * 100 / 255 + "%", startX + dLeft / 8 + alpha_o_padding * 3 + padding,
                dTop + 30 + itemHeight * 5 + (bigRadius + alpha_padding) + 30, mNormalPaint);

        // Must remain the last drawing step, because drawArrow translates the canvas without
        // undoing it.
        drawArrow(canvas);
    }


    /**
     * Size counterpart of drawNormalAlpha: draws five preset lines, marks and applies the selected
     * one, then shows the current width.
     */
    private void drawNormalSize(Canvas canvas){
        mSizePaint.setColor(PaintHistory.getInstance().color);

        canvas.drawText("固定画笔大小",startX + dLeft / 8,dTop + padding, mNormalPaint);

  		// Sample lines are drawn with the row 1 widths while the labels show the row 0 sizes, so
  		// the 100 preset is drawn 50 pixels thick.
  		mSizePaint.setStrokeWidth(this.normalSize[1][0]);
		canvas.drawLine(startX, dTop + 30 + padding + padding * 0 * 2, startX + dLeft,
 		   		dTop + 30 + padding + padding * 0 * 2, mSizePaint);

		canvas.drawText("" + this.normalSize[0][0], startX + dLeft + padding,
		   		dTop + 30 + padding + padding * 0 * 2, mNormalPaint);

 		mSizePaint.setStrokeWidth(this.normalSize[1][1]);
		canvas.drawLine(startX, dTop + 32 + padding + padding * 1 * 2, startX + dLeft,
	       		dTop + 32 + padding + padding * 1 * 2, mSizePaint);

		canvas.drawText("" + this.normalSize[0][1], startX + dLeft + padding,
	           		dTop + 34 + padding + padding * 1 * 2, mNormalPaint);

		mSizePaint.setStrokeWidth(this.normalSize[1][2]);
		canvas.drawLine(startX, dTop + 42 + padding + padding * 2 * 2, startX + dLeft,
		   		dTop + 42 + padding + padding * 2 * 2, mSizePaint);

		canvas.drawText("" + this.normalSize[0][2], startX + dLeft + padding,
		   		dTop + 44 + padding + padding * 2 * 2, mNormalPaint);

		mSizePaint.setStrokeWidth(this.normalSize[1][3]);
		canvas.drawLine(startX, dTop + 62 + padding + padding * 3 * 2, startX + dLeft,
	       		dTop + 62 + padding + padding * 3 * 2, mSizePaint);

		canvas.drawText("" + this.normalSize[0][3], startX + dLeft + padding,
		   		dTop + 59 + padding + padding * 3 * 2, mNormalPaint);

		mSizePaint.setStrokeWidth(this.normalSize[1][4]);
		canvas.drawLine(startX, dTop + 92 + padding + padding * 4 * 2, startX + dLeft,
		   		dTop + 92 + padding + padding * 4 * 2, mSizePaint);

		canvas.drawText("" + this.normalSize[0][4], startX + dLeft + padding,
		   		dTop + 89 + padding + padding * 4 * 2, mNormalPaint);


        // As in the opacity panel, the selection is applied during drawing: selectPos 1 picks the
        // bottom line (size 100) and 5 the top line (size 2), setting both currPos and lineWidth
        // on each frame.
        switch(selectPos){
            case 1:
                mSelectRectF.top = dTop + 82 + padding * 4 * 2;
                mSelectRectF.bottom = dTop + 102 + padding * 5 * 2;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = size2pos(normalSize[0][4]);
                PaintHistory.getInstance().lineWidth = normalSize[0][4];
                break;
            case 2:
                mSelectRectF.top = dTop + 52 + padding * 3 * 2;
                mSelectRectF.bottom = dTop + 72 + padding * 4 * 2;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = size2pos(normalSize[0][3]);
                PaintHistory.getInstance().lineWidth = normalSize[0][3];
                break;
            case 3:
                mSelectRectF.top = dTop + 32 + padding * 2 * 2;
                mSelectRectF.bottom = dTop + 52 + padding * 3 * 2;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = size2pos(normalSize[0][2]);
                PaintHistory.getInstance().lineWidth = normalSize[0][2];
                break;
            case 4:
                mSelectRectF.top = dTop + 22 + padding * 1 * 2;
                mSelectRectF.bottom = dTop + 42 + padding * 2 * 2;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = size2pos(normalSize[0][1]);
                PaintHistory.getInstance().lineWidth = normalSize[0][1];
                break;
            case 5:
                mSelectRectF.top = dTop + 20;
                mSelectRectF.bottom = dTop + 40 + padding * 2;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = size2pos(normalSize[0][0]);
                PaintHistory.getInstance().lineWidth = normalSize[0][0];
                break;
        }

        mProgressRectF.right = currPos;

        canvas.drawText("当前画笔大小",startX + dLeft / 8,dTop + 139 + padding * 10, mNormalPaint);

        // The sample of the current width is capped at a 190 pixel stroke, while its label still
        // shows the full lineWidth.
        if(PaintHistory.getInstance().lineWidth > 190){
            mSizePaint.setStrokeWidth(190);
        }else{
            mSizePaint.setStrokeWidth(PaintHistory.getInstance().lineWidth);
        }
        canvas.drawLine(startX,dTop + 119 + padding * 11 + 120 , startX + dLeft,
                dTop + 119 + padding * 11 + 120, mSizePaint);
        canvas.drawText(""+  PaintHistory.getInstance().lineWidth, startX + dLeft + padding,
                dTop + 119 + padding * 11 + 120, mNormalPaint);

        drawArrow(canvas);
    }

    /**
     * Builds the hint text and an upward arrow once, in panel coordinates, so drawArrow only has
     * to paint them.
     */
    private void initArrow() {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(AppHelper.dpToPx(mContext, 50 / 5));
        String str = mContext.getString(R.string.move_to_select);
        // The layout is only 10 dp wide, so the hint wraps into a narrow column under the arrow.
        layout = new StaticLayout(str, textPaint,AppHelper.dpToPx(mContext, 10), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        int arrowWidth = AppHelper.dpToPx(mContext,5);
        // The head spans three arrow widths from x0 with its tip at x0 plus one and a half widths;
        // the shaft runs from x3 to x4, one width wide and centred under the tip.
        int x0 = dLeft + arrowWidth;
        int x3 = x0 + arrowWidth ;
        int x4 = x3 + arrowWidth ;
        int x1 = x0 + arrowWidth / 2;
        int y0 = dTop + 30 + (bigRadius + alpha_padding);
        int y1 = y0 + arrowWidth * 5;
        int y2 = y1 + arrowWidth * 10;

        textX = x1;
        textY = y2 + arrowWidth;

        // Traced from the left corner of the head, up to the tip, down to the right corner, then
        // around the shaft ten widths down and back up to close.
        mArrowPath = new Path();
        mArrowPath.moveTo(x0, y1);
        mArrowPath.lineTo(x3 + arrowWidth / 2, y0);
        mArrowPath.lineTo(x4 + arrowWidth, y1);
        mArrowPath.lineTo(x4, y1);
        mArrowPath.lineTo(x4, y2);
        mArrowPath.lineTo(x3, y2);
        mArrowPath.lineTo(x3, y1);
        mArrowPath.close();
    }

    /**
     * The translate moves the origin to the text position so the layout draws there; it stays in
     * effect for anything drawn afterwards in the same pass.
     */
    private void drawArrow(Canvas canvas){
        canvas.drawPath(mArrowPath, mNormalPaint);
        canvas.translate(textX, textY);
        layout.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture is kept only if ACTION_DOWN returns true; after that, moves either drag the
        // thumb or choose a preset, and release hides the panel.
        float x = event.getX();
        float y = event.getY();
        int act = event.getAction();
        switch(act){
            case MotionEvent.ACTION_DOWN:
                // A press more than threshold1 above the bar top, or to the right of the track end
                // plus the thumb overhang, is refused, so the rest of that gesture is not
                // delivered here.
                if(y < barBottomPos - threshold1){
                    return false;
                }
                if(x > leftPadding + barWidth + thumbBitmap.getWidth() - thumbPadding){
                    return false;
                }
                limitPos(x);
                isShowNormal = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // selectPos grows with distance above the bar top: from threshold1 up to
                // threshold2 gives 1 (bottom row), and threshold5 or more gives 5 (top row).
                if(y < barBottomPos - threshold1){
                    if(barBottomPos - y < threshold2){
                        selectPos = 1;
                    }else if(barBottomPos - y < threshold3){
                        selectPos = 2;
                    }else if(barBottomPos - y < threshold4){
                        selectPos = 3;
                    }else if(barBottomPos - y < threshold5){
                        selectPos = 4;
                    }else{
                        selectPos = 5;
                    }
                }else{
                    // Coming back near the bar drops the preset choice and lets the thumb follow
                    // the finger again.
                    selectPos = 0;
                    limitPos(x);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing selectPos stops further presets from being applied; the last applied
                // preset stays in PaintHistory.
                selectPos = 0;
                isShowNormal = false;
                invalidate();
                // 模式1下画笔大小至少为1
                if(PaintHistory.getInstance().offsetY == 1 && PaintHistory.getInstance().lineWidth <= 1){
                    PaintHistory.getInstance().lineWidth = 1;
                }
                break;
        }
        return true;
    }

    /**
     * Moves the thumb to match an opacity of 0 to 255 set elsewhere, clamped to the track; 255
     * lands on the right end and 0 on x = 10.
     */
    public void setAlphaPos(int _alpha){
        currPos = alpha2pos(_alpha);
        if (currPos > leftPadding + barWidth) {
            currPos = leftPadding + barWidth;
        } else if (currPos < leftPadding) {
            currPos = leftPadding;
        }

        mProgressRectF.right = currPos;
        invalidate();
    }
}
