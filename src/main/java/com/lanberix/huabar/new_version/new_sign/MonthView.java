/*
 * Draws one month as a grid of seven columns, with a day number and a lunar label in each in-month
 * cell and a sign or supplement icon behind days that carry a scheme. initCaledar gets the cells
 * from CalendarHelper and sets the row count and total height; setCurrentDate reruns it, then
 * requests layout and a redraw. Cell width is known only after onSizeChanged, so drawing relies on
 * layout having run. setSignDay marks signed days from a list and returns the unmatched ones.
 */
package com.lanberix.huabar.new_version.new_sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.core.base.main.sign.CalendarHelper;
import app.core.base.main.sign.GiftRequest;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

import java.util.ArrayList;
import java.util.List;

public class MonthView extends View {

    public int mYear = 2018;
    public int mMonth = 8;
    public int mWidth;
    public int mItemWidth;
    public int mItemHeight;
    public int mHeight;
    public Paint mDayPaint;
    public Paint mLunarPaint;
    public Paint.FontMetrics metrics;
    public float mTextBaseLine;

    //下月补充天数
    public int mNextDiff;

    /**
     * Grid cells in row-major order; cells outside the month fill out the rows and are skipped
     * when drawing.
     */
    public List<Calendar> mItems;
    public int mLineCount;

    public int padding;
    public Bitmap mIconSign;
    public Bitmap mIconReplenishSign;
    public Rect mIconRect;

    public MonthView(Context context) {
        super(context);

    }

    public MonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        padding = UiUtils.dpToPx(10);
        mItemHeight = UiUtils.dpToPx(56);
        initPaint();
        GiftRequest.init(context);
        initCaledar();
        mIconSign = BitmapFactory.decodeResource(getResources(), R.drawable.icon_calendar_sign);
        mIconReplenishSign = BitmapFactory.decodeResource(getResources(), R.drawable.icon_calendar_supplement);
        mIconRect = new Rect(0, 0, mIconSign.getWidth(), mIconSign.getHeight());
    }

    private void initPaint() {
        mDayPaint = new Paint();
        mDayPaint.setAntiAlias(true);
        mDayPaint.setTextAlign(Paint.Align.CENTER);
        mDayPaint.setColor(UiUtils.getSkinColor(R.color.new_color_232323));
        mDayPaint.setFakeBoldText(true);
        mDayPaint.setTextSize(UiUtils.dpToPxFloat(13));

        mLunarPaint = new Paint();
        mLunarPaint.setAntiAlias(true);
        mLunarPaint.setTextAlign(Paint.Align.CENTER);
        mLunarPaint.setColor(UiUtils.getSkinColor(R.color.new_color_999999));
        mLunarPaint.setTextSize(UiUtils.dpToPxFloat(10));

        metrics = mDayPaint.getFontMetrics();
        // Baseline offset for cell text: half the cell height, minus the descent, plus half the
        // full font height (bottom - top, where top is negative).
        mTextBaseLine =  mItemHeight / 2 - metrics.descent
                + (metrics.bottom - metrics.top) / 2;
        Log.d("mTextBaseLine",  mTextBaseLine + ",top:"+metrics.top+",bottom:"+metrics.bottom);
    }

    private void initCaledar() {
        mNextDiff = CalendarHelper.getNextDiff(mYear, mMonth);
        int monthDays = CalendarHelper.getDayCount(mYear, mMonth);
        int preDiff = CalendarHelper.getPrevDiff(mYear, mMonth);
        mItems = CalendarHelper.getMonthItems(mYear, mMonth);
        // Rows are the total cells over seven; e.g. a 31-day month with 3 leading and 1 trailing
        // cells gives 35 / 7 = 5 rows.
        mLineCount = (mNextDiff + preDiff + monthDays) / 7;
        mHeight = CalendarHelper.getHeight(mYear, mMonth, mItemHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int index = 0;
        for (int i = 0; i < mLineCount; i++) {
            for (int j = 0; j < 7; j++) {
                Calendar calendar = mItems.get(index);
                // Returns once index passes size - mNextDiff, so at most the first trailing cell
                // is reached, and isCurrentMonth below skips it.
                if (index > mItems.size() - mNextDiff) {
                    return;
                }
                if (calendar.isCurrentMonth()) {
                    draw(canvas, calendar, i, j, index);
                }
                index++;
            }
        }

    }

    private void draw(Canvas canvas, Calendar calendar, int i, int j, int index) {
        int cx = j * mItemWidth + padding;
        int cy = i * mItemHeight;
        if (calendar.hasScheme()) {
            int left = cx + padding / 2;
            int right = cx + mItemWidth - padding / 2;
            // ascent is negative, so bottom is the cell middle minus ascent and top is the middle
            // plus ascent, giving an icon box centred vertically and inset half the padding on
            // each side.
            int bottom = (int) (cy + mItemHeight / 2 - metrics.ascent);
            int top = (int) (bottom + metrics.ascent + metrics.ascent);
            if ("replenishSign".equals(calendar.getScheme())) {
                canvas.drawBitmap(mIconReplenishSign, mIconRect, new Rect(left, top, right, bottom), mDayPaint);
            } else {
                canvas.drawBitmap(mIconSign, mIconRect, new Rect(left, top, right, bottom), mDayPaint);
            }
        }
        onDrawText(canvas,calendar,cx, cy);
    }

    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + mItemWidth / 2;
        int cy = y;
        // The day number sits an eighth of the cell height above the shared baseline and the lunar
        // label a tenth below it, both centred in the column.
        canvas.drawText(String.valueOf(calendar.getDay()), cx, cy - mItemHeight / 8
                + mTextBaseLine, mDayPaint);
        canvas.drawText(calendar.getLunar(), cx, cy +  mItemHeight / 10
                + mTextBaseLine, mLunarPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no rows yet the parent's height spec is kept; otherwise the height is forced to the
        // value from initCaledar.
        super.onMeasure(widthMeasureSpec, mLineCount == 0 ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        // Integer width per column after both side paddings; e.g. 1080 px with 30 px padding gives
        // 1020 / 7 = 145, leaving 5 px unused.
        mItemWidth = (mWidth - padding * 2) / 7;

    }

    public void setCurrentDate(int year, int month) {
        mYear = year;
        mMonth = month;
        initCaledar();
        // Row count and height can differ between months, so layout is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setSignDays(){

    }

    /**
     * Works on in-month cells between the begin and end dates; the day limits apply only inside
     * the begin and end months. Each cell is matched to a signDaysDetail entry by day-number text,
     * and a match copies its scheme, or "sign" when blank, and removes that entry from the
     * caller's list so it cannot match again. Unmatched cells get an empty scheme and go into the
     * returned list.
     */
    public List<Calendar> setSignDay(List<Calendar> signDaysDetail, int beginYear, int beginMonth, int beginDay, int endYear, int endMonth, int endDay){
        List<Calendar> replenishDays = new ArrayList<>();
        for (Calendar calendar : mItems) {
            if (!calendar.isCurrentMonth()){
                continue;
            }
            if(calendar.getYear() == beginYear && calendar.getMonth() == beginMonth && calendar.getDay() < beginDay){
                continue;
            }
            if(calendar.getYear() == endYear && calendar.getMonth() == endMonth && calendar.getDay() > endDay){
                continue;
            }
                if (!AppHelper.isListEmpty(signDaysDetail)) {
                    for (int i = 0; i < signDaysDetail.size(); i++) {
                        if (signDaysDetail.get(i).getDayText().equals(calendar.getDay()+"")){
                            if (!AppHelper.isBlank(signDaysDetail.get(i).getScheme())) {
                                calendar.setScheme(signDaysDetail.get(i).getScheme());
                            } else {
                                calendar.setScheme("sign");
                            }
                            signDaysDetail.remove(i);
                            break;
                        } else {
                            // An unmatched entry that is not the last means keep searching; the
                            // cell counts as unmatched only after the final entry fails.
                            if (i < signDaysDetail.size() - 1) {
                                continue;
                            } else {
                                calendar.setScheme("");
                                replenishDays.add(calendar);
                            }
                        }
                    }
                } else {
                    calendar.setDayText(calendar.getDay() + "");
                    calendar.setScheme("");
                    replenishDays.add(calendar);
                }
        }
        return replenishDays;

    }
}
