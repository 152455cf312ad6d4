/*
 * Lets the user give credits to the account in the "jid" extra, within the section whose id
 * arrives as "plateId", and lists earlier grants for that section. onCreate finds the section's
 * name and admin list in StringUtil.beanList, joins the DalbeVikFactory event provider, binds the
 * XMPP service and registers a broadcast receiver, and only then calls initView. Requests go out
 * through the bound IXmppFacade's game adapter. Replies come back as BusiEvents in handleEvent,
 * which either fills mCoinList or forwards the grant result, and then signals RewardHandler with
 * message codes 9 and 10. A reconnect broadcast can start a ConnectTask that resends presence, and
 * onDestroy undoes each registration made in onCreate.
 */
package com.lanberix.huabar.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.SettingsBean;
import app.model.ContentBlock;
import app.model.AuthorInfo;
import app.util.UiUtils;
import app.dalbevik.BusiEvent;
import app.dalbevik.DalbeVikFactory;
import app.core.BaseAsyncTask;
import app.callback.RewardHandler;
import app.callback.RewardLoadMoreListener;
import app.callback.AdminProfileClickListener;
import app.util2.StringUtil;
import app.util2.XmppStatusHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardActivity extends BaseActivity implements View.OnClickListener,GameListener{
    /**
     * Names HuaLiaoService by explicit component, set once in the static block. It is used to bind
     * in onCreate and, after a reconnect, to start the service.
     */
    public static final Intent SERVICE_INTENT = new Intent();
    /**
     * Preference keys under which the last reason and coin count are saved on confirm and read
     * back in initView.
     */
    public static final String REASON_KEY = "reason";
    public static final String COIN_KEY = "coin";
    public TextView mSectionNameText;
    public TextView mSectionAuthorText;
    public GridView mGridView;
    public String mSectionName;
    public TextView mCreditText;
    public EditText mReasonEdit, mCoinsEdit;
    public String mJid;
    public Button mConfirmBut, mCancelBut;
    public XListView mCoinsListView;
    public CoinsListAdapter mCoinsAdapter;
    /**
     * mForumId and mCredit are overwritten by each history reply in saveCoinMes.
     */
    public int mForumId = 0;
    public int mCredit = 0;
    public View mContentLayout;
    public int screenWidth = 0;
    /**
     * Admin entries of the section found in onCreate. It stays null when no section matches
     * plateId, and initView then skips the admin grid.
     */
    public ArrayList<ContentBlock> mAdminList = null;
    public int plateId;
    public IXmppFacade mXmppFacade;
    /**
     * True only after bindService reported success; onDestroy unbinds only in that case.
     */
    public boolean mBinded;
    public final ServiceConnection mConn = new XmppServiceConnection();
    public static final String TAG="RewardActivity";
    static {
        SERVICE_INTENT
                .setComponent(new ComponentName("com.lanberix.huabar", "com.lanberix.huabar.HuaLiaoService"));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    //服务连接
    private class XmppServiceConnection implements ServiceConnection {
        /**
         * The first history page is requested only here, because every request needs mXmppFacade.
         * A timeline of 0 asks for the first page. It is asked for only while no history is loaded.
         */
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Wraps the binder in the AIDL proxy; every later remote call in this class goes
            // through this field.
            mXmppFacade = com.lanberix.huabar.service.aidl.IXmppFacade.Stub.asInterface(service);
            Log.d(TAG, "onServiceConnected");
            if (mCoinList == null || mCoinList.size() == 0)
                reqRewardHistroy(0);
        }



        /**
         * mBinded stays set here, because the binding remains registered until onDestroy unbinds it.
         */
        public void onServiceDisconnected(ComponentName name) {
            mXmppFacade = null;
        }

    }
    /**
     * 查询版块送积分历史
     * @param timeline 时间线
     */
    public final void reqRewardHistroy(long timeline) {
        // Sends the request only when the service reports connected and a game adapter exists.
        // Otherwise, or if the remote call throws, the user gets the service_unavailable toast and
        // no retry is made. The reply arrives later in handleEvent.
        Log.d(TAG, "enter reqRewardHistroy time==" + timeline + "-->plateId=" + plateId);
        try {
            if (XmppStatusHelper.getInstance().isConnected(mXmppFacade, this) && mXmppFacade.getGameAdapter() != null) {
                Log.d(TAG, "enter reqRewardHistroy 1111");
                mXmppFacade.getGameAdapter().reqRewardHistroy(plateId, timeline);
                Log.d(TAG, "enter reqRewardHistroy 2222");
            } else {
                StringUtil.showToastRes(RewardActivity.this, R.string.service_unavailable);
            }
        } catch (Exception e) {
            StringUtil.showToastRes(RewardActivity.this, R.string.service_unavailable);
            e.printStackTrace();
        }


    }
    @Override
    public void handleEvent(BusiEvent event) {
        Log.d(TAG, "handleEvent" + event.data.toString());
        // Only events of type 1017 are handled. Subtype 11 carries a history page for saveCoinMes,
        // and subtype 12 carries the grant result, passed to the handler as message 10 with the
        // server's result value in arg1. Any other type or subtype is ignored.
        if(1017 ==  event.type){
            try {
                JSONObject jsonObject = event.data;
                int sType = jsonObject.getInt("subtype");
                if(sType ==  11){
                    Log.d(TAG,"版主查询版块送积分记录接口");
                    saveCoinMes(jsonObject);
                }else if(sType ==  12){
                    Log.d(TAG,"版主送积分结果");
                    Message msg = Message.obtain();
                    msg.what = 10;
                    int resStr = jsonObject.getInt("result");
                    msg.arg1 = resStr;
                    handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * History rows across all pages. It survives between replies so pages build up, and
     * onServiceConnected asks for the first page only while it is null or empty.
     */
    public ArrayList<AuthorInfo> mCoinList ;
    //保存积分信息并显示
    private void saveCoinMes(JSONObject jsonObject){
        Log.d(TAG, "saveCoinMes==");
        // A new list is made only when nothing is loaded, so later replies append: a first page of
        // 10 rows and a second of 10 give 20.
        if(mCoinList == null || mCoinList.size() == 0)
            mCoinList = new ArrayList<AuthorInfo>();
        try {
            mForumId = jsonObject.getInt("forumid");
            mCredit = jsonObject.getInt("credit");
            // A missing relist key, or a row without nickname, jid, comtime or givecredit, throws
            // into the catch below. Rows added before that point stay in mCoinList, the rest of
            // the reply is dropped, and message 9 is still sent.
            JSONArray array = jsonObject.getJSONArray("relist");
            Log.d(TAG, "array.toString()==" + array.toString());
            if(array != null && array.length() > 0){
                for (int i = 0; i < array.length(); i++)
                {
                    AuthorInfo mAuthorInfo = new AuthorInfo();
                    JSONObject authroObject = array.getJSONObject(i);
                    mAuthorInfo.setName(authroObject.getString("nickname"));
                    // The row's jid goes in the avatar slot, vsjid in description and vsnickname
                    // in footer; the coins list shows the footer after "From:".
                    mAuthorInfo.setAvatar(authroObject.getString("jid"));
                    mAuthorInfo.setTimestamp(authroObject.getLong("comtime"));
                    mAuthorInfo.setCount(authroObject.getInt("givecredit"));
                    if (authroObject.has("vsjid"))
                    {
                        mAuthorInfo.setDescription(authroObject.getString("vsjid"));
                    }
                    if (authroObject.has("vsnickname"))
                    {
                        mAuthorInfo.setFooter(authroObject.getString("vsnickname"));
                    }
                    mCoinList.add(mAuthorInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "mCoinList.size==" + mCoinList.size());
        // Message 9 is sent even when no rows arrived, so the handler runs on every history reply.
        handler.sendEmptyMessage(9);


    }

    /**
     * Created during instance initialization, before onCreate, so handleEvent and ConnectTask
     * always have a handler to post to.
     */
    public Handler handler = new RewardHandler(this);

    @Override
    public void initView() {

        mContentLayout = findViewById(R.id.content_layout);
        mCreditText = (TextView) findViewById(R.id.credit);
        mReasonEdit = (EditText) findViewById(R.id.rewardReason);
        mCoinsEdit = (EditText) findViewById(R.id.coinEdit);
        // Pre-fills the form with the reason and coin count saved on the last confirm, falling
        // back to the default string resources.
        mReasonEdit.setText(HuabaApplication.mSettings.getString(REASON_KEY,getString(R.string.reward_reason_info)));
        mCoinsEdit.setText(HuabaApplication.mSettings.getString(COIN_KEY, getString(R.string.reward_coins_num)));

        mConfirmBut = (Button) findViewById(R.id.confirm_button);
        mConfirmBut.setOnClickListener(this);
        mCancelBut = (Button) findViewById(R.id.cancel_button);
        mCancelBut.setOnClickListener(this);
        mCoinsListView = (XListView) findViewById(R.id.coinsList);
        // Pull-to-load events on the history list go to a RewardLoadMoreListener built with this
        // activity.
        mCoinsListView.setPullLoadEnable(true);
        mCoinsListView.setXListViewListener(new RewardLoadMoreListener(this));
        
        screenWidth = HuabaApplication.getmScreenWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        // The content area is centred and takes 95% of the screen width: a 1080-pixel screen gives
        // 1080 - 54 = 1026. The params object from getLayoutParams is edited in place.
        params.width = screenWidth - screenWidth/20;

        mSectionNameText = (TextView) findViewById(R.id.sectionName);
        mSectionAuthorText = (TextView) findViewById(R.id.sectionauthor);
        mGridView = (GridView) findViewById(R.id.gridView);
        //设置版块管理员
        if(mAdminList != null){
            mSectionNameText.setText(mSectionName);
            mSectionAuthorText.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.VISIBLE);
            mGridView.setAdapter(new BaseAdapter()
            {

                @Override
                public int getCount() {
                    return mAdminList.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Each call builds a new TextView showing the admin's title, underlined and
                    // grey, which opens AdminProfileClickListener for its position when clicked.
                    TextView textView = new TextView(RewardActivity.this);
                    textView.setText(mAdminList.get(position).getTitle());
                    textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    textView.setTextColor(Color.GRAY);
                    textView.setTextSize(15);
                    textView.setOnClickListener(new AdminProfileClickListener(RewardActivity.this,position));
                    return textView;
                }

            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        case R.id.iv_top_bar_left:
            onBackPressed();
            break;
        case R.id.confirm_button:
            // Text that does not parse as an int leaves coins at 0, and 0 is still sent: for "abc"
            // the request asks for 0 coins.
            int coins = 0;
            try {
                coins = Integer.parseInt(mCoinsEdit.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Above 100, reward_coins_max is shown and the switch is left before any request or
            // save, so 150 is neither sent nor remembered; 100 itself passes.
            if (coins > 100)
            {
                StringUtil.showToastRes(this, R.string.reward_coins_max);
                break;
            }
            Log.d(TAG, "mJid==" + mJid);
            try {
                if (XmppStatusHelper.getInstance().isConnected(mXmppFacade, this) && mXmppFacade.getGameAdapter() != null) {
                    // mJid goes through StringUtil.appendAppFolder before sending. The result
                    // comes back later as a subtype-12 event in handleEvent.
                    mXmppFacade.getGameAdapter().reqRewardCounts(coins, plateId, StringUtil.appendAppFolder(mJid),mReasonEdit.getText().toString());
                } else {
                    StringUtil.showToastRes(RewardActivity.this, R.string.service_unavailable);
                }
            } catch (Exception e) {
                StringUtil.showToastRes(RewardActivity.this, R.string.service_unavailable);
                e.printStackTrace();
            } finally{
                HuabaApplication.mSettings.edit()
                .putString(COIN_KEY, String.valueOf(coins)).putString(REASON_KEY, mReasonEdit.getText().toString()).commit();
            }
            break;
        case R.id.cancel_button:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reaward_coins_activity);
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.reward_str, -1, this);

        mJid = getIntent().getStringExtra("jid");
        plateId = getIntent().getIntExtra("plateId", 0);
        Log.d(TAG, "mJid==" + mJid);
        Log.d(TAG, "plateId==" + plateId);
        //获取版块管理员信息
        List<SettingsBean> list = StringUtil.beanList;
        // The first bean whose sortType equals plateId supplies the section title and admin tags.
        // With no match, or an empty list, both stay null.
        if(list != null && list.size() >0){
            for (int i = 0; i < list.size(); i++) {
                int sortType = list.get(i).getSortType();
                if(plateId == sortType){
                    mSectionName = list.get(i).getTitle();
                    mAdminList = list.get(i).getTags();
                    break;
                }
            }
        }
        // Listening starts before the bind, so handleEvent is already registered when
        // onServiceConnected sends the first request.
        DalbeVikFactory.getProvider().addListener(this);


        // A failed or throwing bindService leaves mBinded false and mXmppFacade null, so each
        // remote request on this screen ends in the service_unavailable toast.
        if (!mBinded) {
            try {
                mBinded = bindService(SERVICE_INTENT, mConn, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
            }
        }
        ExitApplication.getInstance().addActivity(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("chang.system.action");
        intentFilter.addAction("HuaLiaoConnectionReconnect");
        registerReceiver(myReceiver, intentFilter);

        // initView runs last because it reads mSectionName and mAdminList, set above.
        initView();
    }

    @Override
    public void onDestroy() {
        // Reverses onCreate's registrations: event listener, ExitApplication entry and receiver,
        // then the service binding if one was made.
        DalbeVikFactory.getProvider().removeListener(this);
        ExitApplication.getInstance().removeActivity(this);
        unregisterReceiver(myReceiver);
        //解除服务绑定
        if (mBinded) {
            unbindService(mConn);
            mBinded = false;
        }
        mXmppFacade = null;
        super.onDestroy();
    }

    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG,"action="+action);
            // "chang.system.action" resends the presence status; "HuaLiaoConnectionReconnect"
            // starts a ConnectTask.
            if("chang.system.action".equals(action)){
                XmppStatusHelper.getInstance().sendStatus(mXmppFacade, RewardActivity.this);
            }else if ("HuaLiaoConnectionReconnect".equals(action)) {
                startTask();
            }
        }
    };

    /**
     * Holds at most one ConnectTask. An AsyncTask can execute only once, so stopTask clears this
     * field and the next startTask builds a new one.
     */
    public AsyncTask<IXmppFacade, Integer, Boolean> mTask = null;
    public void startTask() {
        if(mTask == null){
            mTask = new ConnectTask();
        }
        // Executes only a task still PENDING and only when connected, so reconnect broadcasts that
        // arrive while a task is running do nothing. execute returns the same task, which stays in
        // mTask.
        if (mTask.getStatus() == AsyncTask.Status.PENDING&&XmppStatusHelper.getInstance().isConnected(mXmppFacade, this)) {
            mTask =mTask.execute(mXmppFacade);
        }
    }

    public void stopTask() {
        Log.i(TAG,"stopTask-------mTask:"+mTask);
        // Cancels with interruption if the task has not finished, then drops the reference in
        // every case.
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            Log.i(TAG,"----------start mTask.cancel-----------");
            mTask.cancel(true);
        }
        mTask = null;
    }

    private class ConnectTask extends BaseAsyncTask {
        public ConnectTask() {
            super();
        }

        @Override
        public void onPostExecute(Boolean result) {
            Log.i(TAG,"-------------->result:"+result);
            // On a true result the service is started as well as bound. reqOnline goes out only
            // while the shared StringUtil.visible flag is set, and the flag is cleared afterwards;
            // a RemoteException sets it back. Message 3 follows the status send, and stopTask runs
            // on every path so the next reconnect gets a new task.
            if (result != null && result) {
                startService(SERVICE_INTENT);
                try {
                    if (XmppStatusHelper.getInstance().isConnected(mXmppFacade, RewardActivity.this)&&StringUtil.visible &&
                            mXmppFacade.getGameAdapter() != null) {
                        mXmppFacade.getGameAdapter().reqOnline();
                        StringUtil.visible=false;
                    }
                    XmppStatusHelper.getInstance().sendStatus(mXmppFacade, RewardActivity.this);
                    handler.sendEmptyMessage(3);
                } catch (RemoteException e) {
                    StringUtil.visible=true;
                    e.printStackTrace();
                } finally {
                    stopTask();
                }
            } else {
                stopTask();
            }
        }
    }

    /**
     * Reads mCoinList on every call, so rows that saveCoinMes appends appear once the list view is
     * refreshed.
     */
    public class CoinsListAdapter extends BaseAdapter
    {
        public LayoutInflater inflater;

        public CoinsListAdapter()
        {
            inflater = LayoutInflater.from(RewardActivity.this);
        }

        @Override
        public int getCount() {
            // Zero rows until the first history reply creates mCoinList.
            return mCoinList == null ? 0 : mCoinList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder2 vh;
            // Inflates a row and caches its four TextViews only when there is no row to reuse; a
            // reused row takes its holder from the view's tag.
            if (view == null) {
                view = inflater.inflate(R.layout.reward_cions_item, null);
                vh = new ViewHolder2();
                vh.nickname = (TextView) view.findViewById(R.id.nickname);
                vh.from = (TextView) view.findViewById(R.id.from);
                vh.coins = (TextView) view.findViewById(R.id.coins);
                vh.time = (TextView) view.findViewById(R.id.time);
                view.setTag(vh);
            } else {
                vh = (ViewHolder2) view.getTag();
            }
            vh.nickname.setText(mCoinList.get(position).getName());
            vh.coins.setText(mCoinList.get(position).getCount() + "");
            // Time is comtime formatted by StringUtil.formatRelativeTime, and "From:" is followed
            // by the vsnickname stored as footer.
            vh.time.setText(StringUtil.formatRelativeTime(mCoinList.get(position).getTimestamp()) + "");
            vh.from.setText("From:" + mCoinList.get(position).getFooter());
            return view;
        }

        /**
         * Caches a row's four TextViews so getView does not look them up again.
         */
        class ViewHolder2
        {
            public TextView nickname;
            public TextView time;
            public TextView coins;
            public TextView from;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // onPageEnd here and onPageStart in onResume share the class-name key, so Umeng pairs them
        // into one page view.
        MobclickAgent.onPageEnd(RewardActivity.class.getSimpleName());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(RewardActivity.class.getSimpleName());
    }

    /**
     * These BaseActivity callbacks, like onRefresh and onLoadMore above, do nothing on this
     * screen.
     */
    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRestart() {

    }
}
