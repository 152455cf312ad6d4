/*
 * Shows a planning detail screen on top of BaseCoordinateActivity. A header from
 * getTranslateContentView holds three tappable images and a tab indicator above a two-page pager.
 * Pager scroll, state and selection events go to the MagicIndicator first and then to the base
 * class, so the indicator follows the pager. Tab labels start with zero counts. A
 * TabsRefreshRunnable is posted on the main handler three seconds after creation and is removed in
 * onDestroy.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.manuscript.callback.TabNavigatorAdapter;
import app.manuscript.callback.TabsRefreshRunnable;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.adapter.EnterprisePlanningDetailPagerAdapter;
import com.lanberix.huabar.new_version.manuscript.coordinate.BaseCoordinateActivity;
import com.lanberix.huabar.new_version.manuscript.coordinate.CoordinatePagerAdapter;
import com.lanberix.huabar.new_version.model.HomeTabsBean;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class EnterprisePlanningDetailActivity extends BaseCoordinateActivity {

    /**
     * Seeded in onCreate with two labels showing zero counts, matching the two pages.
     */
    public ArrayList<HomeTabsBean> mTabs = new ArrayList<HomeTabsBean>();

    public CommonNavigatorAdapter mNavigatorAdapter;
    public View mParticipatorOperateRoot;
    public View mSponsorOperateRoot;
    public TextView mTvParticipatorCount;
    public RecyclerView mRecyclerViewParticipator;
    public TextView mTvJoinPlanning;
    public TextView mTvPausePlan;
    public TextView mTvRetractPlan;

    public MagicIndicator mIndicator;

    private Runnable mTabsRefreshRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_planning_detail);
        mTabs.add(new HomeTabsBean(0, "评论 (0)"));
        mTabs.add(new HomeTabsBean(0, "参与竞选人 (0)"));

        // initView runs before initData, so the views exist before the delayed refresh is posted.
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        mParticipatorOperateRoot  = findViewById(R.id.ll_participator_operate_root);
        mSponsorOperateRoot = findViewById(R.id.ll_sponsor_operate_root);
        mTvParticipatorCount = (TextView) findViewById(R.id.tv_participator_count);
        mRecyclerViewParticipator = (RecyclerView) findViewById(R.id.recycler_view_participator);
        mTvJoinPlanning = (TextView) findViewById(R.id.tv_participate);
        mTvPausePlan = (TextView) findViewById(R.id.tv_pause_plan);
        mTvRetractPlan = (TextView) findViewById(R.id.tv_retract_plan);
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, "企划", -1, this);
        setFixedHeight(UiUtils.dpToPx(50));
    }

    @Override
    public int getTotalPageCount() {
        // Must agree with the page count given to the pager adapter and with the two tab labels.
        return 2;
    }

    @Override
    public CoordinatePagerAdapter getPagerAdapter() {
        // A new adapter is built on each call.
        return new EnterprisePlanningDetailPagerAdapter(getSupportFragmentManager(), 2, 0);
    }

    private void initData() {
        // Posted once with a 3000 ms delay; onDestroy removes it if it has not run yet.
        mTabsRefreshRunnable = new TabsRefreshRunnable(this);
        UiUtils.getMainHandler().postDelayed(mTabsRefreshRunnable, 3000);
    }

    @Override
    public void onDestroy() {
        // Removing the pending runnable keeps it from running against a destroyed activity.
        // Nulling it makes a second onDestroy call skip this.
        if (mTabsRefreshRunnable != null) {
            UiUtils.getMainHandler().removeCallbacks(mTabsRefreshRunnable);
            mTabsRefreshRunnable = null;
        }
        super.onDestroy();
    }

    @Override
    public View getTranslateContentView() {
        // mIndicator is assigned only here, and the three page-event overrides below use it.
        View headerView = UiUtils.inflateLayout(this, R.layout.header_activity_enterprise_planning_detail);
        headerView.findViewById(R.id.board_image_one).setOnClickListener(this);
        headerView.findViewById(R.id.board_image_two).setOnClickListener(this);
        headerView.findViewById(R.id.board_image_three).setOnClickListener(this);
        mIndicator = (MagicIndicator) headerView.findViewById(R.id.indicator_enterprise_planning);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode lays the tabs out to share the indicator's width.
        commonNavigator.setAdjustMode(true);
        mNavigatorAdapter = new TabNavigatorAdapter(this);
        commonNavigator.setAdapter(mNavigatorAdapter);
        mIndicator.setNavigator(commonNavigator);
        return headerView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mIndicator.onPageScrollStateChanged(state);
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mIndicator.onPageSelected(position);
        super.onPageSelected(position);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; this switch only adds toasts for the three header
        // images.
        super.onClick(v);
        switch (v.getId()){
            case R.id.board_image_one:
                UiUtils.showToast("ImageView One");
                break;
            case R.id.board_image_two:
                UiUtils.showToast("ImageView Two");
                break;
            case R.id.board_image_three:
                UiUtils.showToast("ImageView Three");
                break;
        }
    }

}
