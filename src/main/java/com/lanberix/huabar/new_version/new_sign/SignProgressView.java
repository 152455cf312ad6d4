/*
 * Draws a 300-degree circular gauge of consecutive sign-in days: gift dots with labels and bitmaps
 * along the arc, an arrow at the current day, the total in the centre and the interval start under
 * the arc's left end. The caller supplies the interval boundaries (setDayArray), the gift days per
 * interval (setPointAraay) and showEnd before setSignTotalDay, because initData reads them.
 * initData turns days into angles and precomputes label and bitmap positions; onSizeChanged
 * recomputes them once the radius is known, and onDraw only reads them.
 */
package com.lanberix.huabar.new_version.new_sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppLogger;
import app.util.UiUtils;

import com.lanberix.huabar.R;

import java.util.HashMap;

public class SignProgressView extends View {

    /**
     * Keyed by the interval end day as a decimal string; initData needs an entry for the chosen
     * endDay.
     */
    public HashMap<String, int[]> pointAraay;
    public int mHeight; // 控件高度
    public int mHalfWidth;
    public int mHalfHeight;
    public float mR; // 大弧线半径
    public int mSmallR; // 圆点半径
    public int startDay;
    public int endDay;
    public int signTotalDay; // 总共签到的天数
    public int mDay; // 只用来算箭头在哪里

    public Paint arcPaint;
    public Paint centerTextPaint;
    public Paint textPaint;
    public Bitmap gift;
    public Bitmap yellowGift;
    public Bitmap arrow;
    public RectF[] imgGiftScreenRect; // 如果是yellow, 就是黄色的图片
    public Rect mGiftRect;
    public RectF rectF;
    /**
     * Ascending boundaries; each neighbouring pair forms one interval searched in initData.
     */
    public int[] dayArray;
    public int[] giftDays; // 需要画礼物的天数
    public String[] giftDaysShowStr; // 每一个礼物天数对应的展示文字
    public boolean showEnd; // 为true时, 恰好到达区间终点也算在当前区间内
    public PointF[] dayTextPoints; // 每一个礼物天数文字的坐标
    public float oneDayWithDeg; // 每天在扇形上的角度
    public Rect mGiftRect_yellow; // 最后那个, 用黄色礼物
    public int img2TextDistance;

    public SignProgressView(Context context) {
        super(context);
        init();
    }

    public SignProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(UiUtils.getColor(R.color.new_color_F5F5F5));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(UiUtils.dp2px(3));

        centerTextPaint = new Paint();
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setColor(UiUtils.getColor(R.color.new_color_F5F5F5));
        centerTextPaint.setStyle(Paint.Style.FILL);
        centerTextPaint.setFakeBoldText(true);
        centerTextPaint.setTextSize(UiUtils.sp2px(20f));
        centerTextPaint.setTextAlign(Paint.Align.CENTER);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(UiUtils.getColor(R.color.new_color_F5F5F5));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(UiUtils.sp2px(12f));
        textPaint.setTextAlign(Paint.Align.CENTER);

        gift = BitmapFactory.decodeResource(getResources(), R.drawable.sign_gift);
        yellowGift = BitmapFactory.decodeResource(getResources(), R.drawable.sign_gift_yellow);
        arrow = BitmapFactory.decodeResource(getResources(), R.drawable.sign_arrow);

        mGiftRect = new Rect(0, 0, gift.getWidth(), gift.getHeight());
        mGiftRect_yellow = new Rect(0, 0, yellowGift.getWidth(), yellowGift.getHeight());
        mSmallR = UiUtils.dp2px(4);
        img2TextDistance = UiUtils.dp2px(4);
        // Three quarters of the screen width; onMeasure forces this height, and the radius then
        // follows from the width alone.
        mHeight = (int) (UiUtils.getScreenWidth() * 0.75);
    }

    /**
     * 根据签到天数计算当前区间, 以及礼物文字和图片的位置
     * 扇形从120度画到420度
     */
    private void initData() {
        // The count wraps every 1095 days, so 1100 total days gives position 5.
        mDay = signTotalDay % 1095;
        // Takes the first boundary above mDay: with {0, 7, 30}, mDay 7 selects 7..30, but with
        // showEnd it stays in 0..7. If no boundary qualifies, startDay and endDay keep their
        // earlier values.
        for (int i = 1; i < dayArray.length; i++) {
            if (mDay < dayArray[i] || (showEnd && mDay == dayArray[i])) {
                startDay = dayArray[i - 1];
                endDay = dayArray[i];
                break;
            }
        }
        giftDays = pointAraay.get(endDay + "");
        giftDaysShowStr = new String[giftDays.length];
        for (int i = 0; i < giftDays.length; i++) {
            // Nonzero multiples of 365 show as years, so 730 becomes 2年; every other value, 0
            // included, shows as days.
            if (giftDays[i] % 365 == 0 && giftDays[i] != 0) {
                giftDaysShowStr[i] = (giftDays[i] / 365) + "年";
            } else {
                giftDaysShowStr[i] = giftDays[i] + "天";
            }
        }

        // The 300 degrees are spread over the interval: 0..30 gives 10 degrees per day.
        oneDayWithDeg = 300f / (endDay - startDay);

        dayTextPoints = new PointF[giftDays.length];
        imgGiftScreenRect = new RectF[giftDays.length];
        // 接下来, 要将所有的数字的点给算出来
        for (int i = 0; i < giftDays.length; i++) {
            float textWidth = textPaint.measureText(giftDaysShowStr[i]);
            PointF p = new PointF();
            // x的计算方法是, 上一个文字宽度的一半 + 图片宽 + 图片与数字距离
            float SignDay2Deg = 30 + (giftDays[i] - startDay) * oneDayWithDeg;
            // The angle is a clockwise turn from the circle's bottom point: the start sits at 30
            // (the arc's 120-degree start), the end at 330, and the dot at x = centre - mR·sin, y
            // = centre + mR·cos. Day 15 of 0..30 gives 180, the top. Up to 180 is the left half,
            // where the label moves left past the bitmap and spacing so the bitmap sits between
            // label and dot.
            if (SignDay2Deg <= 180) {
                p.x = (float) (mHalfWidth - mR * Math.sin(Math.toRadians(SignDay2Deg))
                        - (textWidth / 2 + gift.getWidth() + img2TextDistance * 2 + mSmallR));
            } else if (endDay == giftDays[i]) {
                p.x = (float) (mHalfWidth - mR * Math.sin(Math.toRadians(SignDay2Deg)) + textWidth / 2);
            } else if (SignDay2Deg > 180) {
                p.x = (float) (mHalfWidth - mR * Math.sin(Math.toRadians(SignDay2Deg)) + textWidth / 2
                        + img2TextDistance + mSmallR);
            }
            // The end label drops below the dot by its top extent plus the dot radius; other
            // labels shift vertically by cos times the font's descent.
            if (endDay == giftDays[i]) {
                p.y = (float) (mHalfHeight + mR * Math.cos(Math.toRadians(SignDay2Deg))
                        - textPaint.getFontMetrics().top + mSmallR);
            } else {
                p.y = (float) (mHalfHeight + mR * Math.cos(Math.toRadians(SignDay2Deg))
                        + Math.cos(Math.toRadians(SignDay2Deg)) * textPaint.getFontMetrics().bottom);
            }
            dayTextPoints[i] = p;

            RectF rectF;
            // The bitmap sits one spacing after the label's right edge, centred half the ascent
            // above the baseline; only the endDay slot is sized for the yellow bitmap.
            if (endDay == giftDays[i]) {
                float x = p.x + textWidth / 2 + img2TextDistance + yellowGift.getWidth() / 2;
                float y = p.y + textPaint.getFontMetrics().ascent / 2;
                rectF = new RectF(x - yellowGift.getWidth() / 2, y - yellowGift.getHeight() / 2,
                        x + yellowGift.getWidth() / 2, y + yellowGift.getHeight() / 2);
                imgGiftScreenRect[i] = rectF;
            } else {
                float x = p.x + textWidth / 2 + img2TextDistance + gift.getWidth() / 2;
                float y = p.y + textPaint.getFontMetrics().ascent / 2;
                rectF = new RectF(x - gift.getWidth() / 2, y - gift.getHeight() / 2, x + gift.getWidth() / 2,
                        y + gift.getHeight() / 2);
                imgGiftScreenRect[i] = rectF;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        AppLogger.logDebug("SignProgressView", UiUtils.px2dp(mHeight) + "");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHalfWidth = getWidth() / 2;
        AppLogger.logDebug("SignProgressView", UiUtils.px2dp(mHalfWidth) + "");
        mHalfHeight = getHeight() / 2;
        // A 1080px width gives mR 324; with height 810 the circle spans y 81 to 729.
        mR = mHalfWidth * 0.6f;
        rectF = new RectF();
        rectF.left = mHalfWidth - mR;
        rectF.right = mHalfWidth + mR;
        rectF.top = mHalfHeight - mR;
        rectF.bottom = mHalfHeight + mR;
        initData();
    }

    @Override
    public void onDraw(Canvas canvas) {
        arcPaint.setStyle(Paint.Style.STROKE);
        // drawArc angles run clockwise from 3 o'clock, so 120 to 420 leaves a 60-degree gap at the
        // bottom; the paint then switches to FILL for dots and bitmaps.
        canvas.drawArc(rectF, 120, 300, false, arcPaint);
        arcPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < giftDays.length; i++) {
            canvas.save();
            // Rotating about the centre carries the circle's bottom point to the day's spot, so
            // every dot is drawn at (mHalfWidth, rectF.bottom).
            canvas.rotate(30f + (giftDays[i] - startDay) * oneDayWithDeg, mHalfWidth, mHalfHeight);
            canvas.drawCircle(mHalfWidth, rectF.bottom, mSmallR, arcPaint);
            canvas.restore();
            canvas.drawText(giftDaysShowStr[i], dayTextPoints[i].x, dayTextPoints[i].y, textPaint);
            // The yellow bitmap goes to the last array entry, while its rectangle was chosen by
            // matching endDay.
            if (i == giftDays.length - 1) {
                canvas.drawBitmap(yellowGift, mGiftRect_yellow, imgGiftScreenRect[i], arcPaint);
            } else {
                canvas.drawBitmap(gift, mGiftRect, imgGiftScreenRect[i], arcPaint);
            }
        }

        // 画小箭头, 如果 !=0 的话
        if (signTotalDay > 0) {
            canvas.save();
            // Same rotation as the dots; the arrow sits inside the arc with its lower edge two dot
            // radii above the arc line.
            canvas.rotate(30f + (mDay - startDay) * oneDayWithDeg, mHalfWidth, mHalfHeight);
            canvas.drawBitmap(arrow, mHalfWidth - arrow.getWidth() / 2,
                    rectF.bottom - mSmallR * 2 - arrow.getHeight(), arcPaint);
            canvas.restore();
        }

        // Reset every frame because the same paint is shrunk to 12sp for the caption below.
        centerTextPaint.setTextSize(UiUtils.sp2px(30f));
        // Subtracting half of top and half of bottom centres the text vertically on the centre
        // point.
        canvas.drawText(signTotalDay + "天", mHalfWidth, mHalfHeight
                - centerTextPaint.getFontMetrics().top / 2 - centerTextPaint.getFontMetrics().bottom / 2,
                centerTextPaint);
        float textWidth = textPaint.measureText(startDay + "天");
        // The start label ends at the 30-degree dot's x (sin 0.5, cos about 0.866) and drops below
        // it like the end label.
        canvas.drawText(startDay + "天", (float) (mHalfWidth - mR * Math.sin(Math.PI / 6) - textWidth / 2),
                (float) (mHalfHeight + mR * Math.cos(Math.PI / 6)
                        - textPaint.getFontMetrics().top + mSmallR), textPaint);

        if (signTotalDay >= 0) {
            centerTextPaint.setTextSize(UiUtils.sp2px(12f));
            canvas.drawText("已连续签到", mHalfWidth, rectF.bottom, centerTextPaint);
        }
    }

    public void setPointAraay(HashMap<String, int[]> pointAraay) {
        this.pointAraay = pointAraay;
    }

    public void setDayArray(int[] dayArray) {
        this.dayArray = dayArray;
    }

    /**
     * Recomputes the interval and positions before redrawing, so dayArray and pointAraay must
     * already be set.
     */
    public void setSignTotalDay(int currentday) {
        signTotalDay = currentday;
        initData();
        invalidate();
    }

    public int getSignTotalDay() {
        return signTotalDay;
    }

    public void setShowEnd(boolean showEnd) {
        this.showEnd = showEnd;
    }

}
