/*
 * Runs the app's main screen: four tab fragments in a pager that does not swipe, a bottom tab bar
 * that switches between them, and a draw button that asks for storage permissions first. onCreate
 * sets up the tabs, views and receivers, restores the account through mHandler and sends the first
 * HTTP requests. The remote chat service is bound on restart or on a reconnect broadcast; once it
 * is connected, a LoginTask runs, and on success sendXmppRequest asks the service for online state
 * and possibly a version check. Events from the DalbeVik provider come back through handleEvent,
 * while shared counters in AppHelper and OrderMessageManager drive the two reminder dots. The
 * chosen tab's view id is saved under "main_position" and shown again on every resume.
 */
package com.lanberix.huabar.new_version.main.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.brush.BitmapCache;
import app.core.BaseAsyncTask;
import app.dalbevik.BusiEvent;
import app.dalbevik.DalbeVikFactory;
import app.file.ListBuilder;
import app.main.handlers.ClearCacheClickListener;
import app.main.handlers.DeviceTokenHandler;
import app.main.handlers.MainPageHandler;
import app.main.handlers.StoragePermissionCallback;
import app.main.handlers.TestResultCallback;
import app.main.handlers.UpdateDialogListener;
import app.main.handlers.UpdateDialogRunnable;
import app.storage.CacheCleaner;
import app.manuscript.pricing.GiftRemindDialogManager;
import app.model.ShareParam;
import app.net.request.HttpManager;
import app.net.request.ThreadPoolManager;
import com.lanberix.huabar.new_version.notification.NotificationChannels;
import app.order.message.OrderMessageManager;
import app.util.AnimationHelper;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.LocationHelper;
import app.util.ServerRequests;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.permission.PermissionHelper;
import app.util2.AppHelper;
import app.util2.BrightnessHelper;
import app.util2.CrashHandler;
import app.util2.XmppStatusHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.community.fragment.CommunityPageFragment;
import com.lanberix.huabar.new_version.main.focus.fragment.FocusPageFragment;
import com.lanberix.huabar.new_version.main.home.fragment.HomePageFragment;
import com.lanberix.huabar.new_version.main.me.fragment.MePageFragment;
import com.lanberix.huabar.new_version.view.NoScrollViewPager;
import com.lanberix.huabar.new_version.view.dialog3.AppUpgradeDialog;
import com.lanberix.huabar.service.aidl.IGame;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.view.SelectWriteVersionPopupWindow;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MainPageActivity extends BaseActivity implements GameListener, PopupWindow.OnDismissListener {
    /**
     * Message code posted to mHandler 1000 ms after a single tap on the home tab; MainPageHandler
     * decides what it does.
     */
    public static final int COUNT_HOME_CLICKED = 0;
    /**
     * Posted to mHandler 3000 ms after initData starts the account restore.
     */
    public static final int LOGIN_REQUEST = 3;
    /**
     * Explicit component intent shared by bind, start and stop calls, so all three reach the same
     * service; being static, it is built once per process.
     */
    public static final Intent SERVICE_INTENT = new Intent();
    static{
        SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar", "com.lanberix.huabar.HuaLiaoService"));
    }
    /**
     * Priority of the SSL decision receiver; receivers with a higher priority see an ordered
     * broadcast first, which lets abortBroadcast in mSslReceiver hold it back from lower ones.
     */
    public static final int RECEIVER_PRIORITY = 50;
    public HuabaApplication mHuaLiaoApplication;
    public IXmppFacade mXmppFacade;
    /**
     * True only after bindService returned true; it is cleared when onActivityStop unbinds and by
     * myReceiver to force a fresh bind.
     */
    public boolean mBinded;
    public NoScrollViewPager mViewPager;

    /**
     * Pager indexes match the positions in MainPagerAdapter.getItem; showPage passes the literal
     * indexes 0 to 3 rather than these fields.
     */
    public final int PAGE_HOME = 0;
    public final int PAGE_FOCUS = 1;
    public final int PAGE_COMMUNITY = 2;
    public final int PAGE_ME = 3;

    public boolean isResuming = true;
    public boolean hasShowAction = false;//是否展示过action

    /**
     * Counts home-tab taps; at two or more, with the home fragment present, onClick calls
     * locateToRecommend instead of posting COUNT_HOME_CLICKED.
     */
    public int mHomeClickCount = 0;
    /**
     * Set only when the adapter creates position 0, so it stays null until then; every use checks
     * for null.
     */
    public HomePageFragment mHomeFragment = null;

    /**
     * Saves the flag that sendXmppRequest reads before it asks for a new version; commit writes
     * synchronously, so the value is stored before the method returns.
     */
    public final void changeDialogEditorValue(boolean dialog) {
        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
        editor.putBoolean("new_version_dialog", dialog);
        editor.commit();
    }

    /**
     * Maps pager positions 0 to 3 to the home, focus, community and me fragments; any other
     * position returns null.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter{

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position){
                case 0:
                    // The home fragment is also kept in a field so msgRemind and onClick can reach
                    // it directly.
                    mHomeFragment = new HomePageFragment();
                    fragment = mHomeFragment;
                    break;
                case 1:
                    fragment = new FocusPageFragment();
                    break;
                case 2:
                    fragment = new CommunityPageFragment();
                    break;
                case 3:
                    fragment = new MePageFragment();
                    break;
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases in getItem, or the pager would ask for a
            // position that returns null.
            return 4;
        }
    }


    /**
     * Handles three actions: a manuscript message refreshes the reminder dots, a brightness change
     * updates this window, and a language change redraws the home tab.
     */
    public BroadcastReceiver mMainPageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.lanberix.huabar.MainPageActivity.manuscriptMessageIncoming".equals(action)) {
                msgRemind();
            } else if ("com.lanberix.huabar.ui.SystemSettingsActivity.brightnesschanged".equals(action)) {
                float brightness = BrightnessHelper.getInstance().getScreenBrightness(MainPageActivity.this);
                // A window's screenBrightness runs from 0 to 1, so a value such as 1.2 is ignored
                // and a value such as 0.5 is applied.
                if (brightness <= 1.0f) {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.screenBrightness = brightness;
                    getWindow().setAttributes(params);
                }
            } else if ("com.lanberix.huabar.new_version.ACTION_LANGUAGE_CHANGED".equals(action)) {
                // Selects the home tab again so the tab icons and text colors are redrawn.
                showPage(R.id.root_main_page);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps below depend on their order: initTabs finds the tab views that showPage in
        // initView paints, and init creates mNotificationManager, which sendHttpRequest in
        // initData uses.
        setContentView(R.layout.activity_main_page);
        // Registers this activity for BusiEvents handled in handleEvent; onActivityDestroy removes
        // it again.
        DalbeVikFactory.getProvider().addListener(this);
        initTabs();
        initView();
        init();
        initData();
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {
        // Binding happens on restart, not on first start; on first launch myReceiver can also
        // bind.
        bindService();
    }

    /**
     * Receives the binder of the bound service and starts the login task once the service reports
     * a connection.
     */
    private final class XmppServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The first facade is kept; later connections reuse it until onServiceDisconnected
                // clears it.
                if (mXmppFacade == null) {
                    mXmppFacade = IXmppFacade.Stub.asInterface(service);
                }

                if (mTask == null) {
                    mTask = new LoginTask();
                }
                // An AsyncTask can run only once, so it is started only while PENDING; if the
                // service is not connected yet, the task stays pending and a later connection can
                // start it. execute returns the same task, so mTask keeps the running instance.
                if (mTask.getStatus() == AsyncTask.Status.PENDING
                        && XmppStatusHelper.getInstance()
                                .isConnected(mXmppFacade, MainPageActivity.this)) {
                    mTask = mTask.execute(mXmppFacade);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mBinded is left true here, so onActivityStop can still unbind.
            mXmppFacade = null;
        }
    };

    public final ServiceConnection mServConn = new XmppServiceConnection();

    public AsyncTask<IXmppFacade, Integer, Boolean> mTask;

    /**
     * Makes sure a pending LoginTask exists before binding, so onServiceConnected has one to run.
     * Binding is skipped while mBinded is true, and the SSL receiver registers itself only once,
     * because registerSSLReceiver checks mIsRegistered.
     */
    public final void bindService() {
        if (mTask == null) {
            mTask = new LoginTask();
        }
        if (!mBinded) {
            try {
                mBinded = bindService(SERVICE_INTENT, mServConn, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {}
        }
        registerSSLReceiver();
    }

    /*******************************************
     * 版本更新
     *******************************************
     */
    public final void showUpdateDialog(String newfea, String url) throws WindowManager.BadTokenException {
        // Carriage returns are stripped, so "a\r\nb" becomes "a\nb"; null or empty text becomes
        // "".
        String message = TextUtils.isEmpty(newfea) ? "" : newfea.replace("\r", "");
        AppUpgradeDialog dialog = new AppUpgradeDialog(this);
        dialog.show(message);
        dialog.setOnDialogOperateListener(new UpdateDialogListener(this,url));
        // Once the dialog is shown, the flag stops sendXmppRequest from calling reqNewVersion
        // again.
        changeDialogEditorValue(true);
    }

    @Override
    public void onActivityStop() {
        AppHelper.active = false;
        // A LoginTask that is still RUNNING keeps the binding through the stop; a task that is
        // pending or finished lets the service be unbound and the facade dropped.
        if (mBinded && mTask != null && mTask.getStatus() != AsyncTask.Status.RUNNING) {
            unbindService(mServConn);
            mXmppFacade = null;
            mBinded = false;
        }
        // Once the service is unbound, any task that is not finished is cancelled and dropped, so
        // the next onActivityRestart builds a fresh LoginTask through bindService().
        if (!mBinded) {
            stopTask();
        }
    }

    /**
     * cancel(true) may interrupt the worker thread; mTask is cleared either way, so bindService
     * creates a fresh task.
     */
    public void stopTask() {
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
        }
        mTask = null;
    }

    @Override
    public void initView() {
        UiUtils.loadColumnCount();
        mMsgReminder = findViewById(R.id.home_msg_reminder);
        mManuscriptMsgReminder = findViewById(R.id.view_manuscript_message_count);
        mViewPager = (NoScrollViewPager) findViewById(R.id.activity_main_viewpager);
        // With four pages, a limit of 3 keeps every other page alive, so switching tabs does not
        // recreate fragments.
        mViewPager.setOffscreenPageLimit(3);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Starts on the home tab; onActivityResume then switches to the saved tab.
        showPage(R.id.root_main_page);
    }

    public ImageView mImageDraw;
    public ImageView mImageViewHome;
    public ImageView mImageViewFocus;
    public ImageView mImageViewCommunity;
    public ImageView mImageViewMe;
    public TextView mTvMain;
    public TextView mTvFocus;
    public TextView mTvCommunity;
    public TextView mTvMine;

    /**
     * Every tab root and the draw button send their clicks to onClick in this activity.
     */
    private void initTabs() {
        mImageDraw = (ImageView) findViewById(R.id.iv_draw);
        mImageDraw.setOnClickListener(this);

        mImageViewHome = (ImageView) findViewById(R.id.rb_home);
        mImageViewFocus = (ImageView) findViewById(R.id.rb_focus);
        mImageViewCommunity = (ImageView) findViewById(R.id.rb_community);
        mImageViewMe = (ImageView) findViewById(R.id.rb_me);

        mTvMain = (TextView) findViewById(R.id.tv_main_page);
        mTvFocus = (TextView) findViewById(R.id.tv_focus_page);
        mTvCommunity = (TextView) findViewById(R.id.tv_community_page);
        mTvMine = (TextView) findViewById(R.id.tv_mine_page);

        findViewById(R.id.root_main_page).setOnClickListener(this);
        findViewById(R.id.root_focus_page).setOnClickListener(this);
        findViewById(R.id.root_community_page).setOnClickListener(this);
        findViewById(R.id.root_mine_page).setOnClickListener(this);
    }

    /**
     * Adds the chat, system, notice, reply and praise counts; any total above zero shows the main
     * dot, for example 0 + 3 + 0 + 0 + 0 = 3 shows it. The manuscript dot is driven separately by
     * the order counts.
     */
    public void msgRemind() {
        int count = getChatMessageCount() + getSystemMessageCount() + AppHelper.unreadNoticeCount + AppHelper.unreadReplyCount + AppHelper.unreadPraiseCount;
        if (count > 0) {
            mMsgReminder.setVisibility(View.VISIBLE);
        } else {
            mMsgReminder.setVisibility(View.INVISIBLE);
        }

        if (mHomeFragment != null) {
            // The home fragment refreshes its own reminders whenever the counts are checked here.
            mHomeFragment.refreshMsgReminder();
        }

        int ordercount = OrderMessageManager.getInstance().computeOrderCount() + OrderMessageManager.getInstance().getOrderIdCount();
        if (ordercount > 0) {
            mManuscriptMsgReminder.setVisibility(View.VISIBLE);
        } else {
            mManuscriptMsgReminder.setVisibility(View.INVISIBLE);
        }
    }


    private int getChatMessageCount(){
        // Returns AppHelper.bannerIndex unchanged.
        return AppHelper.bannerIndex;
    }
    private int getSystemMessageCount(){
        int num = OrderMessageManager.getInstance().getPendingTotal();
        // Capped at 99, so 150 counts as 99; msgRemind only tests whether the sum is above zero,
        // so the cap does not change whether the dot shows.
        return num > 99 ? 99 : num;
    }

    /**
     * Restores the account, posts LOGIN_REQUEST after 3 seconds, starts the profile requests,
     * cleans the cache off the main thread when external storage is writable, fetches the question
     * log only when no exam pass state is stored, and posts message 12 right away.
     */
    private void initData() {
        AppUtils.setNeedRelogin(false);
        XmppStatusHelper.restoreAccount(getApplicationContext(), mHandler);
        mHandler.sendEmptyMessageDelayed(LOGIN_REQUEST, 3000);
        sendHttpRequest();
        if (AppUtils.isSdCardWritable()) {
            ThreadPoolManager.getInstance().execute(new CacheCleaner());
        }
        if (AppUtils.getExamPassState() == null) {
            ServerRequests.getInstance().requestQuestionLog(null);
        }
        mHandler.sendEmptyMessage(12);
    }

    /**
     * Paints all four tabs gray with the default text color before showPage highlights one.
     */
    private void reset() {
        UiUtils.setBackgroundRes(mImageViewHome, R.drawable.nav_home_gray);
        UiUtils.setBackgroundRes(mImageViewFocus, R.drawable.nav_follow_gray);
        UiUtils.setBackgroundRes(mImageViewCommunity, R.drawable.nav_forum_gray);
        UiUtils.setBackgroundRes(mImageViewMe, R.drawable.nav_me_gray);

        mTvMain.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        mTvFocus.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        mTvCommunity.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        mTvMine.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
    }

    /**
     * Takes a tab root view id, not a pager index. An id that matches no case, for example a stale
     * saved value, leaves all tabs gray and the pager where it was, yet it is still reported and
     * saved.
     */
    private void showPage(int pageId) {
        msgRemind();
        reset();
        String pageName = "";
        switch (pageId) {
            case R.id.root_main_page:
                pageName = "首页";
                UiUtils.setBackgroundRes(mImageViewHome, R.drawable.nav_home_hover);
                mTvMain.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.root_focus_page:
                pageName = "关注";
                UiUtils.setBackgroundRes(mImageViewFocus, R.drawable.nav_follow_hover);
                mTvFocus.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.root_community_page:
                pageName = "社区";
                // Location updates stop when the community tab opens; onActivityResume starts them
                // again through checkLocation.
                stopLocation();
                UiUtils.setBackgroundRes(mImageViewCommunity, R.drawable.nav_forum_hover);
                mTvCommunity.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.root_mine_page:
                pageName = "我的";
                UiUtils.setBackgroundRes(mImageViewMe, R.drawable.nav_me_hover);
                mTvMine.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
                // On the me tab the main dot is hidden, even though msgRemind above may have just
                // shown it.
                mMsgReminder.setVisibility(View.INVISIBLE);
                mViewPager.setCurrentItem(3, false);
                break;
        }
        AppHelper.reportEvent(this, "attention_activity", pageName, null);
        // The view id is saved, and onActivityResume reads it back to restore the tab.
        SettingsPrefs.putIntPref("main_position", pageId);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Unregisters the receivers, detaches from the event provider, marks app state as destroyed,
     * clears notifications and location, and kills the process when needKillProcess is set.
     */
    @Override
    public void onActivityDestroy() {
        AppLogger.logError("PAGE_HOME", "onActivityDestroy");
        unregisterReceiver(mMainPageReceiver);
        mMainPageReceiver = null;
        unregisterReceiver(myReceiver);
        mMainPageReceiver = null;
        // The SSL receiver is registered only through bindService, so it is unregistered only when
        // the flag shows it was registered.
        if (mIsRegistered) {
            unregisterReceiver(mSslReceiver);
            mSslReceiver = null;
            mIsRegistered = false;
        }
        DalbeVikFactory.getProvider().removeListener(this);
        AppHelper.appDestroyed = true;
        AppHelper.mainPageDestroyed = true;
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
        stopLocation();
        OrderMessageManager.getInstance().reset();
        if (needKillProcess) {
            // The analytics agent is told first so it can save its session before killProcess ends
            // the process.
            MobclickAgent.onKillProcess(this);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public LocationHelper mLocationUtil;

    /**
     * Does nothing while the static LocationHelper.isLocating flag is set; otherwise it starts a
     * new helper and replaces the earlier reference.
     */
    private void checkLocation() {
        if (LocationHelper.isLocating) {
            return;
        }
        mLocationUtil = new LocationHelper();
        mLocationUtil.startLocationClient(this);
    }

    /**
     * Does nothing when no helper was ever created.
     */
    private void stopLocation() {
        if (mLocationUtil == null) {
            return;
        }
        mLocationUtil.stopLocationClient();
    }

    /**
     * After a theme change, the me tab is always the one highlighted, whichever page is showing.
     */
    @Override
    public void onThemeUpdate() {
        super.onThemeUpdate();
        reset();
        UiUtils.setBackgroundRes(mImageViewMe, R.drawable.nav_me_hover);
        mTvMine.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
        UiUtils.setBackgroundRes(mImageDraw, R.drawable.nav_painting);
    }

    @Override
    public void onActivityResume() {
        isResuming = true;
        msgRemind();
        // The device token is uploaded only while the "upLoadDeviceToken" flag is false and the
        // push agent has an id.
        Boolean uploadDialog = HuabaApplication.mSettings.getBoolean("upLoadDeviceToken", false);
        String deviceToken = PushAgent.getInstance(this).getRegistrationId();
        if (!uploadDialog && !TextUtils.isEmpty(deviceToken)) {
            String uid = HuabaApplication.mSettings.getString("account_username", "");
            String jid = HuabaApplication.mSettings.getString("account_password", "");
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(jid)) {
                // This early return also skips restoring the saved tab and checking location
                // below.
                return;
            }
            HttpManager.getInstance().uploadDeviceToken(new DeviceTokenHandler(this, deviceToken), uid, jid, deviceToken);
        }
        // Defaults to the home tab's id when nothing is saved.
        int current = SettingsPrefs.getIntPref("main_position", R.id.root_main_page);
        showPage(current);
        checkLocation();
    }

    @Override
    public void onActivityPause() {
        isResuming = false;
    }

    public View mMsgReminder;
    public View mManuscriptMsgReminder;
    public NotificationManager mNotificationManager;

    private void init() {
        NotificationChannels.createChannels(this);
        mHuaLiaoApplication = (HuabaApplication) getApplication();
        // Created before registerReceiver runs; sendHttpRequest and clearCacheData depend on this
        // field.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        registerReceiver();
    }

    /**
     * Dialog buttons and tab roots share this handler: cancel also closes the activity, confirm
     * only closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dismissDialog();
                finish();
                break;
            case R.id.confirm_button:
                dismissDialog();
                break;
            case R.id.root_main_page:
                showPage(R.id.root_main_page);
                mHomeClickCount++;
                // A second home tap while the count is two or more jumps the home fragment to its
                // recommend section; otherwise COUNT_HOME_CLICKED is posted after 1000 ms.
                if(mHomeClickCount >= 2 && mHomeFragment != null){
                    mHomeFragment.locateToRecommend();
                }else{
                    mHandler.sendEmptyMessageDelayed(COUNT_HOME_CLICKED, 1000);
                }
                break;
            case R.id.root_focus_page:
                showPage(R.id.root_focus_page);
                break;
            case R.id.root_community_page:
                showPage(R.id.root_community_page);
                break;
            case R.id.root_mine_page:
                showPage(R.id.root_mine_page);
                break;
            case R.id.iv_draw:
                startDrawing();
                break;
            default:
                break;
        }
    }

    private void startDrawing() {
        // When the registration version is not outdated and openAccountRemind returns true,
        // drawing stops there; otherwise read and write storage permissions are requested and
        // StoragePermissionCallback continues.
        boolean accountChanged = AppUtils.isRegisterVersionOutdated();
        if (!accountChanged) {
            if (AppUtils.openAccountRemind(this)) {
                return;
            }
        }
        PermissionHelper.newInstance().requestPermissions(this, ListBuilder.<String>create()
                .add("android.permission.READ_EXTERNAL_STORAGE")
                .add("android.permission.WRITE_EXTERNAL_STORAGE")
                .getItems(), new StoragePermissionCallback(this));
    }

    /**
     * Registers two receivers: one for the three main-page actions and one for the reconnect
     * action; onActivityDestroy unregisters both.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("com.lanberix.huabar.ui.SystemSettingsActivity.brightnesschanged");
        filter.addAction("com.lanberix.huabar.MainPageActivity.manuscriptMessageIncoming");
        filter.addAction("com.lanberix.huabar.new_version.ACTION_LANGUAGE_CHANGED");
        registerReceiver(mMainPageReceiver, filter);
        IntentFilter filter1 = new IntentFilter("HuaLiaoConnectionReconnect");
        registerReceiver(myReceiver, filter1);
    }

    /**
     * Login work on the service facade; the result is handled on the main thread in onPostExecute.
     */
    private class LoginTask extends BaseAsyncTask {

        @Override
        public void onPostExecute(final Boolean result) {
            Log.i(TAG, "---------LoginTask,onPostExecute--------result:" + result);
            try {
                // Starting the service as well as binding it keeps it alive after onActivityStop
                // unbinds, until clearCacheData stops it.
                startService(SERVICE_INTENT);
            } catch (Exception e) {
            }
            // A null or false result skips the online and version requests.
            if (result != null && result) {
                sendXmppRequest();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            Log.i(TAG, "onCancelled-------stopService");
        }
    }

    private void sendXmppRequest() {
        try {
            // Requests are sent only while connected and while AppHelper.visible is true. Setting
            // it to false afterwards sends them once; a RemoteException sets it back to true so a
            // later call retries.
            if (XmppStatusHelper.getInstance().isConnected(mXmppFacade, MainPageActivity.this)
                    && AppHelper.visible) {
                IGame iGame = mXmppFacade.getGameAdapter();
                if (iGame != null) {
                    CrashHandler.getInstance().reportCrashes(MainPageActivity.this, mXmppFacade);
                    iGame.reqOnline();
                    if (!HuabaApplication.mSettings.getBoolean("new_version_dialog", false)) {
                        // The installed versionCode is sent so the service can compare it with the
                        // latest version.
                        int oldCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        iGame.reqNewVersion(oldCode);
                    }
                    AppHelper.visible = false;
                }
            }

        } catch (RemoteException e1) {
            AppHelper.visible = true;
            e1.printStackTrace();
        } catch (Exception e) {

        }

        try {
            // Status is sent even when the requests above were skipped or failed.
            XmppStatusHelper.getInstance().sendStatus(mXmppFacade, MainPageActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * Clears notification 100, then sends the profile requests only when an account name is
     * stored; the invitation code is fetched only while the stored code is 0, and the sp sync runs
     * only while "sync_sp" is 2, which is also its default.
     */
    public final void sendHttpRequest() {
        try {
            mNotificationManager.cancel(100);
        } catch (Exception e) {
        }
        String hisJid = HuabaApplication.mSettings.getString("account_username", "");
        if (!AppHelper.isBlank(hisJid)) {
            newFolderByJid(); // 创建文件夹
            // 邀请码
            if (HuabaApplication.mSettings.getInt("my_invitation_code", 0) == 0) {
                HttpManager.getInstance().getInvcode(hisJid);
            }
            HttpManager.getInstance().getUserInfo(mHandler, hisJid, hisJid);
            if (HuabaApplication.mSettings.getInt("sync_sp", 2) == 2) {
                HttpManager.getInstance().syncSp(hisJid);
            }
            HttpManager.getInstance().loadMyProfile(mHandler, hisJid);
        }
    }

    /**
     * Acts only when a "hualiao" folder exists under the bitmap cache path and an account is
     * stored; it passes AppHelper.getNameBeforeAt of the account to AppHelper.startTask.
     */
    private void newFolderByJid() {
        String oldJid = HuabaApplication.mSettings.getString("account_username", "");
        if (new File(BitmapCache.getInstance().getDiskPath() + "/hualiao").exists()) {
            if (!AppHelper.isBlank(oldJid)) {
                String uid = AppHelper.getNameBeforeAt(oldJid);
                AppHelper.startTask(uid);
            }
        }
    }

    /**
     * Type 1008 resends status, type 1010 with subtype 1 stores the invitation code, and type 1013
     * schedules the update dialog; any other type is ignored.
     */
    @Override
    public void handleEvent(BusiEvent evt) {
        int type = evt.type;
        if (1008 == type) {
            XmppStatusHelper.getInstance().sendStatus(mXmppFacade, MainPageActivity.this);
        } else if (1010 == type) {
            try {
                int subType = evt.data.getInt("subtype");
                if(subType == 1){
                    int invNum = evt.data.getInt("invcode");
                    SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                    editor.putInt("my_invitation_code", invNum).commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (1013 == type) {
            try {
                String newfea = evt.data.getString("newfea");
                String url = null;
                if (evt.data.has("url")) {
                    url = evt.data.getString("url");
                }

                // A missing "url" key leaves url null, which also stops the dialog.
                if (AppHelper.isBlank(newfea) || AppHelper.isBlank(url)) {
                    return;
                }
                mHandler.post(new UpdateDialogRunnable(this, newfea, url));
            } catch (final JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Exit sequence: logs out of the IM helper when the close tip applies, clears path
     * notifications and the bitmap cache, cancels notifications 100 and 200, stops the service,
     * resets shared state, clears pending animations and exits through ExitApplication.
     */
    public final void clearCacheData() {

        if (AppHelper.shouldShowCloseTip()){
            LoginSampleHelper.getInstance().loginOut_Sample();
        }

        removeNotificationBeforeExit();
        BitmapCache.getInstance().clear();
        mNotificationManager.cancel(100);
        mNotificationManager.cancel(200);
        try {
            stopService(SERVICE_INTENT);
        } catch (Exception e) {
        }
        AppHelper.resetState();
        AnimationHelper.clearPendingRunnables();
        ExitApplication.getInstance().exit();
    }

    /**
     * Static and true by default, so onActivityDestroy ends the process unless other code clears
     * it.
     */
    public static boolean needKillProcess = true;
    /**
     * Each notification id is its path's hashCode, so a path "a" cancels id 97. The list is
     * cleared afterwards so the same ids are not cancelled twice.
     */
    private void removeNotificationBeforeExit() {
        int size = AppHelper.pathList.size();
        int id =0;
        for (int i = 0; i < size; i++) {
            String path = AppHelper.pathList.get(i);
            id = path.hashCode();
            mNotificationManager.cancel(id);
        }
        AppHelper.pathList.clear();
    }

    /**
     * Forwards the launch PendingIntent from an SSL decision broadcast, but only when this app's
     * package created it; after sending it, the broadcast is aborted for lower-priority receivers.
     */
    public BroadcastReceiver mSslReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                PendingIntent launchIntent = (PendingIntent) intent
                        .getParcelableExtra("de.duenndns.ssl.INTERCEPT_DECISION.launch_intent");
                if (launchIntent == null
                        || !context.getPackageName().equals(launchIntent.getCreatorPackage())) {
                    return;
                }
                launchIntent.send();
                abortBroadcast();
            } catch (PendingIntent.CanceledException e) {
            }
        }
    };

    public boolean mIsRegistered = false;

    private void registerSSLReceiver() {
        if (!mIsRegistered) {
            // The package name is part of the action, so only the decision broadcast for this
            // package matches.
            IntentFilter f = new IntentFilter("de.duenndns.ssl.INTERCEPT_DECISION/"
                    + getPackageName());
            f.setPriority(RECEIVER_PRIORITY);
            registerReceiver(mSslReceiver, f);
            mIsRegistered = true;
        }
    }

    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when an account is configured. Clearing mBinded forces bindService to bind
            // again, and the account restore and HTTP requests are then repeated.
            if ("HuaLiaoConnectionReconnect".equals(intent.getAction())
                    && mHuaLiaoApplication.isAccountConfigured()) {
                mBinded = false;
                bindService();
                XmppStatusHelper.restoreAccount(getApplicationContext(), mHandler);
                sendHttpRequest();
            }
        }
    };

    /**
     * Starts at 1: the first back press shows a toast, raises it to 2 and posts message 1001 after
     * 5000 ms; a press while it is 2 or more calls clearCacheData.
     */
    public int reClickCount = 1;
    public Handler mHandler = new MainPageHandler(this);

    @Override
    public void onBackPressed() {
        AppLogger.logError("ACTION_MODIFY_PROFILE", TAG+" onBackPressed");
        if (reClickCount >= 2) {
            clearCacheData();
        } else {
            UiUtils.showShortToastRes(R.string.reclick_exit);
            reClickCount++;
            mHandler.sendEmptyMessageDelayed(1001, 5000);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity launched from here uses the slide-from-right transition.
        overridePendingTransition(R.anim.flipper_in_fromright, R.anim.flipper_out_fromleft);

    }

    /**
     * Sends a white_list_beta request with the saved device id; TestResultCallback handles the
     * reply.
     */
    private void getTestToken() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("reqtype", "white_list_beta");
        map.put("imei", AppHelper.getSavedId(this));
        HttpManager.getInstance().getRankWithMap(new TestResultCallback(this), map);
    }

    /**
     * Each dismissed popup that reports to this listener opens the write-version popup anchored on
     * the pager; exceptions from building it are ignored.
     */
    @Override
    public void onDismiss() {
        try {
            new SelectWriteVersionPopupWindow(this, mViewPager, null);
        } catch (Exception e) {
        }
    }

    public CommonDialog testDialog;

    public final void showTestDialog() {
        // A new dialog is built only when none is showing, so repeated calls don't stack dialogs.
        // It cannot be cancelled or closed by touching outside; its only button runs
        // ClearCacheClickListener.
        if (testDialog == null || !testDialog.isShowing()) {
            testDialog = new CommonDialog(this);
            View view = getLayoutInflater().inflate(R.layout.one_button_dialog, null);
            TextView sdText = (TextView) view.findViewById(R.id.sd_text);
            sdText.setText("您好，此版本为画吧测试版本，系统检测到您的设备无内测权限无法运行。请安装使用正式版画吧APP，谢谢。");
            Button confirmBtn = (Button) view.findViewById(R.id.confirm_button);
            confirmBtn.setOnClickListener(new ClearCacheClickListener(this));
            testDialog.setContentView(view);
            testDialog.setCanceledOnTouchOutside(false);
            testDialog.setCancelable(false);
            testDialog.show();
        }
    }

    /**
     * Hands the share parameters to GiftRemindDialogManager, which shows the reminders.
     */
    public final void showGiftsDialog(List<ShareParam> shareParams){
        new GiftRemindDialogManager(this).showReminders(shareParams);
    }
}
