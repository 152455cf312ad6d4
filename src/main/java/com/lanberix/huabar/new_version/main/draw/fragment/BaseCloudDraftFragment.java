/*
 * Shared base for the cloud draft and manuscript lists: it pages drafts from the server, lets the
 * user check some, and downloads or deletes them. loadCloudDraft sends mCloudDraftType and a
 * paging cursor to HttpManager, with results going to CloudDraftLoadCallback. Refresh reruns
 * initData, and load-more passes the last item's reqId as the cursor. Deleting asks for
 * confirmation first; the list overload then sends the checked drafts' cloud URIs joined by
 * commas.
 */
package com.lanberix.huabar.new_version.main.draw.fragment;

import android.text.TextUtils;
import android.view.View;

import app.draft.store.DraftRepository;
import app.draft.callback.CloudDraftDeleteCallback;
import app.draft.callback.CloudDraftListener;
import app.draft.callback.CloudDraftLoadCallback;
import app.draft.callback.DeleteCloudDialogListener;
import app.util.AppContext;
import app.util.AppUtils;
import app.net.request.HttpManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.openglnew.draft.model.DraftTable;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.util.ArrayList;
import java.util.List;

/**
 * 云草稿、稿件
 *
 */
public abstract class BaseCloudDraftFragment extends BaseDraftListFragment {
    public final String TYPE_MANUSCRIPT = "y";
    public final String TYPE_CLOUD = "n";

    /**
     * Sent unchanged as the type of every list request; this class never assigns it.
     */
    public String mCloudDraftType;

    public abstract int getDraftType();

    public void afterCloudDraftDeleted() {

    }


    public void loadCloudDraft(final String reqIds) {
        HttpManager.getInstance().getDraftList(new CloudDraftLoadCallback(this), "",
                mCloudDraftType, reqIds);
    }

    /**
     * Joins the non-empty cloud URIs with commas and drops the trailing comma. For example, URIs
     * a, empty and b give "a,b". Returns an empty string when none remain.
     */
    private String getDraftUrlsToDelete(List<UiDraft> drafts) {
        if (AppUtils.isCollectionEmpty(drafts)) {
            return "";
        }

        StringBuffer deleteDraftIds = new StringBuffer();
        for (DraftTable draftTable : drafts) {
            if (TextUtils.isEmpty(draftTable.getCloudDraftUri())) {
                continue;
            }
            deleteDraftIds.append(draftTable.getCloudDraftUri()).append(",");
        }
        if (deleteDraftIds.length() > 0) {
            return deleteDraftIds.substring(0, deleteDraftIds.length() - 1);
        }
        return "";
    }

    /**
     * Skips null items and null clones, so downloadDrafts receives what clone returns rather than
     * the list's own items.
     */
    public void downloadCloudDrafts() {
        List<UiDraft> uiDrafts = getCheckedList();
        if (AppUtils.isCollectionEmpty(uiDrafts)) {
            return;
        }

        List<DraftTable> copyList = new ArrayList<>();
        for (UiDraft uiDraft : uiDrafts) {
            if (uiDraft == null) {
                continue;
            }
            UiDraft cloneTemp = uiDraft.clone();
            if (null == cloneTemp) {
                continue;
            }
            copyList.add(cloneTemp);
        }
        DraftRepository.getInstance().downloadDrafts(copyList, new CloudDraftListener(this));
    }

    public void deleteCloudDrafts() {
        List<UiDraft> drafts = getCheckedList();
        if (AppUtils.isCollectionEmpty(drafts)) {
            return;
        }
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(mActivity);
        builder.setMessage(AppContext.getString2(R.string.confirm_delete_netdraft));
        builder.setListener(new DeleteCloudDialogListener(this, drafts));
        builder.show();
    }

    public void lockDraft() {

    }

    @Override
    public void fragmentReloadData() {
        initData();
    }

    /**
     * When no checked draft has a cloud URI, this stops without a loading dialog or request.
     * Otherwise CloudDraftDeleteCallback gets the full list, including drafts whose URIs were left
     * out of the request.
     */
    public void deleteCloudDrafts(List<UiDraft> drafts) {
        if (AppUtils.isCollectionEmpty(drafts)) {
            return;
        }

        String idsToDeleteStr = getDraftUrlsToDelete(drafts);
        if (TextUtils.isEmpty(idsToDeleteStr)) {
            return;
        }

        showLoadingDialog(AppContext.getString2(R.string.deleting_data), false);
        HttpManager.getInstance().delDraft(new CloudDraftDeleteCallback(this, drafts), idsToDeleteStr, null);
    }

    /**
     * In sending mode, pull-to-refresh is turned off and never gets a listener; load-more is wired
     * either way. Like the base initView, this relies on mDraftActivity being set.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        if (mDraftActivity.isSendingDraft()) {
            mSwipeLayout.setRefreshEnabled(false);
        } else {
            mSwipeLayout.setOnRefreshListener(this);
        }
        mSwipeLayout.setOnLoadMoreListener(this);

        mTvLeftOperate.setText(R.string.delete);
        mTvRightOperate.setText(R.string.download_yun);
    }


    /**
     * After the base handles cover taps, a title tap carrying an Integer position is forwarded to
     * onItemClick with a null holder.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_draft_title:
                Object tag = v.getTag();
                if (!(tag instanceof Integer)) {
                    return;
                }
                onItemClick(v, null, (Integer) tag);
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Uses the last item's reqId as the cursor: with 20 items whose last reqId is 12345, the
     * request carries "12345". An empty list just ends the swipe animation.
     */
    @Override
    public void onLoadMore() {
        if (mDraftList.isEmpty()) {
            finishSwipe(mSwipeLayout);
        } else {
            int size = mDraftList.size();
            long reqId = mDraftList.get(size - 1).getReqId();
            loadCloudDraft(String.valueOf(reqId));
        }
    }
}
