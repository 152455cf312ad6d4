/*
 * Shows a ranking of users fetched with HttpManager.getRankTalents under action 6. Further pages
 * are appended on load-more, while pull-to-refresh stays off. Responses come back to this
 * fragment's onSuccess and onFailure. These fill mList and, while it is still empty, set the base
 * class's load result instead of showing toasts. Tapping a row sends action 1 at once when its
 * vote count is 0; when the count is 1, a confirm dialog opens whose confirm button sends action 2
 * for the row saved in mCurrentPosition.
 */
package com.lanberix.huabar.new_version.main.home.welsato.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.apply.EventBusHelper;
import app.apply.TextPair;
import app.net.request.HttpManager;
import app.model.UserComment;
import welsato.callback.TalentActionDialogListener;
import welsato.callback.TalentFollowCallback;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.home.welsato.adapter.BoardTalentListAdapter;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class BoardTalentFragment extends BaseDataFragmentImpl
        implements BoardTalentListAdapter.OnTalentItemClickedListener {
    public SwipeToLoadLayout mSwipeLayout;
    public ListView mListView;
    public String mCurrentUserJid;
    public ArrayList<UserComment> mList = new ArrayList<>();
    public BoardTalentListAdapter mAdapter;
    /**
     * Action code sent with every ranking request.
     */
    public final int mActionInfo = 6;
    public BaseDialog mConfirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void fragmentReloadData() {
        // Reload asks again from begin number 0, and the result goes to this fragment's onSuccess.
        getRankTalent(BoardTalentFragment.this, mActionInfo, 0, null);
    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_list_with_load_refresh);
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // Only load-more is wired, which leaves onRefresh below with nothing to do.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        mListView = (ListView) view.findViewById(R.id.swipe_target);
        mListView.setScrollingCacheEnabled(false);
        mAdapter = new BoardTalentListAdapter(mActivity, mList);
        mAdapter.setOnTalentItemClickedListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);
    }

    @Override
    public void initData() {
        mCurrentUserJid = AppUtils.getAccountUsername();
        getRankTalent(BoardTalentFragment.this, mActionInfo, 0, null);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        if (mList.size() < 1) {
            stopSwipe(mSwipeLayout);
            return;
        }
        // The next page starts from the status value of the last row loaded, which is passed as
        // beginNumber.
        int status = mList.get(mList.size() - 1).getStatus();
        getRankTalent(BoardTalentFragment.this, mActionInfo, status, null);
    }

    private void getRankTalent(ResultCallback resultCallback, int action, int beginNumber, String time) {
        // The fourth argument is fixed at 0; beginNumber goes fifth.
        HttpManager.getInstance().getRankTalents(resultCallback, mCurrentUserJid, action, 0, beginNumber, time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Both buttons close the dialog; confirm then sends action 2 for the row saved by
        // onClicked, because the dialog listener carries no position.
        case R.id.cancel_button:
            closeConfirmDialog();
            break;
        case R.id.confirm_button:
            closeConfirmDialog();
            actionUser(false, 2, mCurrentPosition);
            break;
        default:
            break;
        }
    }

    /**
     * Row tapped last, read when the confirm dialog is accepted.
     */
    public int mCurrentPosition;

    @Override
    public void onClicked(int position) {
        mCurrentPosition = position;
        // The vote count picks the action: 0 sends action 1 with the user's name, 1 asks for
        // confirmation first, and any other value does nothing.
        int number = mList.get(position).getVotes();
        if (number == 0) {
            actionUser(true, 1, position);
        } else if (number == 1) {
            // A second tap while the dialog is up is ignored, so only one dialog exists at a time.
            if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                return;
            }
            mConfirmDialog = UiUtils.showUnfocusRemindDialog(mActivity,
                    mList.get(position).getNickname(),
                    new TalentActionDialogListener(this));
        }

    }

    /**
     * Sends the row's title as the target and actionInfo both as a number and as a string. The
     * current nickname or username is sent only when needUploadUri is true, otherwise an empty
     * string. The result goes to a TalentFollowCallback bound to this row's position.
     */
    public final void actionUser(boolean needUploadUri, int actionInfo, int position) {
        HttpManager.getInstance().getPersonalNotesByTrading(
                new TalentFollowCallback(this, position),
                mCurrentUserJid, mList.get(position).getTitle(), actionInfo,
                needUploadUri ? AppHelper.getNicknameOrUsername() : "", actionInfo + "");
    }

    private void closeConfirmDialog() {
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
            // Clearing the field lets onClicked open a new dialog next time.
            mConfirmDialog = null;
        }
    }

    @Override
    public void onSuccess(Object object, String servertime) {
        if (isDestroyed) {
            return;
        }
        stopSwipe(mSwipeLayout);
        if (object != null) {
            ArrayList<UserComment> list = (ArrayList<UserComment>) object;
            if (!AppHelper.isListEmpty(list)) {
                // The first page goes through the base class's load result so the screen switches
                // to content; later pages are appended and the adapter is notified.
                if (mList.size() == 0) {
                    mList.addAll(list);
                    setLoadResult(BaseDataFragment.Result.SUCCESS);
                    checkLoadResult();
                } else {
                    mList.addAll(list);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // No rows at all gives the EMPTY state; an empty later page only shows a toast.
                if (mList.size() == 0) {
                    setLoadResult(BaseDataFragment.Result.EMPTY);
                    checkLoadResult();
                } else {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }
            }
        } else {
            // A null result counts as an error: the ERROR state before any data, a toast
            // afterwards.
            if (mList.size() == 0) {
                setLoadResult(BaseDataFragment.Result.ERROR);
                checkLoadResult();
            } else {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        }
    }

    @Override
    public void onFailure(Object object, String errorMsg) {
        if (isDestroyed) {
            return;
        }
        stopSwipe(mSwipeLayout);
        // Same split as in onSuccess: the error state replaces the screen only while nothing has
        // been loaded.
        if (mList.size() == 0) {
            setLoadResult(BaseDataFragment.Result.ERROR);
            checkLoadResult();
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEventAddRemark(TextPair textPair) {
        if (isDestroyed) {
            return;
        }
        if (!AppHelper.isListEmpty(mList)) {
            for (UserComment userComment : mList) {
                // Users are matched by title, the same value actionUser sends; only the first
                // match is updated.
                if (textPair.first.equals(userComment.getTitle())) {
                    userComment.getExtras().setUserRemark(textPair.second);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate.
        EventBusHelper.unregister(this);
    }
}
