/*
 * Lists recommended apps fetched from HttpManager into mList and opens the tapped entry's summary
 * as a URI with an ACTION_VIEW intent. A progress dialog is shown before the first request.
 * RecommendHandler handles the response, and RecommendRefreshListener handles pull events, both
 * holding this activity.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.callback.AppRecommendHandler;
import app.callback.RecommendHandler;
import app.callback.RecommendRefreshListener;
import app.model.SummaryInfo;
import app.net.request.HttpManager;
import com.lanberix.huabar.new_version.utils.UiUtil;
import app.util2.CommonUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.AppRecommendAdapter;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 应用推荐界面
 */
public class AppRecommendActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public AppRecommendAdapter<SummaryInfo> recommendAdapter;
	public RefreshListView recommend_list;
	public ArrayList<SummaryInfo> mList = new ArrayList<SummaryInfo>();
	/**
	 * Used for the progress dialog; list data goes through a separate RecommendHandler.
	 */
	public Handler handler = new AppRecommendHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_app);
		ExitApplication.getInstance().addActivity(this);
		CommonUtil.showProgressDialog(this, handler, R.string.loading);
		initView();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the activity list kept by ExitApplication, mirroring the addActivity
		// call in onCreate.
		ExitApplication.getInstance().removeActivity(this);
	}

	private void initData() {
		// Page 0 is requested with no cursor.
		HttpManager.getInstance().getRecommendList(
				new RecommendHandler(this), 0);
	}

	@Override
	public void initView() {
		UiUtil.setupTopBar(this, R.drawable.new_back, R.string.app_recommend,
				-1, this);

		// The adapter shares mList, so any change to mList shows after the adapter is notified.
		recommendAdapter = new AppRecommendAdapter<SummaryInfo>(this, mList);
		recommend_list = (RefreshListView) findViewById(R.id.recommend_list);
		recommend_list.setAdapter(recommendAdapter);
		recommend_list.setRefreshListViewListener(refreshListener);
		recommend_list.setOnItemClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_bar_left:
			finish();
			break;
		}
	}

	/**
	 * Registered on the list in initView; pull events go to this object, not to the empty
	 * onRefresh and onLoadMore overrides.
	 */
	public RefreshListView.RefreshListViewListener refreshListener = new RecommendRefreshListener(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The position is shifted by one before indexing mList, so list position 1 opens item
			// 0. Any exception, such as no app able to open the URI or an index out of range,
			// shows the no-browser toast instead.
			Uri uri = Uri.parse(mList.get(position - 1).getSummary());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {
			CommonUtil.showToastRes(this, R.string.no_brower);
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(AppRecommendActivity.class.getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(AppRecommendActivity.class.getSimpleName());
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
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
	public void onActivityRestart() {
		
	}
}
