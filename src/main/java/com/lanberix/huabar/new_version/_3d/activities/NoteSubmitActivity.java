/*
 * Collects a new note's title, description, labels and tag entries, and decides whether the note
 * may be marked or shown only to its author. onCreate runs initView, which binds the views and the
 * three label grids, then initData, which sends the grade query and the label request. Both
 * replies come back through onSuccess, which routes them by type string. Label grid clicks go
 * through onItemClick to per-grid handlers that enforce the selection limits, then rebuild the
 * summary row and the submit button. Tag entries in ciyuanBeanList are filled from
 * SearchMarkActivity results and turned into a string by packageCustomInfo.
 */
package com.lanberix.huabar.new_version._3d.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.core.main.client.space.audio.AudioRecordController;
import app.threed.listener.CiYuanResultCallback;
import app.threed.listener.NoteAgeDialogListener;
import app.util.SettingsPrefs;
import app.util.StatusBarUtil;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.CiyuanBookAdapter;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.GetAppreClassInfoResult;
import com.lanberix.huabar.http.model.UserTagInfos;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version._3d.adapters.NoteLabelAdapter;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.custom.AtEditTextWithBottomLine;
import com.lanberix.huabar.new_version.at.interfaces.At;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.interfaces.OnSendCommentListener;
import com.lanberix.huabar.new_version.mark.activity.SearchMarkActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.NoteSubmitDescriptionDialog;
import com.lanberix.huabar.new_version.view.dialog2.NoteMarkRemindDialog;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.huabar.view.HuabarFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteSubmitActivity extends SubBaseActivity implements ResultCallback, AdapterView.OnItemClickListener,
        View.OnTouchListener, TextWatcher, OnSendCommentListener<At>, CiyuanBookAdapter.CiyuanCallback,
        BaseDialog.OnDialogOperateListener, PermissionCallback {
    public static final String KEY_USER_MARK_AGE = "userMarkAge";

    public TextView mTvSubmit;
    public View mCopySourceRoot;
    public View mActionLabelRoot;
    public View mNoteMarkRoot;
    public TextView mTvVisibleTitle;
    public TextView mTvVisibleExplain;
    public CheckBox mCbMarkable;
    public CheckBox mCbVisible;
    public EditText mEtCopySource;
    public AudioRecordController mController;
    public HuabarFlowLayout mFlowCiyuanBook;
    public CiyuanBookAdapter mCiYuanBookAdapter;
    public NoteLabelAdapter mMustAdapter;
    public NoteLabelAdapter mActionAdapter;
    public NoteLabelAdapter mNormalAdapter;
    public HuabarFlowLayout mFlowNoteLabel;
    public TextView mTvLabelIntroduction;
    public TextView mTvLabelSettled;
    public View mNoteLabelsRoot;
    public ListView mCiYuanListView;
    public AtEditTextWithBottomLine mEtNoteTitle;
    public AtEditTextWithBottomLine mEtNoteDescription;
    /**
     * Built locally by generateMustList; at most one entry is selected, which onMustLabelClicked
     * maintains.
     */
    public final ArrayList<AppreciationClassifyBean> mustLabelList = new ArrayList<>();
    /**
     * Filled by addDyncActList with entries whose flag is neither 0 nor 10; at most one may be
     * selected.
     */
    public final ArrayList<AppreciationClassifyBean> actionLabelList = new ArrayList<>();
    /**
     * Filled by addDyncActList with flag 0 entries, fan-art first; at most three may be selected.
     */
    public final ArrayList<AppreciationClassifyBean> normalLabelList = new ArrayList<>();
    /**
     * Seeded in initView with one blank bean, so index 0 always exists; bindPreviousCiyuan appends
     * after it.
     */
    public final ArrayList<CiyuanBean> ciyuanBeanList = new ArrayList<>();
    public NoteSubmitDescriptionDialog mDescriptionDialog;
    /**
     * Read from the "imageImported" extra; any value above zero hides the tag section, locks
     * visibility to self and blocks marking.
     */
    public int mImageImportedCount = 0;
    /**
     * Reset to "0" whenever the markable box is unchecked while grading is enabled.
     */
    public String mUserAge = "0";
    public SimpleDraweeView mImageThumbnail;
    /**
     * Class ids 20000, 20001, 20002 and 20023 form the must list and are skipped in addDyncActList
     * so they are not listed twice; 20022 (fan-art) is placed first among normal labels.
     */
    public final int ID_COPY = 20002;
    public final int ID_ORIGINAL = 20001;
    public final int ID_RE_CREATION = 20000;
    public final int ID_SKETCH = 20023;
    public final int ID_FANART = 20022;
    /**
     * Request type tags; onSuccess and handle match replies against these two strings.
     */
    public final String TYPE_LOAD_LABEL = "loadLabel";
    public final String TYPE_QUERY_GRADE_ENABLE = "can_graded";
    /**
     * Stays -1 until the grade query answers, then becomes 1 for a "y" result and 0 otherwise;
     * while -1, a markable click is undone with a data error toast.
     */
    public int isGradeEnable = -1;
    /**
     * Server message shown when marking is refused; showToastOrFallback gets a string resource as
     * a fallback.
     */
    public String gradeMsg;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_note_submit);
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Keeps the current value of 0 when the extra is absent.
        mImageImportedCount = getIntent().getIntExtra("imageImported", mImageImportedCount);
        View layoutTopBar = findView(R.id.layout_top_bar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutTopBar.getLayoutParams();
        // No top margin in full screen; otherwise the bar is pushed below the status bar so the
        // two do not overlap.
        params.topMargin = isFullScreen() ? 0 : StatusBarUtil.getStatusBarHeight();
        layoutTopBar.setBackgroundResource(R.color.transparent);
        ImageView ivBack = (ImageView) findView(R.id.iv_top_bar_left);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.new_back);
        ivBack.setOnClickListener(this);
        mImageThumbnail = (SimpleDraweeView) findView(R.id.iv_note_thumbnail);
        GridView mustLabels = (GridView) findView(R.id.grid_label_must);
        GridView actionLabels = (GridView) findView(R.id.grid_label_action);
        GridView normalLabels = (GridView) findView(R.id.grid_label_normal);
        // Each adapter wraps its live list, so the lists are edited in place and only need
        // notifyDataSetChanged afterwards.
        mustLabels.setAdapter(mMustAdapter = new NoteLabelAdapter(mustLabelList));
        actionLabels.setAdapter(mActionAdapter = new NoteLabelAdapter(actionLabelList));
        normalLabels.setAdapter(mNormalAdapter = new NoteLabelAdapter(normalLabelList));
        // The must, action and normal adapters get types 1, 2 and 3; only the must adapter gets
        // the touch listener, and onTouch never consumes events.
        mMustAdapter.setType(1);
        mMustAdapter.setOnTouchListener(this);
        mActionAdapter.setType(2);
        mNormalAdapter.setType(3);
        mTvLabelIntroduction = (TextView) findView(R.id.tv_label_introduction);
        // All three grids share this listener; onItemClick tells them apart by the parent view id.
        mustLabels.setOnItemClickListener(this);
        actionLabels.setOnItemClickListener(this);
        normalLabels.setOnItemClickListener(this);
        mEtNoteTitle = (AtEditTextWithBottomLine) findView(R.id.et_note_title);
        mEtNoteTitle.setBottomLineEnable(true);
        // Only the title is watched, and afterTextChanged re-evaluates whether submit can be
        // shown.
        mEtNoteTitle.addTextChangedListener(this);
        mEtNoteDescription = (AtEditTextWithBottomLine) findView(R.id.et_note_description);
        mEtNoteDescription.setBottomLineEnable(true);
        // The description is edited in a dialog opened on click, not typed in place; sendComment
        // writes the result back.
        mEtNoteDescription.setOnClickListener(this);
        mTvLabelSettled = (TextView) findView(R.id.tv_note_label_settled);
        mTvLabelSettled.setOnClickListener(this);
        mFlowNoteLabel = (HuabarFlowLayout) findView(R.id.flow_note_label);
        mNoteLabelsRoot = findView(R.id.root_note_labels);
        mCopySourceRoot = findView(R.id.root_copy_source);
        mEtCopySource = (EditText) findView(R.id.et_copy_source);
        mEtCopySource.setHint(generateCopyHint());
        mActionLabelRoot = findView(R.id.root_action_label);
        // The blank bean gives the tag list one empty row to fill before any tag is chosen.
        ciyuanBeanList.add(new CiyuanBean());
        mTvSubmit = (TextView) findView(R.id.tv_submit_note);
        mTvSubmit.setOnClickListener(this);
        mTvVisibleTitle = (TextView) findView(R.id.tv_visible_title);
        mTvVisibleExplain = (TextView) findView(R.id.tv_visible_explain);
        mCbVisible = (CheckBox) findView(R.id.cb_visible);
        mCbVisible.setOnClickListener(this);
        mNoteMarkRoot = findView(R.id.root_note_mark);
        mCbMarkable = (CheckBox) findView(R.id.cb_markable);
        mCbMarkable.setOnClickListener(this);
        // The tag section is inflated only without imported images. Otherwise mFlowCiyuanBook,
        // mCiYuanListView and mCiYuanBookAdapter stay null, so the code that uses them checks the
        // flow or isImageImported first.
        if (!isImageImported()) {
            ViewStub stubCiYuan = (ViewStub) findView(R.id.stub_ci_yuan);
            // The inflater must be set before inflate() for it to take effect.
            setStubInflater(stubCiYuan);
            View inflated = stubCiYuan.inflate();
            findView(R.id.iv_ciyuan_help, inflated).setOnClickListener(this);
            findView(R.id.tv_ciyuan_folder_switch, inflated).setOnClickListener(this);
            mFlowCiyuanBook = (HuabarFlowLayout) findView(R.id.flow_ciyuan_book, inflated);
            mCiYuanListView = (ListView) findView(R.id.ciyuan_listview, inflated);
            mCiYuanListView.setAdapter(mCiYuanBookAdapter = new CiyuanBookAdapter(this, ciyuanBeanList, 0, this));
            // VIP state is the int preference "user_is_member" being exactly 1.
            mCiYuanBookAdapter.setIsVip(SettingsPrefs.getIntPref("user_is_member", 0) == 1);
        }
    }

    public void initData() {
        // The grade switch defaults to on. When it is off, no grade query is sent, isGradeEnable
        // stays -1 and every markable click is refused.
        if (SettingsPrefs.getBooleanPref("keyGradeSwitch", true)) {
            mNoteMarkRoot.setVisibility(View.VISIBLE);
            HttpManager.getInstance().getRankWithMap(this,
                ParamMap.create().add("jid", AppHelper.getUserDirectory()).add("reqtype", TYPE_QUERY_GRADE_ENABLE));
        }
        // A non-empty shared AppHelper.classifyList is reused directly; otherwise the list is
        // fetched and arrives in onSuccess under TYPE_LOAD_LABEL.
        if (AppHelper.isListEmpty(AppHelper.classifyList)) {
            ApiClient.getInstance().getAppreciateClassInfo(this, ParamMap.create().add("jid",
                AppHelper.getUserDirectory()).add("loadType", TYPE_LOAD_LABEL));
        } else {
            addDyncActList(AppHelper.classifyList);
        }
        // This appends four entries; initData runs once from onCreate, so the list holds exactly
        // those four.
        generateMustList(mustLabelList);
        mMustAdapter.notifyDataSetChanged();
        // Released in onActivityDestroy; created here, so it is non-null for the rest of the
        // activity's life.
        mController = new AudioRecordController();
        mTvVisibleTitle.setText(R.string.only_self_visible);
        mTvVisibleExplain.setText(R.string.note_invisible_explain);
        // Runs after the default visibility texts so the imported-image texts replace them.
        checkImageImported();
    }

    public final void setStubInflater(ViewStub stub) {
        if (stub == null) {
            return;
        }
        // ViewStub.setLayoutInflater exists from API 16; older devices keep the stub's default
        // inflater.
        if (Build.VERSION.SDK_INT >= 16) {
            stub.setLayoutInflater(LayoutInflater.from(this));
        }
    }

    /**
     * Rebuilds the chip row from scratch. A work chip (type 0) appears once per distinct work id,
     * and a role chip (type 1) appears for every bean with a role. For example, beans (work 5,
     * role 7) and (work 5, role 9) give one work chip and two role chips.
     */
    private void addOrRemoveCiYuan() {
        if (mFlowCiyuanBook == null) {
            return;
        }
        mFlowCiyuanBook.removeAllViews();
        ArrayList<Integer> exists = new ArrayList<>();
        for (CiyuanBean bean : ciyuanBeanList) {
            // A work id of 0 marks a blank row and yields no chip.
            if (bean.getWorkId() > 0 && !exists.contains(bean.getWorkId())) {
                exists.add(bean.getWorkId());
                View bookTag = UiUtils.createIconTagView(this, bean.getWorkTitle(), 0);
                mFlowCiyuanBook.addView(bookTag);
            }
            if (bean.getRoleId() > 0) {
                View role = UiUtils.createIconTagView(this, bean.getRoleTitle(), 1);
                mFlowCiyuanBook.addView(role);
            }
        }
    }

    private void addDyncActList(List<AppreciationClassifyBean> classList) {
        // Cleared first so a repeated load does not duplicate entries. The beans are added as they
        // are, so when classList is AppHelper.classifyList their selected flags live on shared
        // objects.
        actionLabelList.clear();
        normalLabelList.clear();
        for (int i = 0; i < classList.size(); i++) {
            AppreciationClassifyBean bean = classList.get(i);
            int id = bean.getClassid();
            // Must-list ids and flag 10 are excluded. Example: [A flag 0, 20022 flag 0, B flag 3]
            // gives normal [20022, A] and action [B].
            if (id == 20000 || id == 20001 || id == 20002 || id == 20023 || bean.getFlag() == 10) {
                continue;
            }
            if (bean.getFlag() == 0) {
                if (id == 20022) {
                    normalLabelList.add(0, classList.get(i));
                } else {
                    normalLabelList.add(classList.get(i));
                }
            } else {
                actionLabelList.add(bean);
            }
        }
        mActionAdapter.notifyDataSetChanged();
        mNormalAdapter.notifyDataSetChanged();
        bindPreviousLabels();
    }

    /**
     * Summary order is the must label (style 0), then the selected action labels, then the
     * selected normal labels (style 1).
     */
    private void addOrRemoveLabel() {
        mFlowNoteLabel.removeAllViews();
        AppreciationClassifyBean information = getSelectedMust();
        if (information != null) {
            mFlowNoteLabel.addView(generateLabelView(information.getClassinfo(), 0));
        }
        for (int i = 0; i < actionLabelList.size(); i++) {
            if (actionLabelList.get(i).isSelected()) {
                mFlowNoteLabel.addView(generateLabelView(actionLabelList.get(i).getClassinfo(), 1));
            }
        }
        for (int i = 0; i < normalLabelList.size(); i++) {
            if (normalLabelList.get(i).isSelected()) {
                mFlowNoteLabel.addView(generateLabelView(normalLabelList.get(i).getClassinfo(), 1));
            }
        }
    }

    private CharSequence generateCopyHint() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString hint = new SpannableString(UiUtils.getString2(R.string.must_enter_));
        // Each span covers its whole piece and is exclusive at both ends, so the red mandatory
        // prefix and the grey reminder keep separate colors after joining.
        hint.setSpan(new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_FF0000)), 0,
            hint.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString remind = new SpannableString(UiUtils.getString2(R.string.copy_origin_remind));
        remind.setSpan(new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_999999)), 0,
            remind.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(hint).append(" ").append(remind);
        return builder;
    }

    private View generateLabelView(String info, int type) {
        return UiUtils.createStatusTextView(this, info, type);
    }

    /**
     * Order matters: positions 0 to 3 are original, re-creation, copy and sketch, and
     * onMustLabelClicked passes position + 1 to pick strings mark_toast1 to mark_toast4.
     */
    private void generateMustList(List<AppreciationClassifyBean> beanList) {
        AppreciationClassifyBean information = new AppreciationClassifyBean();
        information.setClassid(ID_ORIGINAL);
        information.setClassinfo(UiUtils.getString2(R.string.original_creation));
        beanList.add(information);
        information = new AppreciationClassifyBean();
        information.setClassid(ID_RE_CREATION);
        information.setClassinfo(UiUtils.getString2(R.string.second_creation));
        beanList.add(information);
        information = new AppreciationClassifyBean();
        information.setClassid(ID_COPY);
        information.setClassinfo(UiUtils.getString2(R.string.copy_creation));
        beanList.add(information);
        information = new AppreciationClassifyBean();
        information.setClassid(ID_SKETCH);
        information.setClassinfo(UiUtils.getString2(R.string.sketch_creation));
        beanList.add(information);
    }

    /**
     * The reply goes to CiYuanResultCallback with the given id and row position. For role lookups
     * the id is the role id and parentId is the work id; for works parentId is 0.
     */
    private void getIntroduce(int itemPosition, String tagType, int workId, int parentId) {
        Map<String, String> map = new HashMap<>();
        map.put("reqtype", "getTagDescribe");
        map.put("tagid", workId + "");
        map.put("tagtype", tagType);
        map.put("oftagid", parentId + "");
        HttpManager.getInstance().getRankWithMap(new CiYuanResultCallback(this, workId, itemPosition), map);
    }

    //判断是否有重复
    private boolean isRepeat(int itemPosition, int roleId) {
        // Compares the current row's work id and the candidate roleId with every other row.
        // Example: row 0 (5, 7) and row 1 with work 5 choosing role 7 returns true. It relies on
        // the row's work id already being set.
        CiyuanBean currentBean = ciyuanBeanList.get(itemPosition);
        for (int i = 0; i < ciyuanBeanList.size(); i++) {
            if (i != itemPosition) {
                if (currentBean.getWorkId() == ciyuanBeanList.get(i).getWorkId() &&
                    roleId == ciyuanBeanList.get(i).getRoleId()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setRoleInfo(int itemPosition, int roleId, String roleTitle, boolean mustSelfCreation) {
        // On a duplicate, only a toast is shown and the row is left as it was.
        if (isRepeat(itemPosition, roleId)) {
            UiUtils.showShortToastRes(R.string.add_repeat);
        } else {
            ciyuanBeanList.get(itemPosition).setRoleId(roleId);
            ciyuanBeanList.get(itemPosition).setRoleTitle(roleTitle);
            ciyuanBeanList.get(itemPosition).setRoleIntroduce("");
            mCiYuanBookAdapter.notifyDataSetChanged();
            // For self-created roles, the user's directory is stored as the role jid, and the chip
            // rebuild and description request are skipped. The callers shown here always pass
            // false.
            if (mustSelfCreation) {
                ciyuanBeanList.get(itemPosition).setRoleJid(AppHelper.getUserDirectory());
            } else {
                addOrRemoveCiYuan();
                getIntroduce(itemPosition, "role", roleId, ciyuanBeanList.get(itemPosition).getWorkId());
            }
        }
    }

    private void setWorkInfo(int itemPosition, int workId, String workTitle, boolean mustSelfCreation) {
        ciyuanBeanList.get(itemPosition).setWorkId(workId);
        ciyuanBeanList.get(itemPosition).setWorkTitle(workTitle);
        ciyuanBeanList.get(itemPosition).setWorkIntroduce("");
        // The role is cleared because it belongs to the previous work; the user must pick the role
        // again.
        ciyuanBeanList.get(itemPosition).setRoleId(0);
        ciyuanBeanList.get(itemPosition).setRoleTitle("");
        ciyuanBeanList.get(itemPosition).setRoleIntroduce("");
        mCiYuanBookAdapter.notifyDataSetChanged();
        if (mustSelfCreation) {
            ciyuanBeanList.get(itemPosition).setWorkJid(AppHelper.getUserDirectory());
        } else {
            getIntroduce(itemPosition, "original", workId, 0);
            addOrRemoveCiYuan();
        }
    }

    private void showDescriptionDialog() {
        // A fresh dialog is built each time from the current text and @-list.
        mDescriptionDialog = new NoteSubmitDescriptionDialog(this);
        mDescriptionDialog.setOnSendListener(this);
        mDescriptionDialog.show(mEtNoteDescription.getText(), mEtNoteDescription.getAtList());
        // checkImageImported also locks the visibility checkbox again as a side effect; @-mentions
        // are off when images are imported.
        mDescriptionDialog.setAtEnable(!checkImageImported());
    }

    private void showLabelIntroduction(int classification) {
        mTvLabelIntroduction.setVisibility(View.VISIBLE);
        // The string resource is looked up by name; classification comes from position + 1, so
        // values 1 to 4 are expected.
        int id = UiUtils.getResourceId("mark_toast" + classification, "string");
        mTvLabelIntroduction.setText(id);
    }

    private void showMarkRemindDialog() {
        NoteMarkRemindDialog dialog = new NoteMarkRemindDialog(this);
        // NoteAgeDialogListener gets this activity to act on the dialog's result.
        dialog.setDialogOperateListener(new NoteAgeDialogListener(this));
        dialog.show();
    }

    private void showOrGoneSourceView(int classifyId) {
        // The source field is only for copy, and its text is cleared on every must-label change so
        // an old source does not carry over.
        mCopySourceRoot.setVisibility(classifyId == ID_COPY ? View.VISIBLE : View.GONE);
        mEtCopySource.setText("");
    }

    private void showSubmit() {
        // Submit needs both a non-empty title and a chosen must label; this is re-checked after
        // title edits and must-label clicks.
        if (mEtNoteTitle.getText().length() > 0 && getSelectedMust() != null) {
            mTvSubmit.setVisibility(View.VISIBLE);
        } else {
            mTvSubmit.setVisibility(View.GONE);
        }
    }

    public boolean isImageImported() {
        return mImageImportedCount > 0;
    }

    /**
     * Called by CiyuanBookAdapter with the row position; results of the searches return in
     * onActivityResult under request codes 0 (work) and 1 (role).
     */
    @Override
    public void onClickListener(View view, int position) {
        switch (view.getId()) {
            case R.id.add_btn:
                // Removing a row shifts later positions; the chips and the list are both refreshed
                // from the new list.
                ciyuanBeanList.remove(position);
                addOrRemoveCiYuan();
                mCiYuanBookAdapter.notifyDataSetChanged();
                break;
            case R.id.role_title:
                mCiYuanListView.requestFocus();
                // A role can be searched only after the row has a work, because the search is
                // scoped by oftagid_key.
                if (ciyuanBeanList.get(position).getWorkId() > 0) {
                    startActivityForResult(HIntent.create(this, SearchMarkActivity.class)
                        .putExtra("tagtype_key", "role")
                        .putExtra("oftagid_key", ciyuanBeanList.get(position).getWorkId())
                        .putExtra("tag_position", position), 1);
                } else {
                    UiUtils.showShortToastRes(R.string.input_work_first);
                }
                break;
            case R.id.work_title:
                // Picking a work needs the "my_grade" preference to be at least 1.
                if (SettingsPrefs.getIntPref("my_grade", 0) < 1) {
                    UiUtils.showShortToastRes(R.string.ciyuan_level_limit_remind);
                    break;
                }
                mCiYuanListView.requestFocus();
                startActivityForResult(HIntent.create(this, SearchMarkActivity.class)
                    .putExtra("tagtype_key", "original")
                    .putExtra("tag_position", position), 0);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Records whether the label panel ends up closed, for the button text set by
        // changeTvSelectedStatus.
        boolean isFinished = true;
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.et_note_description:
                showDescriptionDialog();
                break;
            case R.id.tv_note_label_settled:
                if (mNoteLabelsRoot.getVisibility() == View.VISIBLE) {
                    // The panel cannot close without a must label; the early return also leaves
                    // the button text unchanged.
                    if (getSelectedMust() == null) {
                        UiUtils.showShortToastRes(R.string.please_select_must_label);
                        return;
                    }
                    mNoteLabelsRoot.setVisibility(View.GONE);
                } else {
                    isFinished = false;
                    mNoteLabelsRoot.setVisibility(View.VISIBLE);
                }
                changeTvSelectedStatus(isFinished);
                break;
            case R.id.iv_ciyuan_help:
                HIntent.create(this, HuabaWebViewActivity.class)
                        .putExtra("url", "http://www.drawing-app.example/AboutCiyuan.html")
                        .start();
                break;
            case R.id.tv_ciyuan_folder_switch:
                mCiYuanListView.setVisibility(mCiYuanListView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.cb_visible:
                // Visible-to-self and markable exclude each other: checking visible while markable
                // is on unchecks visible again.
                if (mCbVisible.isChecked() && mCbMarkable.isChecked()) {
                    UiUtils.showShortToastRes(R.string.note_mark_is_enable);
                    mCbVisible.setChecked(false);
                }
                break;
            case R.id.cb_markable:
                // Decision order: no grade reply yet gives a data error; imported images or
                // self-only visibility gives a refusal; grade enabled opens the age dialog on
                // check or resets mUserAge on uncheck; grade disabled unchecks and shows gradeMsg.
                if (isGradeEnable == -1) {
                    mCbMarkable.setChecked(false);
                    UiUtils.showDataErrorToast();
                    break;
                }
                if (isImageImported() || mCbVisible.isChecked()) {
                    mCbMarkable.setChecked(false);
                    UiUtils.showShortToastRes(R.string.self_visible_cannot_mark_remind);
                } else if (isGradeEnable == 1) {
                    if (mCbMarkable.isChecked()) {
                        showMarkRemindDialog();
                    } else {
                        mUserAge = "0";
                    }
                } else {
                    mCbMarkable.setChecked(false);
                    UiUtils.showToastOrFallback(gradeMsg, UiUtils.getString2(R.string.cannot_use_recommend_and_mark));
                }
                break;
            case R.id.tv_submit_note:
                submitNote();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent (for example when the search closes without a result) is ignored.
        if (data == null) {
            return;
        }
        if (requestCode == 0) {
            int workId = data.getIntExtra("workid", 0);
            int position = data.getIntExtra("tag_position", 0);
            String workTitle = data.getStringExtra("worktitle");
            // A zero id means nothing was picked; position defaults to 0, the seed row.
            if (workId != 0) {
                setWorkInfo(position, workId, workTitle, false);
            }
        } else if (requestCode == 1) {
            int roleId = data.getIntExtra("roleid", 0);
            int position = data.getIntExtra("tag_position", 0);
            String roleTitle = data.getStringExtra("roletitle");
            if (roleId != 0) {
                setRoleInfo(position, roleId, roleTitle, false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.grid_label_action:
                onActionLabelClicked(view, position, id);
                break;
            case R.id.grid_label_must:
                onMustLabelClicked(view, position, id);
                // The authorization check follows must and normal clicks only, since
                // cantGrantAuthorization reads just those two lists.
                checkAuthorization();
                break;
            case R.id.grid_label_normal:
                onNormalLabelClicked(view, position, id);
                checkAuthorization();
                break;
        }
    }

    /**
     * Returns false when the id is not in the list, such as before labels load.
     */
    public final boolean getSelectedById(int id, List<AppreciationClassifyBean> classList) {
        int index = getLabelIndexById(id, classList);
        if (index > -1) {
            return classList.get(index).isSelected();
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.record_and_play_button:
                break;
        }
        // Returning false lets the event continue to normal click handling.
        return false;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        // Dialog right-button callback; opens LocalMusicActivity.
        HIntent.create(this, LocalMusicActivity.class).start();
    }

    public final AppreciationClassifyBean getSelectedMust() {
        // The first selected entry is returned; the single-selection rule means there is at most
        // one.
        for (AppreciationClassifyBean information : mustLabelList) {
            if (information.isSelected()) {
                return information;
            }
        }
        return null;
    }

    /**
     * Only one must label can be selected at a time. Any label other than ID_RE_CREATION is
     * rejected while fan-art is selected in the normal list, and the previous choice is kept.
     */
    public final void onMustLabelClicked(View view, int position, long id) {
        AppreciationClassifyBean information = mustLabelList.get(position);
        if (information.getClassid() != ID_RE_CREATION) {
            for (int i = 0; i < normalLabelList.size(); i++) {
                if (normalLabelList.get(i).isSelected() && normalLabelList.get(i).getClassid() == ID_FANART) {
                    UiUtils.showShortToastRes(R.string.doujin_must_match_recreation_remind);
                    return;
                }
            }
        }
        // All entries are cleared before the new one is set, which keeps exactly one selected.
        for (int i = 0; i < mustLabelList.size(); i++) {
            mustLabelList.get(i).setSelected(false);
        }
        information.setSelected(true);
        showLabelIntroduction(position + 1);
        mMustAdapter.notifyDataSetChanged();
        showOrGoneSourceView(information.getClassid());
        addOrRemoveLabel();
        showSubmit();
    }

    public final void onActionLabelClicked(View view, int position, long id) {
        // Counts current selections to enforce the limit of one action label.
        int actionSelectCount = 0;
        for (int i = 0; i < actionLabelList.size(); i++) {
            if (actionLabelList.get(i).isSelected()) {
                actionSelectCount += 1;
            }
        }
        AppreciationClassifyBean information = actionLabelList.get(position);
        // With one already selected, only deselecting is allowed. Example: A selected, tapping B
        // shows a toast; tapping A clears it.
        if (actionSelectCount >= 1) {
            if (information.isSelected()) {
                information.setSelected(false);
                addOrRemoveLabel();
            } else {
                UiUtils.showShortToastRes(R.string.submit_action_select);
            }
        } else {
            information.setSelected(!information.isSelected());
            addOrRemoveLabel();
        }
        mActionAdapter.notifyDataSetChanged();
    }

    public final int getLabelIndexById(int classifyId, List<AppreciationClassifyBean> list) {
        // Non-positive ids and empty lists return -1 without searching.
        if (classifyId > 0 && !AppHelper.isListEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getClassid() == classifyId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Toggles only the first match and returns its index, or -1 under the same rules as
     * getLabelIndexById.
     */
    public final int selectOrCancelById(int classifyId, List<AppreciationClassifyBean> list) {
        if (classifyId > 0 && !AppHelper.isListEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getClassid() == classifyId) {
                    list.get(i).setSelected(!list.get(i).isSelected());
                    return i;
                }
            }
        }
        return -1;
    }

    public final void onNormalLabelClicked(View view, int position, long id) {
        AppreciationClassifyBean information = normalLabelList.get(position);
        // Fan-art may only join re-creation or no must label at all; otherwise the tap is refused
        // before any state change.
        if (information.getClassid() == ID_FANART) {
            for (int i = 0; i < mustLabelList.size(); i++) {
                if (mustLabelList.get(i).isSelected() && mustLabelList.get(i).getClassid() != ID_RE_CREATION) {
                    UiUtils.showShortToastRes(R.string.recreation_must_match_doujin_remind);
                    return;
                }
            }
        }
        int normalSelectCount = 0;
        for (int i = 0; i < normalLabelList.size(); i++) {
            if (normalLabelList.get(i).isSelected()) {
                normalSelectCount += 1;
            }
        }
        // Up to three normal labels. With three selected, tapping a selected one clears it and
        // tapping another shows a toast.
        if (normalSelectCount >= 3) {
            if (information.isSelected()) {
                information.setSelected(false);
                addOrRemoveLabel();
            } else {
                UiUtils.showShortToastRes(R.string.submit_max_select1);
            }
        } else {
            information.setSelected(!information.isSelected());
            addOrRemoveLabel();
        }
        if (information.getClassid() == ID_FANART) {
            information.isSelected();
        }
        mNormalAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        showSubmit();
    }

    public final void setActionRootVisible(boolean visible) {
        mActionLabelRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the selected flags on beans that may be shared through AppHelper.classifyList, so the
     * next screen starts unselected.
     */
    public final void recoverLabels(List<AppreciationClassifyBean> list) {
        if (AppHelper.isListEmpty(list)) return;
        for (AppreciationClassifyBean information : list) {
            information.setSelected(false);
        }
    }

    public final String packageCustomInfo() {
        // Returns an empty string when images are imported or there are no rows.
        if (AppHelper.isListEmpty(ciyuanBeanList) || isImageImported()) {
            return "";
        }
        StringBuilder builder = new StringBuilder("");
        // Rows without a work are skipped, and a row without a role writes 0. Example: (5, 7),
        // blank, (8, 0) gives "5,7#8,0" once the trailing '#' is removed.
        for (int i = 0; i < ciyuanBeanList.size(); i++) {
            CiyuanBean bean = ciyuanBeanList.get(i);
            if (bean.getWorkId() > 0) {
                builder.append(bean.getWorkId());
                builder.append(",");
                builder.append(bean.getRoleId());
                builder.append("#");
            }
        }
        String customInfo = builder.toString();
        //去掉最后一个#
        if (customInfo.length() > 0 && customInfo.endsWith("#")) {
            customInfo = customInfo.substring(0, customInfo.length() - 1);
        }
        return customInfo;
    }

    public void bindPreviousLabels() {

    }

    /**
     * Restores earlier tags after the seed row; nothing happens with imported images, since the
     * tag section was never inflated.
     */
    public final void bindPreviousCiyuan(List<UserTagInfos> infos) {
        if (AppHelper.isListEmpty(infos) || isImageImported()) {
            return;
        }
        for (int i = 0; i < infos.size(); i++) {
            ciyuanBeanList.add(new CiyuanBean());
            UserTagInfos info = infos.get(i);
            // The index is i + 1 because slot 0 is the seed blank row; each call also requests a
            // description and rebuilds the chips.
            setWorkInfo(i + 1, info.getOriginalid(), info.getOriginalinfo(), false);
            if (info.getRoleid() > 0) {
                setRoleInfo(i + 1, info.getRoleid(), info.getRoleinfo(), false);
            }
        }
    }

    @Override
    public void sendComment(At information, String toUserId, List<UserAt> content) {
        // The dialog's content replaces the field's text, and its @-list replaces the old one
        // entirely.
        mEtNoteDescription.setText(mDescriptionDialog.getContent());
        mEtNoteDescription.clearList();
        mEtNoteDescription.addAtList(content);
    }

    public final void changeTvSelectedStatus(boolean isSettled) {
        // true means the panel was just closed (show the modify text); false means it was opened.
        if (isSettled) {
            mTvLabelSettled.setText(R.string.modify_label);
        } else {
            mTvLabelSettled.setText(R.string.select_settled);
        }
    }

    /**
     * Copy and re-creation are checked in the must list, fan-art in the normal list; missing ids
     * count as not selected.
     */
    public boolean cantGrantAuthorization() {
        //采集、二次创作和同人创作不能授权
        return getSelectedById(ID_COPY, mustLabelList) || getSelectedById(ID_RE_CREATION, mustLabelList)
                || getSelectedById(ID_FANART, normalLabelList);
    }

    public void checkAuthorization() {
    }

    public boolean checkImageImported() {
        // Without imported images nothing changes and false is returned.
        if (!isImageImported()) {
            return false;
        }
        // The visibility checkbox is locked with a fixed icon, and the texts explain that imported
        // images keep the note private.
        mCbVisible.setEnabled(false);
        mCbVisible.setPadding(0, 0, 0, 0);
        mCbVisible.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_only_self_visible, 0, 0, 0);
        mTvVisibleTitle.setText(R.string.only_self_visible2);
        mTvVisibleExplain.setText(R.string.imported_image_detected);
        return true;
    }

    public void submitNote() { }

    /**
     * Lifecycle hooks from the base class; only onActivityDestroy does work.
     */
    @Override
    public void onActivityStart() { }

    @Override
    public void onActivityResume() { }

    @Override
    public void onActivityPause() { }

    @Override
    public void onActivityStop() { }

    @Override
    public void onActivityDestroy() {
        // The controller is always non-null here because initData creates it.
        mController.release();
        // Only the normal and action lists are reset; the must beans are made per activity and
        // need no reset.
        recoverLabels(normalLabelList);
        recoverLabels(actionLabelList);
    }

    @Override
    public void onActivityRestart() { }

    @Override
    public void onLeftBtnClicked() { }

    @Override
    public void onCloseBtnClicked() { }

    @Override
    public void onSuccess(Object data, String type) {
        // Replies that arrive after destruction are dropped so no view is touched.
        if (isDestroyed) return;
        if (TYPE_LOAD_LABEL.equals(type)) {
            // A reply that is not a GetAppreClassInfoResult gives a data error; an empty tag list
            // gives a no-data toast and leaves the label lists as they were.
            if (data == null || !(data instanceof GetAppreClassInfoResult)) {
                UiUtils.showDataErrorToast();
            } else {
                GetAppreClassInfoResult result = (GetAppreClassInfoResult) data;
                if (AppHelper.isListEmpty(result.getNoteTagList())) {
                    UiUtils.showShortToastRes(R.string.no_data_current);
                } else {
                    addDyncActList(result.getNoteTagList());
                }
            }
        } else if (TYPE_QUERY_GRADE_ENABLE.equalsIgnoreCase(type)) {
            // A reply that is not a ParamMap leaves isGradeEnable at -1, so marking stays blocked.
            if (data == null || !(data instanceof ParamMap)) {
                return;
            }
            ParamMap map = (ParamMap) data;
            String result = map.get("result");
            gradeMsg = map.get("msg");
            // Any result other than "y" (ignoring case), including null, disables grading.
            isGradeEnable = "y".equalsIgnoreCase(result) ? 1 : 0;
        }
    }

    @Override
    public void onFailure(Object data, String type) {
        if (isDestroyed) return;
        // Both requests share this toast; a failed grade query leaves isGradeEnable at -1.
        UiUtils.showNetworkErrorToast();
    }

    public boolean handle(String type) {
        // Claims exactly the two request types this activity sends itself.
        return TYPE_LOAD_LABEL.equals(type) || TYPE_QUERY_GRADE_ENABLE.equalsIgnoreCase(type);
    }

    @Override
    public void onPermissionsSucceed() { }

    @Override
    public void onPermissionsFailed() { }

    @Override
    public void onLoadMore() { }

    @Override
    public void onRefresh() { }
}
