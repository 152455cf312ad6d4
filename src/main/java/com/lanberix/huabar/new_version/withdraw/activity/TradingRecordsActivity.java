/*
 * Shows the user's withdrawal records in a pull-to-refresh list and pages through them from the
 * server. sendRequest posts a "withdrawlog" query. A refresh and the first load send "0" as reqid,
 * while load-more sends the amount of the last record held. Each reply lands in onSuccess or
 * onFailure, which update mList, the list shared with the adapter, and end the swipe state.
 */
package com.lanberix.huabar.new_version.withdraw.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.model.WithdrawRecord;
import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;
import com.lanberix.huabar.new_version.withdraw.adapters.TradingRecordsAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TradingRecordsActivity extends SubBaseActivity implements ResultCallback {
    public TradingRecordsAdapter mAdapter;
    /**
     * The adapter is built on this same list, so every change made here must be followed by a
     * notify call.
     */
    public final ArrayList<WithdrawRecord> mList = new ArrayList<>();

    public SwipeToLoadLayout mSwipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_records);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mSwipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        mSwipeLayout.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_F5F5F5));
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.swipe_target);
        int space = UiUtils.dpToPx(10);
        recyclerView.setPadding(space, space, space, space);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemSpaceDecoration(space));
        recyclerView.setAdapter(mAdapter = new TradingRecordsAdapter(this, R.layout.item_trading_records, mList));
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.trading_records, -1, this);
    }

    private void initData() {
        sendRequest("0");
    }

    private void sendRequest(String reqId) {
        // LinkedHashMap keeps the request parameters in the order they are put.
        Map<String, String> contentMap = new LinkedHashMap<>();
        contentMap.put("reqtype", "withdrawlog");
        contentMap.put("jid", AppHelper.getUserDirectory());
        contentMap.put("reqid", reqId);
        HttpManager.getInstance().getRankWithMap(this, contentMap);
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
        // If nothing is loaded yet, load-more acts as a fresh first request.
        if (mList.size() == 0) {
            initData();
            return;
        }
        sendRequest(String.valueOf(mList.get(mList.size() - 1).getAmount()));
    }

    @Override
    public void onSuccess(Object result, String failedResultCode) {
        if (isDestroyed) {
            return;
        }

        if (result != null && result instanceof ArrayList) {

            ArrayList<WithdrawRecord> list = (ArrayList<WithdrawRecord>) result;

            if (mSwipeLayout != null) {
                // A refresh replaces all rows; any other reply appends its rows.
                if (mSwipeLayout.isRefreshing()) {
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (AppHelper.isListEmpty(list)) {
                        UiUtils.showToastRes(R.string.no_more_data);
                    }
                    mList.addAll(list);
                    // After addAll, the new rows start at the old size. Ten rows plus five new
                    // ones give a size of 15, so items 10 to 14 are announced. An empty page
                    // inserts nothing after the toast.
                    mAdapter.notifyItemRangeInserted(mList.size() - list.size(), list.size());
                }
            } else {
                // Without a swipe layout, an empty reply only shows the no-data toast.
                if (AppHelper.isListEmpty(list)) {
                    UiUtils.showToastRes(R.string.no_data_current);
                } else {
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            UiUtils.showToastRes(R.string.data_wrong_retry);
        }
        // Both success and failure end the loading dialog and the swipe state, so the list can be
        // pulled again.
        dismissDialog();
        finishSwipe(mSwipeLayout);
    }

    @Override
    public void onFailure(Object failedResult, String failedResultCode) {
        if (isDestroyed) {
            return;
        }
        UiUtils.showToastRes(R.string.data_wrong_retry);
        dismissDialog();
        finishSwipe(mSwipeLayout);
    }
}
