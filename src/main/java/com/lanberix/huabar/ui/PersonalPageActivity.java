/*
 * Shows one user's profile as a page. It reads the target jid and display flags from the launching
 * intent, wires up the views, and asks HttpManager for the user's info; the answers come back as
 * messages on mHandler, which fill the page through bundlePersonalInfo. The activity binds to the
 * chat service between onResume and onPause and holds the IXmppFacade only while bound, so
 * add-friend and report requests go out only during that window. Buttons lead to reporting,
 * following, adding or chatting, the user's notes and books, and, for accounts with a local
 * privilege flag, an admin menu for blacklisting and rewards. The loaded PersonalInfo is shared
 * state: handlers change it in place, and it is written to the local database after each load.
 */
package com.lanberix.huabar.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.PersonRelationAdapter;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.HonorAdapter1;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.mode.PersonalInfo;
import app.model.ShareInfo;
import com.lanberix.huabar.model.RelationBean;
import com.lanberix.huabar.service.Contact;
import com.lanberix.huabar.service.aidl.IRoster;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.BFProviderFactory;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.service.myservice.GameResponse;
import com.lanberix.huabar.skin.SkinManager;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.ReqUtil;
import com.lanberix.huabar.view.ImageViewCatch;
import com.lanberix.huabar.view.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as a GameListener with the provider only between onStart and onStop.
 */
public class PersonalPageActivity extends BaseActivity implements GameListener {
    private static final String TAG = "PersonalPageActivity";
    /**
     * The activity itself, kept in a field so the anonymous listeners and dialogs below can pass a
     * Context without qualifying this.
     */
    private Context context = this;
    private RelativeLayout honor_relative1;
    private TextView mPersonAgeText;
    private ImageView mPersonGenderText;
    private NoScrollGridView relationContent;
    private TextView relationStr;
    private TextView mPersonGrade;
    private TextView mPersonZoneText;
    private TextView mPersonFansText;
    private TextView mPersonSignText;
    private TextView mPersonStatusView;
    private ImageView person_member_image;
    private RelativeLayout rootRelative;
    private TextView mReportBtn, mAddFriendBtn;
    private TextView mPersonNickText, mPersonalNotesBtn, btn_personal_book;
    private ImageViewCatch mPersonAvatarView;
    private IXmppFacade mXmppFacade;
    private IRoster mRoster;
    /**
     * Number taken from the intent extra "num". Zero, which is also the default, makes the
     * add-friend button open a remark dialog. Any other value is sent as an invitation-code
     * add-friend request.
     */
    private int mNum;
    /**
     * mJID is the viewed user's jid from the intent, cut down by initData. mJid is the signed-in
     * account read from settings and is sent as the acting user in the HTTP calls.
     */
    private String mJID, mJid;
    /**
     * Note id from the intent, default 0, sent along with a report.
     */
    private int noteId;
    private Bitmap mIconBitmap;
    /**
     * True from a successful bindService until unbindService or a disconnect. It keeps onResume
     * from binding twice and onPause from unbinding when nothing is bound.
     */
    private boolean mBinded;
    /**
     * Names the service by package and class name, so the bind targets that component directly.
     */
    private final static Intent SERVICE_INTENT = new Intent();
    static {
        SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar",
                "com.lanberix.huabar.HuaLiaoService"));
    }
    private final ServiceConnection mServConn = new HuaLiaoServiceConnection();
    private Contact mContact;
    private GridView honor_grid, gold_grid;
    private Button add_fans_btn;
    /**
     * Filled from intent extras in initData; the values given here are overwritten there with the
     * same defaults.
     */
    private boolean isAddFriend = true, isDrawPad = false, isNoteRead = false;
    private CommonDialog mIsExitDialog;
    /**
     * Zero marks an anonymous user: no profile request, no avatar and no notes. Any other value,
     * default 1, loads the profile.
     */
    private int mAnonymous;
    /**
     * Null until the first what-30 message delivers a profile. The click and message handlers that
     * read it check for null first.
     */
    private PersonalInfo info = null;
    /**
     * Last avatar url handed to setFace, first seeded from the locally stored url in
     * initResourceFromRef.
     */
    private String mUrl = null;
    private String mOrignalUrl = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_page);
        // initData must run before initResourceFromRef, because the latter reads isAddFriend,
        // mAnonymous and mJID to choose button visibility and the cached avatar.
        initData();
        initResourceFromRef();
        if (mAnonymous != 0) {
            // The reply arrives on mHandler as what 30 and fills the page. Until then only the
            // layout defaults and any cached avatar are shown.
            HttpManager.getInstance().getUserInfo(mHandler, mJid, mJID);
        } else {
            // Anonymous: no request is sent, so info stays null and every info-dependent action is
            // skipped.
            mPersonNickText.setText(R.string.anno_user);
        }
	}
	
    private void initData() {
        // Registered with ExitApplication here and removed again in onDestroy.
        ExitApplication.getInstance().addActivity(this);
        mJid = HuabaApplication.mSettings.getString("account_username", "");
        Intent mIntent = getIntent();
        mJID = mIntent.getStringExtra("jid");
        // Removes the "/HuaLiao" resource so the bare jid is kept, e.g. "bob@host/HuaLiao" becomes
        // "bob@host". A jid without that ending, or a null or empty one, is left as it is.
        if (!PGUtil.isStringNull(mJID) && mJID.endsWith("/HuaLiao")) {
            mJID = mJID.substring(0, mJID.indexOf("/HuaLiao"));
        }
        Log.i(TAG, "------------>mJID:"+mJID);
        mNum = mIntent.getIntExtra("num", 0);
        mAnonymous = mIntent.getIntExtra("anonymous", 1);
        isAddFriend = mIntent.getBooleanExtra("addfriend", true);
        isDrawPad = mIntent.getBooleanExtra("draw", false);
        isNoteRead = mIntent.getBooleanExtra("noteread", false);
        noteId = mIntent.getIntExtra("noteid", 0);
    }

    private void initResourceFromRef() {
        rootRelative = (RelativeLayout) findViewById(R.id.personal_page_root);
        mPersonNickText = (TextView) findViewById(R.id.person_nickname);
        person_member_image = (ImageView) findViewById(R.id.person_member_image);
        relationContent = (NoScrollGridView) findViewById(R.id.relation_content);
        relationStr = (TextView) findViewById(R.id.relation_str);
        mPersonGrade = (TextView) findViewById(R.id.person_grade);
        // Nickname and grade become clickable, opening the admin menu, only when the local
        // database reports privilege "10001" as opened. Otherwise they get no listener at all.
        if (DBAdapter.getInstance(this).isPrivilegeOpened("10001")) {
            mPersonNickText.setOnClickListener(listener);
            mPersonGrade.setOnClickListener(listener);
        }
        mPersonGenderText = (ImageView) findViewById(R.id.person_gender);
        mPersonAgeText = (TextView) findViewById(R.id.person_age);
        mPersonZoneText = (TextView) findViewById(R.id.person_zone);
        mPersonFansText = (TextView) findViewById(R.id.person_fans);
        mPersonSignText = (TextView) findViewById(R.id.person_signature);
        mPersonAvatarView = (ImageViewCatch) findViewById(R.id.person_avatar);
        mPersonStatusView = (TextView) findViewById(R.id.person_status);
        honor_relative1 = (RelativeLayout) findViewById(R.id.honor_relative1);
        honor_grid = (GridView) this.findViewById(R.id.honor_grid);
        gold_grid = (GridView) this.findViewById(R.id.gold_grid);
        add_fans_btn = (Button) findViewById(R.id.add_fans_btn);
        
        mReportBtn = (TextView) findViewById(R.id.btn_report);
        mAddFriendBtn = (TextView) findViewById(R.id.btn_add_friend);
        mPersonalNotesBtn = (TextView) findViewById(R.id.btn_personal_notes);
        btn_personal_book = (TextView) findViewById(R.id.btn_personal_book);
        btn_personal_book.setOnClickListener(listener);
        mPersonalNotesBtn.setOnClickListener(listener);
        
        // The report button is shown and wired in both branches. Only the add-friend button and
        // its divider line2 depend on isAddFriend.
        if (isAddFriend) {
            mReportBtn.setVisibility(View.VISIBLE);
            mReportBtn.setOnClickListener(listener);
            
            mAddFriendBtn.setVisibility(View.VISIBLE);
            mAddFriendBtn.setOnClickListener(listener);
            findViewById(R.id.line2).setVisibility(View.VISIBLE);
        } else {
        	mReportBtn.setVisibility(View.VISIBLE);
        	mReportBtn.setOnClickListener(listener);
            mAddFriendBtn.setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
        }
        if (mAnonymous != 0) {
            // Shows the avatar url stored by an earlier insertPersonalInfo, so a user seen before
            // gets a picture before the network answer arrives.
            mUrl = DBAdapter.getInstance(this).getPersonalUrl(mJID);
            Log.d(TAG, "mUrl==" + mUrl);
            setFace(mUrl);
        }
    }
    
    /**
     * Called after each profile load from bundlePersonalInfo. For a friend, unless the page came
     * from the drawing pad, the add-friend button is shown, relabelled as chat, and given a new
     * listener that replaces the shared one, so a tap opens DrawPad instead of adding a friend.
     */
    private void setMidResource() {
        if (info.getIsFriend() == 1 && !isDrawPad) {
            mReportBtn.setVisibility(View.VISIBLE);
			mReportBtn.setOnClickListener(listener);
            
            mAddFriendBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.line2).setVisibility(View.VISIBLE);
            mAddFriendBtn.setText(getResources().getString(R.string.per_chat));
            Drawable icon = getResources().getDrawable(R.drawable.icon_changeto_talk_selector);
            // setCompoundDrawables draws a drawable only within bounds already set on it, so the
            // bounds are taken from the icon's minimum size first.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            mAddFriendBtn.setCompoundDrawables(icon, null, null, null);
            mAddFriendBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Before DrawPad starts, broadcasts are sent with action strings named after
                    // NoteReadActivity (only when the page was opened from a note) and DrawPad.
                    if (isNoteRead) {
                        sendBroadcast(new Intent("com.lanberix.huabar.ui.NoteReadActivity"));
                    }
                    sendBroadcast(new Intent("com.lanberix.huabar.ui.DrawPad"));
                    try {
                        Intent intent = new Intent(PersonalPageActivity.this, DrawPad.class);
                        // REORDER_TO_FRONT brings an existing DrawPad forward instead of stacking
                        // a new one. The data uri built from mJID tells it which contact to chat
                        // with.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.setData(new Contact(mJID).toUri());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unRegisterCallback in onStop, so the provider holds this activity only while
        // it is started.
        BFProviderFactory.createBFProvider().registerCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (!mBinded) {
            // bindService's result is kept, so a failed bind leaves mBinded false and the next
            // onResume tries again. mXmppFacade is set only once onServiceConnected fires.
            mBinded = bindService(SERVICE_INTENT, mServConn, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (mBinded) {
            unbindService(mServConn);
            mBinded = false;
        }
        // Cleared even when no bind was active. Requests attempted after a pause then find no
        // facade: the report path shows service_unavailable and the invitation-code path sends
        // nothing.
        mXmppFacade = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        BFProviderFactory.createBFProvider().unRegisterCallback(this);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a touch above or below the content closes the page
        float x = event.getY();
        // The activity receives only touches that no view consumed. For example, with a root
        // height of 800, a touch at y -10 or 900 closes the page, while one at 400 does not.
        if (x < 0 || x > rootRelative.getHeight()) {
            this.finish();
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * One listener shared by several views and dispatched by view id. For friends, setMidResource
     * later replaces it on the add-friend button.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == mReportBtn.getId()){
                showReportDialog();
            } else if (id == mAddFriendBtn.getId()){
                // With no invitation number, the remark dialog is opened using the signed-in
                // user's nickname. Otherwise the invitation-code request is sent when the service
                // is bound, and the page closes unless the remote call throws.
                if (mNum == 0) {
                    PGUtil.showRemarkDialog(PersonalPageActivity.this, mXmppFacade, mJID, PGUtil.getNickName());
                } else {
                    try {
                        if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, PersonalPageActivity.this) && mXmppFacade.getGameAdapter() != null) {
                            mXmppFacade.getGameAdapter().reqAddFriendByInvitationCode(mNum, "");
                        }
                        finish();
                    } catch (RemoteException e) {
                        Log.e(TAG, "RemoteException--" + e);
                        e.printStackTrace();
                    }
                }
            } else if (id == mPersonalNotesBtn.getId()) {
                // Anonymous users' notes are never opened; a toast explains this instead.
                if (mAnonymous != 0)
                    showPersonalNotes();
                else
                    PGUtil.showToast(context, R.string.anonymous_user_not_see_notes);
                
            } else if (id == mPersonNickText.getId()) {
                showAdminOptDialog();
                
            } else if (id == mPersonGrade.getId()) {
                showAdminOptDialog();
                
            } else if (id == btn_personal_book.getId()) {
                Intent bookintent = new Intent(PersonalPageActivity.this, MyBookListActivity.class);
                bookintent.putExtra("type", 1);
                // The title is built from whatever the nickname view shows at the moment of the
                // tap, which is the layout default if the profile has not loaded yet.
                bookintent.putExtra("activityname", getString(R.string.personal_book, mPersonNickText.getText().toString()));
                bookintent.putExtra("jid", mJID);
                bookintent.putExtra("showmode", 1);
                startActivity(bookintent);
            }
        }
    };
    /**
     * Positions follow the row order built in showAdminOptDialog: 0 and 1 blacklist actions, 2
     * coin reward screen, 3 huabi reward, 4 experience reward.
     */
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    // The blacklist results come back on mHandler as what 62 and 63.
                    HttpManager.getInstance().addToBlacklist(mHandler, mJid, mJID);
                    break;
                case 1:
                    HttpManager.getInstance().removeBlacklist(mHandler, mJid, mJID);
                    break;
                case 2:
                    startReward();
                    break;
                case 3:
                    showDashangDialog(false);
                    break;
                case 4:
                    showDashangDialog(true);
                    break;
            }
        }
    };
    
    /**
     * Rows are given as two parallel arrays, icons (all transparent) and labels. Index i in both
     * arrays is one row and is also the position that mItemClickListener receives.
     */
    private void showAdminOptDialog() {
        ListDialog dialog = new ListDialog(this);
        dialog.setOperate(new int[][]{{R.drawable.transparent, R.drawable.transparent, 
                        R.drawable.transparent, R.drawable.transparent, R.drawable.transparent}, 
                    {R.string.add_to_blacklist, R.string.remove_blacklist, R.string.reward_coins_str,
                            R.string.reward_huabi, R.string.reward_exp}}, mItemClickListener);
    }
    
    /**
     * One layout serves both gifts. isExp changes only the title and, on confirm, the parameter
     * name and action type.
     */
    private void showDashangDialog(final boolean isExp) {
        final CommonDialog dialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.admin_dashang_layout, null);
        TextView rewardTitle = (TextView) view.findViewById(R.id.reward_title);
        if (isExp) {
            rewardTitle.setText(R.string.reward_exp1);
        }
        final EditText coinEdit = (EditText) view.findViewById(R.id.coinEdit);
        final EditText rewardReason = (EditText) view.findViewById(R.id.rewardReason);
        
        Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
        Button confirmButton = (Button) view.findViewById(R.id.confirm_button);
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String coin = coinEdit.getText().toString();
                String reason = rewardReason.getText().toString();
                // An empty amount sends nothing and leaves the dialog open. Otherwise the amount
                // goes out as the text typed.
                if (!PGUtil.isStringNull(coin)) {
                    dialog.dismiss();
                    // The admin gift as the current version sends it: experience is actiontype 10,
                    // huabacoin 9; AdminOperate's answer is shown as a toast.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put(isExp ? "exp" : "huabacoin", coin);
                    params.put("jid", mJid);
                    params.put("actiontype", isExp ? "10" : "9");
                    params.put("vsjid", mJID);
                    params.put("remark", reason);
                    HttpManager.getInstance().adminReward(params);
                }
            }
        });
        
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    /**
     * Opens RewardActivity for the viewed user with a fixed plateId.
     */
    private void startReward() {
        Intent i = new Intent(this, RewardActivity.class);
        i.putExtra("jid", mJID);
        i.putExtra("plateId", 10002);
        startActivity(i);
    }
    
    /**
     * Confirmation shown before un-following. Confirm sends action 2, whose result arrives as what
     * 31; either button closes the dialog.
     */
    private void showCancelAttentionDialog(){
        mIsExitDialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.two_button_dialog, null);
        View confirmButton = view.findViewById(R.id.confirm_button);
        View cancelButton = view.findViewById(R.id.cancel_button);
        TextView textView = (TextView) view.findViewById(R.id.delete);
        textView.setText(R.string.suretocancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // action 2: cancel attention
                HttpManager.getInstance().actionUser(mHandler, mJid, mJID, 2, "");
                mIsExitDialog.cancel();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsExitDialog.cancel();
            }
        });
        mIsExitDialog.setContentView(view);
        mIsExitDialog.setCanceledOnTouchOutside(true);
        mIsExitDialog.setCancelable(true);
        mIsExitDialog.show();
    }
    
    /**
     * Builds a new dialog and rebinds the shared radio, button and edit fields each time, so
     * reportListener always compares ids against the views of the latest dialog.
     */
    public void showReportDialog(){
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.report_dialog, null);
        radioBtn1 = (RadioButton) view.findViewById(R.id.radio_btn1);
        radioBtn2 = (RadioButton) view.findViewById(R.id.radio_btn2);
        radioBtn3 = (RadioButton) view.findViewById(R.id.radio_btn3);
        radioBtn4 = (RadioButton) view.findViewById(R.id.radio_btn4);
        reportDetail = (EditText) view.findViewById(R.id.report_anymore);
        reportCancel = (Button) view.findViewById(R.id.cancel_button);
        reportConfirm = (Button) view.findViewById(R.id.confirm_button);
        radioBtn1.setOnClickListener(reportListener);
        radioBtn2.setOnClickListener(reportListener);
        radioBtn3.setOnClickListener(reportListener);
        radioBtn4.setOnClickListener(reportListener);
        reportCancel.setOnClickListener(reportListener);
        reportConfirm.setOnClickListener(reportListener);
        
        reportDialog = new CommonDialog(context);
        reportDialog.setContentView(view);
        reportDialog.setTitle(R.string.report_title_str);
        reportDialog.setCanceledOnTouchOutside(true);
        reportDialog.setCancelable(true);
        if(!reportDialog.isShowing()){
            reportDialog.show();
        }
    }
    
    /**
     * Opens HuabaHistroy in mode 3 for the viewed user. The avatar url is added only once a
     * profile has loaded, and the title uses the nickname currently shown.
     */
    public void showPersonalNotes() {
        Intent it = new Intent(context, HuabaHistroy.class);
        it.putExtra("key_type", 3);
        it.putExtra("key_jid", mJID);
        if (info != null) {
            it.putExtra("key_avatar", info.getUrl());
        }
        it.putExtra("key_name", getString(R.string.personal_note, mPersonNickText.getText().toString()));
        startActivity(it);
    }

    /**
     * Shared between showReportDialog, which assigns them, and reportListener, which reads them.
     * They stay null until the first report dialog is built.
     */
    CommonDialog reportDialog;
    RadioButton radioBtn1, radioBtn2, radioBtn3, radioBtn4;
    Button reportCancel, reportConfirm;
    EditText reportDetail;
    
    View.OnClickListener reportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Each radio clears the other three and stores its number in checked, so the last
            // tapped reason is the one reported.
            if (id == radioBtn1.getId()){
                radioBtn2.setChecked(false);
                radioBtn3.setChecked(false);
                radioBtn4.setChecked(false);
                checked = 1;
            } else if (id == radioBtn2.getId()){
                radioBtn1.setChecked(false);
                radioBtn3.setChecked(false);
                radioBtn4.setChecked(false);
                checked = 2;
            } else if (id == radioBtn3.getId()){
                radioBtn1.setChecked(false);
                radioBtn2.setChecked(false);
                radioBtn4.setChecked(false);
                checked = 3;
            } else if (id == radioBtn4.getId()){
                radioBtn1.setChecked(false);
                radioBtn2.setChecked(false);
                radioBtn3.setChecked(false);
                checked = 4;
            } else if (id == reportCancel.getId()){
                dismissReportDialog();
            } else if (id == reportConfirm.getId()){
                // The finally block runs on every path, including the early return after a failed
                // input check and the RemoteException case, so Confirm always closes both the
                // dialog and the page. Rejected input only adds a toast first.
                try {
                    if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, context) && mXmppFacade.getGameAdapter() != null) {
                        if(!PGUtil.checkInput(reportDetail.getText().toString())){
                            PGUtil.showComfirmToast(PersonalPageActivity.this);
                            return;
                        }
                        // checked is 1 to 4. It is 4 when no radio was tapped.
                        mXmppFacade.getGameAdapter().reqReport(checked, mJID, noteId, reportDetail.getText().toString());
                        PGUtil.showToast(context, R.string.report_success);
                    } else {
                        PGUtil.showToast(context, R.string.service_unavailable);
                    }
                } catch (RemoteException e) {
                    PGUtil.showToast(context, R.string.service_unavailable);
                    e.printStackTrace();
                } finally{
                    dismissReportDialog();
                    finish();
                }
            }
        }
    };
    
    /**
     * Follow or unfollow, only once a profile has loaded. Following sends action 1 with the
     * signed-in user's nickname; unfollowing first asks for confirmation.
     */
    View.OnClickListener mListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == add_fans_btn.getId() && info != null) {
                if (info.getIsAttention() == 1) {
                    showCancelAttentionDialog();
                } else {
                    // action 1: add attention
                    HttpManager.getInstance().actionUser(mHandler, mJid, mJID, 1, HuabaApplication.mSettings.getString("user_nickname", ""));
                }
            }
        }
    };
    /**
     * Reason sent with a report. It defaults to 4 and is not reset between dialogs, so a second
     * report starts from the last choice.
     */
    int checked = 4;

    /**
     * Does nothing when no report dialog has been built or it is already hidden.
     */
    public void dismissReportDialog(){
        if(reportDialog != null && reportDialog.isShowing()){
            reportDialog.dismiss();
        }
    }

    /**
     * Fills every profile view from info. It runs on each what-30 message, so a later load redraws
     * the whole page and rebuilds the adapters.
     */
    private void bundlePersonalInfo() {
        if (info != null) {
            if (PGUtil.isStringNull(info.getNickName())) {
                // With no nickname, the part of the jid before "@" is shown, e.g. "bob@host" shows
                // "bob". A jid without "@", or starting with it, leaves the text unchanged.
                if (!PGUtil.isStringNull(info.getjId()) && info.getjId().indexOf("@") > 0) {
                    mPersonNickText.setText(info.getjId().substring(0, info.getjId().indexOf("@")));
                }
            } else {
                mPersonNickText.setText(info.getNickName());
            }
            
            // Members get the badge and a green nickname; everyone else gets the skin's black text
            // colour.
            if (info.getIsMember() == 1) {
            	person_member_image.setVisibility(View.VISIBLE);
            	mPersonNickText.setTextColor(getResources().getColor(R.color.green_text));
            } else {
            	person_member_image.setVisibility(View.GONE);
            	mPersonNickText.setTextColor(SkinManager.getInstance().getColor(R.color.text_color_black));
            }
            // The relations block appears only for members with a non-empty relation list and is
            // hidden in every other case.
            if (info.getIsMember() == 1 && !PGUtil.isListNull(info.getRelationList())) {
                relationStr.setVisibility(View.VISIBLE);
                relationContent.setVisibility(View.VISIBLE);
                // Each relation as the adapter's item: jid to open, nickname and relation name shown.
                ArrayList<ShareInfo> relations = new ArrayList<ShareInfo>();
                for (RelationBean relationBean : info.getRelationList()) {
                    ShareInfo relation = new ShareInfo();
                    relation.setTitle(relationBean.getVsjid());
                    relation.setLink(relationBean.getNickname());
                    relation.setDescription(relationBean.getRelationname());
                    relations.add(relation);
                }
                PersonRelationAdapter adapter = new PersonRelationAdapter(this, relations);
                relationContent.setAdapter(adapter);
            } else {
                relationStr.setVisibility(View.GONE);
                relationContent.setVisibility(View.GONE);
            }
            // Gender 1 shows the boy icon; any other value, including 0, shows the girl icon.
            if (info.getGender() == 1){
                mPersonGenderText.setImageResource(R.drawable.icon_boy_small);
            } else {
                mPersonGenderText.setImageResource(R.drawable.icon_girl_small);
            }
            mPersonAgeText.setText(String.valueOf(info.getAge()));
            mPersonGrade.setText("LV " + info.getGrade());
            if (PGUtil.isStringNull(info.getZone())) {
                mPersonZoneText.setText(R.string.unknown);
            } else {
                mPersonZoneText.setText(info.getZone());
            }
            mPersonFansText.setText(String.valueOf(info.getFansNum()));
            // The honour section is hidden only when both the honour string and the honour list
            // are empty.
            if(PGUtil.isStringNull(info.getHonour()) && PGUtil.isListNull(info.getHonorList())){
                honor_relative1.setVisibility(View.GONE);
            } else {
                honor_relative1.setVisibility(View.VISIBLE);
                // honour holds a count per medal type, separated by '#'
                String[] num = PGUtil.isStringNull(info.getHonour()) ? new String[0] : info.getHonour().split("#");
                ArrayList<Integer> list = new ArrayList<Integer>();
                for (int i = 0; i < num.length; i++) {
                    Log.i(TAG, "------------>num:"+num[i]);
                    if (!"".equals(num[i]) && num[i].matches("[0-9]*") && Integer.parseInt(num[i]) > 0) {
                        int a = Integer.parseInt(num[i]);
                        for (int j = 0; j < a; j++) {
                            list.add(i);
                        }
                    }
                }
                HonorAdapter1 adapter = new HonorAdapter1(context, list);
                gold_grid.setAdapter(adapter);
                HonorAdapter1 adapter1 = new HonorAdapter1(context, info.getHonorList(), 1);
                honor_grid.setAdapter(adapter1);
            }
            // Any non-zero isAttention counts as followed.
            setAttention(info.getIsAttention() != 0);
            add_fans_btn.setOnClickListener(mListener);
            // Online only when onOff is exactly 1.
            setStatus(info.getOnOff() == 1);
            if (!PGUtil.isStringNull(info.getSign())) {
                mPersonSignText.setText(info.getSign());
            } else {
                mPersonSignText.setText(R.string.no_sign);
            }
            // The original-size face is tried first. If neither the immediate result nor the
            // callback gives a usable bitmap, setFace is tried with the regular url, which ends at
            // the default avatar.
            if (mAnonymous != 0) {
                Bitmap iconbitmap = AsyncImageLoader.getInstance().loadDrawable(info.getOriginalface(), new AsyncImageLoader.ImageCallBack() {

                    @Override
                    public void imageLoad(Bitmap bitmap) {
                        if(bitmap != null && !bitmap.isRecycled()){
                            mPersonAvatarView.setImageBitmap(bitmap);
                        } else {
                            setFace(info.getUrl());
                        }
                    }
                });
                if(iconbitmap != null && !iconbitmap.isRecycled()){
                    mPersonAvatarView.setImageBitmap(iconbitmap);
                } else {
                    setFace(info.getUrl());
                }
            }
            // Runs after info is set, because setMidResource reads getIsFriend without a null
            // check.
            setMidResource();
            // Saves the profile so that getPersonalUrl in initResourceFromRef can show this avatar
            // the next time the page opens.
            DBAdapter.getInstance(this).insertPersonalInfo(info);
        }
    }

    private void setFace(String url) {
        // loadDrawable may return a bitmap at once and may also call imageLoad later. Both paths
        // set the avatar, and each falls back to nml_avatar when the bitmap is null or recycled.
        Bitmap iconbitmap = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallBack() {

            @Override
            public void imageLoad(Bitmap bitmap) {
                if(bitmap != null && !bitmap.isRecycled()){
                    mPersonAvatarView.setImageBitmap(bitmap);
                } else {
                    mPersonAvatarView.setImageResource(R.drawable.nml_avatar);
                }
            }
        });
        if(iconbitmap != null && !iconbitmap.isRecycled()){
            mPersonAvatarView.setImageBitmap(iconbitmap);
        } else {
            mPersonAvatarView.setImageResource(R.drawable.nml_avatar);
        }
        // Recorded even when loading fails, so mUrl is the last url requested, not the last one
        // shown.
        mUrl = url;
    }

    private void setStatus(boolean isOnline) {
        if (isOnline) {
            mPersonStatusView.setBackgroundResource(R.drawable.shape_personal_status_online_bg);
            mPersonStatusView.setText(R.string.status_online_str);
            mPersonStatusView.setTextColor(getResources().getColor(R.color.green_text));
        } else {
            mPersonStatusView.setBackgroundResource(R.drawable.shape_personal_status_offline_bg);
            mPersonStatusView.setText(R.string.status_offline_str);
            mPersonStatusView.setTextColor(getResources().getColor(R.color.text_color_black));
        }
    }

    private void setAttention(boolean isAttended) {
        if (!isAttended) {
            add_fans_btn.setBackgroundResource(R.drawable.shape_attention_bg);
            add_fans_btn.setTextColor(getResources().getColor(R.color.white));
            add_fans_btn.setText(R.string.add_fans_str);
        } else {
            add_fans_btn.setBackgroundResource(R.drawable.transparent);
            add_fans_btn.setTextColor(getResources().getColor(R.color.text_color_gray));
            add_fans_btn.setText(R.string.have_add_fans_str);
        }
    }
    /**
     * Receives the HttpManager replies, keyed by what: 30 profile, 31 follow action, 62 and 63
     * blacklist, 89 reward, 200 service failure.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 30: // personal info loaded
                    if (msg.obj != null) {
                        info = (PersonalInfo) msg.obj;
                        bundlePersonalInfo();
                    }
                    break;
                case 31: // attention action result
                    String content = msg.obj.toString();
                    int state = msg.arg1;
                    // Follow results that arrive before any profile has loaded are dropped without
                    // a toast.
                    if (info == null) {
                        return;
                    }

                    switch (state) {
                    case 1:
                        // The result does not say which action ran, so it is inferred from the
                        // current state. If the user was followed, success means the unfollow
                        // worked, e.g. fans 10 become 9 and the button returns to follow;
                        // otherwise 10 become 11.
                        if (info.getIsAttention() == 1) {
                            PGUtil.showToast(context,R.string.cancelsuccess);
                            info.setIsAttention(0);
                            info.setFansNum(info.getFansNum() - 1);
                            mPersonFansText.setText(info.getFansNum()+"");
                            setAttention(false);
                        } else {
                            PGUtil.showToast(context,R.string.attentionsuccess);
                            info.setIsAttention(1);
                            info.setFansNum(info.getFansNum() + 1);
                            mPersonFansText.setText(info.getFansNum()+"");
                            setAttention(true);
                        }
                        break;
                    // Any state other than 1 is treated as failure, and info is left unchanged.
                    default:
                        PGUtil.showToast(context, R.string.operate_failed);
                        break;
                    }
                    break;
                case 62: // add to blacklist result
                    if (msg.arg1 == 1)
                        PGUtil.showToast(PersonalPageActivity.this, R.string.add_blacklist_success);
                    else
                        PGUtil.showToast(PersonalPageActivity.this, R.string.add_blacklist_failed);
                    break;
                case 63: // remove from blacklist result
                    if (msg.arg1 == 1)
                        PGUtil.showToast(PersonalPageActivity.this, R.string.remove_blacklist_success);
                    else
                        PGUtil.showToast(PersonalPageActivity.this, R.string.remove_blacklist_failed);
                    break;
                case 89: // admin reward result
                    if (msg.arg1 == 1)
                        PGUtil.showToast(context, R.string.operate_success);
                    else
                        PGUtil.showToast(context, R.string.operate_failed);
                    break;
                // Generic failure reply: only a toast, with no change to info.
                case 200:
                    PGUtil.showToast(PersonalPageActivity.this, R.string.service_unavailable);
                    break;
            }
        };
    };
    
    @Override
    public void handleEvent(final GameResponse response) {
    }

    /**
     * Holds the facade only while connected. A disconnect also clears mBinded, so the next
     * onResume binds again.
     */
    private class HuaLiaoServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mXmppFacade = IXmppFacade.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mXmppFacade = null;
            mRoster = null;
            mBinded = false;
        }
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call made in initData.
        ExitApplication.getInstance().removeActivity(this);
        if(mIconBitmap != null && !mIconBitmap.isRecycled()){
            mIconBitmap.recycle();
            mIconBitmap = null;
        }
    }


}
