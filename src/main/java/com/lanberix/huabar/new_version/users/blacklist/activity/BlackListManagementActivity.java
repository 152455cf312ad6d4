/*
 * Lists the current user's blacklist and lets each row's remove button send a delete request for
 * that user through blockUser. Pages are loaded with type "blacklist", starting at 1, and
 * load-more derives the next page from the page stored on the last loaded user. Each remove button
 * carries its row's UserBean as a tag. Setting the bean's operate status to -1 blocks repeat taps
 * while a removal is pending. Both requests hand this activity, plus the bean for removals, to
 * their callbacks.
 */
package com.lanberix.huabar.new_version.users.blacklist.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.blacklist.callbacks.BlackListRemoveCallback;
import app.blacklist.callbacks.BlackListLoadCallback;
import app.net.request.ApiClient;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.users.blacklist.adapters.BlackListUserAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;

import java.util.LinkedList;

public class BlackListManagementActivity extends SubBaseActivity implements MultiItemTypeAdapter.OnItemClickListener {
    public BlackListUserAdapter mAdapter;
    /**
     * Passed to the adapter as the same instance. onLoadMore reads the page of its last element.
     */
    public final LinkedList<UserBean> mUserList = new LinkedList<>();
    public SwipeToLoadLayout mSwipeLayout;

    @Override
    public void initView() {
        mSwipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        // Only load-more is wired here, and onRefresh does nothing.
        mSwipeLayout.setOnLoadMoreListener(this);

        RecyclerView subTargetView = (RecyclerView) findView(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        subTargetView.setLayoutManager(layoutManager);
        subTargetView.addItemDecoration(new ItemLinearDecoration(true));
        mAdapter = new BlackListUserAdapter(this, R.layout.item_list_user, mUserList);
        subTargetView.setAdapter(mAdapter);
        // Every row's remove button reports to this activity's onClick.
        mAdapter.setClickListener(this);

        // This activity is passed as the top bar listener, and onClick finishes the activity on
        // iv_top_bar_left.
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.black_list_management, -1, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_remove_black_list:
                // Checked before the status is touched, so an offline tap leaves the bean free to
                // retry.
                if (!AppUtils.isNetworkConnected()) {
                    UiUtils.showNetworkErrorToast();
                    return;
                }
                // The tag is the UserBean that BlackListUserAdapter.convert sets on the button.
                if (null == v.getTag()) {
                    return;
                }
                UserBean bean = (UserBean) v.getTag();
                // -1 marks a removal request that is still in progress
                if (bean.getOperateStatus() == -1) {
                    UiUtils.showShortToastRes(R.string.data_submitting);
                    return;
                }
                // The status is marked before the request starts, so a second tap during the
                // request hits the guard above.
                bean.setOperateStatus(-1);
                removeBlackList(bean);
                break;
            case R.id.iv_top_bar_left:
                finish();
                break;
        }
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list_management);
        initView();
        // The first page here is 1, and onLoadMore uses 1 again when the list is empty.
        loadBlackList(1);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        AppLogger.logError(TAG, "onItemClick position: " + position);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onLoadMore() {
        if (AppHelper.isListEmpty(mUserList)) {
            loadBlackList(1);
        } else {
            // If the last user came from page 2, this requests page 3.
            loadBlackList(mUserList.get(mUserList.size() - 1).getPage() + 1);
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Results go to BlackListLoadCallback with this activity.
     */
    private void loadBlackList(int page) {
        ApiClient.getInstance().blockUser(new BlackListLoadCallback(this),
                ParamMap.create()
                        .add("jid", AppHelper.getUserDirectory())
                        .add("page", String.valueOf(page))
                        .add("type", "blacklist"));
    }

    /**
     * Names the user to unblock by "blackjid". BlackListRemoveCallback gets the bean so the result
     * can be tied to that row.
     */
    private void removeBlackList(UserBean bean) {
        ApiClient.getInstance().blockUser(new BlackListRemoveCallback(this, bean),
                ParamMap.create()
                        .add("jid", AppHelper.getUserDirectory())
                        .add("blackjid", bean.getUserJid())
                        .add("type", "delete"));
    }
}
