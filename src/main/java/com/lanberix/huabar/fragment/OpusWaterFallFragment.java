/*
 * A generic waterfall-grid fragment that passes the base fragment's refresh, load-more, scroll and
 * item-click events on to listeners supplied by the caller. Refresh and load-more events also hand
 * over the adapter and waterfall view. initRefreshViewAdapter gives the view whatever adapter
 * mAdapter holds, so setAdapter must run before it. The casts in onRefresh, onLoadMore and
 * setDataSource need that adapter to be a HuaBaBaseAdapter of the same element type. Every
 * forwarding method does nothing while its listener is null.
 */
package com.lanberix.huabar.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.pulltorefresh.view.StaggeredGridView;
import com.lanberix.huabar.pulltorefresh.waterfall.BaseWaterfallFragment;
import com.solraria.huewu.pla.lib.internal.PLA_AdapterView;
import com.solraria.view.WaterfallXListView;
import com.solraria.view.WaterfallXListViewFooter;
import com.solraria.view.WaterfallXListViewHeader;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class OpusWaterFallFragment<T> extends BaseWaterfallFragment {

	public WaterFallOnLoadListener<T> waterFallCallback;
	public StaggeredGridView.OnItemClickListener onItemClickListener = null;
	public OnWaterFallGrideItemClickListener<T> waterClickListener = null;
	public ArrayList<T> dataSource = new ArrayList<T>();

	public <T> OpusWaterFallFragment(RefreshListView.HuaBarPageType pageType) {
		super(pageType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setColumnCount(int i) {

	}

	public void setAdapter(BaseAdapter adapter) {
		this.mAdapter = adapter;
	}

	@Override
	public void initRefreshViewAdapter() {
		mWaterFallView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		// Header and footer rows carry no data item, so clicks on them are dropped before any
		// adapter lookup.
		if ((view instanceof WaterfallXListViewHeader) || (view instanceof WaterfallXListViewFooter)) {
			return;
		}
		
		if(null != waterClickListener) {
			// One is subtracted for the header row at the top of the list, so a click at position
			// 3 reads adapter item 2.
			waterClickListener.onItemClick(mWaterFallView,mPageType,(T)mAdapter.getItem(position - 1));
		}
	}
	
	@Override
	public void onRefresh () {
		if(null != waterFallCallback) {
			waterFallCallback.onRefresh((HuaBaBaseAdapter<T>)mAdapter, mWaterFallView);
		}
	}
	
	@Override
	public void onScoll(float top) {
		if(null != waterFallCallback) {
			waterFallCallback.onScroll(top);
		}
		
	}
	
	@Override
	public void onLoadMore () {
		if(null != waterFallCallback) {
			waterFallCallback.onLoadMore((HuaBaBaseAdapter<T>)mAdapter, mWaterFallView);
		}
	}
	
	public void setPullRefreshEnable(boolean enable) {
		// Before the waterfall view exists the call is ignored and the setting is not kept for
		// later.
		if(null != mWaterFallView) {
			mWaterFallView.setPullRefreshEnable(enable);
		}
	}
	
	public void setPullLoadEnable(boolean enable) {
		if(null != mWaterFallView) {
			mWaterFallView.setPullLoadEnable(enable);
		}
	}

	public OpusWaterFallFragment() {
	}
	
	public void setWaterFallCallBack(WaterFallOnLoadListener<T> call) {
		waterFallCallback = call;
	}

	public void setWaterFallGrideItemClickListener(OnWaterFallGrideItemClickListener<T> listener) {
		waterClickListener = listener;
	}
	
	public void setDataSource(ArrayList<T> src) {
		// A null or empty list is ignored, so this cannot clear what the adapter already shows.
		if(null == src || src.size() == 0)
			return;
		
		((HuaBaBaseAdapter<T>)mAdapter).setDataSource(src);
		mAdapter.notifyDataSetChanged();
	}
	
	public void setOnItemClickListener(StaggeredGridView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}
	
	/**
	 * Receives pull-to-refresh, load-more and scroll events, with the adapter to fill and the view
	 * whose loading state the callback controls.
	 */
	public interface WaterFallOnLoadListener<T> {
		public void onRefresh(HuaBaBaseAdapter<T> adapter, WaterfallXListView mWaterFallView);
		public void onLoadMore(HuaBaBaseAdapter<T> adapter, WaterfallXListView mWaterFallView);
		public void onScroll(float top);
	}

	public interface OnWaterFallGrideItemClickListener<T> {
		public void onItemClick(WaterfallXListView mWaterFallView, RefreshListView.HuaBarPageType pageType, T model);
	}

}
