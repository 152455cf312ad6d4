/*
 * Shows a list of recommended apps, fetched once when the screen opens, and opens a tapped item's
 * link with a view intent. The activity registers with ExitApplication in onCreate and removes
 * itself in onDestroy. It also reports page start and end to the analytics agent in onResume and
 * onPause. Server replies, dismissal and list refresh are handled by separate handler classes that
 * each receive this activity.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.net.request.HttpManager;
import app.model.SummaryInfo;
import app.ui.callbacks.RecommendDismissHandler;
import app.ui.callbacks.RecommendListHandler;
import app.ui.callbacks.RecommendRefreshListener;
import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.AppRecommendAdapter;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RecommendAPPActivity extends SubBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The list is created with the field because initView hands it to the adapter before any data
     * request is made.
     */
    public ArrayList<SummaryInfo> mList = new ArrayList<SummaryInfo>();
    public AppRecommendAdapter<SummaryInfo> recommendAdapter;
    public RefreshListView recommend_list;

    private void initData() {
        // Requests the first page, index 0; the reply goes to RecommendListHandler, not to this
        // class.
        HttpManager.getInstance().getRecommendList(new RecommendListHandler(this), 0);
    }

    public Handler handler = new RecommendDismissHandler(this);

    public RefreshListView.RefreshListViewListener refreshListener = new RecommendRefreshListener(this);

    @Override
    public void initView() {
        AppContext.setupTopBar(this, R.drawable.new_back, R.string.app_recommend, -1, this);
        recommendAdapter = new AppRecommendAdapter<SummaryInfo>(this, mList);
        recommend_list = (RefreshListView) findViewById(R.id.recommend_list);
        recommend_list.setAdapter(recommendAdapter);
        recommend_list.setRefreshListViewListener(refreshListener);
        recommend_list.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_app);
        ExitApplication.getInstance().addActivity(this);
        // initView runs before initData, so the list view and adapter exist before the request is
        // sent.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the class's simple name, so the start and end calls in onPause pair up.
        MobclickAgent.onPageStart(RecommendAPPActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(RecommendAPPActivity.class.getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception ends in the no-browser toast: an index out of range (a tap on the header
        // gives index -1), a null link, or no app that can view the URI.
        try {
            // the list's header row takes position 0
            String url = mList.get(position - 1).getFooter();
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } catch (Exception e) {
            AppContext.showShortToastRes(R.string.no_brower);
            e.printStackTrace();
        }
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
    public void onActivityRestart() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
        }
    }
}
