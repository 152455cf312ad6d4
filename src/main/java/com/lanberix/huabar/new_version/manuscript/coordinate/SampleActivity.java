/*
 * Concrete coordinated activity with three pages. Its moving header holds a tab indicator bound to
 * the pager, and the activity itself receives the page changes. The fixed part of the header is 50
 * dp. The top bar starts transparent and fades toward white as the header scrolls.
 */
package com.lanberix.huabar.new_version.manuscript.coordinate;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.view.pageindicator.TabPageIndicator;

public class SampleActivity extends BaseCoordinateActivity {
    public View mTitleBar;

    @Override
    public View getTranslateContentView() {
        View v = UiUtils.inflateLayout(this, R.layout.header_activity_sample);
        TabPageIndicator indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
        // mViewPager must already exist when the base class asks for this header view, or the
        // indicator has nothing to bind to.
        indicator.setViewPager(mViewPager);
        indicator.setOnPageChangeListener(this);
        setTabPagerIndicator(indicator);
        return v;
    }

    private void setTabPagerIndicator(TabPageIndicator tabPagerIndicator) {
        tabPagerIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
        tabPagerIndicator.setDividerColor(UiUtils.getColor2(R.color.transparent));
        tabPagerIndicator.setDividerPadding(10);
        tabPagerIndicator.setIndicatorColor(UiUtils.getColor2(R.color.new_color_29CC88));
        tabPagerIndicator.setTextColorSelected(UiUtils.getSkinColor(R.color.new_color_29CC88));
        tabPagerIndicator.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
        tabPagerIndicator.setTextSize(UiUtils.dpToPxFloat(14));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 50 dp stays pinned, so each page's scroll distance becomes the header height minus
        // this amount.
        setFixedHeight(UiUtils.dpToPx(50));
    }

    @Override
    public void initView() {
        super.initView();
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, "SampleActivity", -1, null);
        mTitleBar = findViewById(R.id.layout_top_bar);
        mTitleBar.setBackgroundColor(UiUtils.getColor2(R.color.transparent));
    }

    @Override
    public int getTotalPageCount() {
        return 3;
    }

    @Override
    public void onHeaderScrolling(int headerHeight, float dy, float percent) {
        // Skips the update when the header has no height, since the ratio below would divide by
        // zero.
        if (headerHeight == 0) {
            return;
        }
        // Alpha grows with how far the header has moved. For example, a 400 px header with dy of
        // -200 gives 200 × 255/400 = 127.5, cast to 127; a dy of 0 gives a fully transparent bar.
        int alpha = dy == 0 ? 0 : (int) (Math.abs(dy) * (255 * 1.0f / headerHeight));
        int color = Color.argb(alpha, 255, 255, 255);
        mTitleBar.setBackgroundColor(color);
    }
}
