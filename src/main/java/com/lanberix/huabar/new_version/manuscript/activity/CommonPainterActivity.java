/*
 * Shows the user's own services as a paged list with pull-to-refresh and load-more, and lets the
 * user create, edit, delete, publish or stop each one. Pages from getMyAbility go into the shared
 * mList; onSuccess replaces the list on a refresh and appends to it otherwise. After each load,
 * the "create_ability" setting is written as "y" if any item has the status "publish" and as "n"
 * otherwise. Create and edit open other screens for a result, and an OK result reloads page 1.
 * Starting with the boolean "key" extra opens the create screen right away.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.manuscript.callback.WorkOperationCallback;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.manuscript.adapter.CommonPainterListAdapter;
import com.lanberix.huabar.new_version.model.WantToBeInvitedBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonPainterActivity extends SubBaseActivity implements ResultCallback {
    public static final int CODE_CRATE_SERVICE = 1;
    public static final int MODIFY_SERVICE_INFO = 2;
    public View mRootNotEmpty;
    public View mRootEmpty;
    public SwipeToLoadLayout mSwipeLayout;
    public CommonPainterListAdapter mAdapter;
    public ArrayList<WantToBeInvitedBean> mList = new ArrayList<>();
    public TextView tv_create_service2;
    /**
     * Set before a reload that is not started by a swipe, so onSuccess clears the list instead of
     * appending; every result path resets it.
     */
    public boolean isRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_painter);
        // With the "key" flag the create screen opens at once; the list still loads underneath.
        boolean ifFromSetting = getIntent().getBooleanExtra("key", false);
        if (ifFromSetting) {
            Intent mIntent = new Intent(this, ManuscriptActivity.class);
            mIntent.putExtra("type", 2);
            startActivityForResult(mIntent, 1);
        }
        initView();
        loadData(1);
    }

    @Override
    public void initView() {
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, "我的服务", -1, this);
        mRootEmpty = findViewById(R.id.root_service_empty);
        mRootNotEmpty = findViewById(R.id.root_service_not_empty);
        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonPainterListAdapter(this, R.layout.item_my_service_list, mList, this);
        recyclerView.setAdapter(mAdapter);
        tv_create_service2 = (TextView) findViewById(R.id.tv_create_service2);
        findViewById(R.id.tv_create_service1).setOnClickListener(this);
        tv_create_service2.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded, there is no page to continue, so load-more acts as a refresh.
        if (mList.size() == 0) {
            onRefresh();
            return;
        }
        // The next page comes from the last item's page number, e.g. a last item on page 2 loads
        // page 3.
        int page = mList.get(mList.size() - 1).getPage() + 1;
        loadData(page);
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
    public void onSuccess(Object object, String tag) {
        if (isDestroyed) {
            isRefresh = false;
            return;
        }
        if (object != null) {
            ArrayList<WantToBeInvitedBean> beans = (ArrayList<WantToBeInvitedBean>) object;
            // An empty page counts as "no services" only when it is not a load-more, since an
            // empty load-more page just means the end of the list.
            if (beans.size() == 0 && !mSwipeLayout.isLoadingMore()) {
                isRefresh = false;
                mList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                finishSwipe(mSwipeLayout);
                showRightView(false);
                HuabaApplication.mSettings.edit().putString("create_ability", "n").apply();
                return;
            }
            // A swipe refresh or an isRefresh reload replaces the list, while load-more appends to
            // it.
            if (mSwipeLayout.isRefreshing() || isRefresh) {
                mList.clear();
            }
            mList.addAll(beans);
            finishSwipe(mSwipeLayout);
            showRightView(true);
            if (havePublish()){
                HuabaApplication.mSettings.edit().putString("create_ability", "y").apply();
            }else{
                HuabaApplication.mSettings.edit().putString("create_ability", "n").apply();
            }
        }
        isRefresh = false;
    }

    @Override
    public void onFailure(Object object, String errorMsg) {
        isRefresh = false;
        if (isDestroyed)
            return;
        finishSwipe(mSwipeLayout);
        UiUtils.showToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK, whether from create, edit or the startup create screen,
        // reloads page 1 and replaces the list.
        if (resultCode == RESULT_OK) {
            isRefresh = true;
            loadData(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_create_service1:
            case R.id.tv_create_service2:
                if (UiUtils.isRapidClick())
                    return;
                // The limit depends on the painter type: "noaccess" blocks at more than 5 loaded
                // services and "normal" at more than 9; other types have no limit here.
                String userPainterType = SettingsPrefs.getStringPref("user_painter_type", "noaccess");
                if (userPainterType.equals("noaccess")) {
                    if (mList.size() > 5) {
                        UiUtils.showToast("创建的服务数量已达上限");
                        return;
                    }
                } else if (userPainterType.equals("normal")) {
                    if (mList.size() > 9) {
                        UiUtils.showToast("创建的服务数量已达上限");
                        return;
                    }
                }
                Intent intent = new Intent(this, ManuscriptActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 6);
                break;
            case R.id.tv_service_delete:
                if (UiUtils.isRapidClick())
                    return;
                // Each row button's tag holds its WantToBeInvitedBean, set by
                // CommonPainterListAdapter.
                WantToBeInvitedBean response = (WantToBeInvitedBean) v.getTag();
                actionService("del", response);
                break;
            case R.id.tv_service_modify:
                if (UiUtils.isRapidClick())
                    return;
                WantToBeInvitedBean bean = (WantToBeInvitedBean) v.getTag();
                Intent modifyIntent = new Intent(this, EnterOrderInfoActivity.class);
                modifyIntent.putExtra("key", bean);
                startActivityForResult(modifyIntent, MODIFY_SERVICE_INFO);
                break;
            case R.id.tv_service_switch:
                if (UiUtils.isRapidClick())
                    return;
                WantToBeInvitedBean bean1 = (WantToBeInvitedBean) v.getTag();
                // Toggles on the current status, compared without case: a published service is
                // stopped, and any other status is published.
                if ("publish".equalsIgnoreCase(bean1.getStatus())) {
                    actionService("stop", bean1);
                } else {
                    actionService("publish", bean1);
                }
                break;
        }
    }

    public final void loadData(int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("page", String.valueOf(page));
        // The user's own directory id is sent as both "jid" and "c_jid".
        params.put("c_jid", AppHelper.getUserDirectory());
        ApiClient.getInstance().getMyAbility(this, params);
    }

    private void actionService(String type, WantToBeInvitedBean bean) {
        Dialog dialog = UiUtils.showLoadingDialogWithContent(this, UiUtils.getString2(R.string.handling));
        // The loading dialog can't be cancelled and goes to WorkOperationCallback together with
        // the action.
        dialog.setCancelable(false);
        WorkOperationCallback callback = new WorkOperationCallback(this, dialog, type);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("aid", bean.getAid());
        // The action name ("del", "stop" or "publish") is sent as the request type.
        params.put("reqtype", type);
        ApiClient.getInstance().actionAbility(callback, params, null);
    }

    private void showRightView(boolean showRight) {
        if (showRight) {
            mRootEmpty.setVisibility(View.GONE);
            mRootNotEmpty.setVisibility(View.VISIBLE);
            tv_create_service2.setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mRootEmpty.setVisibility(View.VISIBLE);
            mRootNotEmpty.setVisibility(View.GONE);
        }
    }

    private boolean havePublish() {
        for (int i = 0; i < mList.size(); i++) {
            if ("publish".equalsIgnoreCase(mList.get(i).getStatus())) {
                return true;
            }
        }
        return false;
    }
}
