/*
 * Base fragment for paged lists. In onCreate it inflates a layout, adds a RefreshListView to the
 * page root, then lets subclasses adjust the list and attach an adapter. onCreateView reuses that
 * single view. The default load-more and refresh handlers only stop the indicators, so subclasses
 * override them to fetch data.
 */
package com.lanberix.huabar.pulltorefresh.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.util.SettingsPrefs;
import app.util.StatusBarUtil;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;

@SuppressLint("ValidFragment")
public abstract class BaseListPageFragment extends Fragment implements RefreshListView.RefreshListViewListener,
		AdapterView.OnItemClickListener {
	public static final String TAG = "BaseListPageFragment";
	public RefreshListView.HuaBarPageType mPageType = RefreshListView.HuaBarPageType.PAGE_TYPE_HOT;

	public RefreshListView mRefreshListView = null;
	public BaseAdapter mAdapter = null;
	public View contentView;

	public BaseListPageFragment(RefreshListView.HuaBarPageType pageType) {
		mPageType = pageType;
	}

	/**
	 * Used when a page type is not passed, so mPageType stays PAGE_TYPE_HOT.
	 */
	public BaseListPageFragment() {
	}

	/**
	 * Needs a contentView that contains page_root_view. Listeners and styling come first, then the
	 * onInitListView hook, then initRefreshViewAdapter, so adapters see a configured list.
	 */
	public void initRefreshListView(View contentView) {
		RelativeLayout rootView = (RelativeLayout) contentView.findViewById(R.id.page_root_view);
		mRefreshListView = new RefreshListView(getActivity());
		rootView.addView(mRefreshListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mRefreshListView.setBackgroundColor(0x0);
		mRefreshListView.setRefreshListViewListener(this);
		mRefreshListView.setOnItemClickListener(this);
		mRefreshListView.setSelector(R.color.transparent);
		mRefreshListView.setUpdateId(mPageType);
		mRefreshListView.setPadding(5, 0, 5, 0);
		// Collected-post pages get transparent 5dp gaps between rows. Other pages get a clear 2px
		// divider.
		if (mPageType == RefreshListView.HuaBarPageType.PAGE_TYPE_POST_COLLECT) {
			mRefreshListView.setDivider(getActivity().getResources().getDrawable(R.drawable.transparent));
			mRefreshListView.setDividerHeight(AppHelper.dpToPx(getActivity(), 5.0f));
			mRefreshListView.setFadingEdgeLength(0);
		} else {
			mRefreshListView.setDividerHeight(2);
			mRefreshListView.setDivider(new ColorDrawable(0x0));
		}
		mRefreshListView.mFooterView.setVisibility(View.VISIBLE);

		onInitListView(mRefreshListView);

		initRefreshViewAdapter();
	}

	public void onInitListView(RefreshListView listView) {

	}

	public abstract void initRefreshViewAdapter();

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built in onCreate, not in onCreateView, so it outlives onDestroyView and is
		// reused.
		contentView = getActivity().getLayoutInflater().inflate(R.layout.component_page_list_layout, null, false);
		// The preference defaults to true (fullscreen). When it is false, Android 4.4 and later
		// pad the top by the status bar height.
		if (!SettingsPrefs.getBooleanPref("if_fullscreen", true)) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				contentView.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
			} else {
				contentView.setPadding(0, 0, 0, 0);
			}
		}

		initRefreshListView(contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view that still has a parent cannot be added again, so the view is detached before it
		// is returned.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onLoadMore() {
		// The default only ends the footer spinner. No data is loaded.
		mRefreshListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// The default only ends the pull indicator. Subclasses reload data here.
		mRefreshListView.stopRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}
}
