package com.lanberix.huabar.new_version.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.message.tabs.MessageTabAdapter;
import app.order.message.OrderMessageManager;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.message.adapters.MessagePagerAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 消息中心: @ / works / posts / system tabs. A tab's position is its pager page and its message
 * type in OrderMessageManager, so opening a tab clears that type's unread count. The "issystem"
 * extra (from the notifications) opens the system tab.
 */
public class MessageActivity extends SubBaseActivity implements ViewPager.OnPageChangeListener {

    public static final int PAGE_SYSTEM = 3;

    /**
     * Tab titles in page order: @ mentions, works, posts, system.
     */
    public final String[] mTitleIds = new String[]{"@我的", "作品", "帖子", "系统"};
    public ViewPager mViewPager;
    public MagicIndicator mIndicator;
    public CommonNavigator mNavigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.my_message, -1, this);
        mIndicator = (MagicIndicator) findViewById(R.id.activity_pager_indicator);
        mViewPager = (ViewPager) findViewById(R.id.activity_viewpager);
        mViewPager.setOffscreenPageLimit(mTitleIds.length);
        mViewPager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager(), MessagePagerAdapter.TYPE_MESSAGE));
        mNavigator = new CommonNavigator(this);
        mNavigator.setAdjustMode(true);
        mNavigator.setAdapter(new MessageTabAdapter(this));
        mIndicator.setNavigator(mNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        mViewPager.addOnPageChangeListener(this);
        selectPage(getIntent());
    }

    /**
     * Opens the system tab when a notification asked for it, else the first tab.
     */
    private void selectPage(Intent intent) {
        int page = intent != null && intent.getBooleanExtra("issystem", false) ? PAGE_SYSTEM : 0;
        mViewPager.setCurrentItem(page, false);
        onPageSelected(page);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (mViewPager != null) selectPage(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The tab's unread messages are now seen: clear the count and redraw the badges.
        OrderMessageManager.getInstance().resetCountByType(position);
        if (mNavigator != null) mNavigator.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_bar_left) {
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
