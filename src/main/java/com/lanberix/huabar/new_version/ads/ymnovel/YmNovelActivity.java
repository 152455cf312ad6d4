/*
 * A screen that hosts two tabs, "小说" and "我的金币", in a ViewPager that YmPagerAdapter fills. A
 * MagicIndicator tab bar built with CommonNavigator and TabNavigatorAdapter is bound to the pager,
 * so swipes and tab taps stay in sync. onCreate sets the layout and then calls initView. A tap on
 * the top bar's left icon finishes the activity. onSubPageSelected jumps the pager to a given page
 * without animation.
 */
package com.lanberix.huabar.new_version.ads.ymnovel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.dialog.adapter.TabNavigatorAdapter;
import logging.LogHelper;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.home.interfaces.OnPageChangeListener;
import com.lanberix.huabar.new_version.model.HomeTabsBean;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class YmNovelActivity extends SubBaseActivity implements OnPageChangeListener {
    public ViewPager mViewPager;
    @Override
    public boolean isChangeSkin() {
        return false;
    }

    @Override
    public void initView() {
        // This activity is the top bar's click listener, which is why onClick checks for the left
        // icon's id.
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, "看小说得画币", -1, this);
        // Writes the part of the user directory that getNameBeforeAt returns to the log.
        LogHelper.log(AppHelper.getNameBeforeAt(AppHelper.getUserDirectory()));
        ArrayList<HomeTabsBean> homeTabsBeans = new ArrayList<HomeTabsBean>();
        homeTabsBeans.add(new HomeTabsBean(1, "小说"));
        homeTabsBeans.add(new HomeTabsBean(2, "我的金币"));
        MagicIndicator magicIndicator = (MagicIndicator) findView(R.id.indicator_novel);
        mViewPager = (ViewPager) findView(R.id.viewPager);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // In adjust mode CommonNavigator spreads the tabs evenly across the bar's width instead of
        // letting them scroll.
        commonNavigator.setAdjustMode(true);
        // Passes this activity, which implements OnPageChangeListener, as the adapter's second
        // argument.
        TabNavigatorAdapter tabNavigatorAdapter = new TabNavigatorAdapter(homeTabsBeans, this);
        tabNavigatorAdapter.setIndicatorWidth(UiUtils.dpToPx(70));
        commonNavigator.setAdapter(tabNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll position in step with the pager.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        YmPagerAdapter homeContentPagerAdapter = new YmPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(homeContentPagerAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_top_bar_left) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up indicator_novel and
        // viewPager in it.
        setContentView(R.layout.activity_ym_novel);
        initView();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onSubPageSelected(int position) {
        // The false argument switches pages at once, with no smooth scroll.
        mViewPager.setCurrentItem(position,false);
    }

    /**
     * This and the other lifecycle hooks below have no behavior on this screen.
     */
    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onRefresh() {

    }
}
