package com.lanberix.huabar.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.vip.VipCardCache;
import app.util2.AppHelper;
import app.note.listeners.CreateLabelDialogListener2;
import app.note.listeners.NoteCiyuanCallback;
import app.note.listeners.NoteCreditCallback;
import app.note.listeners.NoteInfoTouchListener;
import app.note.listeners.NoteResetDialogListener;
import app.note.listeners.NoteResetResultCallback;
import app.note.listeners.NoteTagResultCallback;
import app.note.listeners.ResetCopyrightQaClickListener;
import app.note.listeners.ResetCopyrightQaMenuClickListener;
import app.note.listeners.ResetDownloadQaClickListener;
import app.note.listeners.ResetNoteProxyQaClickListener;
import app.note.listeners.ResetPlayNoteQaClickListener;
import app.note.listeners.ResettingInfoCallback;
import app.note.listeners.StickCapacityUpdater;
import app.model.PagedResult;
import app.net.request.HttpManager;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.CiyuanBookAdapter;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.mark.activity.SearchMarkActivity;
import com.lanberix.huabar.new_version.view.dialog.CreateLabelRemindDialog;
import com.lanberix.huabar.ui.CopyrightExchangeSellActivity;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.huabar.ui.HuabarCoinInputActivity;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;
import com.lanberix.huabar.view.NoScrollListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance handles the commit button, the tag help icon and the tag row taps that
 * CiyuanBookAdapter forwards through onClickListener.
 */
public class NoteInfoResettingFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,CiyuanBookAdapter.CiyuanCallback {
    /**
     * Intent extra keys that initData reads from the launching activity's intent.
     */
    public static final String NOTEID = "note_id";
    public static final String PLAY_WAY = "play_way";
    public static final String IS_SELF_OPUS = "is_self_opus";
    public static final String OPUS_TITLE = "opus_title";
    public static final String OPUS_CONTENT = "opus_content";
    public static final String OPUS_TAG = "opus_tag";
    public static final String DOWNLOAD_COIN = "download_coin";
    public static final String PLAY_COIN = "play_coin";
    public static final String EXCHANGE_COIN = "exchange_coin";//初始版权交易花币额
    /**
     * Values sent as trading_status: "i" when exchangeCoin is above zero, otherwise "e".
     */
    public static final String TRADING_STATUS_I = "i";
    public static final String TRADING_STATUS_E = "e";
    public static final String IS_MANUSCRIPT_NOTE = "isManuscriptNote";
    public static final String IS_TOGETHER_NOTE = "isTogetherNote";

    /**
     * Read into stickStep as an int. When it is above zero, a sticky row is inserted at position 2
     * and every later row moves down by that amount.
     */
    public static final String CAN_STICK_NOTE = "canStickNote";
    /**
     * Defaults to 3 when absent. 10 sets setting3DStep to 3, which drops the last three rows, and
     * 11 marks the note as imported.
     */
    public static final String KEY_NOTE_TYPE = "noteType";

    public final String FRAGMENT_LABEL = "NoteLabelSelectFragment";
    public final String NOTE_PLAY_QA_URL = "http://www.drawingsite.example/PlayNoteQA.html";
    public final String HD_DOWNLOAD_QA_URL = "http://www.drawingsite.example/DownLoadQA.html";
    public final String COPYRIGHT_QA_URL = "http://www.drawingsite.example/CopyRightQA.html";
    public final String TOGETHER_QA_URL = "http://www.drawingsite.example/DrawTogether.html";//合绘

    /**
     * Base row count. getCount returns ITEM_TYPE - settingStep + stickStep - setting3DStep, for
     * example 6 - 0 + 1 - 0 = 7 rows with the sticky row, or 6 - 0 + 0 - 3 = 3 rows for noteType
     * 10.
     */
    public final int ITEM_TYPE = 6;
    public final int ITEM_POSITION_TITLE = 0;
    public final int ITEM_POSITION_SELF_VISIBLE = 1;
    public final int ITEM_POSITION_AGENT = 2;
    public final int ITEM_POSITION_EXCHANGE = 3;
    public final int ITEM_POSITION_DOWNLOAD = 33;
    public final int ITEM_POSITION_PLAY = 4;
    public final int ITEM_POSITION_INQUIRY = 5;
    /**
     * The sticky row, when present, takes the position the agent row would otherwise have.
     */
    public final int ITEM_POSITION_STICKY = ITEM_POSITION_AGENT;
    /**
     * Tells onStart which field the returned coin belongs to: 4 download, 5 play, 6 exchange
     * price, 7 inquiry price. -1 means no input screen is pending.
     */
    public int rangeType = -1;

    public ListView lvInfoSetting;

    public CheckBox rbAnonymous;
    /**
     * Taken from the intent with default 0. The values 1 and 2 disable the download row.
     */
    public int playway;
    public boolean isSelfVisible;//是否私有
    /**
     * Recomputed by setIsLegal from the label list. When false, every coin and authorization row
     * is greyed out and its listener refuses changes.
     */
    public boolean isLegal = true;

    public boolean isSelfOpus = true;
    public int mCurrentApplyCoin;
    public String mNoteTitle = "";
    public String mNoteExplain = "";
    public int downloadCoin = 0;
    public int mPreDownloadCoin = 0;//原先下载收费的标识
    public int playCoin = 0;
    public int mPrePlayCoin = 0;//原先付费观看的标识
    /**
     * Set to true once the play price has been entered or cleared here. resetNoteInfo only adds
     * playcoin to the request when this is true.
     */
    public boolean isPlayCoin = false;
    public boolean isDownloadCoin = false;
    public int oldExchangeCoin = 0;//初始版权交易花币额
    public int exchangeCoin = 0;//版权交易花币额
    public int inquiryCoin = 0;//询价花币额，小于0为关闭

    public SubmitNoteSettingActivity mActivity;
    public int noteid;
    public String mJid;
    public boolean isNoteStick;
    public boolean isManuscriptNote;


    /**
     * Read from preferences. Above zero, enabling inquiry opens the coin input screen prefilled
     * with at least this amount. At zero or below, enabling inquiry sets the price to 0 directly.
     */
    public int minInquiryCoin;
    public boolean mAllowApply;

    public ArrayList<Integer> selectedLabelList;
    public File mAudioFile = null;

    public boolean isTogetherNote;
    /**
     * Row offsets. settingStep removes rows, stickStep inserts the sticky row and setting3DStep
     * removes trailing rows. setView, getCount and resetNoteInfo all compute positions from these
     * three values.
     */
    public int settingStep = 0;
    public int stickStep = 0;

    public boolean isChains;
    public String creditNum;
    public boolean isDestroyed = false;
    public ArrayList<CiyuanBean> ciyuanBeanArrayList;
    public CiyuanBookAdapter ciyuanBookAdapter;
    public NoScrollListView ciyuan_listview;
    public String ciyuanBefore;//用来判断次元标签是否有修改
    public NoteInfoSettingAdapter mAdapter;
    public boolean isImportedPublish = false;//导入图片发布的作品
    public boolean agentSell;//是否授权图库
    /**
     * The note's current settings from the server. While it is null, the self-visible row cannot
     * be turned on. A keyword of "all" also blocks making the note private.
     */
    public PagedResult settingInfoBean;
    /**
     * Created and registered on first need by registerReceiver, and unregistered in onDestroyView.
     */
    public BroadcastReceiver mReceiver;
    /**
     * Both values stay at -1 until they are known. capacityCheck refuses with a data error toast
     * while either one is negative.
     */
    public int stickCount = -1;
    public int stickCapacity = -1;
    /**
     * When this is non-zero, the exchange, play and inquiry rows are left out of the list and out
     * of the request built by resetNoteInfo.
     */
    public int setting3DStep = 0;

    /**
     * initData must run before initView, because ListView.setAdapter already asks the adapter for
     * getCount, which depends on stickStep and setting3DStep. The settings request goes out last,
     * once the adapter exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast fails with ClassCastException if the fragment is hosted by any other activity.
        mActivity = (SubmitNoteSettingActivity) getActivity();
        View rootView = UiUtils.inflateLayout(mActivity, R.layout.layout_fragment_noteinfo);
        getCreditNum();
        initData();
        initView(rootView);
        getSettingInfo(noteid);
        return rootView;
    }



    @Override
    public void onDestroyView() {
        // The flag is raised and the membership receiver released as soon as the view is torn
        // down, so a late purchase broadcast no longer posts work to this list.
        super.onDestroyView();
        isDestroyed = true;
        AppUtils.unregisterLocalReceiver(mReceiver);
    }

    /**
     * Coin extras default to -1 when missing, so the "> 0" checks treat a missing value as off.
     * The pre-values keep the starting prices, which the play and download listeners use to refuse
     * switching off a charge the user's own note already had.
     */
    private void initData() {
        playway = getActivity().getIntent().getIntExtra(NoteInfoResettingFragment.PLAY_WAY, 0);
        Intent intent = getActivity().getIntent();

        isSelfOpus = intent.getBooleanExtra(IS_SELF_OPUS, true);
        mNoteTitle = intent.getStringExtra(OPUS_TITLE);
        mNoteExplain = intent.getStringExtra(OPUS_CONTENT);
        selectedLabelList = (ArrayList<Integer>) intent.getSerializableExtra(OPUS_TAG);
        // Must follow the label read, because isLegal gates every coin row that the adapter draws.
        setIsLegal(selectedLabelList);
        downloadCoin = intent.getIntExtra(DOWNLOAD_COIN, -1);
        mPreDownloadCoin = downloadCoin;
        playCoin = intent.getIntExtra(PLAY_COIN, -1);
        mPrePlayCoin = playCoin;
        oldExchangeCoin = intent.getIntExtra(EXCHANGE_COIN, 0);
        noteid = intent.getIntExtra(NOTEID, 0);
        mAllowApply = SettingsPrefs.getBooleanPref("allow_apply", true);
        minInquiryCoin = SettingsPrefs.getIntPref("min_inquiry_coin", 0);
        // The current field value (false) is the default, so a missing extra leaves it unchanged.
        isTogetherNote = intent.getBooleanExtra(IS_TOGETHER_NOTE, isTogetherNote);
        isManuscriptNote = intent.getBooleanExtra(IS_MANUSCRIPT_NOTE, isManuscriptNote);
        stickStep = intent.getIntExtra(CAN_STICK_NOTE, 0);
        int noteType = intent.getIntExtra(KEY_NOTE_TYPE, 3);
        if (noteType == 10) {
            setting3DStep = 3;
        }
        if (noteType == 11) {
            isImportedPublish = true;
        }
        // The user's id. updateTagInfo compares it with each tag's work and role jid to find tags
        // this user created.
        mJid=AppHelper.getUserDirectory();
    }

    private void initView(final View root) {
        mActivity.setTopTitle();

        lvInfoSetting = (ListView) root.findViewById(R.id.lv_noteinfo_setting);
        // An empty ViewStub is added as a footer before setAdapter, giving the list a blank
        // trailing entry.
        ViewStub footView=new ViewStub(getActivity());
        lvInfoSetting.addFooterView(footView);
        mAdapter = new NoteInfoSettingAdapter();
        lvInfoSetting.setAdapter(mAdapter);

        rbAnonymous = (CheckBox) root.findViewById(R.id.cb_anonymous_setting);
        // The anonymous option is hidden here; only settings of an existing note can be reset.
        root.findViewById(R.id.cb_anonymous_setting_layout).setVisibility(View.GONE);
        Button btnCommit = (Button) root.findViewById(R.id.btn_noteinfo_publish);
        btnCommit.setText(R.string.note_reset_btn_str);

        lvInfoSetting.setOnTouchListener(new NoteInfoTouchListener(this));
        lvInfoSetting.setOnItemClickListener(this);
        btnCommit.setOnClickListener(this);

        root.findViewById(R.id.ciyuan_layout).setVisibility(View.VISIBLE);
        root.findViewById(R.id.iv_ciyuan_help).setOnClickListener(this);
        ciyuan_listview = (NoScrollListView) root.findViewById(R.id.ciyuan_listview);
        // The activity's own list is used and edited in place, with no copy, so row edits made
        // here are visible through that list.
        ciyuanBeanArrayList = mActivity.getCiyuanBeanArrayList();
        // An empty list gets one blank row. Fewer than three tags get a blank row at the front, so
        // there is always an input row; for example, 2 tags become [blank, tag, tag]. Three tags
        // get no blank, which caps the list at three.
        if (AppHelper.isListEmpty(ciyuanBeanArrayList)) {
            ciyuanBeanArrayList = new ArrayList<>();
            ciyuanBeanArrayList.add(new CiyuanBean());
        } else if (ciyuanBeanArrayList.size() < 3) {
            ciyuanBeanArrayList.add(0, new CiyuanBean());
        }
        ciyuanBookAdapter = new CiyuanBookAdapter(getActivity(), ciyuanBeanArrayList, 1, this);
        // The preference "user_is_member" equal to 1 marks a member.
        ciyuanBookAdapter.setIsVip(SettingsPrefs.getIntPref("user_is_member", 0) == 1);
        ciyuan_listview.setAdapter(ciyuanBookAdapter);
    }





    /**
     * Returns true only for a member with free sticky slots. For example, capacity 5 and count 5
     * give 0 left, so the check returns false with a limit toast if the black card is owned, or
     * with the open-membership dialog otherwise. Every non-member path also registers the receiver
     * first, so a purchase made from the dialog refreshes the capacity.
     */
    private boolean capacityCheck() {
        if (stickCount < 0 || stickCapacity < 0) {
            UiUtils.showDataErrorToast();
            return false;
        }
        if (SettingsPrefs.getIntPref("user_is_member", 0) == 1) {
            int surplusStickNum = stickCapacity - stickCount;
            if (surplusStickNum > 0) {
                return true;
            } else {
                if (VipCardCache.getInstance().isBlackOwned()) {
                    UiUtils.showShortToastRes(R.string.stick_note_toplimit);
                } else {
                    registerReceiver();
                    VipTradingActivity.showOpenVipDialog(mActivity, 2);
                }
                return false;
            }
        } else {
            registerReceiver();
            VipTradingActivity.showOpenVipDialog(mActivity, 2);
            return false;
        }
    }

    /**
     * Tag introduction edits are pushed first. Then a map is built holding only the rows whose
     * ItemHolder reports a change. Each row index is its base position minus settingStep plus
     * stickStep; with stickStep 1 the agent, exchange, play and inquiry rows sit at 3, 4, 5 and 6.
     */
    public final void resetNoteInfo() {
        updateTagInfo();
        HashMap<String, String> tempmap = new HashMap<>();
        // Any recorded change of the self-visible row sends whocansee=all.
        if (mAdapter.getItemHold(1).isChanged()) {
            tempmap.put("whocansee", "all");
        }
        if (mAdapter.getItemHold(2 - settingStep + stickStep).isChanged()) {
            tempmap.put("isauthorization", agentSell ? "y" : "n");
            AppLogger.logDebug("resetNoteInfo", "授权图库");
        }
        // These three rows do not exist for 3D notes, so they are checked only when setting3DStep
        // is 0.
        if (setting3DStep == 0 && mAdapter.getItemHold(3 - settingStep + stickStep).isChanged()) {
            // A price of 300 sends trading_status "i" and trading_huabacoin "300". A price of 0
            // sends "e" and "0".
            tempmap.put("trading_status", exchangeCoin > 0 ? TRADING_STATUS_I : TRADING_STATUS_E);
            tempmap.put("trading_huabacoin", "" + exchangeCoin);
            AppLogger.logDebug("resetNoteInfo", "版权交易");
        }
        if (setting3DStep == 0 && mAdapter.getItemHold(4 - settingStep + stickStep).isChanged()) {//付费观看
            // When isPlayCoin is false, the play row is only logged and no playcoin key is sent.
            if (isPlayCoin) {
                tempmap.put("playcoin", "" + playCoin);
            }
            AppLogger.logDebug("resetNoteInfo", "付费观看");
        }
        if (setting3DStep == 0 && mAdapter.getItemHold(5 - settingStep + stickStep).isChanged()) {//询价
            // An inquiryCoin of 0 sends enquiry_huabacoin "0" and tradable "y". -2 sends only
            // tradable "n".
            if (inquiryCoin > -1) {
                tempmap.put("enquiry_huabacoin", "" + inquiryCoin);
            }
            tempmap.put("tradable", inquiryCoin > -1 ? "y" : "n");
            AppLogger.logDebug("resetNoteInfo", "允许询价");
        }
        //次元标签改变

        String ciyuanStr = getCiyuanString(ciyuanBeanArrayList);

        // The tag string is sent when either the previous or the new one is non-blank and the two
        // differ. Clearing every tag therefore sends an empty usertagid.
        if ((!AppHelper.isBlank(ciyuanBefore) || !AppHelper.isBlank(ciyuanStr)) && !AppHelper.isSameText(ciyuanBefore, ciyuanStr)) {
            tempmap.put("usertagid", ciyuanStr);
            AppLogger.logDebug("resetNoteInfo", "次元册");
        }
        //置顶状态改变
        if (stickStep > 0 && mAdapter.getItemHold(2).isChanged()) {
            tempmap.put("stick", isNoteStick ? "y" : "n");
        }

        // The same map is handed to the result callback and sent as the request body.
        HttpManager.getInstance().setNoteProperties(new NoteResetResultCallback(this, tempmap), noteid, AppUtils.getAccountUsername(), tempmap);
    }


    /**
     * The list is scanned until the label 20002 is found, which sets false. An empty list also
     * gives false. For example, [5, 20002, 7] stops at index 1 with false, and [5, 7] ends true.
     */
    public final void setIsLegal(ArrayList<Integer> selectedLabelList) {
        if (!AppHelper.isListEmpty(selectedLabelList)) {
            for (int i = 0; i < selectedLabelList.size(); i++) {
                if (selectedLabelList.get(i) == 20002) {
                    isLegal = false;
                    break;
                } else {
                    isLegal = true;
                }
            }
        } else {
            isLegal = false;
        }
    }


    /**
     * Attached to the read-only title field, so tapping it shows a toast instead of allowing
     * edits.
     */
    class NotClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UiUtils.showShortToastRes(R.string.note_reset_notclick);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClickListener(View v, int position) {
        switch (v.getId()) {
            case R.id.add_btn:
                // add_btn removes the row. If the list was full and its first row held a real
                // work, a blank row is put back at the front. For example, [A,B,C] minus B gives
                // [blank,A,C], while [blank,A,B] minus A gives [blank,B].
                boolean isDelHeader = ciyuanBeanArrayList.size() >= 3 && ciyuanBeanArrayList.get(0).getWorkId() > 0;
                ciyuanBeanArrayList.remove(position);
                if (isDelHeader) {
                    ciyuanBeanArrayList.add(0, new CiyuanBean());//如果列表已满且第一个非空则加一个空的占位
                }
                ciyuanBookAdapter.notifyDataSetChanged();
                break;
            case R.id.role_title:
                ciyuan_listview.requestFocus();
                // A role search needs the row's work id as its parent, so it is refused until a
                // work is chosen.
                if (ciyuanBeanArrayList.get(position).getWorkId() > 0) {
                    Intent role_intent = new Intent(getActivity(), SearchMarkActivity.class);
                    role_intent.putExtra("tagtype_key", "role");
                    role_intent.putExtra("oftagid_key", ciyuanBeanArrayList.get(position).getWorkId());
                    role_intent.putExtra("tag_position", position);
                    startActivityForResult(role_intent, 1);
                } else {
                    UiUtils.showShortToastRes(R.string.input_work_first);
                }
                break;
            case R.id.work_title:
                ciyuan_listview.requestFocus();
                Intent intent = new Intent(getActivity(), SearchMarkActivity.class);
                intent.putExtra("tagtype_key", "original");
                intent.putExtra("tag_position", position);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            switch (requestCode) {
                case 0:
                    int workid = data.getIntExtra("workid", 0);
                    int workTag_position = data.getIntExtra("tag_position", 0);
                    String worktitle = data.getStringExtra("worktitle");
                    if (workid == 0) {
                        showLabelRemindDialog("original", worktitle, 0, workTag_position);
                    } else {
                        setWorkInfo(workTag_position, workid, worktitle, false);
                    }
                    break;
                case 1:
                    int roleid = data.getIntExtra("roleid", 0);
                    int roleTag_position = data.getIntExtra("tag_position", 0);
                    String roletitle = data.getStringExtra("roletitle");
                    if (roleid == 0) {
                        // A new role tag is created under the work already set on that row.
                        showLabelRemindDialog("role", roletitle, ciyuanBeanArrayList.get(roleTag_position).getWorkId(), roleTag_position);
                    } else {
                        setRoleInfo(roleTag_position, roleid, roletitle, false);
                    }
                    break;
            }
        }
    }

    /**
     * Rejects a work+role pair that is already used in another row. A tag the user just created is
     * stamped with the user's jid, so updateTagInfo can push its introduction later. An existing
     * tag instead has its introduction fetched from the server.
     */
    public final void setRoleInfo(int positon, int roleid, String roletitle, boolean isUser) {
        if (isRepeat(positon, roleid)) {
            UiUtils.showShortToastRes(R.string.add_repeat);
        } else {
            ciyuanBeanArrayList.get(positon).setRoleId(roleid);
            ciyuanBeanArrayList.get(positon).setRoleTitle(roletitle);
            ciyuanBookAdapter.notifyDataSetChanged();
            if (isUser) {
                ciyuanBeanArrayList.get(positon).setRoleJid(AppHelper.getUserDirectory());
            } else {
                getIntroduce(positon, "role", roleid, ciyuanBeanArrayList.get(positon).getWorkId(),false);
            }
        }
    }

    /**
     * Uses the row's current work id with the candidate role. For example, in rows [work 7 role 3,
     * work 7 role 0], setting role 3 on row 1 matches row 0 and returns true.
     */
    private boolean isRepeat(int position, int roleid) {
        CiyuanBean ciyuanBean = ciyuanBeanArrayList.get(position);
        for (int i = 0; i < ciyuanBeanArrayList.size(); i++) {
            if (i == position) {
                continue;
            }
            if (ciyuanBean.getWorkId() == ciyuanBeanArrayList.get(i).getWorkId() && roleid == ciyuanBeanArrayList.get(i).getRoleId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Roles belong to a work, so a new work clears the row's role id and title. Works are not
     * checked for duplicates; getCiyuanString drops repeated pairs instead.
     */
    public final void setWorkInfo(int position, int workid, String worktitle, boolean isUser) {
        ciyuanBeanArrayList.get(position).setWorkId(workid);
        ciyuanBeanArrayList.get(position).setWorkTitle(worktitle);
        ciyuanBeanArrayList.get(position).setRoleId(0);
        ciyuanBeanArrayList.get(position).setRoleTitle("");
        ciyuanBookAdapter.notifyDataSetChanged();
        if (isUser) {
            ciyuanBeanArrayList.get(position).setWorkJid(AppHelper.getUserDirectory());
        } else {
            getIntroduce(position, "original", workid, 0,false);
        }
    }


    /**
     * 添加次元标签
     */
    private void showLabelRemindDialog(final String type, final String name, final int oftagid, final int position) {
        // The dialog receives the current creditNum. Its listener receives the dialog, tag type,
        // name, parent work id and row, so it can finish the creation.
        final CreateLabelRemindDialog createLabelRemindDialog = new CreateLabelRemindDialog(mActivity, creditNum);
        createLabelRemindDialog.setCanceledOnTouchOutside(false);
        createLabelRemindDialog.show(name);
        createLabelRemindDialog.setOnDialogOperateListener(new CreateLabelDialogListener2(this, createLabelRemindDialog, type, name, oftagid, position));
    }


    /**
     * Creates a tag on the server. The callback keeps the row index to know which row receives the
     * new id.
     */
    public final void addTagInfo(String type, String name, int oftagid, int position) {
        HttpManager.getInstance().addTagInfo(new NoteTagResultCallback(this,position), type, name, oftagid);
    }

    /**
     * Asks for the user's tag credit with reqtype "tagcredit". The answer is handled by
     * NoteCreditCallback, which holds this fragment.
     */
    private void getCreditNum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("reqtype", "tagcredit");
        map.put("jid", AppHelper.getUserDirectory());
        HttpManager.getInstance().getRankWithMap(new NoteCreditCallback(this), map);
    }

    private void getSettingInfo(int id) {
        HttpManager.getInstance().getNoteSetting(new ResettingInfoCallback(this), id);
    }


    /**
     * oftagid is the parent work id for a role and 0 for a work. ispublish is passed through
     * unchanged to NoteCiyuanCallback together with the tag id and row.
     */
    public final void getIntroduce(int position, String tagtype, int tagid, int oftagid, boolean ispublish) {
        HashMap<String, String> map = new HashMap<>();
        map.put("reqtype", "getTagDescribe");
        map.put("tagid", "" + tagid);
        map.put("tagtype", tagtype);
        map.put("oftagid", "" + oftagid);
        HttpManager.getInstance().getRankWithMap(new NoteCiyuanCallback(this, tagid, position,ispublish), map);
    }



    @Override
    public void onStart() {
        super.onStart();
        // 取出输入页设置的画币数，按当前设置类型写入
        int coin = HuabaApplication.coin;
        // The static field is cleared at once, so a coin is consumed only once.
        HuabaApplication.coin = 0;
        if (coin != 0) {
            // Setting a trade price closes inquiry by setting it to -2, and setting an inquiry
            // price clears the trade price. For example, rangeType 6 with a coin of 500 gives
            // exchangeCoin 500 and inquiryCoin -2.
            if (rangeType == 4) {
                downloadCoin = coin;
                isDownloadCoin = true;
            } else if (rangeType == 5) {
                playCoin = coin;
                isPlayCoin = true;
            } else if (rangeType == 6) {
                exchangeCoin = coin;
                if (exchangeCoin > 0) {
                    inquiryCoin = -2;
                }
            } else if (rangeType == 7) {
                inquiryCoin = coin;
                exchangeCoin = 0;
            }
        }
        // rangeType is cleared even when the input screen returned nothing, so a later coin is not
        // put into the wrong field. Redrawing the rows then resets each checkbox to its field, so
        // a cancelled input unchecks the box again.
        rangeType = -1;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The help icon opens the tag help page in a web view. The commit button sends the
        // changes.
        switch (v.getId()) {
            case R.id.iv_ciyuan_help:
                Intent intent=new Intent(mActivity, HuabaWebViewActivity.class);
                intent.putExtra("url","http://www.drawingsite.example/AboutCiyuan.html");
                mActivity.startActivity(intent);
                break;
            case R.id.btn_noteinfo_publish:
                // 新交易价低于原交易价时先确认
                if (exchangeCoin > 0 && exchangeCoin < oldExchangeCoin) {
                    // For example, an old price of 800 and a new price of 500 open this confirm
                    // dialog, and its listener receives the fragment to continue. A new price of 0
                    // skips the dialog.
                    UiUtils.createOperateDialog(mActivity, UiUtils.getString2(R.string.reminder), "您设置的交易价格（" + exchangeCoin + "画币）低于此作品之前的交易价格(" + oldExchangeCoin + "画币),\n确定继续设置此价格吗?", UiUtils.getString2(R.string.cancel), UiUtils.getString2(R.string.confirm), false,
                            -1, -1, new NoteResetDialogListener(NoteInfoResettingFragment.this));
                } else {
                    resetNoteInfo();
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registers at most once. The purchase-success broadcast is local, and the refresh is posted
     * through the list view so StickCapacityUpdater runs on the main thread.
     */
    private void registerReceiver(){
        if(mReceiver!=null){
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess".equals(action)) {
                    // The refresh is delayed by 1000 ms after the success broadcast.
                    lvInfoSetting.postDelayed(new StickCapacityUpdater(NoteInfoResettingFragment.this), 1000);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess");
        AppUtils.registerLocalReceiver(mReceiver, intentFilter);
    }

    /**
     * Joins non-blank "work,role" pairs with '#', skipping the "0,0" placeholders and repeated
     * pairs. Wrapping both sides in '#' makes contains match whole pairs only; without it, "2,3"
     * would match inside "12,3". For example, rows [0,0], [12,3], [12,3], [5,0] give "12,3#5,0".
     */
    public final String getCiyuanString(ArrayList<CiyuanBean> ciyuanBeanArrayList) {
        String ciyuanStr = "";
        if (!AppHelper.isListEmpty(ciyuanBeanArrayList)) {
            for (int i = 0; i < ciyuanBeanArrayList.size(); i++) {
                String workAndRole = ciyuanBeanArrayList.get(i).getWorkId() + "," + ciyuanBeanArrayList.get(i).getRoleId();
                if (!"0,0".equals(workAndRole)) {
                    if (AppHelper.isBlank(ciyuanStr)) {
                        ciyuanStr = workAndRole;
                    } else {
                        if (!("#" + ciyuanStr + "#").contains("#" + workAndRole + "#")) {
                            ciyuanStr = ciyuanStr + "#" + workAndRole;
                        }
                    }
                }
            }
        }
        return ciyuanStr;
    }

    /**
     * Only tags whose jid equals this user's and whose introduction was modified are sent. Each
     * update is sent with a null callback, so its result is not handled here. A role update passes
     * its work id as oftagid, and a work update passes "0".
     */
    private void updateTagInfo() {
        for (int i = 0; i < ciyuanBeanArrayList.size(); i++) {
            CiyuanBean ciyuanBean = ciyuanBeanArrayList.get(i);
            if (mJid.equals(ciyuanBean.getWorkJid())) {
                if (ciyuanBean.isWorkModify()) {
                    HashMap<String, String> tmap = new HashMap<>();
                    tmap.put("jid", mJid);
                    tmap.put("type", "info");
                    tmap.put("tagtype", "original");
                    tmap.put("tagid", ciyuanBean.getWorkId() + "");
                    tmap.put("oftagid", "0");
                    tmap.put("ctext", ciyuanBean.getWorkIntroduce());
                    HttpManager.getInstance().updateTagInfo(null, tmap);
                }
            }
            if (mJid.equals(ciyuanBean.getRoleJid())) {
                if (ciyuanBean.isRoleModify()) {
                    HashMap<String, String> tmap = new HashMap<>();
                    tmap.put("jid", mJid);
                    tmap.put("type", "info");
                    tmap.put("tagtype", "role");
                    tmap.put("tagid", ciyuanBean.getRoleId() + "");
                    tmap.put("oftagid", ciyuanBean.getWorkId() + "");
                    tmap.put("ctext", ciyuanBean.getRoleIntroduce());
                    HttpManager.getInstance().updateTagInfo(null, tmap);
                }
            }
        }
    }

    /**
     * Holds the view references of one row, which are re-pointed on every bind, together with its
     * change tracking for resetNoteInfo.
     */
    public static class ItemHolder {
        public TextView titleView;//全部布局-标题
        public RelativeLayout settingLayout;
        public EditText inputView;//全部布局-输入栏-笔记标题
        public CheckBox checkBox;//全部布局-多选按钮
        public TextView tipView;//全部布局-提示语
        public TextView showView;//全部布局-显示区
        public ImageView arrowView;//全部布局-指引箭头
        public ImageView helpView;//全部布局-问号跳转帮助
        public boolean initialState;
        public boolean currentState;
        /**
         * While true, the next recordState call sets the initial state. Every later call
         * overwrites currentState only.
         */
        public boolean firstRecord = true;

        // 第一次记录为初始状态，之后记录为当前状态
        public void recordState(boolean state) {
            if (firstRecord) {
                initialState = state;
                firstRecord = false;
            } else {
                currentState = state;
            }
        }

        public boolean isChanged() {
            return initialState != currentState;
        }
    }



    /**
     * One ItemHolder is kept per position in holderMap for the adapter's lifetime, so recorded
     * states survive every redraw. States are recorded only after setStartRecord(true).
     */
    public class NoteInfoSettingAdapter extends BaseAdapter {
        // The enclosing fragment, for the listeners outside this file.
        public final NoteInfoResettingFragment fragment = NoteInfoResettingFragment.this;
        public AbsListView.LayoutParams mParams;
        public Map<Integer, ItemHolder> holderMap = new HashMap<>();
        public boolean startRecord = false;

        public void setStartRecord(boolean startRecord) {
            this.startRecord = startRecord;
        }

        @Override
        public int getCount() {
            // For example, with stickStep 1 and the other offsets at 0, this gives 7 rows,
            // positions 0 to 6.
            return ITEM_TYPE - settingStep + stickStep - setting3DStep;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Returns null for a position that has never been bound.
         */
        public ItemHolder getItemHold(int position){
            return holderMap.get(position);
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if(holderMap.get(position)==null){
                holder = new ItemHolder();
                holderMap.put(position,holder);
            }else{
                holder = holderMap.get(position);
            }
            // A fresh row is inflated on every call and convertView is ignored, so each bind
            // starts from the layout defaults, with no checkbox listener yet.
            View view = View.inflate(mActivity, R.layout.list_item_noteinfo_setting, null);

            holder.titleView = (TextView) view.findViewById(R.id.tv_noteinfo_title);

            holder.inputView = (EditText) view.findViewById(R.id.et_noteinfo_input);
            holder.showView = (TextView) view.findViewById(R.id.tv_noteinfo_show);
            holder.helpView = (ImageView) view.findViewById(R.id.iv_noteinfo_help);
            holder.arrowView = (ImageView) view.findViewById(R.id.iv_noteinfo_arrow);
            holder.settingLayout = (RelativeLayout) view.findViewById(R.id.rl_noteinfo_setting);
            holder.tipView = (TextView) view.findViewById(R.id.tv_noteinfo_vip_tip);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_note_setting);
            if (mParams == null) {
                // The 80 dp layout parameters are created on the first bind and shared by every
                // row.
                mParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(mActivity, 80));
            }
            view.setLayoutParams(mParams);
            setView(holder, position);
            return view;
        }

        /**
         * Each position is tested on its own rather than with else-if. In every row, setChecked
         * runs before the listener is attached, so restoring the state does not fire it. Listeners
         * end with notifyDataSetChanged, which redraws the row from the fields, so a refused
         * toggle springs back.
         */
        private void setView(final ItemHolder holder, final int position) {
            holder.titleView.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
            // Position 0 shows the note title as read-only grey text.
            if (position == 0) {//笔记标题
                holder.inputView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                holder.inputView.setFocusable(false);
                holder.inputView.setOnClickListener(new NotClickListener());
                needToShow(holder, R.string.noteinfo_title_left, false, true, false, false, false);
                if (!TextUtils.isEmpty(mNoteTitle)) {
                    holder.inputView.setText(mNoteTitle);
                }
                holder.titleView.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                holder.inputView.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
            }
            if (ITEM_POSITION_SELF_VISIBLE == position) {
                needToShow(holder, R.string.only_self_visible, false, false, true, false, true);
                holder.tipView.setText(R.string.note_invisible_explain);
                holder.checkBox.setChecked(isSelfVisible);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Turning private succeeds only when the server settings are loaded, their
                        // keyword is not "all" and the note was not imported. Every other path
                        // forces public.
                        if (isChecked) {
                            if (null != settingInfoBean) {
                                if ("all".equalsIgnoreCase(settingInfoBean.getKeyword()) || isImportedPublish) {
                                    UiUtils.showShortToastRes(R.string.note_visible_cant_invisible);
                                    isSelfVisible = false;
                                } else {
                                    isSelfVisible = true;
                                }
                            } else {
                                isSelfVisible = false;
                            }
                        } else {
                            isSelfVisible = false;
                        }
                        NoteInfoSettingAdapter.this.notifyDataSetChanged();
                    }
                });
                if (startRecord) {
                    holder.recordState(isSelfVisible);
                }
            }

            // The tip clamps unknown values to 0, so -1 and -1 are shown as 0 and 0 until the
            // capacity loads.
            if (2 == position && stickStep > 0) {//置顶
                needToShow(holder, R.string.note_stick, false, false, true, false, true);
                holder.tipView.setText(UiUtils.getFormattedString(R.string.note_stick_remind, stickCapacity > 0 ? stickCapacity : 0, stickCount > 0 ? stickCount : 0));
                holder.checkBox.setChecked(isNoteStick);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Capacity is checked first, and then the conflict with an active
                            // trade price. Only a passing check with no trade price sets the note
                            // to sticky.
                            if (capacityCheck()) {
                                if (exchangeCoin > 0) {//版权交易和置顶冲突
                                    UiUtils.showShortToastRes(R.string.please_close_copyright_exchange_first);
                                    isNoteStick = false;
                                } else {
                                    isNoteStick = true;
                                }
                            } else {
                                isNoteStick = false;
                            }
                        } else {
                            isNoteStick = false;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
                if (startRecord) {
                    holder.recordState(isNoteStick);
                }
            }

            // The agent row follows the sticky row at stickStep + 2. It is active only for legal,
            // non-joint, non-imported notes whose labels lack 20022 and 20000. Otherwise it is
            // greyed out and disabled, with no listener and no recorded state.
            if (stickStep + 2 == position) {//授权图库
                needToShow(holder, R.string.noteinfo_title_agent_sell, false, false, true, true, true);
                holder.tipView.setText(R.string.noteinfo_title_agent_sell_subtitle);
                holder.helpView.setOnClickListener(new ResetNoteProxyQaClickListener(this));
                if (isLegal && !selectedLabelList.contains(20022)&& !selectedLabelList.contains(20000) && !isTogetherNote && !isImportedPublish) {
                    holder.checkBox.setChecked(agentSell);
                    if (startRecord) {
                        holder.recordState(agentSell);
                    }
                    holder.titleView.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                    holder.tipView.setTextColor(AppHelper.getColor3(R.color.noteinfo_page_777777));
                    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Refusals are checked in this order: commissioned note, joint note,
                            // not legal. Only when none applies is the new value stored.
                            if(isManuscriptNote) {
                                UiUtils.showToast("约稿作品使用权授权功能暂未开启，敬请期待！");
                            }else if(isTogetherNote) {
                                UiUtils.showToast("合绘作品不可修改此项!");
                            } else if (!isLegal) {
                                AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                            } else {
                                agentSell = isChecked;
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.titleView.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    holder.checkBox.setEnabled(false);
                    holder.tipView.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                }
            }
            // Follows the agent row at stickStep + 3. When it is inactive, its state is not
            // recorded and the box is drawn unchecked.
            if (stickStep + 3 == position) {
                //版权交易
                needToShow(holder, R.string.noteinfo_title_exchange, false, false, true, true, true);
                holder.tipView.setText("");
                holder.helpView.setOnClickListener(new ResetCopyrightQaMenuClickListener(this));
                if (isLegal&& !isImportedPublish) {
                    holder.titleView.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                    holder.tipView.setTextColor(AppHelper.getColor3(R.color.noteinfo_page_777777));
                    holder.checkBox.setChecked(exchangeCoin > 0);
                    if (startRecord) {
                        holder.recordState(exchangeCoin > 0);
                    }
                } else {
                    holder.titleView.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    holder.tipView.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    holder.checkBox.setChecked(false);
                }
                // This listener is attached even to a greyed row, so its guards do the refusing.
                // Checking opens the sell screen with rangeType 6, and the price arrives in
                // onStart; unchecking sets the price to 0. Any sticky note blocks both.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isImportedPublish) {
                            UiUtils.showToast("导入图片作品不可修改此项！");
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                        if(isManuscriptNote) {
                            UiUtils.showToast("约稿作品二次设置版权交易功能暂未开启，敬请期待！");
                        }else if(isTogetherNote) {
                            UiUtils.showToast("合绘作品不可修改此项!");
                        } else if (!isLegal) {
                            AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                        } else if (isNoteStick) {
                            UiUtils.showShortToastRes(R.string.please_close_stick_first);
                        } else if (isChecked) {
                            Intent intent = new Intent(mActivity, CopyrightExchangeSellActivity.class);
                            rangeType = 6;
                            intent.putExtra("rangeType", rangeType);
                            intent.putExtra("noteid", noteid);
                            intent.putExtra("come_from", "NoteInfoResetting");//区分来源
                            intent.putExtra("input_price", exchangeCoin);
                            mActivity.startActivity(intent);
                        } else {
                            exchangeCoin = 0;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            if (stickStep + 33 == position && settingStep == 0) {//下载收费
                needToShow(holder, R.string.noteinfo_download_title, false, false, true, true, false);
                holder.helpView.setOnClickListener(new ResetDownloadQaClickListener(this));
                // Play ways 1 and 2 grey out the row and return before any listener is attached.
                if (playway == 1 || playway == 2) {
                    holder.titleView.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    holder.checkBox.setEnabled(false);
                    return;
                }
                if (isLegal && !isImportedPublish) {
                    holder.titleView.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                } else {
                    holder.titleView.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                }
                holder.checkBox.setChecked(downloadCoin > 0);
                if (startRecord) {
                    holder.recordState(downloadCoin > 0);
                }
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isImportedPublish) {
                            UiUtils.showToast("导入图片作品不可修改此项！");
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                        // Checking opens the coin input screen with rangeType 4, prefilled with
                        // the current price. Unchecking is refused when the user's own note
                        // already charged for downloads at the start.
                        if (isChecked) {
                            if(isTogetherNote) {
                                UiUtils.showToast("合绘作品不可修改此项!");
                                mAdapter.notifyDataSetChanged();
                            }else if (isLegal) {
                                Intent intent = new Intent(mActivity, HuabarCoinInputActivity.class);
                                rangeType = 4;
                                intent.putExtra("rangeType", rangeType);
                                intent.putExtra("coin_num", downloadCoin);
                                mActivity.startActivity(intent);
                            } else {
                                AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                            }
                        } else {
                            if(isTogetherNote){
                                UiUtils.showToast("合绘作品不可修改此项!");
                                mAdapter.notifyDataSetChanged();
                            }else if(isSelfOpus && mPreDownloadCoin > 0){
                                UiUtils.showToast("此项不可置否");
                                mAdapter.notifyDataSetChanged();
                            }else if (isLegal) {
                                // This branch has no redraw, so the false state is recorded
                                // directly. Setting isDownloadCoin marks the price as set.
                                downloadCoin = 0;
                                isDownloadCoin = true;
                                holder.recordState(false);
                            } else {
                                AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                            }
                        }
                    }
                });
            }
            // The play row sits at 4 - settingStep + stickStep, the same index resetNoteInfo
            // checks.
            if (4 - settingStep + stickStep == position) {
                needToShow(holder, R.string.noteinfo_title_pay, false, false, true, true, false);
                holder.helpView.setOnClickListener(new ResetPlayNoteQaClickListener(this));
                if (isLegal && !isImportedPublish) {
                    holder.titleView.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                    holder.checkBox.setChecked(playCoin > 0);
                    if (startRecord) {
                        holder.recordState(playCoin > 0);
                    }
                } else {
                    holder.titleView.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    holder.checkBox.setChecked(false);
                }
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isImportedPublish) {
                            UiUtils.showToast("导入图片作品不可修改此项！");
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                        // Checking opens the coin input screen with rangeType 5, prefilled with
                        // playCoin. Unchecking is refused for the user's own note that charged for
                        // play at the start.
                        if (isChecked) {
                            if(isTogetherNote) {
                                UiUtils.showToast("合绘作品不可修改此项!");
                                mAdapter.notifyDataSetChanged();
                            } else if (isLegal) {
                                Intent intent = new Intent(mActivity, HuabarCoinInputActivity.class);
                                rangeType = 5;
                                intent.putExtra("rangeType", rangeType);
                                intent.putExtra("coin_num", playCoin);
                                mActivity.startActivity(intent);
                            } else {
                                AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                            }
                        } else {
                            if(isTogetherNote){
                                UiUtils.showToast("合绘作品不可修改此项!");
                                mAdapter.notifyDataSetChanged();
                            }else if(isSelfOpus && mPrePlayCoin > 0){
                                UiUtils.showToast("此项不可置否");
                                mAdapter.notifyDataSetChanged();
                            }else if (isLegal) {
                                playCoin = 0;
                                // Setting isPlayCoin lets resetNoteInfo send playcoin 0. The false
                                // state is recorded here because this branch does not redraw the
                                // row.
                                isPlayCoin = true;
                                holder.recordState(false);
                            }else {
                                AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                            }
                        }
                    }
                });
            }

            if (5 - settingStep + stickStep == position) {
                //允许询价
                holder.helpView.setOnClickListener(new ResetCopyrightQaClickListener(this));
                // With inquiries disabled in preferences, the row shows the closed tip, is
                // disabled, and returns before recording or attaching a listener.
                if (!mAllowApply) {
                    needToShow(holder, R.string.allow_inquiry, false, false, true, true, true);
                    holder.tipView.setText(R.string.note_inquiry_setting_closed);
                    holder.titleView.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    holder.checkBox.setEnabled(false);
                    return;
                }
                // The hint appears only with a positive minimum, no trade price and inquiry open.
                // It shows the larger of the minimum and mCurrentApplyCoin: a minimum of 100 with
                // a current 150 shows 150, and with a current 50 shows 100.
                boolean needShowMinHint = minInquiryCoin > 0 && exchangeCoin == 0 && inquiryCoin >= 0;
                if (needShowMinHint) {
                    int newApplyMin = minInquiryCoin < mCurrentApplyCoin ? mCurrentApplyCoin : minInquiryCoin;
                    holder.tipView.setText(UiUtils.getFormattedString(R.string.current_minimum_apply_coin_, newApplyMin));
                }
                needToShow(holder, R.string.allow_inquiry, false, false, true, true, needShowMinHint);
                if (isLegal && !isImportedPublish) {
                    holder.titleView.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
                    holder.checkBox.setChecked(inquiryCoin > -1);
                    if (startRecord) {
                        holder.recordState(inquiryCoin > -1);
                    }
                } else {
                    holder.titleView.setTextColor(UiUtils.getColor2(R.color.noteinfo_page_hint));
                    holder.checkBox.setChecked(false);
                }
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isImportedPublish) {
                            UiUtils.showToast("导入图片作品不可修改此项！");
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                        if (isChecked) {
                            if(isManuscriptNote) {
                                UiUtils.showToast("约稿作品二次设置询价功能暂未开启，敬请期待！");
                            }else if(isTogetherNote) {
                                UiUtils.showToast("合绘作品不可修改此项!");
                            } else if (!isLegal) {
                                AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                            } else if (minInquiryCoin > 0) {
                                Intent intent = new Intent(mActivity, HuabarCoinInputActivity.class);
                                rangeType = 7;
                                intent.putExtra("rangeType", rangeType);
                                if (inquiryCoin > 0) {
                                    intent.putExtra("coin_num", inquiryCoin);
                                } else {
                                    intent.putExtra("coin_num", minInquiryCoin);
                                }
                                mActivity.startActivity(intent);
                            } else {
                                exchangeCoin = 0;
                                inquiryCoin = 0;
                            }
                        } else {
                            if(isTogetherNote) {
                                UiUtils.showToast("合绘作品不可修改此项!");
                            } else if (isLegal) {
                                // -2 marks inquiry as closed; resetNoteInfo then sends tradable
                                // "n".
                                inquiryCoin = -2;
                            } else {
                                AppHelper.showToastRes(mActivity, R.string.note_coin_setting_help);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

        }

        /**
         * The flags are, in order, the show text, input field, checkbox, help icon and tip. A
         * hidden tip becomes INVISIBLE so the row keeps its height, while the other views become
         * GONE.
         */
        private void needToShow(ItemHolder holder, int titleResId, boolean arrow, boolean input, boolean cb, boolean iv, boolean tip) {
            holder.titleView.setText(titleResId);
            holder.showView.setVisibility(arrow ? View.VISIBLE : View.GONE);
            holder.inputView.setVisibility(input ? View.VISIBLE : View.GONE);
            holder.checkBox.setVisibility(cb ? View.VISIBLE : View.GONE);
            holder.helpView.setVisibility(iv ? View.VISIBLE : View.GONE);
            holder.tipView.setVisibility(tip ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
