/*
 * Hosts a tabbed draft box whose pages (local, optional manuscript, cloud and, outside sending
 * mode, system backup) live in a ViewPager. The mIndicatorArray map from page index to tab view is
 * the shared state that drives the tab highlighting, the click-to-page jumps and which fragment
 * the pager adapter builds for each position. Fragments register as OnStateChangedListener to hear
 * about edit mode, check-all and draft deselection. When launched in sending mode, the same screen
 * instead picks one draft and sends it for an order, either by uploading a local draft file or by
 * posting a cloud draft, after a confirmation dialog. EventBus events and a local broadcast both
 * trigger a refresh of the cloud draft limit.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import app.core.main.event.bus.CloudDraftChangedEvent;
import app.apply.EventBusHelper;
import app.brush.callback.DraftCloudCallback;
import app.brush.callback.DraftConfirmListener;
import app.brush.callback.DraftFileCallback;
import app.brush.callback.DraftFileOperateCallback;
import app.brush.callback.DraftListCloudLimitCallback;
import app.brush.callback.DraftListCloudLimitRefresher;
import app.brush.callback.DraftListManuscriptCallback;
import app.brush.callback.DraftUploadCallback;
import app.draft.store.DraftItem;
import app.draft.store.DraftPaths;
import app.draft.store.DraftRepository;
import app.file.FileUtils;
import app.file.ListBuilder;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.file.QnUploadManager;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.fragment.BackupDraftFragment;
import com.lanberix.huabar.new_version.main.draw.fragment.CloudDraftFragment;
import com.lanberix.huabar.new_version.main.draw.fragment.LocalDraftFragment;
import com.lanberix.huabar.new_version.main.draw.fragment.ManuscriptDraftFragment;
import com.lanberix.huabar.new_version.view.dialog.OnButtonDialog;
import com.lanberix.huabar.new_version.view.dialog.SendDraftRemindDialog;
import com.lanberix.openglnew.draft.model.DraftTable;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DraftListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys and a type value are exposed as constants for callers building the launch
     * intent.
     */
    public static final String KEY_DRAFT_TYPE = "draft_type";
    public static final int DRAFT_TYPE_ALL = 0;
    public static final String KEY_IS_SENDING_DRAFT = "isSendingDraft";

    public TextView mTvBackupDraft;
    public TextView mTvCloudDraft;
    public View mViewWeightManuscript;
    public TextView mTvManuscriptDraft;
    public TextView mTvLocalDraft;
    public TextView mTvCreateDraft;
    public View mViewWeightBackup;
    public View mRootCreateDraft;
    public ViewPager mViewPager;
    public TextView mTvTopRight1, mTvTopRight2;

    public DraftPagerAdapter mAdapter;
    /**
     * Maps pager position to the tab view shown for it; rebuilt by setViewWithManuscriptData, and
     * its size is the page count.
     */
    public final SparseArray<TextView> mIndicatorArray = new SparseArray<>(4);

    public boolean isEditMode;

    public final List<OnStateChangedListener> mStateChangedListeners = new ArrayList<>();
    /**
     * Read from the launch intent in readManuscriptValues; it must be set before initView, which
     * already branches on it.
     */
    public boolean isSendingDraft = false;
    public String mOrderId;
    public boolean isSubmitDraft = false; // True:提交稿 ,false :送稿
    /**
     * The draft picked for sending; setSelectedDraft replaces it and the send button requires it
     * to be checked.
     */
    public UiDraft mSelectedDraft;
    public VipReceiver mLocalReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData must run before initView because it reads the sending flag that initView and
        // the tab layout depend on, and the tabs need the views found in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_list);
        initData();
        initView();
        requestManuscriptDataState();
        getCloudDraftLimit();
        initReceiver();
    }

    private void getCloudDraftLimit() {
        DraftRepository.getInstance().fetchCloudDraftLimit(new DraftListCloudLimitCallback(this));

    }

    /**
     * Static so it holds no implicit reference to the activity; the explicit reference is cleared
     * by detach when the activity is destroyed.
     */
    private static class VipReceiver extends BroadcastReceiver {

        public DraftListActivity activity;

        public VipReceiver(DraftListActivity activity) {
            this.activity = activity;
        }

        public void detach() {
            this.activity = null;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess".equals(intent.getAction())) {
                // A broadcast arriving after detach finds no activity and is ignored.
                if (activity == null) {
                    return;
                }
                // Passing null works because onCloudDraftChanged ignores its event and just
                // refreshes the cloud limit.
                activity.onCloudDraftChanged(null);
            }
        }

    }

    @Override
    public void initView() {
        String nickName = SettingsPrefs.getStringPref("user_nickname", "");
        String title;
        // Falls back to the plain title when no nickname is stored; otherwise face codes in the
        // nickname are replaced before it is formatted into the title.
        if (AppHelper.isBlank(nickName)) {
            title = UiUtils.getString2(R.string.draft_box);
        } else {
            nickName = EmojiText.replaceFaceCodes(nickName);
            title = UiUtils.getFormattedString(R.string._s_draft_box, nickName);
        }
        findView(R.id.iv_top_bar_left).setOnClickListener(this);
        ((TextView) findView(R.id.tv_top_bar_center)).setText(title);
        mTvTopRight1 = findView(R.id.tv_right_text1);
        mTvTopRight1.setOnClickListener(this);
        mTvTopRight2 = findView(R.id.tv_right_text2);
        mTvTopRight2.setOnClickListener(this);

        mTvLocalDraft = findView(R.id.tv_local_draft);
        mTvLocalDraft.setOnClickListener(this);
        mViewWeightManuscript = findView(R.id.view_weight_manuscript);
        mTvManuscriptDraft = findView(R.id.tv_manuscript_draft);
        mTvManuscriptDraft.setOnClickListener(this);
        mTvCloudDraft = findView(R.id.tv_cloud_draft);
        mTvCloudDraft.setOnClickListener(this);
        mViewWeightBackup = findView(R.id.view_weight_backup);
        mTvBackupDraft = findView(R.id.tv_backup_draft);
        mTvBackupDraft.setOnClickListener(this);
        mViewPager = findView(R.id.draft_viewpager);

        mRootCreateDraft = findView(R.id.root_create_draft);
        mTvCreateDraft = findView(R.id.tv_create_draft);
        mTvCreateDraft.setOnClickListener(this);

        // In sending mode the edit toggle is hidden (kept in layout) and the bottom button sends
        // instead of creating.
        if (isSendingDraft()) {
            mTvTopRight1.setVisibility(View.INVISIBLE);
            mTvCreateDraft.setText(R.string.send);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                onBackPressed();
                break;
            case R.id.tv_right_text1:
                changeEditMode();
                // The check-all toggle is shown only while editing, and hiding it resets its
                // state.
                setCheckAllShow(isEditMode);
                break;
            case R.id.tv_right_text2:
                // The check-all state lives in the view tag; isCheckAll reads false when the
                // toggle is hidden or untagged, so the first tap sends true to every listener.
                boolean checkAll = !isCheckAll();
                mTvTopRight2.setTag(checkAll);
                for (OnStateChangedListener listener : mStateChangedListeners) {
                    if (listener == null) continue;
                    listener.onCheckAllClicked(checkAll);
                }
                break;
            case R.id.tv_local_draft:// 本地草稿
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.tv_backup_draft:// 系统备份
                // Tab positions shift with the layout, so the page index is looked up from the tab
                // view rather than hard-coded; only the local tab is always at 0.
                mViewPager.setCurrentItem(mIndicatorArray.indexOfValue(mTvBackupDraft), false);
                break;
            case R.id.tv_cloud_draft:// 云草稿
                int index = mIndicatorArray.indexOfValue(mTvCloudDraft);
                mViewPager.setCurrentItem(index, false);
                break;
            case R.id.tv_manuscript_draft:// 送稿
                int index1 = mIndicatorArray.indexOfValue(mTvManuscriptDraft);
                mViewPager.setCurrentItem(index1, false);
                break;
            case R.id.tv_create_draft: // 创建新草稿 or 发送草稿
                if (isSendingDraft()) {
                    // Sending needs a network connection and a checked selected draft; each
                    // failure only shows a toast.
                    if (!AppUtils.isNetworkConnected()) {
                        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
                        return;
                    }
                    if (mSelectedDraft != null && mSelectedDraft.isChecked()) {
                        showDraftRemindDialog(mSelectedDraft);
                    } else {
                        UiUtils.showShortToastRes(R.string.please_select_sending_draft);
                    }
                } else {
                    HIntent hIntent = UiUtils.createWriterIntent(this, 6);
                    if (hIntent != null) startActivity(hIntent);
                }
                break;
        }
    }

    /**
     * Flips edit mode, restyles the toggle and hides the create button while editing; leaving edit
     * mode shows it again only on the local page.
     */
    private void changeEditMode() {
        isEditMode = !isEditMode;
        if (isEditMode) {
            mTvTopRight1.setText(R.string.cancel);
            mTvTopRight1.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
            mRootCreateDraft.setVisibility(View.GONE);
        } else {
            mTvTopRight1.setText(R.string.edit);
            mTvTopRight1.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
            mRootCreateDraft.setVisibility(mViewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
        }
        // Sending mode overrides both branches so the send button stays visible.
        if (isSendingDraft()) {
            mRootCreateDraft.setVisibility(View.VISIBLE);
        }
        for (OnStateChangedListener listener : mStateChangedListeners)
            listener.onEditModeChanged(this.isEditMode);
    }

    /**
     * Resets all four tabs to the normal style, then highlights the given one; a null tab
     * (unmapped position) leaves the styling unchanged.
     */
    private void changeIndicator(TextView indicator) {
        if (indicator == null) return;
        int colorNormal = UiUtils.getSkinColor(R.color.new_color_333333);
        Drawable background = UiUtils.getSkinDrawable(R.drawable.shape_bg_e5e5e5_r4);
        mTvLocalDraft.setTextColor(colorNormal);
        mTvLocalDraft.setBackground(background);
        mTvManuscriptDraft.setTextColor(colorNormal);
        mTvManuscriptDraft.setBackground(background);
        mTvCloudDraft.setTextColor(colorNormal);
        mTvCloudDraft.setBackground(background);
        mTvBackupDraft.setTextColor(colorNormal);
        mTvBackupDraft.setBackground(background);
        indicator.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFE));
        indicator.setBackgroundResource(R.drawable.shape_bg_f6a623_r4);
    }

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess");
        mLocalReceiver = new VipReceiver(this);
        AppUtils.registerLocalReceiver(mLocalReceiver, intentFilter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 延迟样式的切换, 在onPageSelected()实现
    }

    /**
     * The highlight follows the selected page; the create button shows only on page 0 outside edit
     * mode, and sending mode leaves visibility to changeEditMode.
     */
    @Override
    public void onPageSelected(int position) {
        changeIndicator(mIndicatorArray.get(position));
        if (isSendingDraft()) return;
        if (!isEditMode) mRootCreateDraft.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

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
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {
        // The "isLocalDraft" extra is consumed by writing false back, so only the first resume
        // after such an intent jumps to the local page.
        Intent intent = getIntent();
        boolean isLocalDraft = false;
        if (intent != null) {
            isLocalDraft = intent.getBooleanExtra("isLocalDraft", false);
            intent.putExtra("isLocalDraft", false);
        }
        if (mViewPager != null) {
            if (isLocalDraft) {
                mViewPager.setCurrentItem(0, false);
            } else {
                // Otherwise the current tab is re-highlighted, restoring the styling on resume.
                changeIndicator(mIndicatorArray.get(mViewPager.getCurrentItem()));
            }
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        // Unhooks the adapter, pager listener, event bus and receiver so none of them keeps
        // calling back into this activity after destruction.
        if (mAdapter != null) mAdapter.destroy();
        mViewPager.removeOnPageChangeListener(this);
        EventBusHelper.unregister(this);
        if (mLocalReceiver != null) {
            AppUtils.unregisterLocalReceiver(mLocalReceiver);
            mLocalReceiver.detach();
        }
        mLocalReceiver = null;
    }

    @Override
    public void onBackPressed() {
        // In sending mode back always leaves; otherwise the first back press while editing only
        // exits edit mode and hides the check-all toggle.
        if (isSendingDraft()) {
            super.onBackPressed();
        } else if (isEditMode) {
            changeEditMode();
            setCheckAllShow(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds the tab map and a new pager adapter. Not sending with hasNoSendData true gives
     * local 0, cloud 1, backup 2; false gives local 0, manuscript 1, cloud 2, backup 3. Sending
     * mode drops the backup tab, leaving two or three pages.
     */
    public final void setViewWithManuscriptData(boolean hasNoSendData) {
        mIndicatorArray.clear();
        mIndicatorArray.put(0, mTvLocalDraft);
        if (hasNoSendData) {
            mViewWeightManuscript.setVisibility(View.GONE);
            mTvManuscriptDraft.setVisibility(View.GONE);
            mIndicatorArray.put(1, mTvCloudDraft);
        } else {
            mViewWeightManuscript.setVisibility(View.VISIBLE);
            mTvManuscriptDraft.setVisibility(View.VISIBLE);
            mIndicatorArray.put(1, mTvManuscriptDraft);
            mIndicatorArray.put(2, mTvCloudDraft);
        }

        if (isSendingDraft()) {
            mTvTopRight1.setVisibility(View.INVISIBLE);
            mViewWeightBackup.setVisibility(View.GONE);
            mTvBackupDraft.setVisibility(View.GONE);
        } else {
            mTvTopRight1.setText(R.string.edit);
            mTvTopRight1.setVisibility(View.VISIBLE);
            mViewWeightBackup.setVisibility(View.VISIBLE);
            mTvBackupDraft.setVisibility(View.VISIBLE);
            if (hasNoSendData) {
                mIndicatorArray.put(2, mTvBackupDraft);
            } else {
                mIndicatorArray.put(3, mTvBackupDraft);
            }
        }

        mViewPager.setAdapter(mAdapter = new DraftPagerAdapter(this));
        mViewPager.addOnPageChangeListener(this);
        // The offscreen limit equals the page count so every page's fragment stays alive while
        // switching tabs.
        mViewPager.setOffscreenPageLimit(mIndicatorArray.size());
        changeIndicator(mTvLocalDraft);

        // With isEditMode cleared first, changeEditMode always flips it to true, so sending mode
        // opens in edit mode.
        if (isSendingDraft()) {
            isEditMode = false;
            changeEditMode();
        }
    }

    private void requestManuscriptDataState() {
        // The tabs are laid out without a manuscript tab before the manuscript data is requested.
        setViewWithManuscriptData(true);
        DraftRepository.getInstance().fetchManuscriptData(new DraftListManuscriptCallback(this));
    }

    private void initData() {
        // The directory at the draft cb path is deleted on each launch before anything else is set
        // up.
        FileUtils.deleteDirectory(DraftPaths.getInstance().getDraftCbPath());

        EventBusHelper.register(this);

        readManuscriptValues();
        DraftRepository repository = DraftRepository.getInstance();
        // The repository scope uses the current user directory and storage type 6 for the draft
        // queries made from this screen.
        DraftRepository.DraftScope scope = new DraftRepository.DraftScope();
        scope.setJid(AppHelper.getUserDirectory());
        scope.setStorageType(6);
        repository.updateScope(scope);

        QnUploadManager.getInstance().init(getApplicationContext(), AppHelper.getUserDirectory());
    }

    /**
     * POSTING mode runs the refresh on whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onCloudDraftChanged(CloudDraftChangedEvent data) {
        DraftRepository.getInstance().refreshCloudLimit(new DraftListCloudLimitRefresher(this));
    }

    private static class DraftPagerAdapter extends FragmentStatePagerAdapter {

        public DraftListActivity mActivity;

        public DraftPagerAdapter(DraftListActivity activity) {
            super(activity.getSupportFragmentManager());
            this.mActivity = activity;
        }

        public void destroy() {
            this.mActivity = null;
        }

        /**
         * The fragment type is chosen by comparing the mapped tab view by identity, so it always
         * follows the current tab layout; after destroy or for an unmapped position it returns
         * null.
         */
        @Override
        public Fragment getItem(int position) {
            if (mActivity == null) return null;
            TextView indicator = mActivity.mIndicatorArray.get(position);
            if (indicator == mActivity.mTvLocalDraft) return new LocalDraftFragment();
            if (indicator == mActivity.mTvManuscriptDraft) return new ManuscriptDraftFragment();
            if (indicator == mActivity.mTvCloudDraft) return new CloudDraftFragment();
            if (indicator == mActivity.mTvBackupDraft) return new BackupDraftFragment();

            return null;
        }

        @Override
        public int getCount() {
            // Reports zero pages once destroy has cleared the activity reference.
            return mActivity == null ? 0 : mActivity.mIndicatorArray.size();
        }

    }

    /**
     * Duplicate registrations are ignored, so each listener is notified once per event.
     */
    public void registerStateChangeListener(OnStateChangedListener listener) {
        if (mStateChangedListeners.contains(listener)) return;
        mStateChangedListeners.add(listener);
    }

    public void unRegisterStateChangeListener(OnStateChangedListener listener) {
        if (!mStateChangedListeners.contains(listener)) return;
        mStateChangedListeners.remove(listener);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    private void setCheckAllShow(boolean show) {
        mTvTopRight2.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (!show) mTvTopRight2.setTag(false);
    }

    /**
     * Visibility is checked first so a stale true tag on a hidden toggle never counts as
     * check-all.
     */
    public boolean isCheckAll() {
        if (mTvTopRight2 != null && UiUtils.isViewVisible(mTvTopRight2)) {
            Object tag = mTvTopRight2.getTag();
            if (tag instanceof Boolean) return (boolean) tag;
        }

        return false;
    }

    public boolean isSendingDraft() {
        return isSendingDraft;
    }

    /**
     * Listeners are told which draft is being deselected before the field changes; on the first
     * call that draft is null.
     */
    public void setSelectedDraft(UiDraft draft) {
        for (OnStateChangedListener listener : mStateChangedListeners) {
            listener.onSendingDraftDeSelected(this.mSelectedDraft);
        }
        this.mSelectedDraft = draft;
    }

    public void setLocalDraftCount(int count) {
        // A zero or negative count shows the plain label instead of a formatted count.
        if (count > 0) {
            mTvLocalDraft.setText(UiUtils.getFormattedString(R.string.native_draft_, count));
        } else {
            mTvLocalDraft.setText(R.string.native_draft);
        }
    }

    public final void setCloudDraftCount(int uses, int total) {
        // Returns early when the cloud tab view is not yet found; a total of zero shows the plain
        // label rather than "uses of total".
        if (mTvCloudDraft == null) return;
        if (total > 0) {
            mTvCloudDraft.setText(UiUtils.getFormattedString(R.string.cloud_draft_, uses, total));
        } else {
            mTvCloudDraft.setText(R.string.net_draft);
        }
    }

    public void setSystemBackupCount(int autoCount) {
        if (autoCount > 0) {
            mTvBackupDraft.setText(UiUtils.getFormattedString(R.string.system_backup_, autoCount));
        } else {
            mTvBackupDraft.setText(R.string.system_backup);
        }
    }

    private void showDraftRemindDialog(final UiDraft draft) {
        SendDraftRemindDialog dialog = new SendDraftRemindDialog(this);
        // The dialog type is 61 when sending a submission and 60 otherwise; confirming hands the
        // draft to DraftConfirmListener.
        int type = isSubmitDraft ? 61 : 60;
        dialog.show(type, mSelectedDraft.getDraftUiTitle());
        dialog.setOnConfirmedListener(new DraftConfirmListener(this, draft));
    }


    private void readManuscriptValues() {
        Intent intent = getIntent();
        // The send-related extras are read from the launch intent; isSubmitDraft is set only in
        // sending mode and otherwise stays false.
        isSendingDraft = intent.getBooleanExtra(KEY_IS_SENDING_DRAFT, false);
        mOrderId = intent.getStringExtra("orderId");
        String reason = intent.getStringExtra("reason");
        String buttonType = intent.getStringExtra("buttonType");
        if (isSendingDraft()) {
            // For example reason "1" or buttonType "terminate_1_p" makes isSubmitDraft true; any
            // other combination leaves it false.
            isSubmitDraft = "1".equals(reason) || "terminate_1_c".equals(buttonType) || "terminate_1_p".equals(buttonType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result for request code 11: it needs RESULT_OK, data and a selected draft,
        // rejects results with imported images, and requires the returned image path to exist.
        if (requestCode == 11) {
            if (resultCode != RESULT_OK || data == null || mSelectedDraft == null) {
                UiUtils.showDataErrorToast();
                return;
            }
            int mInputImageCount = data.getIntExtra("mInputImageCount", 0);
            if (mInputImageCount > 0) {
                UiUtils.showShortToastRes(R.string.cant_use_draft_pic_imported);
                return;
            }
            String urlPath = data.getStringExtra("url");
            if (TextUtils.isEmpty(urlPath) || !FileUtils.existsPath(urlPath)) {
                UiUtils.showShortToastRes(R.string.image_load_failed);
                return;
            }
            // Cloud-stored draft types 4 and 2: upload the image instead of covering a local file
            if (mSelectedDraft.getDraftType() == 4
                    || mSelectedDraft.getDraftType() == 2) {
                // The returned image is uploaded and DraftUploadCallback continues with the
                // uploaded path.
                showLoadingDialog(null, UiUtils.getString2(R.string.sending_draft), true);
                QnUploadManager manager = QnUploadManager.getInstance();
                ListBuilder builder = ListBuilder.create();
                builder.add(urlPath);
                manager.upload(builder.getItems(), new DraftUploadCallback(this, urlPath));
            } else {
                // Other draft types have the returned image copied over the selected local draft's
                // file.
                coverLocalDraftImage(urlPath);
            }
        }
    }

    public final void sendDraft(UiDraft draft) {
        // Types 2 and 4 go through sendCloudDraft behind a loading dialog; every other type is
        // handled by sendLocalDraft, which shows its own dialog only after its checks pass.
        if (draft.getDraftType() != 2 && draft.getDraftType() != 4) {
            sendLocalDraft(draft);
            return;
        }
        showLoadingDialog(null, UiUtils.getString2(R.string.sending_draft), true);
        sendCloudDraft(draft);
    }

    public final void sendLocalDraft(UiDraft draft) {
        DraftItem store = DraftRepository.getInstance().getLocalStore();
        // Two files must exist: the one at joinDuPath, otherwise the draft is reported missing,
        // and the one at joinWithBase, otherwise the user is asked to open the draft before
        // sending.
        if (!FileUtils.existsPath(store.joinDuPath(draft.getDraftName()))) {
            UiUtils.showShortToastRes(R.string.sending_draft_no_draft_found);
            return;
        }
        String localPath = store.joinWithBase(draft.getDraftName());
        if (!FileUtils.existsPath(localPath)) {
            OnButtonDialog buttonDialog = new OnButtonDialog(this);
            buttonDialog.show(UiUtils.getString2(R.string.sending_draft_open_before_send));
            return;
        }

        // The order id is set on the clone, not on the draft shown in the list, and the clone is
        // uploaded as a one-item list.
        DraftTable ref = draft.clone();
        ref.setOrderId(mOrderId);

        showLoadingDialog(null, UiUtils.getString2(R.string.sending_draft), true);
        DraftRepository repository = DraftRepository.getInstance();
        ListBuilder builder = ListBuilder.create();
        builder.add(ref);
        repository.uploadLocalDrafts(builder.getItems(), new DraftFileCallback(this));
    }

    public final void sendCloudDraft(UiDraft draft) {
        DraftCloudCallback callback = new DraftCloudCallback(this, draft);
        // The canvas style level is mapped before it is sent, and the order id ties the cloud
        // draft to the current order.
        int canvasStyle = UiUtils.mapLevelToStyle(draft.getCanvasStyle());
        HttpManager.getInstance().addDraft(callback,
                draft.getCloudDraftUri(),
                draft.getImageUri(),
                draft.getDraftUiTitle(),
                draft.getAspectRatio(),
                canvasStyle,
                mOrderId,
                null,
                draft.getCanvasWidth(),
                draft.getCanvasHeight(),
                draft.getStrokeCount(),
                draft.getPicCount());
    }

    private void coverLocalDraftImage(final String path) {
        // The copy is asynchronous; DraftFileOperateCallback receives the outcome.
        FileUtils.copyFileAsync(path, DraftRepository.getInstance().getLocalStore().joinWithBase(mSelectedDraft.getDraftName()), new DraftFileOperateCallback(this));
    }

    /**
     * Implemented by the draft page fragments so they follow the activity's edit, check-all and
     * selection state.
     */
    public interface OnStateChangedListener {
        void onEditModeChanged(boolean editMode);

        void onCheckAllClicked(boolean checkAll);

        void onSendingDraftDeSelected(UiDraft deSelectedDraft);
    }
}
