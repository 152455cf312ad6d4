/*
 * Draws a stroked circle whose visible arc runs from the top-left corner, down through the bottom
 * centre, to the top-right corner. The circle is sized from the width and height that onMeasure
 * stores and onDraw reads. Tabs given to setTabs become centred TextViews paired with their class
 * ids, and notifyDataSetChanged rebuilds them. onLayout only logs the bounds it receives.
 */
package com.lanberix.huabar.new_version.view.widgets.sort.view.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import common.lib.app.ui.util.LogUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.HomeTabsBean;

import java.util.ArrayList;

public class ArcIndicatorLayout extends ViewGroup {
    public int mHeight;
    public int mWidth;
    public Paint mPaint;

    public ArrayList<TabItem> mChildrenViews;
    public ArrayList<HomeTabsBean> mTabs;

    public int mItemHeight = UiUtil.dp2px(20);
    public int mItemVerticalSpace = UiUtil.dp2px(5);

    /**
     * Pairs a tab's TextView with the class id taken from its HomeTabsBean.
     */
    class TabItem {
        public TextView view;
        public int classId;
    }

    public ArcIndicatorLayout(Context context) {
        this(context, null);
    }

    public ArcIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // The raw spec sizes are stored whatever the mode, so with AT_MOST or UNSPECIFIED specs
        // they can differ from the dimensions set by super.onMeasure.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        LogUtil.debug(ArcIndicatorLayout.class.getSimpleName(), mWidth + "," + mHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.debug(ArcIndicatorLayout.class.getSimpleName()
                , "onLayout l = " + l + " , t = " + t + " , r = " + r + " , b = " + b);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        LogUtil.debug(ArcIndicatorLayout.class.getSimpleName(), "onDraw");
        // k and f come from the circle through (0, 0), (w, 0) and (w/2, h). With w 400 and h 100,
        // k is (40000 - 10000) / 200 = 150 and f is 250. The circle is centred at (200, -150),
        // reaches the corners at distance 250 and bottoms out at y = 100. All operands are int, so
        // the quotient is truncated before it becomes a float, and a zero height makes the divisor
        // zero.
        float   k = (mWidth/2*(mWidth/2) - mHeight * mHeight) / (mHeight * 2);
        float f = (mWidth/2*(mWidth/2) + mHeight * mHeight) / (mHeight * 2);
        canvas.drawCircle(mWidth / 2, -k, f, mPaint);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(UiUtil.getColor(R.color.new_color_DF2E4F));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(UiUtil.dp2px(1));
        // ViewGroup skips onDraw by default, and clearing this flag is what makes the arc appear.
        setWillNotDraw(false);
    }

    private TextView getView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(UiUtil.dp2px(5), UiUtil.dp2px(5), UiUtil.dp2px(5), UiUtil.dp2px(5));
        view.setTextColor(UiUtil.getColor(R.color.new_color_333333));
        return view;
    }

    /**
     * Stores the caller's list itself, so later changes to it are seen when notifyDataSetChanged
     * runs.
     */
    public void setTabs(ArrayList<HomeTabsBean> tabs) {
        mTabs = tabs;
        initView();
    }

    private void initView() {
        for (int i = 0; i < mTabs.size(); i++) {
            TabItem item = new TabItem();
            HomeTabsBean bean = mTabs.get(i);
            TextView view = getView(bean.getTitle());
            item.view = view;
            item.classId = bean.getClassId();
        }
    }

    /**
     * mTabs starts null, so calling this before setTabs throws a NullPointerException.
     */
    public void notifyDataSetChanged() {
        initView();
    }

}
