/*
 * Lists either the user's own posts (subType -1 in the arguments) or their collected posts, loads
 * more pages on pull-up, and lets collected posts be checked and removed. initData reads subType
 * and the account name, then getData sends the matching HttpManager request with this fragment as
 * the callback. On the first load, onSuccess and onFailure set the base page state; after that
 * they append rows or show a toast. When the host is PagerActivity, its right button toggles the
 * adapter's delete mode, and its bottom bar's cancel and confirm buttons either leave delete mode
 * or delete the checked rows. Each row's isVerified flag stores its checkbox state, and an
 * EventBus subscription updates user remarks in the rows.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.apply.EventBusHelper;
import app.apply.TextPair;
import app.me.callback.UncollectPostCallback;
import app.model.UserProfile;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.me.activity.PagerActivity;
import com.lanberix.huabar.new_version.main.me.adapter.CollectedPostAdapter;
import com.lanberix.huabar.new_version.main.me.interfaces.OnButtonClickedListener;
import com.lanberix.huabar.new_version.main.me.interfaces.OnChoseStateChangedListener;
import com.lanberix.huabar.ui.ForumReplyActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectedPostFragment extends BaseDataFragmentImpl implements OnChoseStateChangedListener,
        OnButtonClickedListener, AdapterView.OnItemClickListener {
    public SwipeToLoadLayout mSwipeLayout;
    public ListView mListView;

    public CollectedPostAdapter mAdapter;

    public String mCurrentUserJid;//当前账户

    public int subType = 0; //-1 我的发布  其他为我的收藏

    /**
     * This list is shared with CollectedPostAdapter, so appends and clears here show only after
     * notifyDataSetChanged.
     */
    public ArrayList<UserProfile> mList = new ArrayList<>();
    public PagerActivity mPagerActivity;
    /**
     * The page number sent with the own-posts request. It advances after each non-empty reply and
     * resets to 1 on reload. The collected-posts request does not send it.
     */
    public int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // mPagerActivity is set only when the host is a PagerActivity, so it may be null here.
        if (mPagerActivity != null) {
            mPagerActivity.unregisterOnButtonClickedListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_list_with_load_refresh);
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        // Only pull-up load-more is used. Pull-to-refresh is off and onRefresh is empty.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        mListView = view.findViewById(R.id.swipe_target);
        mAdapter = new CollectedPostAdapter(mActivity, mList);
        mAdapter.setNeedShowContent(true);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight(0);
        mAdapter.setOnChoseStateChangedListener(this);
        // Only a PagerActivity host provides the bottom bar and the button callbacks that drive
        // delete mode.
        if (mActivity instanceof PagerActivity) {
            mPagerActivity = (PagerActivity) mActivity;
            mPagerActivity.registerOnButtonClickedListener(this);
            mAdapter.setOnChoseStateChangedListener(this);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            subType = bundle.getInt("subType", 0);
        }
        mCurrentUserJid = AppUtils.getAccountUsername();
        // The first request sends draftId 0 and no category.
        getData(0, null);
    }

    private void getData(int draftId, String categoryId) {
        // Own posts are paged by the last row's id together with page. Collected posts send the
        // last row's count as draftId, plus the category.
        if (subType == -1) {
            getMyForum(draftId, page);
        } else {
            getCollectedPost(draftId, categoryId);
        }
    }

    @Override
    public void fragmentReloadData() {
        // Clearing the rows and page before fetching makes the next reply count as a first load,
        // so it sets the page state again.
        mList.clear();
        page = 1;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        getData(0, null);
    }

    /**
     * 获取收藏的帖子
     */
    private void getCollectedPost(int draftId, String categoryId) {
        HttpManager.getInstance().collecting(this, draftId, mCurrentUserJid, categoryId);
    }

    private void getMyForum(int id, int page) {
        HttpManager.getInstance().getLatestNote(this, id, page);
    }

    @Override
    public void onSuccess(Object result, String obj) {
        stopSwipe(mSwipeLayout);
        if (result != null) {
            ArrayList<UserProfile> list = (ArrayList<UserProfile>) result;
            if (!AppHelper.isListEmpty(list)) {
                // The first non-empty page switches to the success view. Later pages append and
                // refresh the adapter. Either way, page advances.
                if (mList.size() == 0) {
                    mList.addAll(list);
                    setLoadResult(Result.SUCCESS);
                    checkLoadResult();
                } else if (mAdapter != null) {
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
                ++page;
            } else {
                if (mList.size() == 0) {
                    setLoadResult(Result.EMPTY);
                    checkLoadResult();
                } else {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }
            }
        } else {
            // A null result sets the ERROR state even when rows are already shown, while onFailure
            // keeps those rows and only shows a toast.
            setLoadResult(Result.ERROR);
            checkLoadResult();
        }
    }

    @Override
    public void onFailure(Object result, String obj) {
        stopSwipe(mSwipeLayout);

        if (mList.size() == 0) {
            setLoadResult(Result.ERROR);
            checkLoadResult();
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // When pager position 1 is selected, the bottom bar is shown only if the adapter is in
        // delete mode.
        if (position == 1) {
            mPagerActivity.setBottomBarVisible(mAdapter.getIsDeleteMode());
        }
    }

    @Override
    public void onCancelClicked(int type) {
        switch (type) {
            // Type 1 is the only type handled. It clears every check, leaves delete mode and hides
            // the bottom bar.
            case 1:
                for (UserProfile userProfile : mList) {
                    userProfile.setVerified(false);
                }
                mAdapter.setDeleteMode(false);
                mPagerActivity.setBottomBarVisible(false);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onConfirmClicked(int type) {
        switch (type) {
            case 1:
                if (AppHelper.isListEmpty(mList)) {
                    UiUtils.showShortToastRes(R.string.none_collect);
                } else {
                    // The ids sent for deletion are the count values of the checked rows, as
                    // strings. They are collected together with the rows themselves, and both
                    // lists go to UncollectPostCallback.
                    ArrayList<String> dataIds = new ArrayList<>();
                    ArrayList<UserProfile> deleteList = new ArrayList<>();
                    for (int i = 0; i < mList.size(); ++i) {
                        UserProfile profile = mList.get(i);
                        if (profile.isVerified()) {
                            dataIds.add(profile.getCount() + "");
                            deleteList.add(profile);
                        }
                    }
                    // If there are rows but none is checked, a prompt is shown and no request is
                    // sent.
                    if (dataIds.size() == 0) {
                        UiUtils.showShortToastRes(R.string.please_chose_post_first);
                    } else {
                        showLoadingDialog(UiUtils.getString2(R.string.deleting_data), false);
                        deleteCollectedPost(dataIds, deleteList);
                    }
                }
                break;
        }
    }

    private void deleteCollectedPost(ArrayList<String> dataIds, ArrayList<UserProfile> deleteList) {
        HttpManager.getInstance().collectingList(new UncollectPostCallback(this, deleteList, dataIds), dataIds, mCurrentUserJid, null);

    }

    @Override
    public void onLoadMore() {
        // isLoadMore is set before the empty check, so it is set even when no request follows.
        isLoadMore = true;
        // With no rows there is no cursor to continue from, so the swipe is stopped and nothing is
        // requested.
        if (mList.size() < 1) {
            stopSwipe(mSwipeLayout);
            return;
        }
        int draftId;
        if (subType == -1) {
            // The cursor is the last row: its id for own posts and its count for collected posts.
            // For example, if the last collected row has count 57, the request sends draftId 57.
            draftId = mList.get(mList.size() - 1).getId();
        } else {
            draftId = mList.get(mList.size() - 1).getCount();
        }
        getData(draftId, null);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRightButtonClicked(int type, View v) {
        switch (type) {
            case 1:
                // Switching delete mode either way first clears every check, so each new selection
                // starts empty.
                for (UserProfile userProfile : mList) {
                    userProfile.setVerified(false);
                }
                mAdapter.setDeleteMode(!mAdapter.getIsDeleteMode());
                mPagerActivity.setBottomBarVisible(mAdapter.getIsDeleteMode());
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onStateChanged(int pos, boolean isChecked) {
        // pos is used directly as an index into mList, so it must be within the list's bounds.
        if (mList.get(pos) != null) {
            mList.get(pos).setVerified(isChecked);
        }
    }

    /**
     * 修改备注名之后的监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddRemark(TextPair event) {
        // Events can still arrive after the view is gone, because unregistering happens in
        // onDestroy.
        if (isDestroyed) return;
        // Each row whose name equals the event's first value gets the second value as the remark
        // on its first extras entry.
        if (!AppHelper.isListEmpty(mList)) {
            for (UserProfile userProfile : mList) {
                if (event.first.equals(userProfile.getName())) {
                    userProfile.getUserExtras(0).setUserRemark(event.second);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The reply screen receives the row's signature as labeltitle, its id as labelid and its
        // level as plateid.
        Intent intent = new Intent(mActivity, ForumReplyActivity.class);
        UserProfile profile = mList.get(position);
        intent.putExtra("labeltitle", profile.getSignature());
        intent.putExtra("labelid", profile.getId());
        intent.putExtra("plateid", profile.getLevel());
        mActivity.startActivity(intent);
    }

}
