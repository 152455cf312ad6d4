/*
 * Shows a paged list of users, either whom the account follows or its fans, and adds keyword
 * search, follow and unfollow, and contact picking on top. Plain pages load through HttpManager
 * into UserListLoadCallback, using the last user's order id as the cursor. Searches start from
 * MixedInfo EventBus events, load through ApiClient with this fragment as the callback, and use
 * the last user's page value as the cursor. mSearchStatus (1 while searching, 2 otherwise) and
 * mKeyWord decide which cursor onLoadMore uses and whether onSuccess keeps a response. A local
 * ACTION_USER broadcast and TextPair events update rows in place, and in contact-choosing mode
 * taps toggle selection through the IChoseContact host.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.apply.EventBusHelper;
import app.apply.TextPair;
import app.apply.MixedInfo;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.me.callback.UserListLoadCallback;
import app.me.callback.UserFollowCallback;
import app.me.callback.UserActionDialogListener;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.at.adapters.UserListAdapter;
import com.lanberix.huabar.new_version.at.interfaces.IChoseContact;
import com.lanberix.huabar.new_version.at.interfaces.OnFocusStatusListener;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImplEx;
import com.lanberix.huabar.new_version.main.me.activity.FansAndFocusActivity;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListFragment extends BaseDataFragmentImplEx implements OnFocusStatusListener, MultiItemTypeAdapter.OnItemClickListener {
    public final int TYPE_FOCUS_LIST = 0;
    public final int TYPE_FANS_LIST = 1;
    public final int TYPE_LATEST_AT = -1;
    public final int TYPE_CHOSE_CONTACT = 2;
    /**
     * onCreate overwrites this from the "type" argument, defaulting to the focus list; getUserList
     * treats any value other than TYPE_FOCUS_LIST as the fans list.
     */
    public int mCurrentPageType = -1;
    public RecyclerView mRecyclerView;
    /**
     * Passed to the adapter; when it equals TYPE_CHOSE_CONTACT, item taps select users instead of
     * opening them.
     */
    public int mSubPageType = 0;
    public String mCurrentUserJid;
    public SwipeToLoadLayout mSwipeLayout;
    public BaseDialog mConfirmDialog;
    public BroadcastReceiver mLocalReceiver;
    public IChoseContact mContact;
    public final ArrayList<UserBean> mDatas = new ArrayList<>();
    public UserListAdapter mAdapter;
    /**
     * Index of the user acted on; onFocusChanged sets it, and actionUser reads it, so the two must
     * run in that order.
     */
    public int mCurrentPos = -1;
    /**
     * When set, tapping a user hands it back to FansAndFocusActivity instead of opening a profile.
     */
    public boolean isGetCp = false;

    /**
     * Current search keyword, null outside search; onSuccess drops responses whose first user
     * carries a different keyword.
     */
    public String mKeyWord;

    /**
     * 1 means search mode and 2 means the plain list, which is the starting state.
     */
    public int mSearchStatus=2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent, not from the fragment arguments.
        isGetCp = mActivity.getIntent().getBooleanExtra("cp", false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCurrentPageType = bundle.getInt("type", TYPE_FOCUS_LIST);
            mSubPageType = bundle.getInt("subType", TYPE_FOCUS_LIST);
        }
        // Stays registered until onDestroy, so events can arrive after the view is gone; the
        // handlers check isDestroyed or mAdapter.
        EventBusHelper.register(this);
    }

    @Override
    public void fragmentReloadData() {
        getList("0");
    }


    @Override
    public void initData() {
        // The account name is stored before the first request because getUserList sends it as the
        // owner of the list.
        mCurrentUserJid = AppUtils.getAccountUsername();

        getList("0");
    }

    @Override
    public View getSubSuccessView() {
        BaseActivity activity = mActivity;
        // Only a host that implements IChoseContact becomes mContact; otherwise it stays null and
        // checkSelected marks nothing.
        if (activity instanceof IChoseContact) {
            mContact = (IChoseContact) activity;
        }
        return UiUtils.inflateLayout(mActivity, R.layout.layout_recycler_with_load);
    }

    /**
     * Tags each user with the page type, then marks as checked every user whose jid matches a host
     * selection; 3 selected users against 20 rows means 60 comparisons.
     */
    public void checkSelected(ArrayList<UserBean> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setFromPage(mCurrentPageType);

        }
        if (mContact == null || AppHelper.isListEmpty(mContact.getSelectedUsers())) return;

        for (int i = 0; i < mContact.getSelectedUsers().size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (mContact.getSelectedUsers().get(i).getUserJid().equals(list.get(j).getUserJid()))
                    list.get(j).setChecked(true);
            }
        }

    }


    @Override
    public void onLoadMore() {


        if (AppHelper.isListEmpty(mDatas)) {
            finishSwipe(mSwipeLayout);
            return;
        }
        // In search mode the next page number comes from the last user's page value; otherwise the
        // last user's order id is the cursor.
        if (1 == mSearchStatus) {

            searchUser(mKeyWord, String.valueOf(mDatas.get(mDatas.size() - 1).getPage()));
            return;
        }
        getList(mDatas.get(mDatas.size() - 1).getOrderId());

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public int getEmptyImageResId() {
        return R.drawable.icon_my_fans_empty;
    }

    @Override
    public CharSequence getEmptyText() {
        return UiUtils.getString2(R.string.tip_empty_user_list_remind);
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setOnLoadMoreListener(this);
        mAdapter = new UserListAdapter(mActivity, R.layout.item_list_user, mDatas);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView = (RecyclerView) findView(R.id.swipe_target, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new ItemLinearDecoration(true, 1));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setType(mSubPageType);
        mAdapter.setOnFocusStatusListener(this);

        // On the focus list, action 2 removes the user's row; on other pages, action 1 sets follow
        // type 2 and any other action sets 0. A missing "subType" counts as 1.
        mLocalReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.lanberix.huabar.new_version.ACTION_USER".equals(intent.getAction())) {
                    if (AppHelper.isListEmpty(mDatas)) return;
                    intent.getStringExtra("type");
                    int action = intent.getIntExtra("subType", 1);
                    String userJid = intent.getStringExtra("jid");
                    if (AppHelper.isBlank(userJid)) return;
                    UserBean user = getActionedUser(userJid);
                    if (user == null) return;
                    // The position is taken before any removal, so notifyItemRemoved gets the old
                    // index.
                    int position = mDatas.indexOf(user);

                    if (mCurrentPageType == TYPE_FOCUS_LIST) {
                        if (action == 2) {
                            mDatas.remove(user);
                            mAdapter.notifyItemRemoved(position);
                        }
                    } else {
                        if (action == 1) {
                            user.setFollowType(2);
                        } else {
                            user.setFollowType(0);
                        }
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }
        };
        // Registered with the view and released in onDestroyView.
        AppUtils.registerLocalReceiver(mLocalReceiver, new IntentFilter("com.lanberix.huabar.new_version.ACTION_USER"));

    }

    /**
     * Returns the first user whose jid matches, or null when none does.
     */
    private UserBean getActionedUser(String userJid) {
        for (UserBean user : mDatas) {
            if (userJid.equals(user.getUserJid())) {
                return user;
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.unregisterLocalReceiver(mLocalReceiver);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onFocusChanged(UserBean user) {
        // Follow type 0 follows right away; types 1 and 2 ask for confirmation before unfollowing.
        mCurrentPos = mDatas.indexOf(user);
        switch (user.getFollowType()) {
            case 0: // follow
                // When the registration version is not outdated and openAccountRemind returns
                // true, the follow is not sent.
                if (!AppUtils.isRegisterVersionOutdated()) {
                    if (AppUtils.openAccountRemind(mActivity)) return;
                }
                actionUser(true, 1);
                break;
            case 1:
            case 2:
                // A dialog that is already showing is not opened a second time.
                if (mConfirmDialog != null && mConfirmDialog.isShowing()) return;
                mConfirmDialog = UiUtils.showUnfocusRemindDialog(mActivity, user.getNickName(), new UserActionDialogListener(this));
                break;
        }
    }

    private void getList(String startUserOrderId) {
        // Plain list results go to UserListLoadCallback, not to this fragment's onSuccess.
        getUserList(new UserListLoadCallback(this), startUserOrderId);
    }

    private void getUserList(ResultCallback callback, String orderId) {
        if (mCurrentPageType == TYPE_FOCUS_LIST) {
            HttpManager.getInstance().getFollowList(callback, mCurrentUserJid, orderId, null);
        } else {
            HttpManager.getInstance().getFansList(callback, mCurrentUserJid, orderId);
        }
    }

    private void searchUser(String keyWord,String pageNum){
        // The loading dialog is dismissed in onSuccess or onFailure.
        showLoadingDialog(UiUtils.getString2(R.string.loading),false);
        ParamMap params=ParamMap.create().add("type","at").add("keyword",keyWord).add("jid",AppHelper.getUserDirectory()).add("page",pageNum);
        // "isfollow" is "y" for the focus list and "n" for fans.
        params.add("isfollow",(mCurrentPageType == TYPE_FOCUS_LIST)?"y":"n");
        ApiClient.getInstance().search(this,params);
    }

    @Override
    public void onSuccess(Object obj,String tag) {
        if(isDestroyed) return;
        dismissLoadingDialog();
        // Only search responses arrive here, so a late response after leaving search mode is
        // discarded.
        if(2==mSearchStatus){
            finishSwipe(mSwipeLayout);
            return;
        }
        if (obj != null && obj instanceof List) {
             ArrayList<UserBean> users=(ArrayList<UserBean>)obj;
            if (!AppHelper.isListEmpty(users)) {
                // results of an older search keyword are dropped
                if(!users.get(0).getKeyWord().equals(mKeyWord)){
                    finishSwipe(mSwipeLayout);
                    return;
                }

                checkSelected(users);
                mDatas.addAll(users);
                if(mDatas.size()-users.size()>0){
                    // Range of the appended users; for example, 15 existing plus 15 new notifies
                    // positions 15 to 29. The else branch runs only when the list was empty,
                    // starting at 0.
                    mAdapter.notifyItemRangeInserted(mDatas.size()-users.size(), users.size());
                }else{
                    mAdapter.notifyItemRangeInserted(0, users.size());
                }
            } else {
                // An empty page during load-more means the results are exhausted.
                if (mSwipeLayout.isLoadingMore()) {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }
            }
            finishSwipe(mSwipeLayout);

        } else {
            // A null or non-list response counts as a data error.
            UiUtils.showDataErrorToast();
            finishSwipe(mSwipeLayout);
        }

    }


    @Override
    public void onFailure(Object obj,String tag) {
        if(isDestroyed) return;
        finishSwipe(mSwipeLayout);
        dismissLoadingDialog();
        UiUtils.showNetworkErrorToast();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                closeConfirmDialog();
                break;
            case R.id.confirm_button:
                // Confirming unfollows the user at mCurrentPos with remark 2 and shows a loading
                // dialog while the request runs.
                closeConfirmDialog();
                showLoadingDialog(UiUtils.getString2(R.string.data_updating), false);
                actionUser(false, 2);
                break;
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (mSubPageType != TYPE_CHOSE_CONTACT) {
            if (isGetCp) {
                ((FansAndFocusActivity) mActivity).finish(mDatas.get(position));
            } else {
                Intent intent = new Intent(mActivity, PersonalInfoActivity.class);
                intent.putExtra("jid", mDatas.get(position).getUserJid());
                intent.putExtra("anonymous", 1);
                mActivity.startActivity(intent);
            }
        } else {
            // An unchecked row is refused once the host reports it can add no more users;
            // otherwise the host's add result sets the checked state.
            if (!mDatas.get(position).isChecked() && !mContact.canAdd()) {
                UiUtils.showShortToastRes(R.string.chose_contact_maxmunim_remind);
                return;
            }
            mDatas.get(position).setChecked(mContact.add(mDatas.get(position)));
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    public final void actionUser(boolean isFollow, int remark) {
        // The remark is sent both as an int and as text, and the sender's nickname is sent only
        // when following.
        HttpManager.getInstance().actionUser(new UserFollowCallback(this), mCurrentUserJid, mDatas.get(mCurrentPos).getUserJid(), remark, isFollow ? AppHelper.getNicknameOrUsername() : "", remark + "");
    }

    private void closeConfirmDialog() {
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
            // Clearing the field lets onFocusChanged open a new dialog later.
            mConfirmDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(MixedInfo mixedInfo){
        // An id of 1 starts a search for the page whose type equals count, with name as the
        // keyword; an id of 2 leaves search mode and reloads the plain list.
        int type = mixedInfo.id;
        if(type==1){
            if(mixedInfo.count==mCurrentPageType){
                // Repeating the current keyword starts no new search.
                if(mixedInfo.name.equals(mKeyWord)) return;
                mSearchStatus=1;
                // Rows are cleared before the new search so that its results start at position 0,
                // beginning with page "1".
                mDatas.clear();
                if(mAdapter!=null) mAdapter.notifyDataSetChanged();
                mKeyWord=mixedInfo.name;
                searchUser(mKeyWord,"1");
            }
        }else if(type==2){
            mSearchStatus=2;
            mKeyWord=null;
            mDatas.clear();
            if(mAdapter!=null) mAdapter.notifyDataSetChanged();
            // Leaving search mode reloads the list from order id "0".
            getList("0");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddRemark(TextPair pair) {
        if (isDestroyed) return;
        // Sets pair.second as the remark of the first user whose jid equals pair.first and redraws
        // that row.
        if (AppHelper.isListEmpty(mDatas)) return;
        for (UserBean user : mDatas) {
            if (pair.first.equals(user.getUserJid())) {
                user.getUserExtras().setUserRemark(pair.second);
                mAdapter.notifyItemChanged(mDatas.indexOf(user));
                break;
            }
        }
    }
}
