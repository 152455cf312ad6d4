/*
 * Lists locally backed-up drafts in one column and lets the user reopen one in the editor, or
 * check several and then delete them or send them to the cloud. initData registers on the event
 * bus and asks DraftRepository to load drafts into BackupDraftsResultCallback. A PlaceholderBean
 * event, a delete and a reopen each run initData again. Checked state is kept on each UiDraft in
 * the inherited mDraftList, which the adapter is built over. initView replaces the base grid setup
 * without calling super, so this class wires its own list, labels and adapter.
 */
package com.lanberix.huabar.new_version.main.draw.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.draft.store.DraftRepository;
import app.apply.EventBusHelper;
import app.apply.PlaceholderBean;
import app.draft.callback.BackupDraftsResultCallback;
import app.draft.callback.CloudDraftLimitHandler;
import app.draft.callback.DeleteBackupDialogListener;
import app.draft.callback.UploadResultCallback;
import app.util.AppContext;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.file.QnUploadManager;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;
import com.lanberix.huabar.new_version.main.draw.adapter.DraftBackupListAdapter;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.draft.model.DraftTable;
import com.lanberix.openglnew.draft.model.UiDraft;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 备份草稿
 *
 */
public class BackupDraftFragment extends BaseDraftListFragment implements DraftListActivity.OnStateChangedListener {
    /**
     * Extra set to true on the hosting activity's intent after a backup draft is reopened in the
     * editor.
     */
    public final static String KEY_IS_LOCAL_DRAFT = "isLocalDraft";
    public final String DRAFT_TIME_SIZE_TEMPLATE = "mm/dd HH:MM:ss / sss.sM";
    /**
     * Hides the base class's mAdapter of the same name. Base methods still see the base field,
     * which this class never assigns, so notifyItemChanged and onEditModeChanged are overridden to
     * reach this adapter.
     */
    public DraftBackupListAdapter mAdapter;

    @Override
    public View getSubSuccessView() {
        return AppContext.inflateLayout(mActivity, R.layout.fragment_backup_draft);
    }

    @Override
    public void initData() {
        super.initData();
        EventBusHelper.register(this);
        DraftRepository.getInstance().loadDrafts(new BackupDraftsResultCallback(this));
    }

    /**
     * Unlike the base initView, this does not copy edit or check-all state from the activity, so
     * isCheckMode keeps its current value. Refresh and load-more are off, so the list changes only
     * through initData.
     */
    @Override
    public void initView(View rootView) {
        if (mActivity instanceof DraftListActivity) {
            mDraftActivity = (DraftListActivity) mActivity;
            mDraftActivity.registerStateChangeListener(this);
        }
        mSwipeLayout = findView(R.id.swipeToLoadLayout, rootView);
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setLoadMoreEnabled(false);
        mRootBottomBar = findView(R.id.root_draft_bottom_bar, rootView);
        mTvLeftOperate = findView(R.id.tv_draft_left_operate, rootView);
        mTvRightOperate = findView(R.id.tv_draft_right_operate, rootView);
        mTvLeftOperate.setText(R.string.delete);
        mTvRightOperate.setText(R.string.upload_yun);
        final RecyclerView recyclerView = findView(R.id.swipe_target, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity.getApplicationContext()));
        mAdapter = new DraftBackupListAdapter(mActivity, mDraftList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new ItemLinearDecoration(true, 1));
        mAdapter.setClickListener(this);
        mAdapter.setCheckMode(isCheckMode);
        adjustSpaceWidth(rootView);
    }

    /**
     * Keeps the thumbnail column header and the row images the same width. The header text is
     * measured at size 10. If it is narrower than 40dp, the header is widened to 40dp; otherwise
     * the adapter draws images at the text's width. For example, text measuring 96 against a 40dp
     * of 80 leaves the header alone and sets the image width to 96.
     */
    private void adjustSpaceWidth(View rootView) {
        final TextView tvDraftThumbnail = findView(R.id.tv_draft_thumbnail, rootView);
        final String text = tvDraftThumbnail.getText().toString();
        int textWidth = (int) AppContext.measureTextWidth(text, 10);
        int dp40 = AppContext.dpToPx(40);
        if (textWidth < dp40) {
            tvDraftThumbnail.getLayoutParams().width = dp40;
        } else {
            mAdapter.setDraftImageWidth(textWidth);
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        if (null == mAdapter) {
            return;
        }
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void fragmentReloadData() {

    }

    @Override
    public void onSuccess(Object parser, String tag) {

    }

    @Override
    public void onFailure(Object callback, String reason) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_draft_selected: {
                Object tag = v.getTag();
                if (!(tag instanceof UiDraft)) {
                    return;
                }
                UiDraft draft = (UiDraft) tag;
                // The flag flips before the view type is checked. A non-ImageView carrying a
                // UiDraft still changes state, but it skips the icon and bottom-bar update.
                draft.setChecked(!draft.isChecked());
                if (!(v instanceof ImageView)) {
                    return;
                }
                ImageView imageView = (ImageView) v;
                // Only this row's icon is redrawn, without notifying the adapter.
                // onOperateStateChanged then enables the bottom buttons if any draft is checked.
                imageView.setImageResource(
                        draft.isChecked() ? R.drawable.icon_checkbox_checked : R.drawable.icon_checkbox_unchecked);
                onOperateStateChanged();
            }
            break;
            case R.id.tv_draft_recover: {
                Object tag = v.getTag();
                if (!(tag instanceof UiDraft)) {
                    return;
                }
                UiDraft draft = (UiDraft) tag;
                // The draft is touched in the repository first. The editor then opens with
                // isNewCanvas false and a clone of the draft as its note. Finally initData
                // reloads, and the activity's intent is flagged with KEY_IS_LOCAL_DRAFT.
                DraftRepository.getInstance().touchDraft(draft.getIdentity());
                HIntent.create(mActivity, NewOpenglWriter.class)
                        .putExtra("isNewCanvas", false)
                        .putExtra("note", draft.clone())
                        .start();
                initData();
                Intent intent = mActivity.getIntent();
                if (null != intent) {
                    intent.putExtra(KEY_IS_LOCAL_DRAFT, true);
                }
            }
            break;
            case R.id.tv_draft_left_operate:
                confirmDeleteBackupDrafts();
                break;
            case R.id.tv_draft_right_operate:
                // While the repository reports a sync in progress, upload is refused with a toast
                // before any checked drafts are gathered.
                if (DraftRepository.getInstance().isSyncing()) {
                    AppContext.showShortToastRes(R.string.data_uploading);
                    return;
                }
                uploadDraftToCloud();
                break;
        }
    }

    /**
     * Does nothing when no unlocked draft is checked; otherwise the confirm dialog's
     * DeleteBackupDialogListener receives the checked list.
     */
    private void confirmDeleteBackupDrafts() {
        List<UiDraft> checkedList = getCheckedList();
        if (AppUtils.isCollectionEmpty(checkedList)) {
            return;
        }
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(mActivity);
        builder.setMessage(AppContext.getString2(R.string.confirm_to_delete_backup_draft_tip));
        builder.setListener(new DeleteBackupDialogListener(this, checkedList));
        builder.show();
    }

    /**
     * Walks the checked drafts in list order. The first with note type 6 or 9 stops the whole
     * upload with a toast naming that draft, so nothing is sent. If all pass, the cloud limit is
     * refreshed and CloudDraftLimitHandler gets the same list.
     */
    private void uploadDraftToCloud() {
        List<UiDraft> checkedList = getCheckedList();
        if (AppUtils.isCollectionEmpty(checkedList)) {
            return;
        }
        for (DraftTable draftTable : checkedList) {
            if (draftTable.getNoteType() == 6) {
                AppContext.showToast(getString(R.string.upload_jielong_limit, draftTable.getDraftName()));
                return;
            }

            if (draftTable.getNoteType() == 9) {
                AppContext.showToast(getString(R.string.upload_together_limit, draftTable.getDraftName()));
                return;
            }
        }

        DraftRepository.getInstance().refreshCloudLimit(new CloudDraftLimitHandler(this, checkedList));
    }

    /**
     * Skips drafts whose identity is null or empty and deletes the rest in one repository call,
     * then reloads. For example, three drafts where one lacks an identity send two identities; if
     * none has one, an empty list is still passed.
     */
    public final void deleteBackupDrafts(List<UiDraft> uiDrafts) {
        List<String> draftIdentities = new ArrayList<>(uiDrafts.size());
        for (DraftTable uiDraft : uiDrafts) {
            final String identity = uiDraft.getIdentity();
            if (TextUtils.isEmpty(identity)) {
                continue;
            }
            draftIdentities.add(identity);
        }
        DraftRepository.getInstance().deleteDrafts(draftIdentities);
        // 更新列表
        initData();
    }

    /**
     * Shows a loading dialog, then initialises the upload manager with the application context and
     * the user directory. Only after that does the repository upload start, with
     * UploadResultCallback receiving the outcome.
     */
    public final void startUploadDraft(List<UiDraft> backupDrafts) {
        showLoadingDialog(AppContext.getString2(R.string.data_uploading), true);
        QnUploadManager.getInstance().init(mActivity.getApplicationContext(), AppHelper.getUserDirectory());
        DraftRepository.getInstance().uploadManuscriptDrafts(backupDrafts, new UploadResultCallback(this));
    }

    @Override
    public void onSendingDraftChanged(UiDraft draft) {

    }

    @Override
    public void onSendingDraftDeSelected(UiDraft draft) {

    }

    /**
     * Undoes the event bus registration made in initData and the state listener registration made
     * in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
        if (mDraftActivity != null) {
            mDraftActivity.unRegisterStateChangeListener(this);
        }
    }

    /**
     * The base call updates the bottom bar and may clear every checked flag. This then pushes the
     * mode to this class's own adapter and redraws all rows.
     */
    @Override
    public void onEditModeChanged(boolean isEditMode) {
        super.onEditModeChanged(isEditMode);
        mAdapter.setCheckMode(isEditMode);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * POSTING delivers on the thread that posted the event, so the reload starts on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onBackupDraftChanged(PlaceholderBean event) {
        // 更新备份草稿
        initData();
    }
}
