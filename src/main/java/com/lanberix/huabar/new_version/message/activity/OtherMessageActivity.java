/*
 * Shows two message pages in a ViewPager under a MagicIndicator tab strip, and clears each page's
 * unread count when that page is selected. getPageTag maps a page position to its message type
 * through PAGE_TYPES. onPageSelected resets that type's count in OrderMessageManager and refreshes
 * the navigator so the tab badges redraw. initView calls onPageSelected(0) itself, because adding
 * a page listener does not report the page already showing. onActivityDestroy removes the page
 * listeners.
 */
package com.lanberix.huabar.new_version.message.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.message.tabs.OtherMessageTabAdapter;
import app.order.message.OrderMessageManager;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.message.adapters.MessagePagerAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 其他消息: the praise and chain messages, opened from the header of the works message tab.
 * Their unread counts are the message types 4 and 5 of OrderMessageManager.
 */
public class OtherMessageActivity extends SubBaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Message type of each page, in page order.
     */
    public static final int[] PAGE_TYPES = new int[]{4, 5};

    /**
     * Two titles, one for each entry of PAGE_TYPES, in the same order.
     */
    public final String[] mTitleIds = new String[]{"赞", "接龙"};
    public ViewPager mViewPager;
    public MagicIndicator mIndicator;
    public CommonNavigator mNavigator;

    /**
     * The message type whose unread count the page's tab shows.
     */
    public int getPageTag(int position) {
        // Position 0 gives type 4 and position 1 gives type 5; a position outside 0..1 throws
        // ArrayIndexOutOfBoundsException.
        return PAGE_TYPES[position];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the message screen's layout, which supplies the indicator and pager ids found in
        // initView.
        setContentView(R.layout.activity_message);
        initView();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.message, -1, this);
        mIndicator = (MagicIndicator) findViewById(R.id.activity_pager_indicator);
        mViewPager = (ViewPager) findViewById(R.id.activity_viewpager);
        mViewPager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager(), MessagePagerAdapter.TYPE_OTHER_MESSAGE));
        mNavigator = new CommonNavigator(this);
        mNavigator.setAdjustMode(true);
        mNavigator.setAdapter(new OtherMessageTabAdapter(this));
        mIndicator.setNavigator(mNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        mViewPager.addOnPageChangeListener(this);
        onPageSelected(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The count is cleared again on every selection, including swiping back to a page seen
        // before.
        OrderMessageManager.getInstance().resetCountByType(getPageTag(position));
        // The null check covers any call made before initView has built the navigator.
        if (mNavigator != null) mNavigator.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_bar_left) {
            // Only the back icon is handled; other clicks are ignored.
            finish();
        }
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {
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
        // Removes this activity as a page listener so the pager no longer calls back into it after
        // destroy.
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
