/*
 * Runs the screen that publishes a 3D model as a note, adding model-specific fields and
 * publish-count rules to the base note-submit screen. initData reads the model id, preview URL and
 * size from the launching intent, shows a loading dialog and asks NoteSubmitPresenter for the
 * model's previous settings. The presenter answers through the NoteSubmitView_3D callbacks. A
 * successful answer fills the form and labels, and for a model published before it adds a
 * press-to-preview of the last image and a choice between a new note and covering the latest.
 * submitNote validates input and picks a remind dialog by remaining publish count, and onSubmit
 * builds the SubmitNote3D request from form state.
 */
package com.lanberix.huabar.new_version._3d.activities;

import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util2.EmojiText;
import app.apply.CountHolder;
import app.apply.EventBusHelper;
import app.space.NoteSubmitPresenter;
import app.threed.listener.CoinSubmitDialogListener;
import app.threed.listener.SubmitConfirmDialogListener;
import app.threed.listener.SubmitDialogListener;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util.StatusBarUtil;
import app.util.UiUtils;
import app.util.UserUtils;

import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.ClassId;
import com.lanberix.huabar.http.model.GetInfoSettings_3D;
import com.lanberix.huabar.http.model.SubmitNote3D;
import com.lanberix.huabar.http.model.SubmitNote3DResult;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.new_version._3d.interfaces.NoteSubmitView_3D;
import com.lanberix.huabar.new_version.view.dialog.NotePublishRemindDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class NoteSubmitActivity_3D extends NoteSubmitActivity implements NoteSubmitView_3D {
    public static final int TYPE_SUBMIT_AS_SPACE = 1; // 操作类型：空间笔记

    /**
     * In the out-of-times dialog, a publish count below this offers a VIP upgrade with a tip; at
     * or above it only Cancel is offered.
     */
    public final int MAX_PUBLISH_TIMES = 999; // VIP用户最多可发布的笔记数量
    public final int PUBLISH_COIN_COUNT = 100; // 多笔记发布消耗的画币
    public CheckBox cbSubmitNew, cbSubmitCover; // 选择是否创建多笔记
    public View mViewSubmitNew, mViewSubmitCover; // 覆盖最新或创建笔记
    public TextView mTvSubmitFormTip; // 提交形式说明
    public CheckBox mCbAuthorize;
    public TextView mTvLastPublishTime;
    /**
     * Set by onVipChanged so the next settings reply only refreshes mPreviousSettings3D instead of
     * rebinding the form; cleared on that reply or on failure.
     */
    public boolean isSyncingPublishTimes = false; // 标记：更新发布数量

    /**
     * Null until the first settings reply arrives; submitNote refuses to continue while it is
     * null, and its publish counts choose the remind dialog.
     */
    public GetInfoSettings_3D mPreviousSettings3D; // 服务器返回的笔记信息
    public String mModelId; // 模型ID
    public String mPicUrl; // 模型预览图的URL
    /**
     * Both default to the screen width when the intent lacks them, and are sent as strings in the
     * submit request.
     */
    public int mWidth, mHigh; // 宽、高
    public int mPageType; // 界面类型
    public boolean isScene; // 是否是场景笔记
    public NoteSubmitPresenter mNoteSubmitData; // 数据处理类

    /**
     * False only while a press on the last-publish view is showing the old image;
     * dispatchTouchEvent uses it to restore the preview once.
     */
    public boolean isHandUp = true; // 手指是否已抬起（上次发布预览是否已收起）

    @Override
    public void initView() {
        super.initView();
        ViewStub stub = (ViewStub) findView(R.id.stub_extras_3d);
        setStubInflater(stub);
        // A ViewStub can be inflated only once, so initView must not run twice; the authorize box
        // is looked up inside the inflated content.
        mCbAuthorize = (CheckBox) findView(R.id.cb_authorize, stub.inflate());
        mCbAuthorize.setOnClickListener(this);
        mViewSubmitNew = findView(R.id.root_submit_new);
        mViewSubmitNew.setOnClickListener(this);
        mViewSubmitCover = findView(R.id.root_submit_cover);
        mViewSubmitCover.setOnClickListener(this);
        cbSubmitNew = (CheckBox) findView(R.id.cb_submit_new);
        cbSubmitCover = (CheckBox) findView(R.id.cb_submit_cover);
        mTvSubmitFormTip = (TextView) findView(R.id.tv_submit_form_explain);
    }

    @Override
    public void initData() {
        super.initData();
        // Created before requestSettings below and released in onActivityDestroy.
        mNoteSubmitData = new NoteSubmitPresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra keeps the field's current value, so the page type stays 0 unless
            // supplied.
            mPageType = intent.getIntExtra("type", mPageType);
            mModelId = intent.getStringExtra("modelId");
            mPicUrl = intent.getStringExtra("picUrl");
            mWidth = intent.getIntExtra("width", UiUtils.getScreenWidth());
            mHigh = intent.getIntExtra("high", UiUtils.getScreenWidth());
            isScene = intent.getBooleanExtra("isScene", false);
        }
        // The thumbnail is forced square at screen width whatever the model's width and height
        // are.
        ViewGroup.LayoutParams lp = mImageThumbnail.getLayoutParams();
        lp.width = lp.height = UiUtils.getScreenWidth();
        // Dismissed by whichever callback answers the settings request: get3DInfoSucceed,
        // get3DInfoFailed or doNetError.
        showLoadingDialog(null, UiUtils.getString2(R.string.loading), true);
        ImageUtils.setDraweeUri(mImageThumbnail, mPicUrl);
        mNoteSubmitData.requestSettings(mModelId);
        EventBusHelper.register(this);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Unregistering before the presenter is dropped means onVipChanged, which uses the
        // presenter, cannot run after it becomes null.
        EventBusHelper.unregister(this);
        mNoteSubmitData.detachView();
        mNoteSubmitData = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick handles the base screen's views first; this switch adds the 3D-only ones.
        switch (v.getId()) {
            case R.id.root_submit_new:
                choseSubmitForm(true);
                break;
            case R.id.root_submit_cover:
                choseSubmitForm(false);
                break;
            case R.id.cb_authorize:
                // The box has already toggled on click, so when authorization is not allowed it is
                // unchecked again and the toast names the reason.
                if (cantGrantAuthorization()) {
                    mCbAuthorize.setChecked(false);
                    if (isImageImported()) {
                        UiUtils.showShortToastRes(R.string.imported_image_authorize_cannot_use);
                    } else {
                        UiUtils.showShortToastRes(R.string.authentation_cant_use);
                    }
                }
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Keeps the two boxes as an exclusive pair; only cbSubmitNew is read when submitting, as
     * create_new_note.
     */
    private void choseSubmitForm(boolean isSubmitNew) {
        cbSubmitNew.setChecked(isSubmitNew);
        cbSubmitCover.setChecked(!isSubmitNew);
        mTvSubmitFormTip.setText(UiUtils.getString2(
                isSubmitNew ? R.string.submit_new_note_tip : R.string.submit_cover_note_tip));
    }

    @Override
    public void checkAuthorization() {
        if (cantGrantAuthorization()) {
            mCbAuthorize.setChecked(false);
        }
    }

    @Override
    public boolean cantGrantAuthorization() {
        // An imported image blocks authorization on top of the base screen's conditions.
        return super.cantGrantAuthorization() || isImageImported();
    }

    public final void onSubmit() {
        AppHelper.reportEvent(this, "publish_note_3d_click", null, null);
        showLoadingDialog(null, UiUtils.getString2(R.string.data_submitting), false);
        SubmitNote3D submitNote3D = new SubmitNote3D();
        submitNote3D.setHeadline(EmojiText.replaceEmojiCodes(mEtNoteTitle.getText().toString()));
        submitNote3D.setNotebrief(EmojiText.replaceEmojiCodes(mEtNoteDescription.getText().toString()));
        submitNote3D.setElementid(mModelId);
        submitNote3D.setWidth(String.valueOf(mWidth));
        submitNote3D.setHigh(String.valueOf(mHigh));

        // Selected labels are gathered in the order must, action, normal; unselected ones are
        // skipped.
        ArrayList<ClassId> relist = new ArrayList<>();
        addSelectedClassIds(mustLabelList, relist);
        addSelectedClassIds(actionLabelList, relist);
        addSelectedClassIds(normalLabelList, relist);
        submitNote3D.setRelist(relist);
        submitNote3D.setUsertagid(packageCustomInfo());
        submitNote3D.setSource(mEtCopySource.getText().toString());

        submitNote3D.setDevice(android.os.Build.MODEL);
        submitNote3D.setJid(AppHelper.getUserDirectory());

        // Server flags are sent as the strings "y" and "n".
        submitNote3D.setIsauthorization(mCbAuthorize.isChecked() ? "y" : "n");
        submitNote3D.setCreate_new_note(cbSubmitNew.isChecked());
        submitNote3D.setAt(UserUtils.addLocationOffset(mEtNoteDescription.getAtList(), 0));
        // 导入的图片：me_cantshare 只让自己看
        submitNote3D.setWhocansee(isImageImported() ? "me_cantshare" : (mCbVisible.isChecked() ? "me_share" : "all"));
        submitNote3D.setAge(mUserAge);

        submitNote3D.setGrade(mCbMarkable.isChecked() ? "y" : "n");
        mNoteSubmitData.submitNote(submitNote3D);
    }

    @Override
    public void submitNoteSucceed(SubmitNote3DResult bean) {
        dismissDialog();
        // On a refused submit the server message is shown, or a generic retry text when it has
        // none.
        if (bean.isSucceed()) {
            // Stores the returned coin balance and notifies listeners of the local broadcast,
            // passing isScene, before closing with RESULT_OK.
            SettingsPrefs.putValue("my_coins", bean.getHuabacoin());
            SettingsPrefs.putInt("note_num", 1);
            Intent intent = new Intent("com.lanberix.huabar.new_version.ACTION_UPDATE_3D_DRAFT");
            intent.putExtra("isScene", isScene);
            AppUtils.sendLocalBroadcast(intent);

            setResult(RESULT_OK);
            finish();
        } else {
            UiUtils.showToastOrFallback(bean.getMsg(), UiUtils.getString2(R.string.data_wrong_retry));
        }
    }

    @Override
    public void submitNoteFailed() {
        dismissDialog();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void get3DInfoSucceed(GetInfoSettings_3D bean3D) {
        dismissDialog();
        mPreviousSettings3D = bean3D;
        // A sync reply only updates the stored counts and leaves the user's edits in the form
        // untouched.
        if (isSyncingPublishTimes) {
            isSyncingPublishTimes = false;
        } else {
            bindInfo_3D(mPreviousSettings3D);
        }
    }

    @Override
    public void get3DInfoFailed() {
        dismissDialog();
        // Cleared so a later reply is not mistaken for a sync.
        isSyncingPublishTimes = false;
        UiUtils.showDataErrorToast();
    }

    private void bindInfo_3D(GetInfoSettings_3D data) {
        // Null title and brief become empty strings, and the cursor is placed at the end of the
        // title.
        String headLine = data.getTitle() == null ? "" : data.getTitle();
        mEtNoteTitle.setText(headLine);
        mEtNoteTitle.setSelection(headLine.length());
        mEtNoteDescription.addAtList(data.getAt());
        mEtNoteDescription.setAtText(data.getNotebrief() == null ? "" : data.getNotebrief());
        // Relies on mPreviousSettings3D having been assigned just before this call.
        bindPreviousLabels();
        if (cantGrantAuthorization()) {
            mCbAuthorize.setChecked(false);
        } else {
            mCbAuthorize.setChecked(data.isAuthorization());
        }
        // The source is restored only when its field is shown.
        if (mEtCopySource.getVisibility() == View.VISIBLE) {
            mEtCopySource.setText(data.getSource() == null ? "" : data.getSource());
        }
        bindPreviousCiyuan(data.getUsertaginfos());
        // A positive last time means the model was published before; it is in seconds, so 60
        // becomes 60000 ms when formatted.
        if (data.getLasttime() > 0) {
            ImageUtils.fetchDecodedBitmap(data.getLastpicurl(), (BaseBitmapDataSubscriber) null);

            // This stub is inflated only in this branch, so mTvLastPublishTime stays null for
            // never-published models, which dispatchTouchEvent checks.
            mTvLastPublishTime = (TextView) findView(R.id.tv_last_publish_time, ((ViewStub) findView(R.id.stub_last_publish_time_3d)).inflate());
            mTvLastPublishTime.setText(UiUtils.getFormattedString(R.string.last_publish_time_,
                    AppHelper.formatDate(mPreviousSettings3D.getLasttime() * 1000L, "yyyy.MM.dd HH:mm:ss")));

            View view = findView(R.id.tv_last_publish);
            if (!isFullScreen()) {
                ((FrameLayout.LayoutParams) (view.getLayoutParams())).topMargin = StatusBarUtil.getStatusBarHeight() + UiUtils.getDimenPx(R.dimen.new_dimen_15dp);
            }
            view.setVisibility(View.VISIBLE);
            view.setOnTouchListener(this);

            // Action labels are hidden, the new/cover choice appears defaulting to new, and
            // covering becomes selectable.
            findView(R.id.root_action_label).setVisibility(View.GONE);
            findView(R.id.root_submit_form).setVisibility(View.VISIBLE);
            choseSubmitForm(true);
            mViewSubmitCover.setClickable(true);
        } else {
            // With no earlier publish there is nothing to cover, so that option stays unclickable.
            mViewSubmitCover.setClickable(false);
        }
    }

    /**
     * Appends to dstList without clearing it, so callers can merge several lists into one.
     */
    public void addSelectedClassIds(List<AppreciationClassifyBean> srcList, List<ClassId> dstList) {
        for (AppreciationClassifyBean bean : srcList) {
            if (bean.isSelected()) {
                ClassId classId = new ClassId();
                classId.setClassid(bean.getClassid());
                dstList.add(classId);
            }
        }
    }

    @Override
    public void bindPreviousLabels() {
        // Labels are restored only once both the settings and the normal label list are available.
        if (mPreviousSettings3D == null) return;
        if (normalLabelList.size() == 0) return;
        List<ClassId> previousCids = mPreviousSettings3D.getRelist();
        if (AppHelper.isListEmpty(previousCids)) return;

        // Each previous id is tried against normal, then must, then action labels, and only the
        // first match is selected through the same handlers a tap would use.
        for (ClassId cid : previousCids) {
            int index = getLabelIndexById(cid.getClassid(), normalLabelList);
            if (index > -1) {
                onNormalLabelClicked(null, index, 0);
                continue;
            }
            index = getLabelIndexById(cid.getClassid(), mustLabelList);
            if (index > -1) {
                onMustLabelClicked(null, index, 0);
                continue;
            }
            index = getLabelIndexById(cid.getClassid(), actionLabelList);
            if (index > -1) {
                // The action label row is hidden before the restored action label is selected.
                setActionRootVisible(false);
                onActionLabelClicked(null, index, 0);
            }
        }
        // Simulates a tap on the settled-label view so the base screen handles it like a user
        // click.
        onClick(mTvLabelSettled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipChanged(CountHolder countHolder) {
        // Only a count of 1 triggers a refresh; the reply is treated as a sync by
        // get3DInfoSucceed.
        if (countHolder.getCount() != 1) return;
        isSyncingPublishTimes = true;
        mNoteSubmitData.requestSettings(mModelId);
    }

    @Override
    public void submitNote() {
        if (mPreviousSettings3D == null) {
            UiUtils.showDataErrorToast();
            return;
        }
        // For the must label with id 20002 a source is required and must be non-blank, not spam
        // and free of long digit runs.
        if (getSelectedMust().getClassid() == 20002) {
            String str = mEtCopySource.getText().toString();
            if (AppHelper.isBlank(str)) {
                UiUtils.showShortToastRes(R.string.copy_opus_must_toast);
                return;
            }
            if (AppHelper.isSpamText(str) || AppHelper.hasLongDigitRun(str)) {
                UiUtils.showShortToastRes(R.string.please_check_words);
                return;
            }
        }
        // For example 7 left shows the normal dialog, 3 left shows the count warning, and 0 or
        // fewer shows the out-of-times dialog.
        int timesLeft = mPreviousSettings3D.getLeft_publish_num();
        if (timesLeft >= 5) {
            showNormalRemindDialog();
        } else if (timesLeft > 0) {
            showTimesLeftRemindDialog(timesLeft);
        } else { // 次数用完，提醒充值 或 画币发布
            showNoTimesLeftRemindDialog();
        }
    }

    private void showNoTimesLeftRemindDialog() {
        // For example, a publish count of 10 gives an upgrade button with a tip, while 999 gives
        // Cancel and an empty tip.
        int publishNum = mPreviousSettings3D.getPublish_num();
        String leftBtnText = publishNum < MAX_PUBLISH_TIMES ? UiUtils.getString2(
                R.string.upgrade_vip) : UiUtils.getString2(R.string.cancel);
        String tip = publishNum < MAX_PUBLISH_TIMES ? UiUtils.getString2(R.string.tip_get_more_publish_times) : "";
        NotePublishRemindDialog remindDialog = new NotePublishRemindDialog(this) // 次数用尽
                .setLeftText(leftBtnText)
                .setRightText(UiUtils.getString2(R.string.publish_with_100hb))
                .setRemind(UiUtils.getString2(R.string.free_publish_times_out))
                .setRemindTip(tip);
        remindDialog.show();
        // The listener receives the publish count and handles both buttons.
        remindDialog.setOnDialogOperateListener(new CoinSubmitDialogListener(this, publishNum));
    }

    private void showNormalRemindDialog() {
        NotePublishRemindDialog remindDialog = (new NotePublishRemindDialog(this)) // 剩余次数 >= 5 次
                .setLeftText(UiUtils.getString2(R.string.think_again))
                .setRightText(UiUtils.getString2(R.string.publish))
                .setRemind(UiUtils.getString2(R.string.submit_note_normal_remind));
        remindDialog.show();
        remindDialog.setOnDialogOperateListener(new SubmitDialogListener(this));
    }

    private void showTimesLeftRemindDialog(int timesLeft) {
        NotePublishRemindDialog remindDialog = new NotePublishRemindDialog(this)      // 剩余次数 > 0 && < 5 次
                .setLeftText(UiUtils.getString2(R.string.think_again))
                .setRightText(UiUtils.getString2(R.string.publish))
                .setRemind(Html.fromHtml(UiUtils.getFormattedString(R.string.free_publish_times_left_, timesLeft)));
        remindDialog.show();
        remindDialog.setOnDialogOperateListener(new SubmitConfirmDialogListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Catches a finger lifted anywhere on screen, not only over the last-publish view, so the
        // preview is always restored; isHandUp stops repeated reloads.
        if (ev.getAction() == MotionEvent.ACTION_UP && mTvLastPublishTime != null && !isHandUp) {
            ImageUtils.setDraweeUri(mImageThumbnail, mPicUrl);
            mTvLastPublishTime.setVisibility(View.GONE);
            isHandUp = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The base result is returned unchanged; this override only adds the press-to-preview
        // behaviour.
        boolean result = super.onTouch(v, event);
        if (v.getId() == R.id.tv_last_publish) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isHandUp = false;
                    // While pressed, the thumbnail shows the last published image together with
                    // its publish time.
                    ImageUtils.setDraweeUri(mImageThumbnail, mPreviousSettings3D.getLastpicurl());
                    mTvLastPublishTime.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                    isHandUp = true;
                    ImageUtils.setDraweeUri(mImageThumbnail, mPicUrl);
                    mTvLastPublishTime.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }
        }
        return result;
    }

    @Override
    public void doNetError(String error) {
        // Network failures also close the loading dialog opened for either request.
        dismissDialog();
        UiUtils.showNetworkErrorToast();
    }
}
