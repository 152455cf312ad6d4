/*
 * Draws a horizontal ten-slot sign-in track: nine circles joined by lines, a gift bitmap in the
 * tenth slot, a label under every slot, and a green triangle marker at the top edge. onSizeChanged
 * derives the radius from the width, then initData places the slot centres, gift rectangle and
 * baseline and rebuilds the marker; setmDay changes only the day state and the marker before
 * redrawing.
 */
package com.lanberix.huabar.new_version.new_sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppLogger;
import app.util.UiUtils;

import com.lanberix.huabar.R;

public class SignProgress10DayView extends View {

    public Paint linePaint;
    public Paint dotLinePaint;
    public Paint greenPaint;
    public Paint textPaint;
    public int mViewWidth;
    public int mViewHalfHeight;
    public float mR; // 圆点半径
    public float[] centerX;
    public float tempLength; // 10个圈圈 两两之间的间距
    public int mHeight;
    public String[] dayStr;
    public RectF mGiftScreenRectF;
    public Bitmap gift;
    public Rect mGiftRect;
    public float baseLine; // 文字展示的基线
    public Path trianglePath; // 三角形的路径
    public int signTotalDay; // 总签到天数
    /**
     * Values 1 to 10 put the marker over centerX[mDay - 1], so setTriangleP needs mDay within
     * 0..10.
     */
    public int mDay; // 只用来判定 当前点亮的点的位置
    public boolean isRoundEnd; // mDay 为0且总签到天数不少于10天时, 全部点亮

    public SignProgress10DayView(Context context) {
        super(context);
        init();
    }

    public SignProgress10DayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(UiUtils.getColor(R.color.new_color_CCCCCC));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(UiUtils.dp2px(1));

        dotLinePaint = new Paint();
        dotLinePaint.setAntiAlias(true);
        dotLinePaint.setColor(UiUtils.getColor(R.color.new_color_CCCCCC));
        dotLinePaint.setStyle(Paint.Style.STROKE);
        dotLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        dotLinePaint.setStrokeWidth(UiUtils.dp2px(1));

        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        greenPaint.setColor(UiUtils.getColor(R.color.new_color_3cd8ac));
        greenPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(UiUtils.getColor(R.color.new_color_999999));
        textPaint.setTextSize(UiUtils.sp2px(10f));
        textPaint.setTextAlign(Paint.Align.CENTER);

        centerX = new float[10];
        dayStr = UiUtils.getStringArray(R.array.sign_progress_ten_day);

        gift = BitmapFactory.decodeResource(getResources(), R.drawable.sign_diamond);
        mGiftRect = new Rect(0, 0, gift.getWidth(), gift.getHeight());

        mHeight = UiUtils.getScreenWidth() / 6;

    }

    private void initData() {
        float horizontalPadding = UiUtils.dp2px(12);
        float realViewWidth = mViewWidth - horizontalPadding * 2;
        // The first and last centres sit mR inside the padded width, so nine gaps span
        // realViewWidth - 2 * mR and centerX[9] lands at mViewWidth - padding - mR.
        tempLength = (realViewWidth - 2 * mR) / 9;
        centerX[0] = horizontalPadding + mR; // 圆心x坐标
        for (int i = 1; i < 10; i++) {
            centerX[i] = centerX[0] + i * tempLength;
        }
        // x is a 1dp inset: the gift square has side 2 * (mR + x) and is centred one x left of the
        // last slot centre.
        float x = UiUtils.dp2px(1);
        // 在最后一个圆点处添加一个矩形, 用以展示礼物
        mGiftScreenRectF = new RectF(centerX[9] - x - mR - x, mViewHalfHeight - mR - x, centerX[9] - x + mR + x,
                mViewHalfHeight + mR + x);
        // FontMetrics.top is negative, so subtracting it lowers the baseline by the font's top
        // extent, which puts each label 1dp below the circles.
        baseLine = mViewHalfHeight + mR - textPaint.getFontMetrics().top + x;
        setTriangleP();
    }

    /**
     * With mDay 0 and fewer than ten total days the path stays empty and no marker shows;
     * otherwise a downward triangle of half-width mR hangs from the top edge. initData reruns this
     * because centerX and mR change with size.
     */
    private void setTriangleP() {
        isRoundEnd = mDay == 0 && signTotalDay >= 10;
        trianglePath = new Path();
        trianglePath.reset();
        if (mDay == 0 && !isRoundEnd) {
            return;
        }
        if (isRoundEnd) {
            trianglePath.moveTo(centerX[9] - mR, 0);
            trianglePath.lineTo(centerX[9], mR);
            trianglePath.lineTo(centerX[9] + mR, 0);
            trianglePath.close();
        } else {
            trianglePath.moveTo(centerX[mDay - 1] - mR, 0);
            trianglePath.lineTo(centerX[mDay - 1], mR);
            trianglePath.lineTo(centerX[mDay - 1] + mR, 0);
            trianglePath.close();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height is ignored and mHeight, a sixth of the screen width, is forced
        // exactly; the width spec passes through.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        AppLogger.logDebug("SignProgress10View", UiUtils.px2dp(mHeight) + "");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = getWidth();
        mViewHalfHeight = getHeight() / 2;
        // Integer division: a 1080px width gives 1080 / 19 = 56, then 28, so mR is 28.
        mR = mViewWidth / 19 / 2;
        initData();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The first mDay slots are filled green and slots mDay to 8 get dashed outlines; every
        // connector is shortened by mR at both ends so it stops at the circle edges.
        if (!isRoundEnd) {
            for (int i = 0; i < mDay; i++) {
                canvas.drawCircle(centerX[i], mViewHalfHeight, mR, greenPaint);
                canvas.drawLine(centerX[i] + mR, mViewHalfHeight, centerX[i] + tempLength - mR, mViewHalfHeight, linePaint);
                canvas.drawText(dayStr[i], centerX[i], baseLine, textPaint);
            }
            for (int i = mDay; i < 9; i++) {
                canvas.drawCircle(centerX[i], mViewHalfHeight, mR, dotLinePaint);
                canvas.drawLine(centerX[i] + mR, mViewHalfHeight, centerX[i] + tempLength - mR, mViewHalfHeight, linePaint);
                canvas.drawText(dayStr[i], centerX[i], baseLine, textPaint);
            }
        } else {
            for (int i = 0; i < 9; i++) {
                canvas.drawCircle(centerX[i], mViewHalfHeight, mR, greenPaint);
                canvas.drawLine(centerX[i] + mR, mViewHalfHeight, centerX[i] + tempLength - mR, mViewHalfHeight, linePaint);
                canvas.drawText(dayStr[i], centerX[i], baseLine, textPaint);
            }
        }
        // Slot 9 never gets a circle; the gift takes its place, and the marker is drawn last so it
        // stays on top.
        canvas.drawBitmap(gift, mGiftRect, mGiftScreenRectF, linePaint);
        canvas.drawText(dayStr[9], centerX[9], baseLine, textPaint);
        canvas.drawPath(trianglePath, greenPaint);
    }

    /**
     * If called before layout, centerX and mR are still zero; the next onSizeChanged rebuilds the
     * marker with real positions.
     */
    public void setmDay(int signTotalDay, int nextDay) {
        this.signTotalDay = signTotalDay;
        mDay = nextDay;
        setTriangleP();
        invalidate();
    }
}
