/*
 * Lists, renames, plays, deletes and uploads drafts kept on the device. initData reads the draft
 * style from the activity intent and loads the list with one of two repository loaders. The list
 * is reloaded on pull-to-refresh and on any LocalDraftChangedEvent. Results are posted to the main
 * thread through notifyDataResult. Delete and upload work on the checked drafts, show a loading
 * dialog, and report back through callback objects that get this fragment.
 */
package com.lanberix.huabar.new_version.main.draw.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.apply.EventBusHelper;
import app.apply.LocalDraftChangedEvent;
import app.draft.callback.DraftDeleteCallback;
import app.draft.callback.DraftDeleteDialogListener;
import app.draft.callback.DraftNameChecker;
import app.draft.callback.DraftPublishCallback;
import app.draft.callback.DraftUploadCallback2;
import app.draft.callback.DraftUploadLimitCallback;
import app.draft.callback.LocalDraftListCallback;
import app.draft.callback.LocalDraftListUpdater;
import app.draft.callback.LocalDraftLoadCallback;
import app.draft.callback.LocalDraftOperate;
import app.draft.store.DraftPaths;
import app.draft.store.DraftRepository;
import app.file.FileUtils;
import app.util.AppContext;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.file.QnUploadManager;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.view.dialog3.InputDialog;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.draft.model.DraftTable;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalDraftFragment extends BaseDraftListFragment implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Comes from the "draft_type" intent extra and defaults to 6. A value of 0 picks the
     * repository's loadDrafts, and any other value picks loadLocalDrafts.
     */
    public int mDraftStyle;

    @Override
    public View getSubSuccessView() {
        return AppContext.inflateLayout(mActivity, R.layout.fragment_local_draft);
    }

    @Override
    public void initData() {
        super.initData();

        EventBusHelper.register(this);

        mDraftStyle = mActivity.getIntent().getIntExtra("draft_type", 6);

        loadDrafts();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // Pull-to-refresh is either turned off or wired to onRefresh, never both.
        if (mDraftActivity.isSendingDraft()) { // no pull-to-refresh while a draft is being sent
            mSwipeLayout.setRefreshEnabled(false);
        } else {
            mSwipeLayout.setOnRefreshListener(this);
        }

        // Paging is off because the whole local list is loaded at once, and onLoadMore does
        // nothing.
        mSwipeLayout.setLoadMoreEnabled(false);
        mTvLeftOperate.setText(R.string.delete);
        mTvRightOperate.setText(R.string.upload_yun);

        mAdapter.setShowPlay(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root_draft_cover) {
            super.onClick(v);
            return;
        }

        Object tag;
        switch (v.getId()) {
            // The title and play views carry the item position as an Integer tag. Any other tag is
            // ignored without a message.
            case R.id.tv_draft_title:
                tag = v.getTag();
                if (!(tag instanceof Integer)) {
                    break;
                }
                showRenameDraftDialog((Integer) tag);
                break;
            case R.id.iv_draft_play:
                tag = v.getTag();
                if (!(tag instanceof Integer)) {
                    break;
                }
                startPlayLocalDraft((Integer) tag);
                break;
            case R.id.tv_draft_left_operate:
                confirmDeleteLocalDrafts();
                break;
            case R.id.tv_draft_right_operate:
                // While the repository is syncing, the upload is refused with a toast and nothing
                // else happens.
                if (DraftRepository.getInstance().isSyncing()) {
                    AppContext.showShortToastRes(R.string.data_uploading);
                    return;
                }
                uploadDraftToCloud();
                break;
            default:
                break;
        }
    }

    /**
     * POSTING mode calls this on whatever thread posted the event, which is not always the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoacalDraftChanged(LocalDraftChangedEvent event) {
        AppLogger.logError("DEFAULT_BACKUP_NAME", "onLoacalDraftChanged");
        loadDrafts();
    }

    /**
     * 点击草稿item时回调此方法
     *
     * @param view View
     * @param holder BaseRecyclerViewHolder
     * @param position item position
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        AppLogger.logError("DRAFT_TYPE_ALL", "onItemClick: " + position);
        if (isCheckMode) { //选择模式，不需要进入画布
            return;
        }

        AppLogger.logError("WAY_XUANZHU", "write: " + mDraftList.get(position).getDuUri());
        // Unlike the cloud lists, a local draft always opens in NewOpenglWriter as a clone, with
        // isNewCanvas set to false, whatever its canvas style.
        HIntent intent = HIntent.of(mActivity, NewOpenglWriter.class).
                putExtra("note", mDraftList.get(position).clone()).
                putExtra("isNewCanvas", false);
        intent.start();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onRefresh() {
        loadDrafts();
    }

    @Override
    public void onLoadMore() {
        // ignore
    }

    @Override
    public void fragmentReloadData() {
        // ignore
    }

    @Override
    public void onSuccess(Object obj, String type) {
        // ignore
    }

    @Override
    public void onFailure(Object obj, String url) {
        // ignore
    }

    private void loadDrafts() {
        // Style 0 uses LocalDraftListCallback with the repository's loadDrafts. Every other style
        // uses LocalDraftLoadCallback with loadLocalDrafts.
        if (mDraftStyle == 0) {
            DraftRepository.getInstance().loadDrafts(new LocalDraftListCallback(this));
        } else {
            DraftRepository.getInstance().loadLocalDrafts(new LocalDraftLoadCallback(this));
        }
    }

    /**
     * 通知UI
     *
     * @param list the loaded drafts, handed over on the main thread
     */
    public final void notifyDataResult(List<UiDraft> list) {
        // Wraps the list in LocalDraftListUpdater and runs it on the main thread, so the caller
        // can be on any thread.
        AppContext.runOnMainThread(new LocalDraftListUpdater(this, list));
    }

    /**
     * 重命名草稿
     */
    private void showRenameDraftDialog(int position) {
        UiDraft localDraft = mDraftList.get(position);
        InputDialog.InputDialogBuilder<UiDraft> builder = new InputDialog.InputDialogBuilder<>();
        // The dialog is pre-filled with the current title and has a length limit of 5.
        // DraftNameChecker checks the input, and LocalDraftOperate gets the result along with the
        // row position.
        builder.setInputText(localDraft.getDraftUiTitle()).setTitle(AppContext.getString2(R.string.modify_draft_name))
                .setHint(AppContext.getString2(R.string.draft_name)).setLengthLimit(5).setContext(mActivity).setData(localDraft);

        InputDialog<UiDraft> inputDialog = builder.build();
        inputDialog.setContentCheckListener(new DraftNameChecker(this)).show(new LocalDraftOperate(this, position));
    }

    private void startPlayLocalDraft(int position) {
        UiDraft localDraft = mDraftList.get(position);

        // Playing needs the draft's .du file; if the file is gone, a toast is shown and nothing is
        // copied.
        File saveFile = new File(localDraft.getDuUri());
        if (!saveFile.exists()) {
            AppContext.showShortToastRes(R.string.cant_find_draft_file);
            return;
        }

        StringBuilder sb = new StringBuilder(
                DraftPaths.getInstance().getPlayCachePath(AppHelper.getUserDirectory()));
        // Deletes the whole play cache directory first, so only the newest copy is kept. The name
        // is then appended straight to the cache path: a clock of 123456 ms gives "<cache
        // path>123456.du".
        FileUtils.deleteDirectory(sb.toString());
        sb.append(System.currentTimeMillis()).append(".du");

        // The copy runs asynchronously. DraftPublishCallback gets the same builder holding the
        // target path, plus the draft.
        FileUtils.copyFileAsync(localDraft.getDuUri(), sb.toString(),
                new DraftPublishCallback(this, sb, localDraft));
    }

    /**
     * Delete confirmation box
     */
    private void confirmDeleteLocalDrafts() {
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(mActivity).setMessage(AppContext.getString2(R.string.confirm_delete_draft))
                .setListener(new DraftDeleteDialogListener(this)).show();
    }

    /**
     * 删除本地草稿
     */
    public final void deleteLocalDrafts() {
        // The loading dialog is shown before the removal starts.
        showLoadingDialog(AppContext.getString2(R.string.handling), true);

        List<UiDraft> dataList = getCheckedList();

        // The checked list is filtered again by isChecked, and only identities are collected. The
        // capacity is sized to the list, so it never grows.
        List<String> draftUids = new ArrayList<>(dataList.size());
        for (UiDraft draft : dataList) {
            if (draft.isChecked()) {
                draftUids.add(draft.getIdentity());
            }
        }

        DraftRepository.getInstance().removeDraftsAsync(draftUids, new DraftDeleteCallback(this));
    }

    private void uploadDraftToCloud() {
        List<UiDraft> dataList = getCheckedList();
        // An empty selection returns without any message.
        if (AppUtils.isCollectionEmpty(dataList)) {
            return;
        }

        // not upload jielong or together
        for (DraftTable draft : dataList) {
            if (draft.getNoteType() == 6) {
                AppContext.showToast(getString(R.string.upload_jielong_limit, draft.getDraftName()));
                return;
            }

            if (draft.getNoteType() == 9) {
                AppContext.showToast(getString(R.string.upload_together_limit, draft.getDraftName()));
                return;
            }
        }

        // The cloud limit is refreshed first, and DraftUploadLimitCallback keeps the selected
        // list.
        DraftRepository.getInstance().refreshCloudLimit(new DraftUploadLimitCallback(this, dataList));
    }

    /**
     * Upload drafts
     *
     * @param uiDrafts List<UiDraft>
     */
    public final void startUploadDraft(List<UiDraft> uiDrafts) {
        showLoadingDialog(AppContext.getString2(R.string.data_uploading), true);
        // Sets up the upload manager with the application context and the user directory before
        // uploadDrafts runs.
        QnUploadManager.getInstance().init(mActivity.getApplicationContext(), AppHelper.getUserDirectory());

        DraftRepository.getInstance().uploadDrafts(uiDrafts, new DraftUploadCallback2(this));
    }
}
