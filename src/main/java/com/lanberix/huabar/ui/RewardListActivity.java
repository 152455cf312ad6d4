/*
 * Shows, in three swipeable tabs, who rewarded, played and downloaded a note. On creation it reads
 * the note id from the intent and starts one reward-list request for each TYPE_ constant, all tied
 * to mHandler. It then builds the pager. Fragments are cached per tab index in FragmentFactory, so
 * the adapter and notifyDataChanged bind lists to the same fragment instances. The three lists are
 * emptied when the activity is destroyed.
 */
package com.lanberix.huabar.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.callback.RewardListHandler;
import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.fragment.RewardListFragment;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.view.pageindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 打赏列表界面
 */
public class RewardListActivity extends SubBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	public ViewPager rewardPager;
	public RewardListPagerAdapter mPagerAdapter;
	public String[] mPageTitles; 
	public TabPageIndicator rewardIndicator;
	public FragmentFactory	mFragmentFactory;
	/**
	 * Note id read from the "noteid" intent extra, or 0 when the extra is absent. It is sent as a
	 * string with each request.
	 */
	public int mNoteId;
	public ArrayList<DashangBean> rewardList = new ArrayList<DashangBean>();
	public ArrayList<DashangBean> playedList = new ArrayList<DashangBean>();
	public ArrayList<DashangBean> downloadList = new ArrayList<DashangBean>();
	/**
	 * Request types passed to getRewardList. They are not the tab indices, which run from 0 to 2.
	 */
	public static final int TYPE_REWARD = 1;
	public static final int TYPE_PLAY = 2;
	public static final int TYPE_DOWNLOAD = 3;

	public Handler mHandler = new RewardListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_list);
		ExitApplication.getInstance().addActivity(this);
		// intData runs before initView, so all three requests are already sent when the pager and
		// the fragment cache are built.
		intData();
		initView();
	}

	private void intData() {
		AppHelper.showProgressDialog(RewardListActivity.this, mHandler, R.string.loading);

		mNoteId = getIntent().getIntExtra("noteid", 0);
		// The three calls pass the same fixed "0" and 0 arguments and differ only in their type.
		HttpManager.getInstance().getRewardList(mHandler, mNoteId + "", "0", 0, TYPE_REWARD);
		HttpManager.getInstance().getRewardList(mHandler, mNoteId + "", "0", 0, TYPE_PLAY);
		HttpManager.getInstance().getRewardList(mHandler, mNoteId + "", "0", 0, TYPE_DOWNLOAD);
	}

	/**
	 * Binds a new list to the tab at index and asks its fragment to refresh with -1, unlike
	 * onPageSelected, which passes the page position. mFragmentFactory is only set once initView
	 * builds the pager adapter, so this needs initView to have run.
	 */
	public final void notifyDataChanged(int index, ArrayList<DashangBean> data){
		RewardListFragment fragment = (RewardListFragment) mFragmentFactory.getFragment(index);
		fragment.bundData(data, index);
		fragment.notifyDataChanged(-1);
	}
	
	@Override
	public void onActivityStart() {
	}

	@Override
	public void onActivityStop() {
	}

	@Override
	public void onActivityRestart() {
	}

	@Override
	public void onActivityResume() {
		MobclickAgent.onPageStart(RewardListActivity.class.getSimpleName());
	}

	@Override
	public void onActivityPause() {
		MobclickAgent.onPageEnd(RewardListActivity.class.getSimpleName());
	}

	@Override
	public void onActivityDestroy() {
        // Empties the three lists the fragments were bound to.
        rewardList.clear();
        playedList.clear();
        downloadList.clear();
		ExitApplication.getInstance().removeActivity(this);
	}

	@Override
	public void initView() {
		// Titles must be loaded before the adapter is set, because getCount returns their count.
		mPageTitles = AppHelper.getStringArray3(R.array.pager_title);
		UiUtils.setupTopBar(RewardListActivity.this, R.drawable.new_back, R.string.dashang_title, -1, this);
		rewardPager = (ViewPager) findViewById(R.id.reward_pager);
		rewardIndicator = (TabPageIndicator) findViewById(R.id.reward_indicator);
		mPagerAdapter = new RewardListPagerAdapter(getSupportFragmentManager());
		rewardPager.setAdapter(mPagerAdapter);
		rewardIndicator.setViewPager(rewardPager);
		setTabPagerIndicator();
		// The listener is set on the indicator after it is given the pager, so page changes reach
		// onPageSelected here.
		rewardIndicator.setOnPageChangeListener(this);
		rewardPager.setCurrentItem(0);
	}

	private void setTabPagerIndicator(){
		rewardIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
		rewardIndicator.setDividerColor(AppHelper.getColor3(R.color.transparent));
		rewardIndicator.setDividerPadding(10);
		
		rewardIndicator.setIndicatorColor(AppHelper.getPaintModeValue(R.color.new_color_29CC88));
		rewardIndicator.setTextColorSelected(AppHelper.getPaintModeValue(R.color.new_color_29CC88));
		rewardIndicator.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
		rewardIndicator.setTextSize(UiUtils.dpToPxFloat(14));
	}
	
	/**
	 * Creates the fragment cache in its constructor, so mFragmentFactory exists only after this
	 * adapter is built.
	 */
	class RewardListPagerAdapter extends FragmentPagerAdapter {

		public RewardListPagerAdapter(FragmentManager fm) {
			super(fm);
			mFragmentFactory = new FragmentFactory();
		}

		@Override
		public Fragment getItem(int position) {
			RewardListFragment fragment = null;
			if (mFragmentFactory != null) {
				fragment = (RewardListFragment) mFragmentFactory.getFragment(position);
			}
			// Tab 0 shows rewardList, tab 1 downloadList and any other tab playedList. Each
			// fragment is told its own tab index.
			if (position == 0) {
				fragment.bundData(rewardList, position);
			} else if (position == 1) {
				fragment.bundData(downloadList, position);
			} else {
				fragment.bundData(playedList, 2);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mPageTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mPageTitles[position];
		}

	}

	/**
	 * 缓存自定义Fragment
	 */
	class FragmentFactory {
		/**
		 * Keyed by tab index. Indices 0 to 2 get a new RewardListFragment on first request, and
		 * that instance is returned on every later call.
		 */
		public HashMap<Integer, RewardListFragment> fragments = new HashMap<Integer, RewardListFragment>();

		public Fragment getFragment(int index) {
			RewardListFragment f = fragments.get(index);
			if (f == null) {
				if (index == 0) {
					f = new RewardListFragment();
				} else if (index == 1){
					f = new RewardListFragment();
				} else if (index == 2){
					f = new RewardListFragment();
				}
				fragments.put(index, f);
			}
			return f;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Refreshes the newly shown tab, passing its position.
		RewardListFragment fragment = (RewardListFragment) mFragmentFactory.getFragment(position);
		fragment.notifyDataChanged(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;

            default:
                break;
        }
    }

	public int getNoteId() {
		return mNoteId;
	}

}
