/*
 * Shows the user's forum posts on two ViewPager pages under a MagicIndicator tab strip. initView
 * builds the pager adapter, then the tab titles in the same order as PAGE_SUB_TYPES, and binds the
 * indicator to the pager so swipes move the highlight. HNavigatorAdapter receives this activity as
 * its IPageSelectListener, and onPageSelected moves the pager to the chosen tab. The back icon
 * finishes the activity, and the SubBaseActivity lifecycle and refresh hooks are left empty here.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.interfaces.IPageSelectListener;
import com.lanberix.huabar.new_version.main.me.fragment.CollectedPostFragment;
import com.lanberix.huabar.new_version.view.HNavigatorAdapter;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 我的论坛, opened from the community page's top bar: the user's own posts and the collected
 * posts, both listed by CollectedPostFragment (subType -1 for own posts).
 */
public class MyForumActivity extends SubBaseActivity implements IPageSelectListener {

    /**
     * CollectedPostFragment's subType of each page: own posts, collected posts.
     */
    public static final int[] PAGE_SUB_TYPES = new int[]{-1, 0};

    public ViewPager mViewPager;
    public MagicIndicator mIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the message screen's layout; initView looks up its indicator and pager by id.
        setContentView(R.layout.activity_message);
        initView();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, "我的论坛", -1, this);
        mIndicator = (MagicIndicator) findViewById(R.id.activity_pager_indicator);
        mViewPager = (ViewPager) findViewById(R.id.activity_viewpager);
        mViewPager.setAdapter(new ForumPagerAdapter(getSupportFragmentManager()));
        // Titles must keep the count and order of PAGE_SUB_TYPES, since tab i selects page i.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(UiUtils.getString2(R.string.published_post));
        titles.add(UiUtils.getString2(R.string.my_collect));
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the two tabs evenly across the indicator's width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new HNavigatorAdapter(titles, this));
        mIndicator.setNavigator(navigator);
        // Passes the pager's scroll and selection events to the indicator so its highlight follows
        // swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * A tapped tab title shows its page.
     */
    @Override
    public void onPageSelected(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Static, so it keeps no reference to the activity; its page count comes straight from
     * PAGE_SUB_TYPES.
     */
    private static class ForumPagerAdapter extends FragmentPagerAdapter {

        public ForumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PAGE_SUB_TYPES.length;
        }

        @Override
        public Fragment getItem(int position) {
            CollectedPostFragment fragment = new CollectedPostFragment();
            Bundle args = new Bundle();
            // Position 0 passes -1 and position 1 passes 0; getCount keeps the position inside the
            // array.
            args.putInt("subType", PAGE_SUB_TYPES[position]);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the top bar's back icon is handled; any other click is ignored.
        if (v.getId() == R.id.iv_top_bar_left) {
            finish();
        }
    }

    /**
     * Empty overrides of SubBaseActivity hooks; this screen needs none of them.
     */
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
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
