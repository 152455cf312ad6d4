/*
 * Shows a pull-to-refresh waterfall list of drawing notes whose source is chosen by the integer
 * type extra, such as collections, own or other users' notes, deleted notes, tag searches or a
 * category with a sort order. onCreate reads the intent extras, builds the top bar and the
 * adapter, then calls requestData, which picks the HttpManager call for the current type. A first
 * load or refresh sends a zero cursor, and a load-more sends cursor values taken from the
 * adapter's last item. Handler-based responses come back through setDataAndRefreshView, and
 * search-based responses (types 7 and 8) come back through onSuccess or onFailure. onClick toggles
 * the list filters, enters check mode for deleting or recovering selected notes, and opens
 * confirmation dialogs.
 */
package com.lanberix.huabar.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.WaterFallAdapter;
import com.lanberix.huabar.fragment.OpusWaterFallFragment;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.me.adapter.multi.WaterFallAdapterMulti;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.view.XListView;
import com.solraria.view.WaterfallXListView;

import app.callback.ConfirmDialogClickListener;
import app.callback.NoteListHandler;
import app.callback.NoteListLoadListener;
import app.callback.NoteRecoverListener;
import app.db.DbAdapter;
import app.util2.AppHelper;
import app.net.request.HttpManager;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 作品列表界面
 */
public class HuabaHistroy extends SubBaseActivity implements XListView.IXListViewListener,
        WaterfallXListView.WaterfallIXListViewListener, ResultCallback {
    /**
     * Log tag used by Log.i when the banner tag id is logged during view setup.
     */
    public static final String TAG = "HuabaHistroy";
    /**
     * 列表标题
     */
    public static final String NAME_KEY = "key_name";

    /**
     * 作品列表类型
     */
    public static final String TYPE_KEY = "key_type";

    /**
     * 用户JID
     */
    public static final String JID_KEY = "key_jid";

    /**
     * Key for an intent extra; no code in this class reads it.
     */
    public static final String REQTYPE_KEY = "reqtype_key";

    /**
     * 头像
     */
    public static final String AVATAR_KEY = "key_avatar";
    /**
     * Key for the integer comeType extra, defaulting to 0; values 1, 2 and 5 hide the right-hand
     * text button.
     */
    public static final String FROM_TYPE = "fromType";

    /**
     * 横幅图片url
     */
    public static final String BANNER_KEY = "banner_key";

    /**
     * 文字介绍
     */
    public static final String BANNER_TEXT = "banner_text";

    /**
     * 赞助商
     */
    public static final String BANNER_SPONSOR = "banner_sponsor";

    /**
     * 活动时间段
     */
    public static final String BANNER_TIMEPERIOD = "banner_timeperiod";

    /**
     * 参与人数
     */
    public static final String BANNER_NUM = "banner_num";

    /**
     * tagid
     */
    public static final String BANNER_TAGID = "banner_tagid";

    /**
     * Key for the flag extra; the start-draw button appears only when both flag and tagid are
     * non-zero.
     */
    public static final String BANNER_FLAG = "banner_flag";
    /**
     * Key constant; no code in this class reads it.
     */
    public static final String ROLE_TAGINFO = "roleTagInfo";
    /**
     * Key for subType, read in initData with a default of 0.
     */
    public static final String SUBTYPE = "sub_type";

    /**
     * Joins two tag ids into one tagids parameter in getSelfMarkNote; for example originalId "12"
     * and roleTagid "34" are sent as "12<separator>34".
     */
    public static final String separator = "<separator>";

    /**
     * 当前Activity上下文
     */
    public final Context mContext = HuabaHistroy.this;
    /**
     * Waterfall list that reports pull gestures back to this activity through
     * WaterfallIXListViewListener.
     */
    public WaterfallXListView pullableview;
    /**
     * Holds the loaded notes. Its refresh-state flag means "append on the next result" when true
     * and "replace the list" when false, and requestData reads it to choose its cursor.
     */
    public WaterFallAdapter<Note> noteAdapter;
    /**
     * Right-hand image of the top bar, looked up here but only configured through
     * setupTopBarWithTitle.
     */
    public ImageView mImageRight;
    /**
     * Right-hand text button; depending on type it shows the sort order, the deleted-list kind, or
     * stays hidden.
     */
    public TextView mTvRight;
    /**
     * Dialog returned by displayConfirmDialog for confirming deletion of the user's own notes.
     */
    public ContainerDialog mConfirmDialog;
    /**
     * 进入作品列表界面类型
     */
    public int type, subType;
    /**
     * Bar with the cancel and confirm buttons; it is shown while the list is in check mode.
     */
    public View buttonLayout;
    public Button cancelDel;
    public Button confirmDel;
    public LinearLayout startDrawBtn;
    public String mJid;
    public String mOtherJid;
    //作品列表名称
    public String currName;
    /**
     * Avatar URL from the intent, passed to the adapter.
     */
    public String personalUrl;
    /**
     * Passed to the adapter and also used in onCreate to decide whether the right-hand text stays
     * visible.
     */
    public int comeType = 0;
    public String bannerUrl;
    public String bannerText;
    public String bannerSponsor;
    public String bannerTimeperiod;
    public int bannerNum;
    /**
     * Message field; no code in this class assigns or reads it.
     */
    public Message msg;
    /**
     * True while list items can be checked for deletion or recovery. It is always true for type 6,
     * and it is toggled by the right-hand button and onBackPressed for the other types.
     */
    public boolean isDelete = false;

    /**
     * Collect ids of checked notes, rebuilt on each confirm click for type 0 and sent to
     * cancelCollections.
     */
    public List<String> collectionIdList = new ArrayList<>();
    /**
     * Note ids of checked notes for deletion (type 1) or recovery (type 6). Its size times
     * recoverFee gives the cost shown in both dialogs.
     */
    public List<String> sendIdList = new ArrayList<>();
    /**
     * Filter for the type 2 list, toggled between 1 and 2. It is saved as "break_read_type" and
     * restored in onCreate when the paid-order check passes.
     */
    public int newReqType = 1;

    //排序：1.全部、2.最热
    public int classifyReqType = 1;
    //个人作品请求类型
    public final int TYPE_ALL = 9;
    public final int TYPE_ORIGINAL = 10;
    /**
     * Used both as a list type value in requestData and as the order type sent to sendReq for that
     * list.
     */
    public static final int TYPE_3D = 11;
    /**
     * Order type sent by sendReq for types 1 and 3. It starts at TYPE_ALL and flips between 9 and
     * 10 on each toggle.
     */
    public int personalReqType = 9;
    /**
     * Page number for the search-based types 7 and 8. It is reset to 1 on refresh and set by
     * onSuccess to the returned page plus one.
     */
    public int currpage = 1;
    public int flag;
    public int tagid;
    /**
     * Order type for the deleted-notes list (type 6). It switches between 3 and
     * TYPE_DELETED_COLLECTIONS when the right-hand text is tapped.
     */
    public int deleteNoteType = 3;
    /**
     * Points charged per recovered note; with 3 notes selected, the dialogs show 50 per note and
     * 150 in total.
     */
    public static final int recoverFee = 50;
    public final int TYPE_DELETED_COLLECTIONS = 8;
    public String redirectLocation;
    public String redirectUrl;
    public String noteid, originalId, keyword, roleTagid;
    /**
     * Bottom sheet for choosing the sort order; both of its rows post their clicks back to
     * onClick.
     */
    public BottomStyledDialog mOrderDialog;


    /**
     * Load listener constructed with this activity; it is not referenced elsewhere in this class.
     */
    public OpusWaterFallFragment.WaterFallOnLoadListener<Note> noteLoadListener = new NoteListLoadListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huaba_histroy);
        showLoadingDialog(null, null, false);
        initData();
        initResourceFromRef();
        comeType = getIntent().getIntExtra(FROM_TYPE, 0);
        roleTagid = getIntent().getStringExtra("roleid");
        noteid = getIntent().getStringExtra("noteid");
        originalId = getIntent().getStringExtra("originalid");
        keyword = getIntent().getStringExtra("keyword");
        // Cleared before any request is sent; onSuccess and onFailure check it to drop responses
        // that arrive after the screen is destroyed.
        isDestroyed = false;
        noteAdapter.setComeType(comeType);
        if (comeType == 1 || comeType == 2 || comeType == 5) {
            mTvRight.setVisibility(View.INVISIBLE);
        }

        // When this paid-order check passes, the type 2 list resumes from the saved "break_read"
        // note id and filter. Otherwise the cursor starts at 0, which overrides the reset already
        // done in initData.
        if (DbAdapter.getInstance(this).isOrderPaid("10001")) {// 如果该用户存在此功能，从上次读取的位置继续
            HttpManager.minNoteId = HuabaApplication.mSettings.getInt("break_read", 0);
            newReqType = HuabaApplication.mSettings.getInt("break_read_type", 1);
        } else {
            HttpManager.minNoteId = 0;
        }

        // First load: the adapter's refresh state is still false at this point, so every branch of
        // requestData sends its zero or first-page cursor.
        requestData();
    }

    /**
     * Copies the intent extras into fields and resets the shared static cursor
     * HttpManager.minNoteId. The starting sort order is picked at random, so classifyReqType is 1
     * or 2 before the top bar reads it.
     */
    private void initData() {
        HttpManager.minNoteId = 0;

        type = AppHelper.getIntExtra(getIntent(), TYPE_KEY);
        AppLogger.logError("ACCOUNT_USERNAME_KEY", " type = " + type);
        currName = getIntent().getStringExtra(NAME_KEY);
        mOtherJid = getIntent().getStringExtra(JID_KEY);
        personalUrl = getIntent().getStringExtra(AVATAR_KEY);
        bannerUrl = getIntent().getStringExtra(BANNER_KEY);
        bannerText = getIntent().getStringExtra(BANNER_TEXT);
        bannerSponsor = getIntent().getStringExtra(BANNER_SPONSOR);
        bannerTimeperiod = getIntent().getStringExtra(BANNER_TIMEPERIOD);
        bannerNum = getIntent().getIntExtra(BANNER_NUM, 0);
        tagid = getIntent().getIntExtra(BANNER_TAGID, 0);
        flag = getIntent().getIntExtra(BANNER_FLAG, 0);
        redirectLocation = getIntent().getStringExtra("redirect_location");
        redirectUrl = getIntent().getStringExtra("redirect_URL");
        classifyReqType = randomTradingType();

        mJid = HuabaApplication.mSettings.getString("account_username", "");
        subType = getIntent().getIntExtra(SUBTYPE, 0);
    }

    /**
     * Sets up the top bar according to type. Types 0 and 1 get a trash icon, type 6 gets a text
     * toggle for the deleted-list kind, and unlisted types get an all/hottest text button with a
     * down arrow. It then builds the adapter with a single- or multi-column class.
     */
    private void initResourceFromRef() {
        mImageRight = (ImageView) findViewById(R.id.iv_top_bar_right);
        mTvRight = (TextView) findViewById(R.id.right_text);
        int rightResourceId = R.drawable.transparent;
        switch (type) {
            case 0:
            case 1:
                //删除
                rightResourceId = R.drawable.new_trash_delete;
                break;
            case 4:
            case 5:
            case 7:
            case 8:
                break;
            case 6:
                mTvRight.setText(R.string.normal_note);
                mTvRight.setVisibility(View.VISIBLE);
                mTvRight.setOnClickListener(this);
                // A resource id of -1 is passed to setupTopBarWithTitle for the text-button
                // layouts, in place of an image resource.
                rightResourceId = -1;
                break;
            default:
                //全部、最热
                mTvRight.setOnClickListener(this);
                mTvRight.setVisibility(View.VISIBLE);
                mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_arrow_down, 0);
                if (classifyReqType == 2) {
                    mTvRight.setText(R.string.hottest);
                } else {
                    mTvRight.setText(R.string.all);
                }
                rightResourceId = -1;
                break;
        }
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, currName, rightResourceId, this);
        buttonLayout = findViewById(R.id.button_layout);
        cancelDel = (Button) findViewById(R.id.cancel_button);
        cancelDel.setOnClickListener(this);
        confirmDel = (Button) findViewById(R.id.confirm_button);
        confirmDel.setOnClickListener(this);
        startDrawBtn = (LinearLayout) findViewById(R.id.startdraw_btn_layout);
        Log.i(TAG, "---------tagid:" + tagid);
        // The start-draw button stays hidden unless both the banner tag id and the flag extras are
        // non-zero.
        if (tagid != 0 && flag != 0) {
            startDrawBtn.setVisibility(View.VISIBLE);
            startDrawBtn.setOnClickListener(this);
        }
        pullableview = (WaterfallXListView) findViewById(R.id.pullableview);
        // Deleted notes (type 6) open straight into check mode with the confirm bar visible,
        // because the only action on this list is recovery. Every other type starts out of check
        // mode.
        if (type == 6) {
            // When the column count is anything other than 2, the multi-column adapter class is
            // used.
            if (UiUtils.getColumnCount() != 2) {
                noteAdapter = new WaterFallAdapterMulti<Note>(this, type, false, false);
            } else {
                noteAdapter = new WaterFallAdapter<Note>(this, type, false, false);
            }
            buttonLayout.setVisibility(View.VISIBLE);
            isDelete = true;
            noteAdapter.setCheckMode(isDelete);
        } else {
            if (UiUtils.getColumnCount() != 2) {
                noteAdapter = new WaterFallAdapterMulti<Note>(this, type, true, false);
            } else {
                noteAdapter = new WaterFallAdapter<Note>(this, type, true, false);
            }

        }
        noteAdapter.setAvatarImageUrl(personalUrl);
        pullableview.setAdapter(noteAdapter);
        pullableview.setXListViewListener(this);
        // Passes the banner details plus redirect extras to the list's second header; the redirect
        // ids default to 0 when they are missing.
        pullableview.setSecondHeaderBg(bannerUrl, bannerText, bannerSponsor, bannerTimeperiod, bannerNum, type,
                currName, getIntent().getStringExtra("redirect_URL"),
                getIntent().getStringExtra("redirect_location"),
                getIntent().getIntExtra("redirect_post_id", 0),
                getIntent().getIntExtra("redirect_forum_id", 0));
    }

    /**
     * Returns 1 or 2 with equal chance, since nextInt(2) yields 0 or 1.
     */
    private int randomTradingType() {
        Random random = new Random();
        return random.nextInt(2) + 1;
    }

    /**
     * 请求数据
     */
    public final void requestData() {
        // Each branch asks for either the first page or the next page. With refresh state false,
        // the cursor is 0. With it true, the cursor comes from the last loaded note, for example a
        // last noteId of 4821 for type 1 becomes sendReq(4821, mJid, personalReqType). An empty
        // list falls back to 0. Any exception thrown while building a request is only printed.
        try {
            switch (type) {
                // Collections page by the collect id of the last item, not by its note id.
                case 0:// 收藏
                    if (!noteAdapter.getIsRefreshState()) {
                        reqCollectList(0);
                    } else {
                        int id = 0;
                        if (!AppHelper.isListEmpty(noteAdapter.getData())) {
                            id = noteAdapter.getData().get(noteAdapter.getData().size() - 1).getCollectId();
                        }
                        reqCollectList(id);
                    }
                    break;
                case 1: {
                    if (!noteAdapter.getIsRefreshState()) {
                        sendReq(0, mJid, personalReqType);
                    } else {
                        int noteId = 0;
                        if (!AppHelper.isListEmpty(noteAdapter.getData())) {
                            noteId = noteAdapter.getData().get(noteAdapter.getData().size() - 1).getNoteId();
                        }
                        sendReq(noteId, mJid, personalReqType);
                    }
                }
                break;
                case 2:
                    // The new-notes list does not read its cursor from the adapter. It uses the
                    // static HttpManager.minNoteId, which refresh and the filter toggle reset to
                    // 0.
                    HttpManager.getInstance().getNewNotes(handler, HttpManager.minNoteId, newReqType);
                    break;
                case 3: {// 他人的作品
                    if (!noteAdapter.getIsRefreshState()) {
                        sendReq(0, mOtherJid, personalReqType);
                    } else {
                        int noteId = 0;
                        if (!AppHelper.isListEmpty(noteAdapter.getData())) {
                            noteId = noteAdapter.getData().get(noteAdapter.getData().size() - 1).getNoteId();
                        }
                        sendReq(noteId, mOtherJid, personalReqType);
                    }
                }
                break;
                case 4: {
                    if (!noteAdapter.getIsRefreshState()) {
                        HttpManager.getInstance().getUserNotes(handler, mJid, 0);
                    } else {
                        int noteId = 0;
                        if (!AppHelper.isListEmpty(noteAdapter.getData())) {
                            noteId = noteAdapter.getData().get(noteAdapter.getData().size() - 1).getNoteId();
                        }
                        HttpManager.getInstance().getUserNotes(handler, mJid, noteId);
                    }
                }
                break;
                // Featured notes page on a pair of values, the last item's currentnum and its note
                // id, and both are 0 on the first load.
                case 5:
                    if (!noteAdapter.getIsRefreshState()) {
                        HttpManager.getInstance().getGoodNote(handler, 0, 0);
                    } else {
                        int currentnum = 0;
                        int appreid = 0;
                        if (!AppHelper.isListEmpty(noteAdapter.getData())) {
                            currentnum = noteAdapter.getData().get(noteAdapter.getData().size() - 1).getCurrentnum();
                            appreid = noteAdapter.getData().get(noteAdapter.getData().size() - 1).getNoteId();
                        }
                        HttpManager.getInstance().getGoodNote(handler, currentnum, appreid);
                    }
                    break;
                case 6:// 已删除作品
                    if (!noteAdapter.getIsRefreshState()) {
                        sendReq(0, mJid, deleteNoteType);
                    } else {
                        int noteId = 0;
                        if (!AppHelper.isListEmpty(noteAdapter.getData())) {
                            noteId = noteAdapter.getData().get(noteAdapter.getData().size() - 1).getNoteId();
                        }
                        sendReq(noteId, mJid, deleteNoteType);
                    }
                    break;
                case 7: {
                    // Tag searches use page numbers instead of cursors. Their responses are
                    // handled in onSuccess, which moves currpage forward.
                    getAllMarkNote(currpage);
                    break;
                }
                case 8: {
                    getSelfMarkNote(currpage);
                    break;
                }
                case TYPE_3D: {// 获得3D作品列表
                    if (!noteAdapter.getIsRefreshState()) {
                        sendReq(0, mJid, TYPE_3D);
                    } else {
                        int noteId = 0;
                        if (!AppHelper.isListEmpty(noteAdapter.getData())) {
                            noteId = noteAdapter.getData().get(noteAdapter.getData().size() - 1).getNoteId();
                        }
                        sendReq(noteId, mJid, TYPE_3D);

                    }
                }
                break;
                // Any other type is sent as a category id string with the chosen sort order.
                // Load-more passes the last item's appreid and num.
                default:
                    if (!noteAdapter.getIsRefreshState()) {
                        HttpManager.getInstance().getNotesByType(handler, mJid, type + "", 0, classifyReqType, 0);
                    } else {
                        int id = 0;
                        int currentnum = 0;
                        if (!AppHelper.isListEmpty(noteAdapter.getData())) {
                            id = noteAdapter.getData().get(noteAdapter.getData().size() - 1).getAppreid();
                            currentnum = noteAdapter.getData().get(noteAdapter.getData().size() - 1).getNum();
                        }
                        HttpManager.getInstance().getNotesByType(handler, mJid, type + "", id, classifyReqType, currentnum);
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a nested parameter map under the "sametagnote" key, searching by originalId as the
     * tag and ranking by praise, and passes this activity as the context for the search call.
     */
    private void getAllMarkNote(int page) {
        HashMap<String, HashMap<String, String>> reqParams = new HashMap<>();
        HashMap<String, String> requestSearchMap = new HashMap<String, String>();
        requestSearchMap.put("type", "sametagnote");
        requestSearchMap.put("jid", AppHelper.getUserDirectory());
        requestSearchMap.put("page", page + "");
        requestSearchMap.put("tagids", originalId);
        requestSearchMap.put("noteid", noteid);
        requestSearchMap.put("ranktype", "praise");
        reqParams.put("sametagnote", requestSearchMap);
        HttpManager.getInstance().search(mContext, reqParams, "sametagnote");
    }

    /**
     * Same search as getAllMarkNote, but it also sends the keyword and narrows the tags to
     * originalId joined with roleTagid through separator.
     */
    private void getSelfMarkNote(int page) {
        HashMap<String, HashMap<String, String>> reqParams = new HashMap<>();
        HashMap<String, String> requestSearchMap = new HashMap<String, String>();
        requestSearchMap.put("type", "sametagnote");
        requestSearchMap.put("keyword", keyword);
        requestSearchMap.put("jid", AppHelper.getUserDirectory());
        requestSearchMap.put("page", page + "");
        requestSearchMap.put("tagids", originalId + separator + roleTagid);
        requestSearchMap.put("noteid", noteid);
        requestSearchMap.put("ranktype", "praise");
        reqParams.put("sametagnote", requestSearchMap);
        HttpManager.getInstance().search(mContext, reqParams, "sametagnote");
    }

    /**
     * Fetches the user's collections after the given collect id; a value of 0 requests the first
     * page.
     */
    private void reqCollectList(int noteId) {
        HttpManager.getInstance().collecting(handler, noteId, mJid);
    }

    /**
     * Shared request for the personal, other-user, deleted and 3D lists. Results come back on
     * handler, and the order type chooses which list the server returns.
     */
    private void sendReq(int appreid, String jid, int odertype) {
        HttpManager.getInstance().adminOperateWithString(handler, jid, appreid, odertype, "n");
    }

    /**
     * Receives the results of the handler-based HttpManager requests in requestData and the
     * delayed message 1000.
     */
    public Handler handler = new NoteListHandler(this);

    @Override
    public void onLoadMore() {
        // Calls requestData without changing the adapter's refresh state, so it loads whichever
        // page that state already selects.
        requestData();

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onWaterfallLoadMore() {
        // Pulling is disabled until a response re-enables it, so a second pull can't send a
        // duplicate request for the same cursor.
        setPullEnable(false);
        noteAdapter.setRefreshState(true);
        requestData();
    }

    @Override
    public void onWaterfallRefresh() {
        setPullEnable(false);
        noteAdapter.setRefreshState(false);
        HttpManager.minNoteId = 0;
        currpage = 1;
        requestData();
    }

    @Override
    public void onWaterfallScoll(float scrollFraction) {

    }

    /**
     * 更新数据，刷新界面
     */
    public final void setDataAndRefreshView(Message msg) {
        // Handles handler-delivered note lists. It appends when the adapter is in load-more state
        // and replaces otherwise, stopping the matching pull animation. A null obj or a non-list
        // obj changes no data but still re-enables pulling and queues message 1000.
        setPullEnable(true);
        if (msg.obj != null && msg.obj instanceof ArrayList<?>) {
            ArrayList<Note> list = (ArrayList<Note>) msg.obj;
            if (noteAdapter.getIsRefreshState()) {
                pullableview.stopLoadMore();
                noteAdapter.appendDataSource(list);
            } else {
                pullableview.stopRefresh();
                noteAdapter.setDataSource(list);
            }
            noteAdapter.notifyDataSetChanged();
        }
        // Queues an empty message with what-code 1000 on handler, 300 ms later.
        handler.sendEmptyMessageDelayed(1000, 300L);
    }

    /**
     * Enables or disables both pull directions together; a request in flight disables both, and
     * every response path turns them back on.
     */
    public final void setPullEnable(boolean enable) {
        pullableview.setPullLoadEnable(enable);
        pullableview.setPullRefreshEnable(enable);
    }

    private void displayConfirmDialog(int dialogType, int showTextId) {
        // The message is formatted with the per-note fee and the total, for example 50 and 100 for
        // two selected notes. The listener receives dialogType to know which action to run on
        // confirm.
        mConfirmDialog = UiUtils.showAlertDialog(this, getString(showTextId, recoverFee, sendIdList.size() * recoverFee), new ConfirmDialogClickListener(this, dialogType));
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void onActivityResume() {
        // Redraws the rows when the activity resumes, without fetching new data.
        if (noteAdapter != null) {
            noteAdapter.notifyDataSetChanged();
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
        // Clears the adapter's data and removes this activity from ExitApplication's list when it
        // is destroyed.
        if (noteAdapter != null)
            noteAdapter.clear();
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onSuccess(Object response, String url) {
        // Handles search results for types 7 and 8, ignoring them once the screen is destroyed.
        // The response is cast to SearchResult, so other response types would throw here.
        if (isDestroyed) return;
        setPullEnable(true);
        if (response != null) {
            SearchResult mSearchResult = (SearchResult) response;
            // The next page is one past the page the server returned; a response for page 2 sets
            // currpage to 3 for the next load-more.
            currpage = mSearchResult.getPage();
            currpage++;
            // Each SearchResultBean is copied into a new Note so the same adapter can show search
            // results. The note number comes from the result-level numberstr; if it can't be
            // parsed, the note keeps its default and the error is only printed.
            if (!AppHelper.isListEmpty(mSearchResult.getRelist())) {
                ArrayList<Note> noteLists = new ArrayList<>();
                for (SearchResultBean result : mSearchResult.getRelist()) {
                    Note note = new Note();
                    note.setNailPath(result.getUrl());
                    note.setVotes(result.getNum());
                    note.setNoteAuthorPhoto(result.getFaceurl());
                    note.setNoteAuthor(result.getNickname());
                    note.setNoteTitle(result.getHeadline());
                    note.setAspectratio(result.getAspectratio());
                    note.setIsmember(result.getIsmember());
                    note.setNoteAuthorId(result.getJid());
                    note.setNoteId(result.getNoteid());
                    note.setNoteType(result.getNotetype());
                    note.setHaveVoice(result.getHaveVoice());
                    try {
                        note.setNoteNumber(Integer.parseInt(mSearchResult.getNumberstr()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    noteLists.add(note);
                }
                if (noteAdapter.getIsRefreshState()) {
                    pullableview.stopLoadMore();
                    noteAdapter.appendDataSource(noteLists);
                } else {
                    pullableview.stopRefresh();
                    noteAdapter.setDataSource(noteLists);
                }
                noteAdapter.notifyDataSetChanged();
            } else if (mSearchResult.getPage() != 1) {
                pullableview.stopLoadMore();
                UiUtils.showShortToastRes(R.string.no_more_data);
            } else {
                pullableview.stopLoadMore();
                pullableview.stopRefresh();
            }

        }
        handler.sendEmptyMessageDelayed(1000, 300L);
    }

    @Override
    public void onFailure(Object response, String url) {
        // Stops the animation that matches the current direction, re-enables pulling, closes the
        // loading dialog and shows a service-unavailable toast.
        if (isDestroyed) return;

        if (noteAdapter.getIsRefreshState()) {
            pullableview.stopLoadMore();
        } else {
            pullableview.stopRefresh();
        }
        setPullEnable(true);
        dismissDialog();
        AppHelper.showToastRes(mContext, R.string.service_unavailable);
    }

    /**
     * 返回键响应事件
     */
    @Override
    public void onBackPressed() {
        // Deleted notes are always in check mode, so back leaves the screen. Other types first
        // leave check mode and only finish when they are not in it.
        if (type == 6) {
            super.onBackPressed();
        } else {
            if (isDelete) {

                buttonLayout.setVisibility(View.GONE);
                isDelete = false;
                noteAdapter.setCheckMode(isDelete);
                noteAdapter.notifyDataSetChanged();
            } else {
                finish();
            }
        }

    }

    /**
     * 点击响应事件
     */
    @Override
    public void onClick(View view) {
        // The right-hand icon and the right-hand text share one handler, and what it does depends
        // on type. Cancel reuses onBackPressed, and confirm collects the checked notes for the
        // action of the current type.
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.iv_top_bar_right:
            case R.id.right_text: {

                switch (type) {
                    case 0:
                    case 1:
                        // Check mode is not entered on an empty or null list; a toast is shown
                        // instead.
                        if (noteAdapter.getData() == null || noteAdapter.getData().isEmpty()) {
                            AppHelper.showToastRes(this, R.string.note_content_null);
                            return;
                        }
                        buttonLayout.setVisibility(View.VISIBLE);
                        isDelete = true;
                        noteAdapter.setCheckMode(isDelete);
                        noteAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        showLoadingDialog(null, null, false);
                        if (newReqType == 1) {
                            AppHelper.showToastRes(mContext, R.string.art_opus);
                            newReqType = 2;
                        } else {
                            AppHelper.showToastRes(mContext, R.string.all_opus);
                            newReqType = 1;
                        }
                        // The new filter is saved before reloading, so onCreate can restore it
                        // later when the paid-order check passes.
                        Editor n_editor = HuabaApplication.mSettings.edit();
                        n_editor.putInt("break_read_type", newReqType).commit();
                        noteAdapter.setRefreshState(false);
                        // The static cursor must be reset, otherwise the new filter would continue
                        // from the old filter's last note id.
                        HttpManager.minNoteId = 0;
                        requestData();
                        break;
                    case 3:
                        showLoadingDialog(null, null, false);
                        // Flips between 9 (all) and 10 (original), then reloads from the first
                        // page.
                        if (personalReqType == 9) {
                            AppHelper.showToastRes(mContext, R.string.art_opus);
                            personalReqType = 10;
                        } else {
                            AppHelper.showToastRes(mContext, R.string.all_opus);
                            personalReqType = 9;
                        }
                        noteAdapter.setRefreshState(false);
                        requestData();
                        break;
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                        break;
                    case 6:

                        if (deleteNoteType == TYPE_DELETED_COLLECTIONS) {
                            mTvRight.setText(R.string.normal_note);
                            deleteNoteType = 3;
                        } else {
                            deleteNoteType = TYPE_DELETED_COLLECTIONS;
                            mTvRight.setText(R.string.precious_collect_note);
                        }
                        //点击切换我的作品列表，清空ids
                        sendIdList.clear();
                        noteAdapter.setRefreshState(false);
                        requestData();
                        break;
                    default:
                        // Unlisted types open the sort sheet; its rows come back into this method
                        // as the two order-type ids.
                        showBottomOrderDialog();
                        break;
                }
                break;
            }
            case R.id.cancel_button:// 取消
                onBackPressed();
                break;
            case R.id.confirm_button:// 确认
                switch (type) {
                    case 0: {//删除收藏
                        collectionIdList.clear();
                        // Scans every loaded note and keeps the collect ids of the checked ones.
                        // With none checked, the request is skipped and a hint toast is shown.
                        for (int i = 0; i < noteAdapter.getData().size(); i++) {
                            if (noteAdapter.getData().get(i).isChecked()) {
                                collectionIdList.add("" + noteAdapter.getData().get(i).getCollectId());
                            }
                        }
                        if (!AppHelper.isListEmpty(collectionIdList)) {
                            HttpManager.getInstance().cancelCollections(handler, collectionIdList, mJid);
                        } else {
                            AppHelper.showToastRes(this, R.string.select_delete_collect);
                        }
                    }
                    break;
                    case 1: {//删除我的作品
                        sendIdList.clear();
                        // Deleting the user's own notes needs a confirmation dialog, while
                        // removing collections (type 0) is sent straight away.
                        for (int i = 0; i < noteAdapter.getData().size(); i++) {
                            if (noteAdapter.getData().get(i).isChecked()) {
                                sendIdList.add("" + noteAdapter.getData().get(i).getNoteId());
                            }
                        }
                        if (!AppHelper.isListEmpty(sendIdList)) {
                            displayConfirmDialog(type, R.string.delete_sure);
                        } else {
                            AppHelper.showToastRes(this, R.string.select_delete_selfopus);

                        }
                    }
                    break;
                    case 6: {//恢复已删除作品
                        sendIdList.clear();
                        // Recovery costs points, so the selected ids are first shown in a cost
                        // dialog rather than sent at once.
                        for (int i = 0; i < noteAdapter.getData().size(); i++) {
                            if (noteAdapter.getData().get(i).isChecked()) {
                                sendIdList.add("" + noteAdapter.getData().get(i).getNoteId());
                            }
                        }
                        if (!AppHelper.isListEmpty(sendIdList)) {
                            showRecoverConfirmDialog();
                        } else {
                            AppHelper.showToastRes(this, R.string.select_recover_selfopus);
                        }
                    }
                    break;
                    default:
                        break;
                }
                break;
            case R.id.startdraw_btn_layout: {
                // Stops early when the register-version check is not outdated and
                // openAccountRemind returns true. Otherwise it opens ActionContentActivity with
                // this list's type, tag, title and redirect data.
                if (!AppUtils.isRegisterVersionOutdated() && AppUtils.openAccountRemind(this)) {
                    return;
                }
                Intent intent = new Intent(mContext, ActionContentActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("tagid", tagid);
                intent.putExtra("title", currName);
                intent.putExtra("redirect_location", redirectLocation);
                intent.putExtra("redirect_URL", redirectUrl);
                startActivity(intent);
            }
            break;
            case R.id.tv_top_bar_center:
                // The centre title toggles the personal filter the same way as the type 3
                // right-hand button, but it shows no loading dialog.
                if (personalReqType == TYPE_ALL) {
                    AppHelper.showToastRes(mContext, R.string.art_opus);
                    personalReqType = TYPE_ORIGINAL;
                } else {
                    AppHelper.showToastRes(mContext, R.string.all_opus);
                    personalReqType = TYPE_ALL;
                }

                noteAdapter.setRefreshState(false);
                requestData();
                break;


            case R.id.root_bottom_order_type_one://最热
                // The sheet is closed before the check, so picking the order already in use just
                // closes it and shows a toast without reloading.
                if (mOrderDialog != null && mOrderDialog.isShowing()) {
                    mOrderDialog.dismiss();
                }
                if (classifyReqType == 2) {
                    UiUtils.showShortToastRes(R.string.already_opus_hot);
                    return;
                }
                showLoadingDialog(null, null, false);
                classifyReqType = 2;
                mTvRight.setText(R.string.hottest);
                noteAdapter.setRefreshState(false);
                requestData();
                break;
            case R.id.root_bottom_order_type_two://全部
                if (mOrderDialog != null && mOrderDialog.isShowing()) {
                    mOrderDialog.dismiss();
                }
                if (classifyReqType == 1) {
                    UiUtils.showShortToastRes(R.string.already_opus_all);
                    return;
                }
                showLoadingDialog(null, null, false);
                classifyReqType = 1;
                mTvRight.setText(R.string.all);
                noteAdapter.setRefreshState(false);
                requestData();
                break;
            default:
                break;

        }
    }

    /**
     * Builds a two-part title, the recovery tip followed by the total points in a highlight
     * colour, for example 200 for four notes. NoteRecoverListener handles the confirm button.
     */
    private void showRecoverConfirmDialog() {
        SpannableStringBuilder title = new SpannableStringBuilder();
        SpannableString recoverTitle = UiUtils.createSkinColoredText(UiUtils.getString2(R.string.recover_work_tips), R.color.new_color_333333);
        SpannableString consumeTitle = UiUtils.createSkinColoredText(UiUtils.getFormattedString(R.string._points, recoverFee * sendIdList.size()), R.color.new_color_29CC88);
        title.append(recoverTitle).append(consumeTitle);

        SpannableStringBuilder content = new SpannableStringBuilder();
        SpannableString content1 = UiUtils.createSkinColoredText(UiUtils.getString2(R.string.recover_work_cost_each), R.color.new_color_999999);
        content.append(content1);
        UiUtils.createImageDialog(this, null,
                title, content,
                UiUtils.getString2(R.string.cancel), UiUtils.getString2(R.string.confirm), R.drawable.dialog_image_recover_work, false,
                new NoteRecoverListener(this), null);
    }

    /**
     * Fills the sheet's two rows from the common order string array, index 0 for hottest and index
     * 1 for all. The check image is placed on the row that matches classifyReqType, so 1 marks row
     * two.
     */
    private void showBottomOrderDialog() {
        String[] mTitles = UiUtils.getStringArray2(R.array.action_order_common);
        View view = UiUtils.inflateLayout(this, R.layout.layout_bottom_order_type);
        TextView tvOne = (TextView) view.findViewById(R.id.text_bottom_order_type_one);
        tvOne.setText(mTitles[0]);
        view.findViewById(R.id.root_bottom_order_type_one).setOnClickListener(this);
        TextView tvTwo = (TextView) view.findViewById(R.id.text_bottom_order_type_two);
        tvTwo.setText(mTitles[1]);
        view.findViewById(R.id.root_bottom_order_type_two).setOnClickListener(this);

        View vOne = view.findViewById(R.id.image_bottom_order_type_one);
        View vTwo = view.findViewById(R.id.image_bottom_order_type_two);
        if (classifyReqType == 1) {
            vTwo.setVisibility(View.VISIBLE);
            vOne.setVisibility(View.INVISIBLE);
        } else {
            vTwo.setVisibility(View.INVISIBLE);
            vOne.setVisibility(View.VISIBLE);
        }

        // The sheet is kept in mOrderDialog so the order-row clicks in onClick can dismiss it, and
        // it can be closed by back or an outside touch.
        mOrderDialog = UiUtils.showBottomDialog(this, view);
        mOrderDialog.setCancelable(true);
        mOrderDialog.setCanceledOnTouchOutside(true);
    }
}
