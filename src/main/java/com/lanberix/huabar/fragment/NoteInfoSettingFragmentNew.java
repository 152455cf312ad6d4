/*
 * Collects a drawing's publishing settings in a list inside SubmitNoteSettingActivity and hands
 * them back to that activity as a result intent. onCreateView first runs initData, which picks the
 * rows in itemArrays and may ask the server whether grading is allowed, and then initView, which
 * builds the preview header and attaches NoteInfoSettingAdapter. Each row's checkbox listener
 * edits shared fields such as isChains, isTogether, agentSell and the coin values, then usually
 * calls notifyDataSetChanged so every row re-applies its rules to the new state. Prices picked in
 * separate screens come back through onStart and the shared-drawing password through
 * onActivityResult. The publish button ends in submitNote, which validates the settings and packs
 * them into the result.
 */
package com.lanberix.huabar.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.vip.VipCardCache;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.ItemCollector;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.permission.PermissionHelper;
import app.db.DbAdapter;
import app.apply.AtUserHolder;
import app.apply.EventBusHelper;
import app.note.listeners.AgeMarkDialogListener;
import app.note.listeners.AudioRecordListener;
import app.note.listeners.ConfirmButtonClickListener;
import app.note.listeners.DescriptionFocusListener;
import app.note.listeners.DescriptionFocusPublishListener;
import app.note.listeners.DialogRightActionListener;
import app.note.listeners.OpenNoteDescriptionInputListener;
import app.note.listeners.EmptyDialogListener;
import app.note.listeners.OpenCopyRightPageListener;
import app.note.listeners.OpenCopyRightQAPageListener;
import app.note.listeners.OpenDownloadQAListener;
import app.note.listeners.OpenNoteProxyPageListener;
import app.note.listeners.OpenPlayNoteQAListener;
import app.note.listeners.PublicPublishButtonListener;
import app.note.listeners.PublicPublishClickListener;
import app.note.listeners.SelfVisibleDialogListener;
import app.note.listeners.PublishPermissionDialogListener;
import app.note.listeners.TitleTextWatcher;
import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.custom.AtEditText2;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.new_version.view.dialog2.NoteMarkRemindDialog;
import com.lanberix.huabar.new_version.view.dialog2.PublishCancelConfirmDialog;
import com.lanberix.huabar.new_version.view.dialog2.PublishImportedRemindDialog;
import com.lanberix.huabar.new_version.view.dialog2.PublishSettingSuccessRemindDialog;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.ui.CopyrightExchangeSellActivity;
import com.lanberix.huabar.ui.HuabarCoinInputActivity;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The fragment itself implements the list click callbacks, the permission result and the network
 * result, so it is the one callback target for each.
 */
public class NoteInfoSettingFragmentNew extends Fragment implements OnClickListener, OnItemClickListener, PermissionCallback, ResultCallback {
    public final int IMPORT_PUBLISH_LEVEL_LIMIT = 9;
    public static final int TOGETHER_REQUEST_CODE = 0;
    public final String FRAGMENT_LABEL = "NoteLabelSelectFragment";
    public final String NOTE_PLAY_QA_URL = "http://www.paintapp.example/PlayNoteQA.html";
    public final String HD_DOWNLOAD_QA_URL = "http://www.paintapp.example/DownLoadQA.html";
    public final String COPYRIGHT_QA_URL = "http://www.paintapp.example/CopyRightQA.html";
    public final String TOGETHER_QA_URL = "http://www.paintapp.example/DrawTogether.html";
    public static final String IS_SELF_VISIBLE = "isSelfVisible";
    public final String LABEL_IMAGE_IMPORTED = "导入图片";
    public static final String IS_FROM_OPENGL = "is_from_opengl";
    public ListView lvInfoSetting;
    /**
     * Minimum stored my_grade for havePrivilege. With a grade of 2 the paid-process row stays grey
     * and cannot be switched on; with a grade of 3 it can.
     */
    public final int LEVEL_LIMIT = 3;
    public boolean havePrivilege;
    public final int ITEM_TYPE = 12;
    /**
     * Row type codes that setView switches on. The values must stay distinct because they are
     * switch labels, and only codes placed in itemArrays get a row.
     */
    public final int TYPE_TITLE = 0; // 设置标题
    public final int TYPE_LABEL = 1;// 设置标签
    public final int TYPE_DESCRIPTION = 2; // 一些说明
    public final int TYPE_VISIBILITY = 3; // 仅自己可见
    public final int TYPE_MARK = 4; // 分级评分
    public final int TYPE_CHAIN = 5; // 允许接龙作品
    public final int TYPE_TOGETHER = 44; // 合绘作品
    public final int TYPE_PIC_LIB = 6; // 画师图库
    public final int TYPE_COPYRIGHT = 7; // 版权交易
    public final int TYPE_PAY_DOWNLOAD = 66; // 高清下载
    public final int TYPE_PAY_PROGRESS = 8; // 作品过程
    public final int TYPE_DELETE_DRAFT = 9; // 作品草稿
    public final int TYPE_NO_SCREEN_CAPTURE = 10;
    public final int TYPE_AUDIO = 11;
    public final int TYPE_INQUIRY = 12;//询价
    public ArrayList<AppreciationClassifyBean> selectedLabelList;
    /**
     * Row order of the list, one entry per adapter position, filled by canGrade. onItemClick
     * relies on TYPE_LABEL being the second entry.
     */
    public int[] itemArrays;
    public int rangeType = -1;
    public boolean isFromOpenGL = false;
    public boolean isChains; // 是否允许接龙画
    public boolean isTogether;// 是否作品合绘
    public ArrayList<CiyuanBean> ciyuanBeanArrayList;
    public String mNoteTitle = "", mNoteExplain = "";// 标题和作品说明
    public ArrayList<UserAt> mAtUserList;
    public boolean mAllowApply;
    /**
     * For the three prices, 0 means off and the matching box shows checked only when the price is
     * positive. inquiryCoin is turned from -1 into 0 by the inquiry row when the note is eligible
     * and no exchange price exists. -2 survives redraws and keeps the box unchecked, which is
     * shown only when the value is above -1.
     */
    public int downloadCoin = 0, playCoin = 0, exchangeCoin = 0, inquiryCoin = -1;
    /**
     * agentSell starts true, but the picture-library row and submitNote force it to false whenever
     * the note is not eligible.
     */
    public boolean agentSell = true, deleteDraft = false, isNoScreenCapture = false;
    public NoteInfoSettingAdapter mAdapter;
    /**
     * Non-blank only after onActivityResult switches on shared drawing. submitNote clears it when
     * isTogether is false.
     */
    public String togetherPwd;
    /**
     * Only whether this reference is set decides the audio row's checked state, and unchecking the
     * row drops it.
     */
    public File mAudioFile = null;
    public boolean isRecord = false;


    /**
     * Hides the soft keyboard on list touches so a text field in a row does not keep the keyboard
     * open while scrolling.
     */
    private static class TouchHideKeyboardListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 触摸列表时收起软键盘
            int id = v.getId();
            if (id != 0 || id != 2) {
                AppHelper.hideKeyboard(v.getContext(), v);
            }
            // Returning false leaves the touch unconsumed, so the list still scrolls and delivers
            // item clicks.
            return false;
        }

    }

    /**
     * Cast from getActivity in onCreateView, so the fragment only works inside
     * SubmitNoteSettingActivity. Its getters hold the label selection, legality, imported-image
     * and visibility state that the rows read.
     */
    public SubmitNoteSettingActivity mActivity;
    public ImageView mImageNotePreview;
    /**
     * Fractions of the screen width and height given to the preview frame in initView.
     */
    public float mWidthRatio = 0.7733333f, mHeightRatio = 0.25187406f;
    public Bitmap mNoteBitmap;
    public int mImageLimitWidth;
    public int mImageLimitHeight;
    public CheckBox rbAnonymous; // 是否匿名设置
    /**
     * User directory id from initData. updateTagInfo compares it with each tag's owner ids.
     */
    public String mJid;
    public boolean isMarkEnable = false;
    /**
     * Sent as recommendAge in the result. It is reset to "0" whenever marking is switched off.
     */
    public String mUserAge = "0";
    public String gradeMsg;
    /**
     * Stays -1 until the can_graded reply arrives, and also stays -1 if that request fails. It
     * becomes 1 when the server result is "y" and 0 otherwise. The mark row refuses every change
     * while it is -1.
     */
    public int canGrade = -1;
    /**
     * Clockwise quarter turns applied to the preview. rotateBitmap keeps it at 0, 1 or 3, and
     * submitNote sends it as rotateCount.
     */
    public int rotateCount;

    /**
     * Refills title, labels and tags from the bundle only while the matching field is still empty,
     * so values this instance already holds win over saved ones. A missing key leaves the field
     * unchanged.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            Set<String> keys = savedInstanceState.keySet();
            boolean containTitle = keys.contains("title");
            boolean containLabel = keys.contains("label");
            boolean containSelfTag = keys.contains("selftag");
            if (AppHelper.isBlank(mNoteTitle) && containTitle) {
                mNoteTitle = savedInstanceState.getString("title");
            }

            if (AppHelper.isListEmpty(selectedLabelList) && containLabel) {
                selectedLabelList = (ArrayList<AppreciationClassifyBean>) savedInstanceState.getSerializable("label");
            }

            if (AppHelper.isListEmpty(ciyuanBeanArrayList) && containSelfTag) {
                ciyuanBeanArrayList = (ArrayList<CiyuanBean>) savedInstanceState.getSerializable("selftag");
            }
        }
    }

    /**
     * initData must run before initView. It fills itemArrays, which the adapter's getCount reads
     * as soon as initView attaches the adapter to the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (SubmitNoteSettingActivity) getActivity();
        View infoView = UiUtils.inflateLayout(mActivity, R.layout.layout_fragment_noteinfo);
        initData();
        initView(infoView);
        return infoView;
    }

    /**
     * Writes only non-empty values, which is why onViewStateRestored checks that each key is
     * present before reading it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (!AppHelper.isBlank(mNoteTitle)) {
            outState.putString("title", mNoteTitle);
        }

        if (!AppHelper.isListEmpty(selectedLabelList)) {
            outState.putSerializable("label", selectedLabelList);
        }

        if (!AppHelper.isListEmpty(ciyuanBeanArrayList)) {
            outState.putSerializable("selftag", ciyuanBeanArrayList);
        }
    }

    /**
     * Continues the audio request from the audio row once the storage and recording permissions
     * are granted.
     */
    @Override
    public void onPermissionsSucceed() {
        showAudioDialog();
    }

    /**
     * A refused permission only redraws the list, and the audio row comes back unchecked because
     * mAudioFile is still null.
     */
    @Override
    public void onPermissionsFailed() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one row per entry of itemArrays. Every row is inflated afresh and given new
     * listeners, so notifyDataSetChanged is how a handler undoes a refused checkbox change. It
     * also re-applies cross-row rules, such as zeroing exchangeCoin once chaining is on.
     */
    public class NoteInfoSettingAdapter extends BaseAdapter {
        // The enclosing fragment, for the listeners outside this file.
        public final NoteInfoSettingFragmentNew fragment = NoteInfoSettingFragmentNew.this;
        /**
         * Shared 80dp-high parameters for every row except the description row, created on the
         * first such row.
         */
        public AbsListView.LayoutParams mParams;
        /**
         * Alert currently opened by the audio row. It is dismissed before a new one replaces it,
         * so at most one stays open.
         */
        public ContainerDialog mConfirmDialog;

        /**
         * Ignores convertView and inflates a new row for every call, so no reused row can carry
         * listeners bound for another position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ItemViewHolder holder = new ItemViewHolder();
            View view = View.inflate(mActivity, R.layout.list_item_noteinfo_setting, null);
            holder.titleText = (TextView) view.findViewById(R.id.tv_noteinfo_title);
            holder.inputText = (AtEditText2) view.findViewById(R.id.et_noteinfo_input);
            holder.inputText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
            holder.showText = (TextView) view.findViewById(R.id.tv_noteinfo_show);
            holder.helpIcon = (ImageView) view.findViewById(R.id.iv_noteinfo_help);
            holder.arrowIcon = (ImageView) view.findViewById(R.id.iv_noteinfo_arrow);
            holder.settingLayout = (RelativeLayout) view.findViewById(R.id.rl_noteinfo_setting);
            holder.vipTipText = (TextView) view.findViewById(R.id.tv_noteinfo_vip_tip);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_note_setting);
            // The description row keeps its 80dp height but pins the title and the setting area to
            // the top. The setting area fills the row inside 5dp margins, leaving room for
            // multi-line text.
            if (itemArrays[position] == TYPE_DESCRIPTION) {
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(getActivity(), 80)));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.titleText.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.topMargin = AppHelper.dpToPx(mActivity, 15);
                holder.titleText.setLayoutParams(params);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.settingLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = AppHelper.dpToPx(getActivity(), 5);
                layoutParams.bottomMargin = AppHelper.dpToPx(getActivity(), 5);
                holder.settingLayout.setLayoutParams(layoutParams);
            } else {
                if (mParams == null) {
                    mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(getActivity(), 80));
                }
                view.setLayoutParams(mParams);
            }
            setView(holder, position);
            return view;
        }

        /**
         * Resets shared defaults first (dark title colour, a non-focusable input). The switch on
         * the row type then shows the needed widgets and binds state and listeners.
         */
        private void setView(final ItemViewHolder holder, int position) {
            // Clearing focus before rebinding keeps a field in a discarded row from holding the
            // keyboard after a redraw.
            if (mActivity.getCurrentFocus() != null) {
                mActivity.getCurrentFocus().clearFocus();
            }
            holder.titleText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
            holder.inputText.setFocusable(false);
            holder.inputText.clearFocus();
            switch (itemArrays[position]) {
                case TYPE_TITLE: {
                    holder.inputText.setFocusable(true);
                    holder.inputText.setFocusableInTouchMode(true);
                    holder.inputText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    // Caps the title at 20 characters. Typing goes to TitleTextWatcher and taps go
                    // to DescriptionFocusListener.
                    holder.inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    holder.inputText.addTextChangedListener(new TitleTextWatcher(this));
                    holder.inputText.setOnClickListener(new DescriptionFocusListener(this, holder));
                    needToShow(holder, R.string.noteinfo_title_left, false, true, false, false, false);
                    if (!TextUtils.isEmpty(mNoteTitle)) {
                        holder.inputText.setText(mNoteTitle);
                        // Placing the cursor at the end of a restored title makes further typing
                        // append to it.
                        holder.inputText.setSelection(mNoteTitle.length());
                    } else {
                        holder.inputText.setHint(R.string.noteinfo_title_hint);
                    }
                    break;
                }
                case TYPE_LABEL: {
                    needToShow(holder, R.string.noteinfo_title_label, true, false, false, false, false);
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    String labelString = "";
                    int labelColor = UiUtils.getColor2(R.color.noteinfo_page_hint);
                    // The label text is rebuilt from the activity only when the activity reports a
                    // selection; otherwise the hint is shown. For example, labels "Sky" and " Sea
                    // " become "Sky - Sea": each is trimmed, and no separator follows the last.
                    if (mActivity.getSelected()) {// 设置标签
                        selectedLabelList = mActivity.getSelectedLabelList();//更新最新选择的label
                        ciyuanBeanArrayList = mActivity.getCiyuanBeanArrayList();//更新最新选择的刺元
                        if (selectedLabelList != null && selectedLabelList.size() > 0) {
                            for (int i = 0; i < selectedLabelList.size(); i++) {
                                AppreciationClassifyBean classifyBean = selectedLabelList.get(i);
                                if (i != selectedLabelList.size() - 1) {
                                    labelString += classifyBean.getClassinfo().trim() + " - ";
                                } else {
                                    labelString += classifyBean.getClassinfo().trim();
                                }
                            }
                        }
                    }
                    if (AppHelper.isBlank(labelString)) {
                        labelString = UiUtils.getString2(R.string.noteinfo_label_hint);
                    } else {
                        labelColor = UiUtils.getColor2(R.color.new_color_333333);
                    }
                    holder.showText.setText(labelString);
                    holder.showText.setTextColor(labelColor);
                    // Runs on every redraw of the label row. When the selection is not legal,
                    // every paid setting goes back to its off value.
                    if (!mActivity.isLegal()) {
                        playCoin = 0;
                        downloadCoin = 0;
                        exchangeCoin = 0;
                        inquiryCoin = -1;
                    }
                    break;
                }
                case TYPE_DESCRIPTION: {
                    // Limits the description to 150 characters. The mentioned users restored in
                    // onStart are attached before the stored text is set.
                    holder.inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
                    if (!AppHelper.isListEmpty(mAtUserList))
                        holder.inputText.addAtList(mAtUserList);
                    if (!TextUtils.isEmpty(mNoteExplain)) {
                        holder.inputText.setAtText(mNoteExplain);
                    } else {
                        holder.inputText.setHint(R.string.noteinfo_explain_hint);
                    }
                    holder.inputText.setOnClickListener(new DescriptionFocusPublishListener(this, holder));
                    needToShow(holder, R.string.noteinfo_title_explain, false, true, false, false, false);
                    break;
                }
                case TYPE_VISIBILITY: {
                    needToShow(holder, R.string.noteinfo_title_only_self_visible, false, false, true, false, true);
                    // For an imported image this row becomes a public/self-visible switch drawn by
                    // resetTvShow, and none of the checkbox binding below runs.
                    if (mActivity.isImageImported()) {
                        resetTvShow(holder);
                        break;
                    }
                    holder.titleText.setText(R.string.only_self_visible);
                    holder.vipTipText.setText(R.string.note_invisible_explain);
                    holder.checkBox.setChecked(mActivity.isSelfVisible());
                    holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Marking and self-visibility exclude each other, so while marking is
                            // on a tick is undone with a toast. setChecked(false) calls this
                            // listener again with false, and that second call only stores false,
                            // because CompoundButton fires only on a real change.
                            if (isMarkEnable) {
                                if (isChecked) {
                                    UiUtils.showShortToastRes(R.string.note_mark_is_enable);
                                }
                                holder.checkBox.setChecked(false);
                                mActivity.setSelfVisible(false);
                            } else {
                                mActivity.setSelfVisible(isChecked);
                            }
                        }
                    });
                    break;
                }
                case TYPE_MARK: {
                    // The title greys out when the note is self-visible or grading is not allowed.
                    // The checkbox stays interactive, and its listener enforces the rules.
                    if (mActivity.isSelfVisible() || canGrade != 1) {
                        holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    }
                    needToShow(holder, R.string.mark_and_recommend_enable, false, false, true, false, true);
                    holder.checkBox.setChecked(isMarkEnable);
                    holder.vipTipText.setText(R.string.note_mark_tip);
                    holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Before the can_graded reply arrives, any change is rolled back with
                            // a data-error toast.
                            if (canGrade == -1) {
                                holder.checkBox.setChecked(false);
                                UiUtils.showDataErrorToast();
                                return;
                            }
                            if (mActivity.isSelfVisible()) {
                                if (isChecked) {
                                    UiUtils.showShortToastRes(R.string.self_visible_cannot_mark_remind);
                                }
                                holder.checkBox.setChecked(false);
                            } else {
                                // Only a user allowed to grade can switch marking on, after which
                                // the reminder dialog opens. Switching it off also resets the age
                                // to "0".
                                if (canGrade == 1) {
                                    if (isChecked) {
                                        isMarkEnable = true;
                                        showMarkRemindDialog();
                                    } else {
                                        isMarkEnable = false;
                                        mUserAge = "0";
                                    }
                                } else {
                                    // Refused users get a toast through showToastOrFallback with
                                    // gradeMsg and the built-in refusal text.
                                    isMarkEnable = false;
                                    holder.checkBox.setChecked(false);
                                    UiUtils.showToastOrFallback(gradeMsg, UiUtils.getString2(R.string.cannot_use_recommend_and_mark));
                                }
                            }
                        }
                    });
                    break;
                }
                case TYPE_CHAIN: {
                    needToShow(holder, R.string.noteinfo_title_chains, false, false, true, false, false);
                    if (mActivity.isImageImported()) {
                        holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    }
                    holder.checkBox.setChecked(isChains);
                    holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // On an imported image, chaining is allowed only when isOrderPaid
                            // reports the checked order as paid. Otherwise the redraw puts the box
                            // back to isChains.
                            if (mActivity.isImageImported() && !DbAdapter.getInstance(mActivity).isOrderPaid("10001")) {//导入图片不可使用该功能
                                UiUtils.showToast(LABEL_IMAGE_IMPORTED + "不可使用该功能");
                                notifyDataSetChanged();
                                return;
                            }
                            if (isTogether) {
                                UiUtils.showToast("已设置为合绘作品,不可接龙!");
                                notifyDataSetChanged();
                                return;
                            }
                            isChains = isChecked;
                            if (isChains) {
                                exchangeCoin = 0;// 权限变更后 影响 付费交易功能
                                inquiryCoin = -1;
                                isTogether = false;
                            }
                            notifyDataSetChanged();
                        }
                    });
                    break;
                }
                case TYPE_PIC_LIB: {
                    needToShow(holder, R.string.noteinfo_title_agent_sell, false, false, true, true, true);
                    holder.vipTipText.setText(R.string.noteinfo_title_agent_sell_subtitle);
                    holder.helpIcon.setOnClickListener(new OpenNoteProxyPageListener(this));
                    // Agent selling is offered only for a legal selection without chaining, shared
                    // drawing or an imported image, and without either of the two label ids
                    // checked by containKeys. submitNote repeats this test.
                    if (mActivity.isLegal() && !isChains && !isTogether && !containKeys(20022)
                            && !containKeys(20000) && !mActivity.isImageImported()) {
                        holder.checkBox.setChecked(agentSell);
                        holder.titleText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                        holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (!mActivity.isLegal()) {
                                    AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                                } else if (isChains) {
                                    AppHelper.showToastRes(mActivity, R.string.note_coin_ischain_trade);
                                } else if (isTogether) {
                                    AppHelper.showToastRes(mActivity, R.string.note_coin_istogether_trade);
                                } else {
                                    agentSell = isChecked;
                                }
                                notifyDataSetChanged();
                            }
                        });
                        break;
                    }
                    // Any ineligible state disables the box and forces agentSell to false, so
                    // consent given earlier does not outlive a change that makes the note
                    // ineligible.
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    holder.checkBox.setEnabled(false);
                    agentSell = false;
                    break;
                }
                case TYPE_COPYRIGHT: { // 版权交易
                    needToShow(holder, R.string.noteinfo_title_exchange, false, false, true, true, true);
                    holder.vipTipText.setText("");
                    holder.helpIcon.setOnClickListener(new OpenCopyRightQAPageListener(this));
                    holder.vipTipText.setTextColor(AppHelper.getColor3(R.color.noteinfo_page_777777));
                    // Ineligible states zero exchangeCoin on every redraw; otherwise the box
                    // mirrors whether a positive price is set.
                    if (!mActivity.isLegal() || isChains || isTogether || mActivity.isImageImported()) {
                        holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                        holder.checkBox.setChecked(false);
                        exchangeCoin = 0;// 权限变更后 影响 付费交易功能
                    } else {
                        holder.titleText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                        holder.checkBox.setChecked(exchangeCoin > 0);
                    }
                    holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (mActivity.isImageImported()) {//导入图片不可使用该功能
                                UiUtils.showToast(LABEL_IMAGE_IMPORTED + "不可使用该功能");
                                notifyDataSetChanged();
                                return;
                            }
                            if (!mActivity.isLegal()) {
                                AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                            } else if (isChains) {
                                AppHelper.showToastRes(mActivity, R.string.note_coin_ischain_trade);
                            } else if (isTogether) {
                                AppHelper.showToastRes(mActivity, R.string.note_coin_istogether_trade);
                            } else {
                                // Ticking opens the price screen with rangeType 6. The immediate
                                // redraw leaves the box unchecked until onStart stores a positive
                                // price. Example: a returned 30 sets exchangeCoin to 30 and
                                // inquiryCoin to -2.
                                if (isChecked) {
                                    Intent intent = new Intent(mActivity, CopyrightExchangeSellActivity.class);
                                    rangeType = 6;
                                    intent.putExtra("rangeType", rangeType);
                                    intent.putExtra("noteid", 0);
                                    intent.putExtra("come_from", "NoteInfoSetting");
                                    startActivity(intent);
                                } else {
                                    exchangeCoin = 0;
                                }
                            }

                            notifyDataSetChanged();
                        }
                    });
                    break;
                }
                case TYPE_INQUIRY: {
                    holder.helpIcon.setOnClickListener(new OpenCopyRightPageListener(this));
                    // With inquiries off in settings, the row is drawn disabled and the method
                    // returns with no listener attached. initData has already set inquiryCoin to
                    // -2 in that case.
                    if (!mAllowApply) {
                        needToShow(holder, R.string.allow_inquiry, false, false, true, true, true);
                        holder.vipTipText.setText(R.string.active_note_inquiry_in_setting);
                        holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                        holder.checkBox.setEnabled(false);
                        return;
                    } else {
                        needToShow(holder, R.string.allow_inquiry, false, false, true, true, false);
                        if (!mActivity.isLegal() || isChains || isTogether || mActivity.isImageImported()) {
                            holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                            holder.checkBox.setChecked(false);
                            inquiryCoin = -1;// 权限变更后 影响询价功能
                        } else {
                            holder.titleText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                            // An inquiry value of -1 becomes 0, which is allowed, when no exchange
                            // price exists. A -2 is left unchanged.
                            if (inquiryCoin == -1 && exchangeCoin == 0) {
                                inquiryCoin = 0;//权限为零
                            }
                            holder.checkBox.setChecked(inquiryCoin > -1);
                        }
                        holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {//允许接需求
                                    if (mActivity.isImageImported()) {//导入图片不可使用该功能
                                        UiUtils.showToast(LABEL_IMAGE_IMPORTED + "不可使用该功能");
                                        notifyDataSetChanged();
                                        return;
                                    }
                                    if (!mActivity.isLegal()) {
                                        AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                                    } else if (isChains) {
                                        AppHelper.showToastRes(mActivity, R.string.note_coin_ischain_trade);
                                    } else if (isTogether) {
                                        AppHelper.showToastRes(mActivity, R.string.note_coin_istogether_trade);
                                    } else {
                                        // Allowing inquiries removes any exchange price, and
                                        // onStart does the reverse, so the two are not both active
                                        // after these steps.
                                        exchangeCoin = 0;
                                        inquiryCoin = 0;
                                    }
                                } else {//不允许接需求
                                    if (mActivity.isImageImported()) {//导入图片不可使用该功能
                                        return;
                                    }
                                    // Unticking while the selection is legal stores -2. Otherwise
                                    // a toast explains the refusal, checking chaining first, then
                                    // shared drawing, then the generic reason.
                                    if (mActivity.isLegal()) {
                                        inquiryCoin = -2;
                                    } else if (isChains) {
                                        AppHelper.showToastRes(mActivity, R.string.note_coin_ischain_trade);
                                    } else if (isTogether) {
                                        AppHelper.showToastRes(mActivity, R.string.note_coin_istogether_trade);
                                    } else {
                                        AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });
                        break;
                    }
                }
                case TYPE_PAY_PROGRESS: {
                    needToShow(holder, R.string.noteinfo_title_pay, false, false, true, true, false);
                    holder.helpIcon.setOnClickListener(new OpenPlayNoteQAListener(this));
                    // The process price needs havePrivilege and a legal selection, and is off for
                    // shared drawing or imported images. In those states playCoin is zeroed on
                    // every redraw.
                    if (!havePrivilege || !mActivity.isLegal() || isTogether || mActivity.isImageImported()) {
                        holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                        holder.checkBox.setChecked(false);
                        playCoin = 0;// 权限变更后 影响 付费交易功能
                    } else {
                        holder.titleText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                        holder.checkBox.setChecked(playCoin > 0);
                    }
                    holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (mActivity.isImageImported()) {//导入图片不可使用该功能
                                UiUtils.showToast(LABEL_IMAGE_IMPORTED + "不可使用该功能");
                                notifyDataSetChanged();
                                return;
                            }
                            if (isTogether) {
                                AppHelper.showToastRes(mActivity, R.string.note_coin_istogether_trade);
                            } else if (!havePrivilege || !mActivity.isLegal()) { // 无权限
                                if (!havePrivilege) {
                                    AppHelper.showToastRes(mActivity, R.string.note_download_help_level);
                                } else if (!mActivity.isLegal()) {
                                    AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                                }
                            } else {
                                // Ticking opens the coin-input screen with rangeType 5, and
                                // onStart later copies the returned coin into playCoin.
                                if (isChecked) {
                                    Intent intent = new Intent(mActivity, HuabarCoinInputActivity.class);
                                    rangeType = 5;
                                    intent.putExtra("rangeType", rangeType);
                                    startActivity(intent);
                                } else {
                                    playCoin = 0;
                                }
                            }

                            notifyDataSetChanged();
                        }
                    });
                    break;
                }
                // Display only: the title is grey, no listener is attached, and the box mirrors
                // downloadCoin.
                case TYPE_PAY_DOWNLOAD: {
                    needToShow(holder, R.string.noteinfo_download_title, false, false, true, true, false);
                    holder.helpIcon.setOnClickListener(new OpenDownloadQAListener(this));
                    holder.checkBox.setChecked(downloadCoin > 0);
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    break;
                }
                case TYPE_DELETE_DRAFT:
                    needToShow(holder, R.string.wether_delete_local_draft, false, false, true, false, false);
                    holder.checkBox.setChecked(deleteDraft);
                    holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            deleteDraft = isChecked;
                        }
                    });
                    break;
                case TYPE_NO_SCREEN_CAPTURE:
                    needToShow(holder, R.string.whether_no_screen_capture, false, false, true, false, false);
                    holder.checkBox.setChecked(isNoScreenCapture);
                    holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Without the right, a reminder dialog offers membership and the box
                            // goes back to the stored value. With the right, an explanation dialog
                            // opens and the new value is kept.
                            if (isChecked) {
                                if (!hasRightForNoScreenCapture()) {
                                    showNoScreenCaptureRemindDialog();
                                    holder.checkBox.setChecked(isNoScreenCapture);
                                    return;
                                }
                                showNoScreenCaptureConfirmDialog();
                            }
                            isNoScreenCapture = isChecked;
                        }
                    });
                    break;
                case TYPE_AUDIO:
                    needToShow(holder, R.string.record_audio, false, false, true, false, true);
                    // Membership and the recent-registration flag are read once when the row is
                    // drawn, and the listener uses those captured values.
                    final boolean isVip = SettingsPrefs.getIntPref("user_is_member", 0) == 1;
                    final boolean isNewUser = SettingsPrefs.isRecentlyRegistered();
                    holder.checkBox.setChecked(mAudioFile != null);
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                    holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // Users who are neither members nor recently registered only get
                                // an alert. The following redraw unchecks the box because
                                // mAudioFile is still null.
                                if (!isVip && !isNewUser) {
                                    AppUtils.dismissDialogSafely(mConfirmDialog);
                                    mConfirmDialog = UiUtils.showAlertDialog(mActivity, UiUtils.getString2(R.string.not_vip_and_open), new ConfirmButtonClickListener(NoteInfoSettingAdapter.this));
                                } else {
                                    ItemCollector<String> itemCollector = PermissionHelper.newPermissionList();
                                    itemCollector.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                                    itemCollector.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    itemCollector.add(Manifest.permission.RECORD_AUDIO);
                                    // A false return from requestPermissionsIfNeeded goes straight
                                    // to the recording dialog. Otherwise the outcome arrives
                                    // through onPermissionsSucceed or onPermissionsFailed.
                                    if (!PermissionHelper.newInstance().requestPermissionsIfNeeded(mActivity, itemCollector.getItems(), NoteInfoSettingFragmentNew.this)) {
                                        showAudioDialog();
                                    }
                                }
                            } else {
                                mAudioFile = null;
                            }
                            notifyDataSetChanged();
                        }
                    });
                    break;
            }
        }

        /**
         * Sets the title and the visibility of five widgets. Whatever the parameter names say, the
         * flags apply in order to showText, inputText, checkBox, helpIcon and vipTipText.
         * vipTipText turns INVISIBLE rather than GONE, so it keeps its space. Example: the title
         * row passes false, true, false, false, false and shows only the text field.
         */
        private void needToShow(ItemViewHolder holder, int title, boolean isInputText, boolean checkBox, boolean isCheckBoxChecked, boolean helpIcon, boolean vipTip) {
            holder.titleText.setText(title);
            holder.showText.setVisibility(isInputText ? View.VISIBLE : View.GONE);
            holder.inputText.setVisibility(checkBox ? View.VISIBLE : View.GONE);
            holder.checkBox.setVisibility(isCheckBoxChecked ? View.VISIBLE : View.GONE);
            holder.helpIcon.setVisibility(helpIcon ? View.VISIBLE : View.GONE);
            holder.vipTipText.setVisibility(vipTip ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getCount() {
            return itemArrays.length;
        }

        /**
         * Rows carry no data object, so callers work from the position and itemArrays instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Turns the visibility row of an imported image into a status and an action. The title
         * shows the current mode, showText offers the other mode, and the lock icon follows
         * isSelfVisible. The checkbox and showText both open dialogs through their listeners
         * rather than toggling anything directly.
         */
        private void resetTvShow(ItemViewHolder holder) {
            int selfVisible = R.drawable.icon_unlocking;
            if (mActivity.isSelfVisible()) {
                selfVisible = R.drawable.icon_locking;
            }
            holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(selfVisible, 0, 0, 0);
            //仅自己可见
            holder.checkBox.setOnClickListener(new PublicPublishClickListener(this));
            //公开发表/仅自己可见
            int tip = R.string.only_self_visible2;
            int ablePublish = R.string.public_publish;
            int tipColor = R.string.imported_image_detected;
            if (mActivity.isSelfVisible()) {
                ablePublish = R.string.only_self_visible2;
                tip = R.string.public_publish;
                tipColor = R.string.imported_image_detected;
            } else {
                tipColor = R.string.imported_public_publish_settled;
            }
            holder.titleText.setText(ablePublish);
            holder.vipTipText.setText(tipColor);
            holder.showText.setVisibility(View.VISIBLE);
            holder.showText.setText(tip);
            holder.showText.setTextColor(UiUtils.getColor2(R.color.new_color_999999));
            int padding = UiUtils.dpToPx(10);
            holder.showText.setPadding(0, padding, 0, padding);
            holder.showText.setOnClickListener(new PublicPublishButtonListener(this));
            // The right margin is set only when the row uses RelativeLayout parameters.
            ViewGroup.LayoutParams lp = holder.showText.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                rlp.rightMargin = UiUtils.getDimenPx(R.dimen.new_dimen_25dp);
            }
        }

    }

    /**
     * For each tag that the current user owns and that is marked modified, sends one info request
     * for the work part and one for the role part, with no callback. Expects ciyuanBeanArrayList
     * to be non-null. A role request sends its work id as oftagid, while a work request sends "0".
     */
    private void updateTagInfo() {//更新原创者和角色印记是否修改的信息
        for (int i = 0; i < ciyuanBeanArrayList.size(); i++) {
            CiyuanBean bean = ciyuanBeanArrayList.get(i);
            if (mJid.equals(bean.getWorkJid()) && bean.isWorkModify()) {
                Map<String, Object> params = new HashMap();
                params.put("jid", mJid);
                params.put("type", "info");
                params.put("tagtype", "original");
                params.put("tagid", bean.getWorkId()+"");
                params.put("oftagid", "0");
                params.put("ctext", bean.getWorkIntroduce());
                HttpManager.getInstance().requestWithMap(null, params);
            }
            if (mJid.equals(bean.getRoleJid()) && bean.isRoleModify()) {
                Map<String, Object> params = new HashMap();
                params.put("jid", mJid);
                params.put("type", "info");
                params.put("tagtype", "role");
                params.put("tagid", bean.getRoleId()+"");
                params.put("oftagid", bean.getWorkId()+"");
                params.put("ctext", bean.getRoleIntroduce());
                HttpManager.getInstance().requestWithMap(null, params);
            }
        }

    }

    /**
     * Holds one row's widgets. getView fills it, and it is passed to setView and to the listeners
     * that need the row.
     */
    public static class ItemViewHolder {
        public TextView titleText;
        public ImageView helpIcon, arrowIcon;
        public TextView vipTipText, showText;
        public CheckBox checkBox;
        public AtEditText2 inputText;
        public RelativeLayout settingLayout;
    }

    /**
     * Reads the user id, grade, source flag and inquiry setting, then builds the row list.
     * Example: my_grade 2 gives havePrivilege false. With allow_apply false, inquiryCoin starts at
     * -2, matching the disabled inquiry row.
     */
    private void initData() {
        mJid = AppHelper.getUserDirectory();
        int grade = HuabaApplication.mSettings.getInt("my_grade", 0);
        havePrivilege = grade >= LEVEL_LIMIT;
        isFromOpenGL = getActivity().getIntent().getBooleanExtra(IS_FROM_OPENGL, false);
        mAllowApply = SettingsPrefs.getBooleanPref("allow_apply", true);
        if (!mAllowApply) {
            inquiryCoin = -2;
        }
        canGrade();
    }

    /**
     * When the grade switch is on, the rows include TYPE_MARK and a can_graded request goes out
     * with this fragment as callback, which later sets the canGrade field in onSuccess. Otherwise
     * the mark row is left out and canGrade stays -1.
     */
    private void canGrade() {
        if (SettingsPrefs.getBooleanPref("keyGradeSwitch", true)) {
            itemArrays = new int[]{
                    TYPE_TITLE,
                    TYPE_LABEL,
                    TYPE_DESCRIPTION,
                    TYPE_VISIBILITY,
                    TYPE_MARK,
                    TYPE_CHAIN,
                    TYPE_PIC_LIB,
                    TYPE_COPYRIGHT,
                    TYPE_PAY_PROGRESS,
                    TYPE_DELETE_DRAFT,
                    TYPE_NO_SCREEN_CAPTURE,
                    TYPE_AUDIO,
                    TYPE_INQUIRY
            };
            ParamMap paras = ParamMap.create();
            paras.add("jid", AppHelper.getUserDirectory());
            paras.add("reqtype", "can_graded");
            HttpManager.getInstance().requestWithMap(this, paras);
        } else {
            itemArrays = new int[]{
                    TYPE_TITLE,
                    TYPE_LABEL,
                    TYPE_DESCRIPTION,
                    TYPE_VISIBILITY,
                    TYPE_CHAIN,
                    TYPE_PIC_LIB,
                    TYPE_COPYRIGHT,
                    TYPE_PAY_PROGRESS,
                    TYPE_DELETE_DRAFT,
                    TYPE_NO_SCREEN_CAPTURE,
                    TYPE_AUDIO,
                    TYPE_INQUIRY
            };
        }
    }

    /**
     * Builds the list, the preview header and the listeners, and attaches the adapter only after
     * the header is added.
     */
    private void initView(View view) {
        mActivity.setVisibility(false);
        lvInfoSetting = (ListView) view.findViewById(R.id.lv_noteinfo_setting);
        rbAnonymous = (CheckBox) view.findViewById(R.id.cb_anonymous_setting);
        rbAnonymous.setOnClickListener(this);
        Button bPublish = (Button) view.findViewById(R.id.btn_noteinfo_publish);
        mAdapter = new NoteInfoSettingAdapter();
        lvInfoSetting.setOnTouchListener(new TouchHideKeyboardListener());
        lvInfoSetting.setOnItemClickListener(this);
        // 按钮事件
        bPublish.setOnClickListener(this);

        View headerView = UiUtils.inflateLayout(mActivity, R.layout.layout_note_rotate_header);
        TextView tvStrokeCount = (TextView) headerView.findViewById(R.id.tv_note_stroke_count);
        int num = mActivity.getIntent().getIntExtra("num", 0);
        // The stroke count is shown only when the starting intent carries a positive num.
        if (num > 0) {
            tvStrokeCount.setText(getString(R.string.paint_num_str, num));
        }
        ViewGroup.LayoutParams lp = headerView.findViewById(R.id.root_note_image).getLayoutParams();


        // The preview frame takes fixed fractions of the screen, and the bitmap limits are 10dp
        // smaller. Example: on a 1080x1920 px screen the frame is 835x483 px, and where 10dp is 30
        // px the limits are 805x453.
        int width = (int) (UiUtils.getScreenWidth() * mWidthRatio);
        int height = (int) (UiUtils.getScreenHeight() * mHeightRatio);
        mImageLimitWidth = width - UiUtils.dpToPx(10);
        mImageLimitHeight = height - UiUtils.dpToPx(10);
        lp.width = width;
        lp.height = height;
        // The limits must be set before initBitmap scales the decoded picture to them. A usable
        // bitmap this instance already holds is reused instead of decoded again.
        if (!AppHelper.isBitmapUsable(mNoteBitmap)) {
            initBitmap();
        }
        mImageNotePreview = (ImageView) headerView.findViewById(R.id.image_note_preview);
        // The preview view is sized to the bitmap itself, not to the frame.
        if (AppHelper.isBitmapUsable(mNoteBitmap)) {
            lp = mImageNotePreview.getLayoutParams();
            lp.width = mNoteBitmap.getWidth();
            lp.height = mNoteBitmap.getHeight();
            mImageNotePreview.setImageBitmap(mNoteBitmap);
        }
        headerView.findViewById(R.id.image_button_rotate).setOnClickListener(this);
        lvInfoSetting.addHeaderView(headerView);
        lvInfoSetting.setAdapter(mAdapter);
    }

    /**
     * Decodes the picture at the path extra and scales it to the limits computed in initView.
     */
    private void initBitmap() {
        String notePath = mActivity.getIntent().getStringExtra("path");
        Bitmap bitmap = BitmapFactory.decodeFile(notePath);
        mNoteBitmap = AppHelper.scaleBitmap(bitmap, mImageLimitWidth, mImageLimitHeight);
    }

    /**
     * Position 2 is the second row, which is TYPE_LABEL in both row lists from canGrade. Tapping
     * it asks the activity to switch to the label fragment.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.logError("ALIGN_PARENT_TOP", "onItemClick position = " + position);
        // position 包含列表头部视图
        if (position == 2) {
            ((SubmitNoteSettingActivity) getActivity()).setFragment(FRAGMENT_LABEL);
        }
    }

    /**
     * Shown when no-screen-capture is ticked without the right. The confirm side goes to
     * DialogRightActionListener.
     */
    private void showNoScreenCaptureRemindDialog() {
        OperationRemindDialog.RemindBuilder remindBuilder = new OperationRemindDialog.RemindBuilder();
        remindBuilder.setContext(mActivity);
        remindBuilder.setCancelText(UiUtils.getString2(R.string.got_it));
        remindBuilder.setConfirmText("开通会员");
        remindBuilder.setTitle(UiUtils.getString2(R.string.no_screen_capture_denied));
        remindBuilder.setMessage(UiUtils.getString2(R.string.no_screen_capture_denied_reason));
        remindBuilder.setListener(new DialogRightActionListener(this));
        remindBuilder.show();
    }

    /**
     * Explanation shown when the right exists. It has only a confirm button, handled by
     * EmptyDialogListener.
     */
    private void showNoScreenCaptureConfirmDialog() {
        //显示可能的原因
        OperationRemindDialog.RemindBuilder remindBuilder = new OperationRemindDialog.RemindBuilder();
        remindBuilder.setContext(mActivity);
        remindBuilder.setCancelText(null);
        remindBuilder.setConfirmText(UiUtils.getString2(R.string.got_it));
        remindBuilder.setTitle("说明");
        remindBuilder.setMessage(UiUtils.getString2(R.string.no_screen_capture_denied_reason));
        remindBuilder.setListener(new EmptyDialogListener(this));

        remindBuilder.show();
    }

    private void showAudioDialog() {
        UiUtils.showRecordAudioDialog(mActivity, new AudioRecordListener(NoteInfoSettingFragmentNew.this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Takes the coin left in the shared HuabaApplication.coin by a coin screen and clears it so it
     * is used once. rangeType picks the target: 4 for downloadCoin, 5 for playCoin and 6 for
     * exchangeCoin. A positive exchange price also sets inquiryCoin to -2. A sticky AtUserHolder
     * then replaces the description and mentioned users, and the list is redrawn.
     */
    @Override
    public void onStart() {
        super.onStart();
        int coin = HuabaApplication.coin;
        HuabaApplication.coin = 0;
        if (rangeType == 4) {
            downloadCoin = coin;
        } else if (rangeType == 5) {
            playCoin = coin;
        } else if (rangeType == 6) {
            exchangeCoin = coin;
            if (exchangeCoin > 0)
                inquiryCoin = -2;
        }
        // Reset so that a later start with no coin screen in between cannot overwrite a price with
        // the cleared value 0.
        rangeType = -1;
        AtUserHolder users = EventBusHelper.getSticky(AtUserHolder.class);
        if (users != null) {
            mNoteExplain = users.remark;
            mAtUserList = users.userList;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.logInfo("TAG", "----onDestroy-----");
    }

    /**
     * Checks the title, then the labels, stopping at the first problem with a toast. It then works
     * out the note type, visibility and agent-sell flag, sends tag updates, and returns everything
     * to the activity before finishing it.
     */
    private void submitNote(boolean isAnonymous) {
        if (AppHelper.isBlank(mNoteTitle)) {
            AppHelper.showToastRes(mActivity, R.string.noteinfo_toast_settitle);
            return;
        } else if (AppHelper.isSpamText(mNoteTitle) || AppHelper.hasLongDigitRun(mNoteTitle)) {
            UiUtils.showShortToastRes(R.string.please_check_words);
            return;
        } else if (!AppHelper.isSafeText(mNoteTitle)) {
            AppHelper.showToastRes(mActivity, R.string.special_character);
            return;
        }

        if (AppHelper.isListEmpty(selectedLabelList)) {//在没有选标签的情况下提示
            AppHelper.showToastRes(mActivity, R.string.noteinfo_toast_choselabel);
            return;
        }

        int anonymous = 1; // [匿名]设置（1-不匿名 0-匿名）
        // noteType is 3 by default, 11 for an imported image published publicly, 5 for chaining
        // and 8 for shared drawing, and later checks win. Example: an imported public note with
        // isTogether ends as 8.
        int noteType = 3;
        if (isAnonymous) {
            anonymous = 0;
        }
        if (mActivity.isImageImported() && !mActivity.isSelfVisible()) {
            noteType = 11;
        }
        if (isChains) {// 接龙作品类型值：5
            noteType = 5;
        }
        // Outside shared drawing the password is cleared, so an earlier one is not sent.
        if (isTogether) {// 合绘作品类型值：8
            noteType = 8;
        } else {
            togetherPwd = "";
        }
        updateTagInfo();//上传原创者和角色印记信息

        Intent submitIntent = new Intent(); // 信息往下传
        submitIntent.putExtra("title", mNoteTitle);
        submitIntent.putExtra("label", selectedLabelList);
        submitIntent.putExtra("selftag", ciyuanBeanArrayList);
        submitIntent.putExtra("source", mActivity.getSource());
        submitIntent.putExtra("explain", mNoteExplain);
        submitIntent.putExtra("atuserlist", mAtUserList);
        submitIntent.putExtra("anonymous", anonymous);
        submitIntent.putExtra("downloadcoin", downloadCoin);
        // Same eligibility test as the picture-library row, with noteType 5 and 8 standing for
        // chaining and shared drawing.
        if (!mActivity.isLegal() || noteType == 5 || noteType == 8
                || containKeys(20022) || containKeys(20000) || mActivity.isImageImported()) {
            agentSell = false;
        }
        submitIntent.putExtra("isauthorization", agentSell);
        submitIntent.putExtra("playcoin", playCoin);
        submitIntent.putExtra("notetype", noteType);
        submitIntent.putExtra("togetherpwd", togetherPwd);
        submitIntent.putExtra("exchangecoin", exchangeCoin); // 版权交易的花瓣设定

        //询价设置
        submitIntent.putExtra("inquiryCoin", inquiryCoin); // 询价的花瓣设定.

        submitIntent.putExtra("rotateCount", rotateCount);
        submitIntent.putExtra("deleteDraft", deleteDraft);
        // Imported and self-visible gives me_cantshare, not imported and self-visible gives
        // me_share, and any public note gives all.
        String whocansee = "all";
        if (mActivity.isImageImported()) {
            if (mActivity.isSelfVisible()) {
                whocansee = "me_cantshare";
            }
        } else if (mActivity.isSelfVisible()) {
            whocansee = "me_share";
        }
        submitIntent.putExtra("whocansee", whocansee);
        // An empty string is sent when nothing was recorded.
        submitIntent.putExtra("submit_voice", mAudioFile == null ? "" : mAudioFile.getAbsolutePath());
        submitIntent.putExtra("recommendEnable", isMarkEnable);
        submitIntent.putExtra("recommendAge", mUserAge);
        submitIntent.putExtra("isNoScreenCapture", isNoScreenCapture);
        // The extras reach whatever started the settings activity, which finishes here.
        mActivity.setResult(Activity.RESULT_OK, submitIntent);
        mActivity.finish();
    }

    /**
     * Reports whether any selected label has the given class id. A null selectedLabelList has
     * none.
     */
    public boolean containKeys(int key) {
        if (selectedLabelList == null) {
            return false;
        }
        for (AppreciationClassifyBean bean : selectedLabelList) {
            if (bean.getClassid() == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * The publish button reads the anonymous box at the moment of the click. For an imported
     * image, a tick on the anonymous box is undone with a toast. The rotate button turns the
     * preview only while the bitmap is usable.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_noteinfo_publish:
                boolean isAnonymous = rbAnonymous.isChecked();
                submitNote(isAnonymous);
                break;

            case R.id.cb_anonymous_setting:
                if (mActivity.isImageImported()) {
                    UiUtils.showToast(LABEL_IMAGE_IMPORTED + "不可使用该功能");
                    rbAnonymous.setChecked(false);
                    return;
                }
                break;
            case R.id.image_button_rotate:
                if (AppHelper.isBitmapUsable(mNoteBitmap)) {
                    rotateBitmap();
                }
            default:
                break;
        }
    }


    /**
     * Advances rotateCount and turns the current bitmap clockwise, since positive Matrix angles
     * rotate clockwise on screen. The count skips 2: from 0 it goes to 1 with 90 degrees, from 1
     * to 3 with 180, and from 3 back to 0 with 90. The count therefore equals the quarter turns
     * applied so far, mod 4, and three taps return to the start.
     */
    private void rotateBitmap() {
        rotateCount = (rotateCount + 1) % 4;
        int rotate = 90;
        if (rotateCount == 2) {
            rotateCount++;
            rotate = 180;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);//minus for left shift,stands for counterclockwise
        Bitmap rotateBitmap = Bitmap.createBitmap(mNoteBitmap, 0, 0, mNoteBitmap.getWidth(), mNoteBitmap.getHeight(), matrix, false);
        // If the rotated copy cannot be used, the current bitmap stays shown and is not recycled.
        if (ImageUtils.isBitmapUnusable(rotateBitmap)) {
            return;
        }
        // The old bitmap is recycled only after the new one exists. The view is then resized to
        // the new size, whose sides swap after a 90-degree turn.
        AppHelper.recycleBitmap(mNoteBitmap);
        mNoteBitmap = rotateBitmap;
        ViewGroup.LayoutParams layoutParams = mImageNotePreview.getLayoutParams();
        layoutParams.width = mNoteBitmap.getWidth();
        layoutParams.height = mNoteBitmap.getHeight();
        mImageNotePreview.setImageBitmap(mNoteBitmap);
    }


    /**
     * Shown when marking is switched on, with AgeMarkDialogListener handling the dialog's actions.
     */
    private void showMarkRemindDialog() {
        NoteMarkRemindDialog dialog = new NoteMarkRemindDialog(mActivity);
        dialog.setDialogOperateListener(new AgeMarkDialogListener(this));
        dialog.show();
    }

    /**
     * Reached from the imported-image visibility row. A public note asks to confirm switching to
     * self-visible, and a self-visible note shows the reminder for publishing an imported image.
     */
    public final void onPublicPublishClicked() {
        if (!mActivity.isSelfVisible()) {
            new PublishCancelConfirmDialog(mActivity, new SelfVisibleDialogListener(this)).show();
            return;
        }
        new PublishImportedRemindDialog(mActivity, new PublishPermissionDialogListener(this)).show();
    }

    /**
     * Reminder dialog whose actions go to OpenNoteDescriptionInputListener.
     */
    public final void showEditBriefRemindDialog() {
        new PublishSettingSuccessRemindDialog(mActivity, new OpenNoteDescriptionInputListener(this)).show();
    }

    /**
     * A non-blank pwd from the shared-drawing screen turns shared drawing on and clears chaining,
     * every price and the inquiry value, because those rows refuse shared notes. A blank or
     * missing pwd changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == TOGETHER_REQUEST_CODE) {
            String pwd = data.getStringExtra("pwd");
            if (!AppHelper.isBlank(pwd)) {
                playCoin = 0;
                exchangeCoin = 0;
                inquiryCoin = -1;
                isChains = false;
                isTogether = true;
                togetherPwd = pwd;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reply to the can_graded request, ignored once the activity is destroyed. The result is
     * compared to "y" without regard to case, so "Y" also allows grading. gradeMsg keeps the
     * server message for the refusal toast.
     */
    @Override
    public void onSuccess(Object data, String msg) {
        if (mActivity.isDestroyed()) return;
        if (data instanceof ParamMap) {
            ParamMap map = (ParamMap) data;
            String finalResult = map.get("result");
            gradeMsg = map.get("msg");
            boolean canGrade = "y".equalsIgnoreCase(finalResult);
            if (canGrade) {
                this.canGrade = 1;
            } else {
                this.canGrade = 0;
            }
        }
    }

    /**
     * A failed reply leaves canGrade at -1, so the mark row keeps refusing changes.
     */
    @Override
    public void onFailure(Object data, String msg) {
        if (mActivity.isDestroyed()) return;
    }

    /**
     * The right to block screen capture is an owned VIP card or a stored grade of 9 or more.
     */
    private boolean hasRightForNoScreenCapture() {
        int grade = SettingsPrefs.getIntPref("my_grade", 0);
        return VipCardCache.getInstance().hasOwnedVip() || grade >= 9;
    }
}
