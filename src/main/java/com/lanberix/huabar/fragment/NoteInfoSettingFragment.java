/*
 * Collects a drawing note's publishing options and returns them to SubmitNoteSettingActivity as an
 * activity result. A header shows a preview bitmap that the user can rotate. Below it, a ListView
 * shows twelve option rows built by the inner NoteInfoSettingAdapter. Every option lives in a
 * field of the fragment: the row listeners change the fields, then call notifyDataSetChanged so
 * each row is drawn again from them. Coin amounts come back from the coin-entry screens through
 * HuabaApplication.coin, read in onStart and routed by rangeType; the co-drawing password comes
 * back through onActivityResult. The publish button checks the title and labels, packs every field
 * into an Intent, sets RESULT_OK and finishes the activity.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.note.listeners.OpenAboutNoteProxyListener;
import app.note.listeners.OpenCopyRightListener;
import app.note.listeners.NoteSettingTouchListener;
import app.note.listeners.NoteSettingExitDialogListener;
import app.note.listeners.NoteSettingEmptyDialogListener;
import app.note.listeners.NoteAudioRecordListener;
import app.note.listeners.SettingDownloadQaClickListener;
import app.note.listeners.SettingPlayNoteQaClickListener;
import app.note.listeners.ConfirmDialogClickListener;
import app.note.listeners.SettingCopyrightQaClickListener;
import app.note.listeners.TitleTextWatcher2;
import app.note.listeners.NoteSettingFocusClickListener;
import app.note.listeners.NoteDescriptionClickListener;
import app.note.listeners.SettingDrawTogetherClickListener;
import app.apply.AtUserHolder;
import app.apply.EventBusHelper;
import app.net.request.HttpManager;
import app.vip.VipCardCache;
import app.util.ItemCollector;
import app.util.ImageUtils;
import app.util.AppLogger;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.permission.PermissionHelper;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.custom.AtEditText2;
import com.lanberix.huabar.new_version.at.interfaces.OnAtContactChangedListener;
import com.lanberix.huabar.new_version.note.detail.activity.DrawTogetherPwdActivity;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.ui.CopyrightExchangeSellActivity;
import com.lanberix.huabar.ui.HuabarCoinInputActivity;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Serves as the row click listener, the publish and rotate click listener, and the permission
 * callback for the audio row.
 */
public class NoteInfoSettingFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, OnAtContactChangedListener, PermissionCallback,OnAtInputListener{
    /**
     * Tag passed to SubmitNoteSettingActivity.setFragment when the label row is tapped, which
     * switches the activity to label selection.
     */
    public final String FRAGMENT_LABEL = "NoteLabelSelectFragment";
    public final String NOTE_PLAY_QA_URL = "http://www.app.example/PlayNoteQA.html";
    public final String HD_DOWNLOAD_QA_URL = "http://www.app.example/DownLoadQA.html";
    public final String COPYRIGHT_QA_URL = "http://www.app.example/CopyRightQA.html";
    public final String TOGETHER_QA_URL = "http://www.app.example/DrawTogether.html";
    /**
     * Adapter positions of the rows. setView compares each position with these constants to choose
     * what the row shows. Positions 0 to 11 each match exactly one constant.
     */
    public final int TYPE_TITLE = 0;
    public final int TYPE_LABEL = 1;
    public final int TYPE_DESCRIPTION = 2;
    public final int TYPE_CHAIN = 3;
    public final int TYPE_TOGETHER = 4;
    public final int TYPE_PIC_LIB = 5;
    public final int TYPE_DELETE_DRAFT = 8;
    public final int TYPE_NO_SCREEN_CAPTURE = 9;
    /**
     * Row count returned by getCount, so adapter positions run from 0 to 11.
     */
    public final int ITEM_TYPE = 12;
    /**
     * Minimum "my_grade" value for havePrivilege, which the paid-download and paid-playback rows
     * require. For example, grade 2 gives false and grade 3 gives true.
     */
    public final int LEVEL_LIMIT = 3;

    /**
     * The listeners keep isTogether and isChains from both being true. Checking the chain row
     * clears isTogether, the chain row refuses to check while isTogether is set, and a together
     * password clears isChains.
     */
    public boolean isTogether;
    public boolean isChains;

    /**
     * Bound to the delete-draft checkbox and sent as the "deleteDraft" extra. Nothing else in this
     * class reads it.
     */
    public boolean deleteDraft;

    /**
     * The user directory from AppHelper. updateTagInfo compares it with each tag's work and role
     * jid, so it must be set by initData before submit.
     */
    public String mJid;
    /**
     * Set once in initData from "my_grade" against LEVEL_LIMIT. It gates the paid-download and
     * paid-playback rows.
     */
    public boolean havePrivilege;

    public ListView lvInfoSetting;
    /**
     * Anonymous checkbox. Its state is read only when publish is tapped, and submitNote turns it
     * into the inverted "anonymous" extra.
     */
    public CheckBox rbAnonymous;

    public NoteInfoSettingAdapter mAdapter;

    /**
     * Filled from the activity when the label row binds and the activity reports a selection, or
     * restored in onViewStateRestored. containKeys and the label validation in submitNote read it.
     */
    public ArrayList<AppreciationClassifyBean> selectedLabelList;
    /**
     * The user's own tags, read from the activity together with the labels. updateTagInfo walks
     * this list on submit.
     */
    public ArrayList<CiyuanBean> ciyuanBeanArrayList;

    public SubmitNoteSettingActivity mActivity;

    /**
     * Set only in onActivityResult. submitNote replaces it with "" unless the note is a
     * co-drawing.
     */
    public String togetherPwd;
    /**
     * Intent extra flag. When it is true, the download row stays greyed and refuses to open coin
     * entry.
     */
    public static final String IS_FROM_OPENGL = "is_from_opengl";
    /**
     * Request code used to start DrawTogetherPwdActivity and matched in onActivityResult.
     */
    public static final int TOGETHER_REQUEST_CODE = 0;
    public int rangeType = -1;
    public boolean isFromOpenGL = false;
    /**
     * Bound to the no-screen-capture row. Only a user for whom hasRightForNoScreenCapture is true
     * can set it to true.
     */
    public boolean isNoScreenCapture = false;

    public String mNoteTitle = "";
    public String mNoteExplain = "";

    public int downloadCoin = 0;
    public int playCoin = 0;
    public int exchangeCoin = 0;
    /**
     * -2为 不接受,-1为未选,0为接受询价,数值为多少就是设置了该数值的询价
     */
    public int inquiryCoin = -1;
    /**
     * Defaults to true. The picture-library row and submitNote force it to false when the note is
     * not legal, is a chain or a co-drawing, or carries label class 20022 or 20000.
     */
    public boolean agentSell = true;
    /**
     * The largest preview size in pixels: the header frame minus 10 dp. initView sets these before
     * initBitmap scales the decoded image to fit them.
     */
    public int mImageLimitWidth;
    public int mImageLimitHeight;
    /**
     * The scaled preview bitmap. rotateBitmap replaces it and recycles the old one, so nothing
     * else may keep a reference to an earlier bitmap.
     */
    public Bitmap mNoteBitmap;
    public ImageView mImageNotePreview;
    /**
     * Read from the "allow_apply" preference. When false, initData sets inquiryCoin to -2 and the
     * inquiry row is disabled.
     */
    public boolean mAllowApply;

    public ArrayList<UserAt> mAtUserList;//记录@群友
    /**
     * Number of quarter turns applied to the preview, 0, 1 or 3 (see rotateBitmap). It is sent as
     * the "rotateCount" extra.
     */
    public int rotateCount = 0;

    /**
     * A non-null value is what makes the audio row checked. submitNote sends its absolute path, or
     * "" when it is null.
     */
    public File mAudioFile = null;

    /**
     * True for a VIP card owner or for a user whose "my_grade" preference is 9 or more. For
     * example, grade 8 without VIP gives false.
     */
    private boolean hasRightForNoScreenCapture() {
        int grade = SettingsPrefs.getIntPref("my_grade",0);
        return VipCardCache.getInstance().hasOwnedVip() || grade >= 9;
    }

    public final int TYPE_PAY_DOWNLOAD = 77;
    public final int TYPE_PAY_PROGRESS = 7;
    public final int TYPE_COPYRIGHT = 6;
    public final int TYPE_AUDIO = 10;
    public final int TYPE_INQUIRY = 11;

    /**
     * Handles the result of DrawTogetherPwdActivity. A non-blank "pwd" turns the note into a
     * co-drawing and clears every trade price and the chain flag. A blank result or no data
     * changes nothing, and the row already redrew from isTogether false when the checkbox listener
     * called notifyDataSetChanged.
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
     * This callback and the two below do nothing. mAtUserList and mNoteExplain are updated in
     * onStart from the AtUserHolder event instead.
     */
    @Override
    public void onAtCharacterInput() {
    }

    @Override
    public void onContactRemoved(int location) {
    }

    @Override
    public void onContactCleared() {
    }

    /**
     * Views of one setting row. getView fills a new holder each time it inflates a row.
     */
    public static class NoteInfoViewHolder {
        public ImageView helpIcon;
        public ImageView arrowIcon;
        public TextView titleText;
        public TextView valueText;
        public AtEditText2 inputEdit;
        public RelativeLayout settingLayout;
        public TextView vipTipText;
        public CheckBox checkBox;
    }

    /**
     * Builds the twelve setting rows. Each row reads the fragment's fields when bound and writes
     * them back from its checkbox listener.
     */
    public class NoteInfoSettingAdapter extends BaseAdapter {
        // The enclosing fragment, for the listeners outside this file.
        public final NoteInfoSettingFragment fragment = NoteInfoSettingFragment.this;
        /**
         * Layout params shared by every row except the description row, created on first use with
         * a height of 80 dp.
         */
        public AbsListView.LayoutParams mParams;
        /**
         * Holds the "not VIP" alert shown by the audio row, so ConfirmDialogClickListener can
         * reach it through this adapter.
         */
        public ContainerDialog mConfirmDialog;

        @Override
        public int getCount() {
            // Always 12 rows. settingStep (the "isnewopengl" intent extra) only hides the download
            // row, which no position reaches.
            return ITEM_TYPE;
        }

        /**
         * Rows are not backed by item objects. Row identity is the position, which getItemId also
         * returns.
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
         * Inflates a new row for every call and binds it through setView. Because the row is
         * always new, it carries no listener from an earlier bind, so setView can call setChecked
         * before attaching listeners without firing them.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppLogger.logError("ALIGN_PARENT_TOP", "getView position = " + position);
            final NoteInfoViewHolder holder = new NoteInfoViewHolder();
            convertView = View.inflate(mActivity, R.layout.list_item_noteinfo_setting, null);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.tv_noteinfo_title);
            holder.inputEdit = (AtEditText2) convertView
                    .findViewById(R.id.et_noteinfo_input);
            holder.inputEdit.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
            holder.valueText = (TextView) convertView
                    .findViewById(R.id.tv_noteinfo_show);
            holder.helpIcon = (ImageView) convertView
                    .findViewById(R.id.iv_noteinfo_help);
            holder.arrowIcon = (ImageView) convertView
                    .findViewById(R.id.iv_noteinfo_arrow);
            holder.settingLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_noteinfo_setting);
            holder.vipTipText = (TextView) convertView
                    .findViewById(R.id.tv_noteinfo_vip_tip);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_note_setting);
            // Position 2 is the description row. It gets its own 80 dp params, with the title and
            // the input area pinned to the top and the input filling the row, so the multi-line
            // text starts at the top.
            if (position == 2) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(getActivity(), 80)));
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) holder.titleText.getLayoutParams();
                l.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                l.topMargin = AppHelper.dpToPx(mActivity, 15);
                holder.titleText.setLayoutParams(l);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.settingLayout.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.topMargin = AppHelper.dpToPx(getActivity(), 5);
                params.bottomMargin = AppHelper.dpToPx(getActivity(), 5);
                holder.settingLayout.setLayoutParams(params);
            } else {
                // The other rows share one params object, which is created lazily the first time
                // such a row is bound.
                if (mParams == null) {
                    mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(getActivity(), 80));
                }
                convertView.setLayoutParams(mParams);
            }
            setView(holder, position);
            return convertView;
        }

        /**
         * Binds one row by position. Each branch calls needToShow for the visible parts, sets
         * values from the fragment's fields, and attaches a listener that updates those fields and
         * then calls notifyDataSetChanged. When a change is refused, a toast is shown and the
         * rebind puts the checkbox back to the stored state.
         */
        private void setView(final NoteInfoViewHolder holder, int position) {
            // Every row starts with its input unfocusable and the activity's focus cleared. Only
            // the title row then makes its input focusable again.
            holder.inputEdit.clearFocus();
            holder.inputEdit.setFocusable(false);
            holder.titleText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
            final SubmitNoteSettingActivity activity = mActivity;
            if (activity.getCurrentFocus() != null) {
                activity.getCurrentFocus().clearFocus();
            }
            holder.inputEdit.setFocusable(false);
            // Title row: an editable field limited to 20 characters, right-aligned, showing
            // mNoteTitle or a hint when the title is empty.
            if (position == TYPE_TITLE) {
                holder.inputEdit.setFocusable(true);
                holder.inputEdit.setFocusableInTouchMode(true);
                holder.inputEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                // The watcher is added before setText below, so restoring mNoteTitle into the
                // field also passes through the watcher.
                holder.inputEdit.addTextChangedListener(new TitleTextWatcher2(this));
                holder.inputEdit.setOnClickListener(new NoteSettingFocusClickListener(NoteInfoSettingAdapter.this,holder));
                needToShow(holder, R.string.noteinfo_title_left, false, true, false, false, false);
                if (!TextUtils.isEmpty(mNoteTitle)) {
                    holder.inputEdit.setText(mNoteTitle);
                    holder.inputEdit.setSelection(mNoteTitle.length());
                } else {
                    holder.inputEdit.setHint(R.string.noteinfo_title_hint);
                }
            }
            // Label row: shows the chosen labels, or a grey hint when no selection has been made
            // or the list is empty.
            if (TYPE_LABEL == position) {
                needToShow(holder, R.string.noteinfo_title_label, true, false, false, false, false);
                holder.arrowIcon.setVisibility(View.VISIBLE);
                if (mActivity.getSelected()) {
                    selectedLabelList = mActivity.getSelectedLabelList();
                    ciyuanBeanArrayList = mActivity.getCiyuanBeanArrayList();
                    if (selectedLabelList == null || selectedLabelList.size() <= 0) {
                        holder.valueText.setText(R.string.noteinfo_label_hint);
                        holder.valueText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    } else {
                        // Joins the trimmed class names with " - ". For example, labels "Cat " and
                        // "Sky" produce "Cat - Sky", with no separator after the last name.
                        String labelText = "";
                        for (int i = 0; i < selectedLabelList.size(); i++) {
                            AppreciationClassifyBean classifyBean = selectedLabelList.get(i);
                            if (i != selectedLabelList.size() - 1) {
                                labelText =
                                        labelText + classifyBean.getClassinfo().trim() + " - ";
                            } else {
                                labelText = labelText + classifyBean.getClassinfo().trim();
                            }

                        }
                        holder.valueText.setText(labelText);
                        holder.valueText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                    }
                } else {
                    holder.valueText.setText(R.string.noteinfo_label_hint);
                    holder.valueText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                }
                // A note that is not legal cannot carry any price. Binding this row zeroes all
                // three coin values and sets inquiryCoin back to -1.
                if (!mActivity.isLegal()) {
                    playCoin = 0;
                    downloadCoin = 0;
                    exchangeCoin = 0;
                    inquiryCoin = -1;
                }
            }

            // Description row: limited to 150 characters. The stored @ users are attached before
            // the text is set.
            if (TYPE_DESCRIPTION == position) {
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
                if (!AppHelper.isListEmpty(mAtUserList)) {
                    holder.inputEdit.addAtList(mAtUserList);
                }
                if (!TextUtils.isEmpty(mNoteExplain)) {
                    holder.inputEdit.setAtText(mNoteExplain);
                } else {
                    holder.inputEdit.setHint(R.string.noteinfo_explain_hint);
                }
                holder.inputEdit.setOnClickListener(new NoteDescriptionClickListener(NoteInfoSettingAdapter.this,holder));
                needToShow(holder, R.string.noteinfo_title_explain, false, true, false, false, false);
            }

            // Chain row: checkbox bound to isChains.
            if (TYPE_CHAIN == position) {
                needToShow(holder, R.string.noteinfo_title_chains, false, false, true, false, false);
                holder.checkBox.setChecked(isChains);
                holder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {
                                // A co-drawing cannot become a chain. The rebind unchecks the box
                                // again.
                                if (isTogether) {
                                    UiUtils.showToast("已设置为合绘作品,不可接龙!");
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    isChains = isChecked;
                                    if (isChains) {
                                        exchangeCoin = 0;
                                        inquiryCoin = -1;
                                        isTogether = false;
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }

            // Co-drawing row: checkbox bound to isTogether, with a help icon.
            if (TYPE_TOGETHER == position) {
                needToShow(holder, R.string.noteinfo_title_together, false, false, true, true, false);
                holder.helpIcon.setOnClickListener(new SettingDrawTogetherClickListener(NoteInfoSettingAdapter.this));
                holder.checkBox.setChecked(isTogether);
                holder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {
                                // Checking does not set isTogether here. It opens the password
                                // screen, and isTogether becomes true only when onActivityResult
                                // gets a non-blank password. Unchecking clears it at once.
                                if (!isTogether) {
                                    Intent intent = new Intent(getActivity(), DrawTogetherPwdActivity.class);
                                    startActivityForResult(intent, TOGETHER_REQUEST_CODE);
                                } else {
                                    isTogether = false;
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        });
            }

            // Picture-library (agent sell) row, with a subtitle tip and a help icon.
            if (TYPE_PIC_LIB == position) {
                needToShow(holder, R.string.noteinfo_title_agent_sell, false, false, true, true, true);
                holder.vipTipText.setText(R.string.noteinfo_title_agent_sell_subtitle);
                holder.helpIcon
                        .setOnClickListener(new OpenAboutNoteProxyListener(NoteInfoSettingAdapter.this));
                // The same conditions submitNote uses to force agentSell off. In this branch the
                // box is disabled, gets no listener and is not set from agentSell.
                if (!mActivity.isLegal() || isChains || isTogether || containKeys(20022) || containKeys(20000)) {
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    holder.checkBox.setEnabled(false);
                    agentSell = false;
                } else {
                    holder.checkBox.setChecked(agentSell);
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                    holder.checkBox
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton buttonView,
                                                             boolean isChecked) {
                                    // Changes are refused, with a toast, for a note that is not
                                    // legal, a chain or a co-drawing. Otherwise the checkbox value
                                    // is stored in agentSell.
                                    if (!mActivity.isLegal()) {
                                        AppHelper.showToastRes(mActivity,
                                                R.string.note_coin_setting_help);
                                    } else if (isChains) {
                                        AppHelper.showToastRes(mActivity,
                                                R.string.note_coin_ischain_trade);
                                    } else if (isTogether) {
                                        AppHelper.showToastRes(mActivity,
                                                R.string.note_coin_istogether_trade);
                                    }else {
                                        agentSell = isChecked;
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                }
            }

            if (TYPE_COPYRIGHT == position) {
                needToShow(holder, R.string.noteinfo_title_exchange, false, false, true, true, true);
                holder.vipTipText.setText("");
                holder.helpIcon.setOnClickListener(new OpenCopyRightListener(NoteInfoSettingAdapter.this));
                holder.vipTipText.setTextColor(AppHelper.getColor3(R.color.noteinfo_page_777777));
                if (!mActivity.isLegal() || isChains || isTogether) {
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    holder.checkBox.setChecked(false);
                    exchangeCoin = 0;
                } else {
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                    holder.checkBox.setChecked(exchangeCoin > 0);
                }

                // Unlike the picture-library row, this listener is attached even when the row is
                // blocked, so a tap still gets the matching toast.
                holder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {
                                if (!mActivity.isLegal()) {
                                    AppHelper.showToastRes(mActivity,
                                            R.string.note_coin_setting_help);
                                } else if (isChains) {
                                    AppHelper.showToastRes(mActivity,
                                            R.string.note_coin_ischain_trade);
                                } else if (isTogether) {
                                    AppHelper.showToastRes(mActivity,
                                            R.string.note_coin_istogether_trade);
                                }
                                else if (isChecked) {
                                    // Checking opens the exchange-price screen for a note id of 0
                                    // and sets rangeType to 6. onStart then stores the returned
                                    // amount in exchangeCoin. Until then, the rebind shows the row
                                    // unchecked because exchangeCoin is still 0.
                                    Intent intent = new Intent(mActivity,
                                            CopyrightExchangeSellActivity.class);
                                    rangeType = 6;
                                    intent.putExtra("rangeType", rangeType);
                                    intent.putExtra("noteid", 0);
                                    intent.putExtra("come_from", "NoteInfoSetting");
                                    startActivity(intent);
                                } else {
                                    exchangeCoin = 0;
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        });
            }
            // Download row, greyed when there is no privilege, when the note is not legal, when it
            // comes from OpenGL, or when it is a co-drawing.
            if (TYPE_PAY_DOWNLOAD == position&&settingStep==0) {
                needToShow(holder, R.string.noteinfo_download_title, false, false, true, true, false);
                holder.helpIcon.setOnClickListener(new SettingDownloadQaClickListener(NoteInfoSettingAdapter.this));


                if (!havePrivilege || !mActivity.isLegal() || isFromOpenGL||isTogether) {
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                } else {
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                }
                holder.checkBox.setChecked(downloadCoin > 0);
                // Each toggle that passes the checks opens coin entry with rangeType 4, and
                // onStart stores the returned amount in downloadCoin. Refused toggles get a toast
                // naming the first failing condition.
                holder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {
                                if(isTogether){
                                    AppHelper.showToastRes(mActivity,
                                            R.string.note_coin_istogether_trade);
                                }
                                else if (!havePrivilege || !mActivity.isLegal()
                                        || isFromOpenGL) {
                                    if (!havePrivilege) {
                                        AppHelper.showToastRes(mActivity,
                                                R.string.note_download_help_level);
                                    } else if (!mActivity.isLegal()) {
                                        AppHelper.showToastRes(mActivity,
                                                R.string.note_coin_setting_help);
                                    } else if (isFromOpenGL) {
                                        AppHelper.showToastRes(mActivity,
                                                R.string.opengl_cannot_downloadbigimg);
                                    }
                                } else {
                                    Intent intent = new Intent(mActivity,
                                            HuabarCoinInputActivity.class);
                                    rangeType = 4;
                                    intent.putExtra("rangeType", rangeType);
                                    startActivity(intent);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        });

            }
            // Checking opens coin entry with rangeType 5; unchecking clears playCoin.
            if (TYPE_PAY_PROGRESS==position) {
                needToShow(holder, R.string.noteinfo_title_pay, false, false, true, true, false);
                holder.helpIcon
                        .setOnClickListener(new SettingPlayNoteQaClickListener(NoteInfoSettingAdapter.this));

                // Without privilege, for a note that is not legal, or for a co-drawing, the row
                // shows unchecked and binding it clears playCoin.
                if (!havePrivilege || !mActivity.isLegal()||isTogether) {
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    holder.checkBox.setChecked(false);
                    playCoin = 0;
                } else {
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                    holder.checkBox.setChecked(playCoin > 0);
                }
                holder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {
                                if(isTogether){
                                    AppHelper.showToastRes(mActivity,
                                            R.string.note_coin_istogether_trade);
                                }
                                else if (!havePrivilege || !mActivity.isLegal()) {
                                    if (!havePrivilege) {
                                        AppHelper.showToastRes(mActivity,
                                                R.string.note_play_help_level);
                                    } else if (!mActivity.isLegal()) {
                                        AppHelper.showToastRes(mActivity,
                                                R.string.note_coin_setting_help);
                                    }
                                } else {
                                    if (isChecked) {
                                        Intent intent = new Intent(
                                                mActivity, HuabarCoinInputActivity.class);
                                        rangeType = 5;
                                        intent.putExtra("rangeType", rangeType);
                                        startActivity(intent);
                                    } else {
                                        playCoin = 0;
                                    }
                                }

                                mAdapter.notifyDataSetChanged();
                            }
                        });
            }
            // Delete-draft row: a plain flag with no checks and no rebind.
            if(TYPE_DELETE_DRAFT==position){
                needToShow(holder,R.string.wether_delete_local_draft,false,false,true,false,false);
                holder.checkBox.setChecked(deleteDraft);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                         deleteDraft=isChecked;
                    }
                });
            }
            // No-screen-capture row: checkbox bound to isNoScreenCapture.
            if(TYPE_NO_SCREEN_CAPTURE==position){
                needToShow(holder,R.string.whether_no_screen_capture,false,false,true,false,false);
                holder.checkBox.setChecked(isNoScreenCapture);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking without the right shows the membership reminder and puts the
                        // box back. That setChecked call fires this listener again with false,
                        // which stores false. Checking with the right shows an explanation and
                        // then stores true.
                        if(isChecked){
                            if (!hasRightForNoScreenCapture()) {
                                showNoScreenCaptureRemindDialog();
                                holder.checkBox.setChecked(isNoScreenCapture);
                                return;
                            } else {
                                showNoScreenCaptureConfirmDialog();
                            }
                        }
                        isNoScreenCapture=isChecked;
                    }
                });
            }
            // Audio row: checked while mAudioFile is non-null.
            if (TYPE_AUDIO == position) {
                needToShow(holder, R.string.record_audio, false, false, true, false, true);
                // Membership and new-user status are read when the row is bound and captured by
                // the listener, not read again at the moment of the tap.
                boolean isMember = SettingsPrefs.getIntPref("user_is_member", 0) == 1;
                boolean isNewUser = SettingsPrefs.isRecentlyRegistered();
                holder.checkBox.setChecked(mAudioFile != null);
                holder.titleText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking drops the recorded file, so submitNote sends an empty
                        // "submit_voice".
                        if (!isChecked) {
                            mAudioFile = null;
                        } else {
                            if (isMember || isNewUser) {
                                // Asks for storage read/write and microphone permission with this
                                // fragment as the callback. A false result shows the recording
                                // dialog at once. Otherwise onPermissionsSucceed or
                                // onPermissionsFailed carries on.
                                ItemCollector<String> perms = PermissionHelper.newPermissionList();
                                perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                                perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                perms.add(Manifest.permission.RECORD_AUDIO);
                                boolean hasPermission = PermissionHelper.newInstance().requestPermissionsIfNeeded(mActivity, perms.getItems(), NoteInfoSettingFragment.this);
                                if (!hasPermission) {
                                    showAudioDialog();
                                }
                            } else {
                                // Users who are neither members nor new get an alert instead of
                                // recording, and mAudioFile is left unchanged.
                                mConfirmDialog = UiUtils.showAlertDialog(getFragment().mActivity,
                                        UiUtils.getString2(R.string.not_vip_and_open),
                                        new ConfirmDialogClickListener(NoteInfoSettingAdapter.this));
                            }
                        }
                    }
                });
            }
            // Inquiry row, with a help icon.
            if (TYPE_INQUIRY == position) {
                needToShow(holder, R.string.allow_inquiry, false, false, true, true, false);
                holder.helpIcon.setOnClickListener(new SettingCopyrightQaClickListener(NoteInfoSettingAdapter.this));
                // With inquiry turned off in settings, the row is redrawn with the tip visible and
                // the box disabled. The return skips attaching a listener.
                if (!mAllowApply) {
                    needToShow(holder, R.string.allow_inquiry, false, false, true, true, true);
                    holder.vipTipText.setText(R.string.active_note_inquiry_in_setting);
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    holder.checkBox.setEnabled(false);
                    return;
                } else if (!mActivity.isLegal() || isChains || isTogether) {
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    holder.checkBox.setChecked(false);
                    inquiryCoin = -1;
                } else {
                    holder.titleText.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                    if (inquiryCoin == -1 && exchangeCoin == 0) {
                        inquiryCoin = 0;
                    }
                    holder.checkBox.setChecked(inquiryCoin > -1);
                }
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!mActivity.isLegal()) {
                            AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                        } else if (isChains) {
                            AppHelper.showToastRes(mActivity, R.string.note_coin_ischain_trade);
                        } else if (isTogether) {
                            AppHelper.showToastRes(mActivity, R.string.note_coin_istogether_trade);
                        } else {
                            if (isChecked) {
                                exchangeCoin = 0;
                                inquiryCoin = 0;
                            } else {
                                inquiryCoin = -2;//设置标志,后续用来分辨是否勾选同意接受询稿
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

        }


        /**
         * Sets the row title and shows or hides each part. The tip becomes INVISIBLE rather than
         * GONE, so it keeps its layout space, while the other parts are removed from the layout.
         */
        private void needToShow(NoteInfoViewHolder holder, int title, boolean showValue, boolean showEdit, boolean showCheckBox, boolean showHelpIcon, boolean showTip) {
            holder.titleText.setText(title);
            holder.valueText.setVisibility(showValue ? View.VISIBLE : View.GONE);
            holder.inputEdit.setVisibility(showEdit ? View.VISIBLE : View.GONE);
            holder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
            holder.helpIcon.setVisibility(showHelpIcon ? View.VISIBLE : View.GONE);
            holder.vipTipText.setVisibility(showTip ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Lets code holding the adapter reach the fragment, as the audio row does for mActivity.
         */
        final NoteInfoSettingFragment getFragment() {
            return NoteInfoSettingFragment.this;
        }
    }

    /**
     * A null or empty selectedLabelList returns false.
     */
    public boolean containKeys(int classId) {
        // Linear scan. It returns true as soon as any selected label has the given class id.
        if (selectedLabelList == null) {
            return false;
        }
        for (AppreciationClassifyBean bean : selectedLabelList) {
            if (bean.getClassid() == classId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks, in order, a blank title, spam or a long digit run in the title, unsafe characters
     * and an empty label list, and stops at the first failure with a toast. If all pass, it sends
     * the tag updates and returns every option to the activity, which is then finished.
     */
    private void submitNote(boolean anonymous) {
        if (AppHelper.isBlank(mNoteTitle)) {
            AppHelper.showToastRes(mActivity, R.string.noteinfo_toast_settitle);
        } else if (AppHelper.isSpamText(mNoteTitle) || AppHelper.hasLongDigitRun(mNoteTitle)) {
            UiUtils.showShortToastRes(R.string.please_check_words);
        }else if(!AppHelper.isSafeText(mNoteTitle)) {
            AppHelper.showToastRes(mActivity, R.string.special_character);
        }else if (AppHelper.isListEmpty(selectedLabelList)) {
            AppHelper.showToastRes(mActivity, R.string.noteinfo_toast_choselabel);
        } else {
            // The "anonymous" extra is inverted: a checked box sends 0 and an unchecked box sends
            // 1.
            int anony;
            if (anonymous) {
                anony = 0;
            } else {
                anony = 1;
            }
            // Note type 3 is the default, 5 is a chain and 8 is a co-drawing. The co-drawing check
            // comes last, so 8 would win if both flags were set.
            int noteType = 3;
            if (isChains) {
                noteType = 5;
            }
            if (isTogether) {
                noteType = 8;
            } else {
                togetherPwd = "";
            }
            // Runs before the result is built. It loops over ciyuanBeanArrayList, which must
            // therefore be non-null by this point.
            updateTagInfo();
            Intent intent = new Intent();
            intent.putExtra("title", mNoteTitle);
            intent.putExtra("label", selectedLabelList);
            intent.putExtra("selftag", ciyuanBeanArrayList);
            intent.putExtra("source",mActivity.getSource());
            intent.putExtra("explain", mNoteExplain);
            intent.putExtra("atuserlist", mAtUserList);
            intent.putExtra("anonymous", anony);
            intent.putExtra("downloadcoin", downloadCoin);
            // 非合法作品不允许交易
            if (!mActivity.isLegal() || noteType == 5 || noteType == 8 || containKeys(20022) || containKeys(20000)) {
                agentSell = false;
            }
            // agentSell has just been forced off by the same rule the picture-library row applies,
            // so a stale true cannot be sent for a blocked note.
            intent.putExtra("isauthorization", agentSell);
            intent.putExtra("playcoin", playCoin);
            intent.putExtra("notetype", noteType);
            intent.putExtra("togetherpwd", togetherPwd);
            intent.putExtra("exchangecoin", exchangeCoin);
            intent.putExtra("inquiryCoin", inquiryCoin);
            intent.putExtra("rotateCount", rotateCount);
            intent.putExtra("deleteDraft", deleteDraft);
            intent.putExtra("isNoScreenCapture", isNoScreenCapture);
            intent.putExtra("submit_voice", mAudioFile != null ? mAudioFile.getAbsolutePath() : "");
            // The result goes back to the hosting activity through setResult, and finish closes
            // the screen.
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }

    /**
     * 提交时,更新原作者/写作作者对标签的描述
     */
    private void updateTagInfo() {
        // For each tag, it sends a work-introduction update when the work belongs to this user and
        // was modified, and a role update linked to the work id when the role belongs to this user
        // and was modified. Both calls pass a null callback, so replies are not handled here.
        for (int i = 0; i < ciyuanBeanArrayList.size(); i++) {
            CiyuanBean ciyuanBean = ciyuanBeanArrayList.get(i);
            if (mJid.equals(ciyuanBean.getWorkJid()) && ciyuanBean.isWorkModify()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("jid", mJid);
                map.put("type", "info");
                map.put("tagtype", "original");
                map.put("tagid", "" + ciyuanBean.getWorkId());
                map.put("oftagid", "0");
                map.put("ctext", ciyuanBean.getWorkIntroduce());
                HttpManager.getInstance().updateTagInfo(null, map);
            }
            if (mJid.equals(ciyuanBean.getRoleJid()) && ciyuanBean.isRoleModify()) {
                HashMap<String, String> roleMap = new HashMap<>();
                roleMap.put("jid", mJid);
                roleMap.put("type", "info");
                roleMap.put("tagtype", "role");
                roleMap.put("tagid", "" + ciyuanBean.getRoleId());
                roleMap.put("oftagid", "" + ciyuanBean.getWorkId());
                roleMap.put("ctext", ciyuanBean.getRoleIntroduce());
                HttpManager.getInstance().updateTagInfo(null, roleMap);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.logInfo("TAG", "----onDestroy-----");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the amount left by the coin-entry screen and zeroes the shared value at once, so
        // it is used only one time.
        int returnCoin = HuabaApplication.coin;
        HuabaApplication.coin = 0;
        if (rangeType == 4) {
            downloadCoin = returnCoin;
        } else if (rangeType == 5) {
            playCoin = returnCoin;
        } else if (rangeType == 6) {
            exchangeCoin = returnCoin;
            if (exchangeCoin > 0) {
                inquiryCoin = -2;
            }
        }
        // Reset so a later onStart with no coin screen opened does not overwrite a price.
        rangeType = -1;
        // Takes the description and @ user list posted by the mention editor, if one is pending.
        // The event is consumed, so it is applied only once.
        AtUserHolder holder = EventBusHelper.consumeEvent(AtUserHolder.class);
        if (holder != null) {
            mNoteExplain = holder.remark;
            mAtUserList = holder.userList;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Restores the title, labels and own tags only when the matching key exists and the field
        // is still empty, so values already set in this instance are kept.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            Set<String> keys = savedInstanceState.keySet();
            boolean hasTitle = keys.contains("title");
            boolean hasLabel = keys.contains("label");
            boolean hasSelfTag = keys.contains("selftag");
            if (AppHelper.isBlank(mNoteTitle) && hasTitle) {
                mNoteTitle = savedInstanceState.getString("title");
            }
            if (AppHelper.isListEmpty(selectedLabelList) && hasLabel) {
                selectedLabelList = (ArrayList<AppreciationClassifyBean>) savedInstanceState.getSerializable("label");
            }
            if (AppHelper.isListEmpty(ciyuanBeanArrayList) && hasSelfTag) {
                ciyuanBeanArrayList = (ArrayList<CiyuanBean>) savedInstanceState.getSerializable("selftag");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty values are saved, which matches the key checks in onViewStateRestored.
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

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position,
                            long id) {
        AppLogger.logError("ALIGN_PARENT_TOP", "onItemClick position = " + position);
        // The ListView counts the header added in initView as position 0, so position 2 here is
        // adapter row 1, the label row.
        if (position == 2) {
            ((SubmitNoteSettingActivity) getActivity())
                    .setFragment(FRAGMENT_LABEL);
        }

    }

    private void initData() {
        // Reads the user and intent state once, before initView builds the rows that depend on it.
        mJid = AppHelper.getUserDirectory();
        havePrivilege = HuabaApplication.mSettings.getInt("my_grade", 0) >= LEVEL_LIMIT;
        isFromOpenGL = getActivity().getIntent().getBooleanExtra(IS_FROM_OPENGL, false);

        // The "isnewopengl" extra moves settingStep from 0 to 1.
        if (getActivity().getIntent().getBooleanExtra("isnewopengl",false)) {
            settingStep=1;
        }

        // Defaults to true when the preference is missing.
        mAllowApply = SettingsPrefs.getBooleanPref("allow_apply", true);
        if (!mAllowApply) {
            inquiryCoin = -2;
        }
    }

    private void initView(View view) {
        // The activity's setVisibility(false) is called before the list is built.
        mActivity.setVisibility(false);
        lvInfoSetting = (ListView) view.findViewById(R.id.lv_noteinfo_setting);
        rbAnonymous = (CheckBox) view.findViewById(R.id.cb_anonymous_setting);
        Button btnPublish = (Button) view.findViewById(R.id.btn_noteinfo_publish);
        mAdapter = new NoteInfoSettingAdapter();
        // Touch and item clicks on the list, and clicks on publish and rotate, are all routed to
        // this fragment.
        lvInfoSetting.setOnTouchListener(new NoteSettingTouchListener(NoteInfoSettingFragment.this));
        lvInfoSetting.setOnItemClickListener(this);
        btnPublish.setOnClickListener(this);
        // The header holds the stroke count and the preview. The count is shown only when the
        // "num" extra is positive.
        View headerView = UiUtils.inflateLayout(mActivity,R.layout.layout_note_rotate_header);
        TextView strokeNumText = (TextView) headerView.findViewById(R.id.tv_note_stroke_count);
        int strokeNum = mActivity.getIntent().getIntExtra("num", 0);
        if (strokeNum > 0) {
            strokeNumText.setText(getString(R.string.paint_num_str, strokeNum));
        }
        View v = headerView.findViewById(R.id.root_note_image);
        ViewGroup.LayoutParams p = v.getLayoutParams();
        // The preview frame is sized from the screen. For example, a 1080×1920 screen gives
        // 835×483 pixels, and the image limits are 10 dp less in each direction.
        int width = (int) (UiUtils.getScreenWidth() * mWidthRatio);
        int height = (int) (UiUtils.getScreenHeight() * mHeightRatio);
        mImageLimitWidth = width - UiUtils.dpToPx(10);
        mImageLimitHeight = height - UiUtils.dpToPx(10);
        p.width = width;
        p.height = height;
        // Decoding runs only after the limits are set, because initBitmap scales to them. It is
        // skipped when mNoteBitmap already holds a usable bitmap.
        if (!AppHelper.isBitmapUsable(mNoteBitmap)) {
            initBitmap();
        }
        mImageNotePreview = (ImageView) headerView.findViewById(R.id.image_note_preview);
        // The ImageView is sized to the scaled bitmap, so the preview shows at its actual pixel
        // size inside the frame.
        if (AppHelper.isBitmapUsable(mNoteBitmap)) {
            ViewGroup.LayoutParams lp = mImageNotePreview.getLayoutParams();
            lp.width = mNoteBitmap.getWidth();
            lp.height = mNoteBitmap.getHeight();
            mImageNotePreview.setImageBitmap(mNoteBitmap);
        }
        headerView.findViewById(R.id.image_button_rotate).setOnClickListener(this);
        // The header is added before setAdapter, which older Android versions require for
        // addHeaderView.
        lvInfoSetting.addHeaderView(headerView);
        lvInfoSetting.setAdapter(mAdapter);
    }

    private void initBitmap() {
        // Decodes the image at the "path" extra and scales it to fit within mImageLimitWidth by
        // mImageLimitHeight.
        String imagePath = mActivity.getIntent().getStringExtra("path");
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        mNoteBitmap = AppHelper.scaleBitmap(image, mImageLimitWidth, mImageLimitHeight);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_noteinfo_publish:
                submitNote(rbAnonymous.isChecked());
                break;
            case R.id.image_button_rotate: {
                if (AppHelper.isBitmapUsable(mNoteBitmap)) {
                    rotateBitmap();
                }
                break;
            }
            default:
                break;
        }
    }

    private void rotateBitmap() {
        // Keeps rotateCount equal to the total quarter turns and skips the value 2. From 0 it goes
        // to 1 and turns 90°. From 1, the 2 becomes 3 and the picture turns 180°, 270° in total.
        // From 3 it goes to 0 and turns 90°, back to 360°.
        rotateCount = ((++rotateCount) % 4);
        int angle = 90;
        if (rotateCount == 2) {
            angle = 180;
            rotateCount++;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The rotated copy is checked before the current bitmap is recycled, so a failed rotation
        // leaves the preview and rotateCount's bitmap unchanged.
        Bitmap newBitmap = Bitmap.createBitmap(mNoteBitmap, 0, 0, mNoteBitmap.getWidth(), mNoteBitmap.getHeight(), matrix, false);
        if (ImageUtils.isBitmapUnusable(newBitmap)) {
            return;
        }
        AppHelper.recycleBitmap(mNoteBitmap);
        mNoteBitmap = newBitmap;
        // Width and height swap on a 90° turn, so the ImageView is sized again to the new bitmap.
        ViewGroup.LayoutParams lp = mImageNotePreview.getLayoutParams();
        lp.width = mNoteBitmap.getWidth();
        lp.height = mNoteBitmap.getHeight();
        mImageNotePreview.setImageBitmap(mNoteBitmap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a SubmitNoteSettingActivity. Data is loaded before the views, because
        // initView and the adapter read the fields set by initData.
        mActivity = (SubmitNoteSettingActivity) getActivity();
        View rootView = UiUtils.inflateLayout(mActivity,R.layout.layout_fragment_noteinfo);
        initData();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onPermissionsSucceed() {
        showAudioDialog();
    }

    @Override
    public void onPermissionsFailed() {
        mAdapter.notifyDataSetChanged();
    }

    private void showAudioDialog() {
        UiUtils.showRecordAudioDialog(mActivity, new NoteAudioRecordListener(this));
    }

    /**
     * Fractions of the screen width and height used for the header preview frame in initView.
     */
    public float mWidthRatio = 0.7733333F;
    public float mHeightRatio = 0.25187406F;

    /**
     * Shown to users without the right. The confirm and cancel choices go to
     * NoteSettingExitDialogListener.
     */
    private void showNoScreenCaptureRemindDialog() {
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(mActivity);
        builder.setCancelText(UiUtils.getString2(R.string.got_it));
        builder.setConfirmText("开通会员");
        builder.setTitle(UiUtils.getString2(R.string.no_screen_capture_denied));
        builder.setMessage(UiUtils.getString2(R.string.no_screen_capture_denied_reason));
        builder.setListener(new NoteSettingExitDialogListener(NoteInfoSettingFragment.this));
        builder.show();
    }
    /**
     * Shown when a user with the right turns the option on. It has only a confirm button, handled
     * by NoteSettingEmptyDialogListener.
     */
    private void showNoScreenCaptureConfirmDialog() {
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(mActivity);
        builder.setCancelText(null);
        builder.setConfirmText(UiUtils.getString2(R.string.got_it));
        builder.setTitle("说明");
        builder.setMessage(UiUtils.getString2(R.string.no_screen_capture_denied_reason));
        builder.setListener(new NoteSettingEmptyDialogListener(NoteInfoSettingFragment.this));
        builder.show();
    }
    /**
     * 首步设置，开启新画布
     */
    public int settingStep=0;
}
