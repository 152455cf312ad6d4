/*
 * Drives a friend-finding screen that shows the user's invitation code, keeps a history of search
 * keys in shared preferences, and sends user searches to a bound remote service. A search goes
 * through sendReq to the service's game adapter, and results come back asynchronously in
 * handleEvent, which builds mFriendsList and posts message 2 to handler so the list is refreshed
 * on the main thread. The service is bound in onResume and unbound in onPause, while the
 * game-event callback is registered in onStart and removed in onStop, so replies can arrive while
 * the service connection is absent. The same callback also stores an invitation code fetched on
 * first connection and reports the outcome of adding a friend by code.
 */
package com.lanberix.huabar.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Friend;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.BFProviderFactory;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.service.myservice.GameResponse;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.ReqUtil;
import com.lanberix.huabar.utils.SoundsMgr;
import com.lanberix.huabar.view.CleanableEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendGuideActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GameListener {

    private static final String TAG = "FriendGuideActivity";
    /**
     * Explicit component intent used by onResume to bind the remote service; its target is set
     * once in the static block below.
     */
    private static final Intent SERVICE_INTENT = new Intent();
    Intent intent;
    private Context mContext = this;
    private SoundsMgr mSoundsMgr;
    private View mRecommendFriendView, mGuideContentLayout;
    /**
     * True only between a successful bindService in onResume and the matching unbindService in
     * onPause, so each bind is paired with one unbind.
     */
    private boolean mBinded;
    /**
     * Zero means no code is known yet; onServiceConnected requests one from the service only in
     * that case.
     */
    private int mInvitationCode;
    private TextView mNoResultTxtView, mInvitationCodeText;
    private CleanableEditText mSearchEdit;
    private View mSearchBut, history_search;
    private ListView mSearchListView;
    private SearchListAdapter mSearchListAdapter;
    private MyAdapter mAdapter;
    /**
     * Last key sent to the service; handleEvent compares results against it and the add-friend
     * paths test it with isInviteCode.
     */
    private String mCurrentkey;
    /**
     * Set from the "fromLogin" extra; onBackPressed then switches to the game tab before leaving.
     */
    private boolean mIsFromLogin;
    private int screenWidth = 0;
    private IXmppFacade mXmppFacade;
    private final ServiceConnection mServConn = new HuaLiaoServiceConnection();
    /**
     * Null until the first search reply; handleEvent replaces it with a new list for each reply
     * and both adapters treat null as empty.
     */
    private ArrayList<Friend> mFriendsList = null;
    /**
     * Search history stored as keys joined by "||", newest first, for example "tom||anna||".
     */
    private String historyKeys;

    static {
        SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar",
                "com.lanberix.huabar.HuaLiaoService"));
    }

    /**
     * No-arg Handler, created on the main thread with the activity, so callbacks from service
     * threads reach the UI through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 2 carries the result count in arg1; zero shows the no-result text,
                // otherwise it is hidden.
                case 2:
                    InputMethodManager imm = (InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchBut.getWindowToken(),0);
                    if (msg.arg1 > 0){
                        mNoResultTxtView.setVisibility(View.GONE);
                    }else {
                        mNoResultTxtView.setVisibility(View.VISIBLE);
                    }
                    mSearchListAdapter.notifyDataSetChanged();
                    PGUtil.dismissProgressDialog();
                    // Drops any pending 1000 message so a later failure toast does not follow a
                    // successful result.
                    removeMessages(1000);
                    break;
                // Message 3 removes pending 1000 messages and then falls through into the 1000
                // case, so both show the search-failed toast once.
                case 3:
                    removeMessages(1000);
                case 1000:
                    PGUtil.dismissProgressDialog();
                    PGUtil.showToast(FriendGuideActivity.this,R.string.search_failed);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_guide);
        PGUtil.updateTopBar(this, R.string.friend_nick_name_edit, 0, -1, 0, this);
        mSoundsMgr = new SoundsMgr(this, 1);
        // Must run before initResourceFromRef, which reads mInvitationCode and historyKeys to fill
        // the views.
        initFromSharePreference();
        initResourceFromRef();
        ExitApplication.getInstance().addActivity(this);
        mIsFromLogin = getIntent().getBooleanExtra("fromLogin", false);
        screenWidth = HuabaApplication.getmScreenWidth();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initFromSharePreference() {
        mInvitationCode = HuabaApplication.mSettings.getInt("my_invitation_code", 0);
        historyKeys = HuabaApplication.mSettings.getString("friend_search", "");
    }

    private void initResourceFromRef() {
        mGuideContentLayout = findViewById(R.id.guide_content_layout);
        mRecommendFriendView = findViewById(R.id.recommend_friend);
        mRecommendFriendView.setOnClickListener(this);
        mInvitationCodeText = (TextView) findViewById(R.id.my_invitation_code_text);
        // Zero is the "no code" value from preferences, so the text view keeps its layout default
        // until a code arrives.
        if (mInvitationCode != 0) {
            mInvitationCodeText.setText(mInvitationCode + "");
        }
        mNoResultTxtView = (TextView) findViewById(R.id.noResultTxt);
        mSearchEdit = (CleanableEditText) findViewById(R.id.my_search_edit);
        mSearchBut = findViewById(R.id.my_search_but);
        mSearchEdit.setOnClickListener(this);
        mSearchBut.setOnClickListener(this);
        mSearchListView = (ListView) findViewById(R.id.friend_search_list);
        mSearchListAdapter = new SearchListAdapter();
        mSearchListView.setAdapter(mSearchListAdapter);
        mSearchListView.setOnItemClickListener(this);
        //点击搜索按钮设置
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i(TAG, "before onEditorAction");
                // Keyboard search action goes straight to sendReq without clearing old results or
                // adding the key to history.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.i(TAG, "IME_ACTION_SEARCH");
                    mCurrentkey = mSearchEdit.getText().toString();
                    sendReq("",mCurrentkey);
                }
                // Returning false lets the editor continue its default handling of the action.
                return false;
            }
        });
        //历史搜索记录
        history_search = findViewById(R.id.history_search);
        ListView search_listview = (ListView)findViewById(R.id.searchkey_listview);
        // Adapter is built from the stored history string and refreshed later through its
        // notifyDataSetChanged(String).
        mAdapter = new MyAdapter(mContext,historyKeys);
        search_listview.setAdapter(mAdapter);
        showOrDismiss();
        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Choosing a history entry puts it in the edit field and searches; it is not
                // re-added because it came from the history.
                String key = (String)mAdapter.getItem(arg2);
                mSearchEdit.setText(key);
                history_search.setVisibility(View.INVISIBLE);
                startSearch();
            }
        });
//        手动清除历史数据
        ((ImageView) findViewById(R.id.searchkey_delete_icon)).setOnClickListener(this);
        ((TextView) findViewById(R.id.searchkey_delete_text)).setOnClickListener(this);
        ((Button) findViewById(R.id.close_search)).setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_btn:
                onBackPressed();
                break;
            case R.id.recommend_friend:
                PGUtil.shareText(this, "");
                break;
            case R.id.my_search_but:
                Log.d(TAG,"click my_search_but");
                mCurrentkey = mSearchEdit.getText().toString();
                // Only non-empty keys are considered for history; the search itself runs
                // regardless.
                if (!PGUtil.isStringNull(mCurrentkey)) {
                    // The literal separator "||" is refused, and contains is a substring test, so
                    // "ab" is not stored when "abc||" is already present.
                    if(!"||".equals(mCurrentkey)&&!historyKeys.contains(mCurrentkey)){
                        // New key is prepended: key "tom" with history "anna||" gives
                        // "tom||anna||", and commit writes it immediately.
                        historyKeys = mCurrentkey+"||"+historyKeys;
                        HuabaApplication.mSettings.edit().putString("friend_search", historyKeys).commit();
                    }
                }
                startSearch();
                break;
            case R.id.my_search_edit:
                showOrDismiss();
                break;
            // Clearing wipes the stored history and the field, then hides the history panel; the
            // panel adapter keeps its old list until showOrDismiss refreshes it.
            case R.id.searchkey_delete_icon:
            case R.id.searchkey_delete_text:
                HuabaApplication.mSettings.edit().putString("friend_search", "").commit();
                historyKeys = "";
                history_search.setVisibility(View.INVISIBLE);
                break;
            case R.id.close_search:
                history_search.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Shows the progress dialog, empties the visible results so stale rows vanish, then sends the
     * key in the edit field.
     */
    private void startSearch(){
        PGUtil.showProgressDialog(this,handler,R.string.searching);
        if (mFriendsList != null) {
            mFriendsList.clear();
            mSearchListAdapter.notifyDataSetChanged();
        }
        mCurrentkey = mSearchEdit.getText().toString();
        history_search.setVisibility(View.INVISIBLE);
        sendReq("",mCurrentkey);
    }

    /**
     * Shows the history panel above other views when history exists and reloads its adapter from
     * historyKeys; otherwise hides it.
     */
    private void showOrDismiss(){
        // An empty history would split into a single empty entry, so the panel is hidden instead
        // of listing it.
        if(PGUtil.isStringNull(historyKeys)){
            history_search.setVisibility(View.INVISIBLE);
        }else{  //有搜索历史记录时显示
            history_search.bringToFront();
            history_search.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged(historyKeys);
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart pairs with removal in onStop; replies arriving while stopped are
        // not delivered here.
        BFProviderFactory.createBFProvider().registerCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("chang.system.action");
        // Receiver is registered here and unregistered in onPause, so it reacts only while the
        // activity is resumed.
        registerReceiver(myReceiver, filter);
        // Guard prevents a second bind if onResume runs again without onPause having unbound.
        if (!mBinded) {
            mBinded = bindService(SERVICE_INTENT, mServConn, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unregisterReceiver(myReceiver);
        if (mBinded) {
            unbindService(mServConn);
            mBinded = false;
        }
        // Cleared on pause so no request is sent through a facade from a connection that was just
        // released.
        mXmppFacade = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        BFProviderFactory.createBFProvider().unRegisterCallback(this);
    }

    @Override
    public void onBackPressed() {
        // When opened from login, the game tab is activated before the default back handling
        // finishes this screen.
        if (mIsFromLogin) {
            PGUtil.activateTab(FriendGuideActivity.this, R.id.gametab);
        }
        super.onBackPressed();
    }

    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Log.i(TAG, "action=" + arg1.getAction());
            // Asks ReqUtil to change status using the current facade, which is only set while the
            // service is bound.
            if ("chang.system.action".equals(arg1.getAction())) {
                ReqUtil.getInstance().changeStatusUtil(mXmppFacade, mContext);
            }
        }
    };

    @Override
    public void handleEvent(GameResponse response) {
        // optInt returns 0 for a missing "subtype", so such an event enters this branch and getInt
        // below throws, which is caught and logged; subtype 3 is left to the last branch.
        if (1010 == response.event && response.jsonContent.optInt("subtype") != 3) {
            try {
                // Subtype 1 carries a new invitation code, which is saved to preferences before
                // the text view is updated.
                int subType = response.jsonContent.getInt("subtype");
                if (subType == 1) {
                    mInvitationCode = response.jsonContent.getInt("invcode");
                    HuabaApplication.mSettings.edit().putInt("my_invitation_code", mInvitationCode)
                            .commit();
                    // The view update is posted to the main-thread handler because this callback
                    // may run on another thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mInvitationCodeText.setText(mInvitationCode + "");
                        }
                    });
                } else if (subType == 4) {
                    Log.d("devuser", "jsonContent.toString()===" + response.jsonContent.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(1015==response.event) {
            Log.i(TAG, "---1015----------------------" + response.jsonContent.toString());
            try {
                // Each element of "relist" becomes a Friend; missing fields keep defaults of empty
                // strings and gender 0.
                JSONArray qlist = response.jsonContent.getJSONArray("relist");
                Log.d(TAG, "qlist.length()==" + qlist.length());
                // A fresh list is assigned before the message is sent, so message 2 refreshes the
                // adapter with this reply's rows.
                mFriendsList = new ArrayList<Friend>();
                for (int i = 0; i < qlist.length(); i++) {
                    JSONObject json = qlist.getJSONObject(i);
                    Friend f = new Friend();
                    String nickname = "";
                    String jid = "";
                    String zoon = "";
                    int gender = 0;
                    if (json.has("nickname")) {
                        nickname = json.getString("nickname");
                    }
                    if (json.has("jid")) {
                        jid = json.getString("jid");
                    }
                    if (json.has("gender")) {
                        gender = json.getInt("gender");
                    }
                    if (json.has("zone")) {
                        zoon = json.getString("zone");
                    }
                    if (json.has("url")) {
                        f.setUrl(json.getString("url"));
                    }
                    f.setGender(gender);
                    f.setJid(jid);
                    f.setNickname(nickname);
                    f.setZoon(zoon);
                    // Exact case-insensitive matches on nickname or jid move to the front: key
                    // "tom" with results "tommy", "Tom" gives "Tom", "tommy"; several exact
                    // matches end up in reverse arrival order.
                    if (mCurrentkey.equalsIgnoreCase(nickname) || mCurrentkey.equalsIgnoreCase(jid)) {
                        mFriendsList.add(0, f);
                    } else {
                        mFriendsList.add(f);
                    }
                }
                for (int i = 0; i < mFriendsList.size(); i++) {
                    Log.d(TAG, "i==" + i + "--jid=" + mFriendsList.get(i).getJid());
                }
                int size = mFriendsList.size();
                Message message = Message.obtain();
                message.what = 2;
                message.arg1 = size;
                // Hands the result count to the main thread, where message 2 toggles the no-result
                // text and refreshes the list.
                handler.sendMessage(message);
            } catch (Exception e) {
                // Any parse failure, including a missing "relist", shows the search-failed toast
                // through message 3.
                handler.sendEmptyMessage(3);
                Log.e(TAG, "---1015-----Exception--" + e);
                e.printStackTrace();
            }
        } else if (1010 == response.event) {
            try {
                Log.e(TAG, "---1010--");
                int subType = response.jsonContent.getInt("subtype");
                Log.e(TAG, "---1010--subType=" + subType);
                // Subtype 3 reports adding a friend by invitation code; resultcode 1 means success
                // and any other value shows the failure text.
                if (3 == subType) {
                    final int resultCode = response.jsonContent.getInt("resultcode");
                    Log.e(TAG, "---resultCode--" + resultCode);
                    // The toast is posted to the main thread for the same reason as the
                    // invitation-code update.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultCode == 1) {
                                showConfirmDialog("您已通过邀请码与对方加为好友。");
                            } else {
                                showConfirmDialog("添加好友失败，请确认邀请码是否正确。");
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 以 Toast 显示提示
     */
    private void showConfirmDialog(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void showConfirmDialog(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void sendReq(String sex,String key){
        // Rejected input shows a toast, closes the progress dialog and removes its pending
        // PROGRESS_KEY messages, then returns without a request.
        if(!PGUtil.checkInput(key)){
            PGUtil.showComfirmToast(this);
            PGUtil.dismissProgressDialog();
            handler.removeMessages(PGUtil.PROGRESS_KEY);
            return;
        }
        // With no usable facade only a toast is shown and no request is made.
        if (!ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, mContext)) {
            Toast.makeText(this, R.string.req_fail,Toast.LENGTH_SHORT).show();
        } else {
            try {
                // A null game adapter skips the request silently; otherwise the progress dialog is
                // shown and the search is sent.
                if (mXmppFacade.getGameAdapter() != null) {
                    PGUtil.showProgressDialog(this,handler,R.string.searching);
                    mXmppFacade.getGameAdapter().reqSearchUser(sex,key);
                }
            } catch (RemoteException e) {
                // Message 3 shows the search-failed toast and clears pending 1000 messages,
                // alongside this request-failed toast.
                handler.sendEmptyMessage(3);
                Toast.makeText(this, R.string.req_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private int isInviteCode(String currentkey) {
        int num = 0;
        // Only an 8-character key that parses as an int counts: "12345678" gives 12345678,
        // "abc12345" gives 0, and "00000000" also gives 0, which callers read as no code.
        if (currentkey != null && currentkey.length() == 8) {
            try {
                // Parse failures are swallowed so num stays 0.
                num = Integer.parseInt(currentkey);
            } catch (Exception e) {
            }
        }
        return num;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Log.d(TAG, "image  onClick");
        // Position is checked against the list because the adapter's getItem returns null and
        // cannot supply the row.
        if (mFriendsList != null && position < mFriendsList.size()) {
            String jid = mFriendsList.get(position).getJid();
            // The parsed invitation code, or 0, is passed on so the profile screen knows how the
            // key was entered.
            int num = isInviteCode(mCurrentkey);
            Log.d(TAG, "addFriend num==" + num);
            Intent intent = new Intent(this, PersonalInfoActivity.class);
            intent.putExtra("jid", jid);
            intent.putExtra("num", num);
            intent.putExtra("addfriend", true);
            startActivity(intent);
        }
    }

    /**
     * Rows come straight from mFriendsList; getItem and getItemId are unused placeholders.
     */
    private class SearchListAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(FriendGuideActivity.this);

        public SearchListAdapter() {
        }

        @Override
        public int getCount() {
            // Null or empty list yields zero rows.
            return mFriendsList == null || mFriendsList.size() <= 0 ? 0 : mFriendsList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // Recycled rows are reused as they are, so every view below is reset for the current
            // friend.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_list_item, null);
            }
            if (mFriendsList != null && mFriendsList.size() > position) {
                final Friend f = mFriendsList.get(position);
                int gender = f.getGender();
                ImageView imageView = (ImageView) convertView.findViewById(R.id.person_image);
                ImageView iconImage = (ImageView) convertView.findViewById(R.id.iconImage);
                // Remote images are used only when the "if_loadimage" setting (default true) is on
                // and a URL exists; gender 1 gets the boy icons, any other value the girl icons.
                if (HuabaApplication.mSettings.getBoolean("if_loadimage", true) && !PGUtil.isStringNull(f.getUrl())) {
                    // Tag is set before the callback is built so MyCallBack captures this URL and
                    // can ignore results for a row since reused.
                    imageView.setTag(f.getUrl());
                    Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(f.getUrl(),
                            new MyCallBack(imageView));
                    imageView.setImageBitmap(bitmap);
                    if (gender == 1) {
                        iconImage.setImageResource(R.drawable.icon_boy_small);
                    } else {
                        iconImage.setImageResource(R.drawable.icon_girl_small);
                    }
                } else {
                    // Null tag makes any pending image callback for this reused view discard its
                    // bitmap.
                    imageView.setTag(null);
                    if (gender == 1) {
                        imageView.setImageResource(R.drawable.icon_boy_large);
                        iconImage.setImageResource(R.drawable.icon_boy_small);
                    } else {
                        imageView.setImageResource(R.drawable.icon_girl_large);
                        iconImage.setImageResource(R.drawable.icon_girl_small);
                    }
                }
                ImageView addFriendView = (ImageView) convertView.findViewById(R.id.add_friend);
                TextView nicknameTxtView = (TextView) convertView.findViewById(R.id.person_nickname);
                TextView zoneTxtView = (TextView) convertView.findViewById(R.id.person_description);
                nicknameTxtView.setText(f.getNickname());
                zoneTxtView.setText(f.getZone());
                // A new listener per bind captures this row's Friend.
                addFriendView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Log.d(TAG, "addFriend  onClick mCurrentkey==" + mCurrentkey);
                        int num = isInviteCode(mCurrentkey);
                        Log.d(TAG, "addFriend num==" + num);
                        // A non-zero code from the current key opens the invitation-code dialog;
                        // otherwise a remark dialog is opened with the friend's jid and the user's
                        // nickname.
                        if (num == 0) {
                            String jid = f.getJid();
                            PGUtil.showRemarkDialog(FriendGuideActivity.this, mXmppFacade, jid, PGUtil.getNickName());
                        }else {
                            PGUtil.showInvitataRemarkDialog(FriendGuideActivity.this, mXmppFacade, num);
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Sets a loaded bitmap only if the view still carries the tag seen when the callback was
     * created.
     */
    class MyCallBack implements AsyncImageLoader.ImageCallBack {

        ImageView iv;
        Object tag;

        MyCallBack(ImageView iv) {
            this.iv = iv;
            this.tag = iv.getTag();
        }

        @Override
        public void imageLoad(Bitmap bitmap) {
            // If the row was reused for another URL, or its tag was cleared, the late bitmap is
            // dropped so it cannot show on the wrong friend.
            if (tag != null && tag.equals(iv.getTag())) {
                iv.setImageBitmap(bitmap);
            }
        }

    }

    private class HuaLiaoServiceConnection implements ServiceConnection {

        public HuaLiaoServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName cn, IBinder binder) {
            // Facade is kept until onServiceDisconnected or onPause clears it.
            mXmppFacade = IXmppFacade.Stub.asInterface(binder);
            // Requests an invitation code only when none is stored; the reply arrives as event
            // 1010 subtype 1 in handleEvent.
            if (mInvitationCode == 0) {
                try {
                    if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, mContext) && mXmppFacade.getGameAdapter() != null) {
                        mXmppFacade.getGameAdapter().reqGetInvitationCode();
                    } else {
                        showConfirmDialog(R.string.service_unavailable);
                    }
                } catch (RemoteException e) {
                    showConfirmDialog(R.string.service_unavailable);
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Cleared so later requests fail the facade check in sendReq instead of using a dead
            // binder.
            mXmppFacade = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSoundsMgr.close();
        ExitApplication.getInstance().removeActivity(this);
    }


    class MyAdapter extends BaseAdapter{
        private String[] searchKeys;
        LayoutInflater inflater;

        public MyAdapter(Context context,String keys){
            inflater = LayoutInflater.from(context);
            // Keys are split on the literal "||": "tom||anna||" gives "tom" and "anna", as
            // trailing empty parts are dropped.
            searchKeys = keys.split("\\|\\|");
        }
        @Override
        public int getCount() {
            return searchKeys.length;
        }

        @Override
        public Object getItem(int position) {
            return searchKeys[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for each position and convertView is not reused.
            View view = inflater.inflate(R.layout.searchkey_item, null);
            ((TextView)view.findViewById(R.id.searchkey_item_text)).setText(searchKeys[position]);
            return view;
        }
        /**
         * Re-splits the given history string before notifying, so the list reflects the latest
         * stored keys.
         */
        public void notifyDataSetChanged(String keys) {
            searchKeys = keys.split("\\|\\|");
            super.notifyDataSetChanged();
        }
    }
}
