/*
 * Shows a ranking board in a vertical list. onCreate builds the list with an empty
 * WelsaToRecyclerAdapter, then initData sends one request whose reply is handled by a
 * WelsaToCallback that holds this activity. The refresh and load-more hooks are empty, so that
 * request is the only one this screen sends.
 */
package com.lanberix.huabar.new_version.main.home.welsato.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.net.request.HttpManager;
import app.rank.listener.WelsaToCallback;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.home.welsato.adapter.WelsaToRecyclerAdapter;

import java.util.HashMap;

/**
 * 排行榜
 */
public class WelsaToActivity extends SubBaseActivity {

    /**
     * Sent both as the "actioninfo" value and as the request type of getWelsaTo.
     */
    public final int TYPE_RANK_BOARD = 8;

    public WelsaToRecyclerAdapter mAdapter;

    /**
     * 初始化数据
     */
    private void initData() {
        // Without a connection the user is told once, no request is made and no retry is
        // scheduled.
        if (!AppUtils.isNetworkConnected()) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
            return;
        }
        // The reply is handled by this callback rather than by the activity, which does not
        // implement ResultCallback.
        WelsaToCallback callback = new WelsaToCallback(WelsaToActivity.this);
        HashMap<String,String> param = new HashMap<>();
        param.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        param.put("actioninfo", String.valueOf(TYPE_RANK_BOARD));
        HttpManager.getInstance().getWelsaTo(callback, param, TYPE_RANK_BOARD, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_board);
        initView();
        initData();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.bill_board, -1, this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_rank_board);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new WelsaToRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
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
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onClick(View view) {
        // Only the back button in the top bar is handled, and it closes the screen.
        if (view.getId() == R.id.iv_top_bar_left) finish();
    }
}
