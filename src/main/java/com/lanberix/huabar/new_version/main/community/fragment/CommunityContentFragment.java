/*
 * Shows a community screen built from two views: a grid of forum sections backed by the shared
 * StringUtil.beanList, and a pull-to-refresh list of posts held in listData. getSubFragmentView
 * must run first because it sets mView, then initView finds the views and builds the grid adapter,
 * then initData attaches the adapters and fills the list. Recommended posts come from AppUtils
 * when it has any, otherwise HttpManager is asked to load them through mHandler, and bundleData
 * turns a RankInfo result into UserProfile rows. Tapping a section opens
 * ForumSectionDetailActivity and tapping a post opens ForumReplyActivity.
 */
package com.lanberix.huabar.new_version.main.community.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.community.content.CommunityContentHandler;
import app.community.content.CommunityContentRefreshListener;
import app.db.DbAdapter;
import app.model.SettingsBean;
import app.model.UserProfile;
import app.net.request.HttpManager;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.StatusBarUtil;
import app.util2.StringUtil;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.RankInfo;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.main.me.adapter.CollectedPostAdapter;
import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.ui.ForumReplyActivity;
import com.lanberix.huabar.ui.ForumSectionDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 该fragment已废弃
 */
@Deprecated
public class CommunityContentFragment extends BaseFragmentImpl implements AdapterView.OnItemClickListener {

	public static final int PLATE_NUM = 6;
	public static final long MAXTIME = 2139900000;

	public boolean isRefresh = false;
	public View mView; // 该layout
	public String jid;
	public Handler mHandler;

	public CollectedPostAdapter mPostAdapter;
	public RefreshListView postList;
	public GridView plateGrid;
	public MyAdapter plateGridAdapter;

	/**
	 * listData is the same list the post adapter shows, so onItemClick's indexes into it stay
	 * aligned with the list's rows.
	 */
	public ArrayList<UserProfile> listData = new ArrayList<>();// 动态数据

	public CommunityContentFragment() {
		// The handler is created here so that it already exists when initData passes it to
		// HttpManager.
		mHandler = new CommunityContentHandler(this);
	}

	public final void addFootView() {
		// Ends the load-more state, turns pull-to-load off and back on, and keeps pull-to-refresh
		// enabled.
		postList.stopLoadMore();
		postList.setPullLoadEnable(false);
		postList.setPullLoadEnable(true);
		postList.setPullRefreshEnable(true);
	}

	public final void bundleData(Object data) {
		// Expects a map whose "recomPost" key holds an ArrayList; if the key is missing, list is
		// null and the size check below throws.
		HashMap<String, List<RankInfo>> datas = (HashMap<String, List<RankInfo>>)data;
		ArrayList<RankInfo> list = (ArrayList<RankInfo>)datas.get("recomPost");
		// Saves the posts to the database only when the batch is non-empty.
		if (list.size() > 0)
			DbAdapter.getInstance(mActivity).saveHuabaForum(list);
		// Walking backwards and inserting each row at index 0 keeps the batch in its own order
		// ahead of the older rows: for [A, B, C] the inserts are C, then B, then A, giving A, B,
		// C, then the old rows.
		for (int i = list.size() - 1; i >= 0; i--) {
			UserProfile up = new UserProfile();
			up.setSignature(list.get(i).getTitle());
			up.setLevel(list.get(i).getPlateId());
			up.setId(list.get(i).getPostId());
			up.setRemark("1");
			listData.add(0, up);
		}
		// The adapter holds listData itself, so one notify is enough to show the new rows.
		mPostAdapter.notifyDataSetChanged();
	}

	private void initTitle() {
		TextView tvTitle = mView.findViewById(R.id.tv_top_bar_center);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.new_tab_community);
		ImageView ivSearch = mView.findViewById(R.id.iv_top_bar_left);
		ivSearch.setImageDrawable(AppContext.getSkinDrawable(R.drawable.new_home_search));
		ivSearch.setVisibility(View.INVISIBLE);
	}

	@Override
	public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = AppContext.inflateLayout(mActivity, R.layout.forum_main_fragment);
		return mView;
	}

	@Override
	public void initData() {
		// Falls back to an empty string when no account name is stored.
		jid = HuabaApplication.mSettings.getString("account_username", "");
		DbAdapter.getInstance(mActivity).loadSections();
		// plateGrid and plateGridAdapter are set in initView, so that method must have run first.
		plateGrid.setAdapter(plateGridAdapter);
		List<UserProfile> recommendPosts = AppUtils.getRecommendPosts();
		if (StringUtil.isListEmpty(recommendPosts)) {
			HttpManager.getInstance().loadRecommendPosts(mActivity, mHandler);
		} else {
			// Cached posts go to the front of the list before the adapter is created.
			listData.addAll(0, recommendPosts);
		}
		mPostAdapter = new CollectedPostAdapter(mActivity, listData);
		mPostAdapter.setNeedShowContent(true);
		postList.setAdapter(mPostAdapter);
		postList.setOnItemClickListener(this);
		if (StringUtil.beanList != null) {
			int n = StringUtil.beanList.size();
		}
		HttpManager.getInstance().getPostListByTime(mHandler, jid, -1, -1, MAXTIME);
	}

	@Override
	public void initView(View view) {
		initTitle();
		// The fullscreen setting defaults to true, so the padding changes only when it has been
		// turned off; from KITKAT on, the top padding is the status bar height.
		if (!SettingsPrefs.getBooleanPref("if_fullscreen", true)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				view.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
			} else {
				view.setPadding(0, 0, 0, 0);
			}
		}
		postList = mView.findViewById(R.id.home_community_list);
		postList.setDividerHeight(0);
		postList.setRefreshListViewListener(new CommunityContentRefreshListener(this));
		plateGrid = mView.findViewById(R.id.graffiti_community_content);
		// The adapter keeps the StringUtil.beanList reference itself, so later changes to that
		// list show up in the grid.
		plateGridAdapter = new MyAdapter(StringUtil.beanList);
		plateGrid.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_top_bar_left:
				Intent mIntent = new Intent(mActivity, SearchActivity.class);
				mIntent.putExtra("type", 2);
				mActivity.startActivity(mIntent);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(mActivity, ForumSectionDetailActivity.class);
		if (parent == plateGrid) {
			// Taps past the end of the section list are ignored.
			if (position >= StringUtil.beanList.size())
				return;
			intent.putExtra("plateid", StringUtil.beanList.get(position).getSortType());
			intent.putExtra("plateName", StringUtil.beanList.get(position).getTitle());
			mActivity.startActivity(intent);
		} else if (parent == postList) {
			// the list has a header row, so list positions are shifted by one
			position -= 1;
			// After the shift, a tap on the header gives -1 and a tap past the last post gives
			// size or more, and both are ignored.
			if (position < 0 || position >= listData.size()) {
				return;
			}
			Intent mIntent = new Intent(mActivity, ForumReplyActivity.class);
			mIntent.putExtra("labeltitle", listData.get(position).getSignature());
			mIntent.putExtra("labelid", listData.get(position).getId());
			mIntent.putExtra("plateid", listData.get(position).getLevel());
			mActivity.startActivity(mIntent);
		}
	}

	public class MyAdapter extends BaseAdapter {
		public List<SettingsBean> secList;
		public LayoutInflater inflater;

		public MyAdapter(List<SettingsBean> secList) {
			this.secList = secList;
			inflater = LayoutInflater.from(mActivity);
		}
		@Override
		public int getCount() {
			return secList.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the integer 0 instead of a bean for a position past the end.
			return position < secList.size() ? secList.get(position) : 0;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		public List<SettingsBean> getSecList() {
			return secList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, and convertView is never reused.
			convertView = inflater.inflate(R.layout.plate_item, null);
			TextView secName = convertView.findViewById(R.id.plate_item_name);
			View line = convertView.findViewById(R.id.line);
			if (position < secList.size()) {
				secName.setText(secList.get(position).getTitle());
				// Hides the separator on every third cell, at positions 2, 5, 8 and so on.
				if (position % 3 == 2) {
					line.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		public void setSecList(List<SettingsBean> secList) {
			this.secList = secList;
		}
	}
}
