/*
 * Account screen showing how the user is signed in, offering to link other sign-in methods, and
 * signing the user out. onCreate runs initData, which reads the stored "login_account" value into
 * a label (email) and a list of link options (bundleItem), and then initView, which binds both
 * lists. bundleItem must be set before initListView runs, because it decides whether the link list
 * is shown at all. Tapping a link option clears IM state and starts a QQ, WeChat or Weibo login
 * through ThirdLogin with mHandler, or opens email registration. The unregister button wipes
 * stored account data, caches and notifications, logs out of IM and returns to the login screen.
 */
package com.lanberix.huabar.ui;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.brush.BitmapCache;
import app.callback.AccountBundleHandler;
import app.db.DbAdapter;
import app.order.message.OrderMessageManager;
import app.util.UiUtils;
import app.util2.StringUtil;
import app.util2.ThirdLogin;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.AccountBundleAdapter;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Fields are public so that AccountBundleHandler, built with this activity, can reach them;
 * isOperating, bundleAdapter and the views are the shared state.
 */
@Deprecated
public class AccountManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public LayoutInflater inflater;
    public Button unregisterBtn;
    public ListView mListView;// 当前账号
    public ListView account_bundle_list;// 关联账号
    public int[] bundleItem = null;
    public AccountBundleAdapter bundleAdapter;
    /**
     * Fixed two-row list: row 0 shows the sign-in method label held in email, row 1 shows the
     * nickname.
     */
    public BaseAdapter adapter = new BaseAdapter() {

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh row is inflated on every call, and the recycled view passed in is not used.
            View convertView = inflater.inflate(R.layout.account_manager_currinfo, null);
            TextView text1 = convertView.findViewById(R.id.account_manager_text1);
            TextView text2 = convertView.findViewById(R.id.account_manager_text2);
            // Only positions 0 and 1 are filled, matching getCount of 2.
            if (position == 0) {
                text1.setText(R.string.curr_account);
                text2.setText(email);
            } else if (position == 1) {
                text1.setText(R.string.nick_str);
                text2.setText(nick);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    };

    /**
     * While true, further taps on the QQ, WeChat and Weibo options are ignored. The field is
     * public, and nothing in this class sets it back to false.
     */
    public boolean isOperating=false;// 操作状态，false未操作 true正在操作
    public Handler mHandler = new AccountBundleHandler(this);
    /**
     * HuaLiaoService 的 Intent
     */
    public static final Intent SERVICE_INTENT = new Intent();
    static {
        // Explicit component, so stopService in clearCacheData targets exactly this service class.
        SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar",
                "com.lanberix.huabar.HuaLiaoService"));
    }

    public NotificationManager mNotificationManager;

    public String nick;
    /**
     * Holds a label string from resources naming the sign-in method, not an address.
     */
    public String email;

    private void initData() {
        inflater = LayoutInflater.from(this);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Must run before initView, since the adapter's row 1 reads nick.
        nick = StringUtil.getNicknameOrUsername();
        initBundleItem();
    }

    public final void initBundleItem() {
        // 当前账号用哪种方式登录，该方式不显示未绑定
        String account = HuabaApplication.mSettings.getString("login_account", "");
        // Email and guest sign-ins get link options. For qq, weibo and weixin, bundleItem stays
        // null and initListView hides the link list.
        if ("email".equals(account)) {
            email = getString(R.string.type_curr_account_email);
            bundleItem = new int[] { R.string.account_bundle_str, R.string.qq_bundle_str,
                    R.string.weixin_bundle_str, R.string.weibo_bundle_str };
        } else if ("qq".equals(account)) {
            email = getString(R.string.type_curr_account_qq);
        } else if ("weibo".equals(account)) {
            email = getString(R.string.type_curr_account_weibo);
        } else if ("weixin".equals(account)) {
            email = getString(R.string.type_curr_account_weixin);
        } else {
            email = getString(R.string.type_curr_account_look);
            // Five entries here instead of four, so position 4 (email) in onItemClick can only be
            // reached for accounts that fall through to this branch.
            bundleItem = new int[] { R.string.account_bundle_str, R.string.qq_bundle_str,
                    R.string.weixin_bundle_str, R.string.weibo_bundle_str, R.string.email_bundle_str };
        }

    }

    public final void initListView() {
        if (bundleItem == null) {
            // INVISIBLE keeps the list's space in the layout, unlike GONE.
            account_bundle_list.setVisibility(View.INVISIBLE);
        }
        else {
            account_bundle_list.setVisibility(View.VISIBLE);
            bundleAdapter = new AccountBundleAdapter(this, bundleItem);
            account_bundle_list.setAdapter(bundleAdapter);
            // Positions reported to onItemClick index into bundleItem, and no header views are
            // added.
            account_bundle_list.setOnItemClickListener(this);
        }
    }

    @Override
    public void initView() {
        // Passing this as the listener routes the top bar's back button to onClick.
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.account_manager, -1, this);
        mListView = (ListView) findViewById(R.id.edit_content);
        mListView.setAdapter(adapter);
        account_bundle_list = (ListView) findViewById(R.id.account_bundle_list);
        initListView();
        unregisterBtn = (Button) findViewById(R.id.account_manager_unregister_btn);
        unregisterBtn.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 has no case, so tapping the first entry does nothing.
        switch (position) {
            case 1: {// qq关联
                // Each third-party branch logs out of IM first, then marks the operation busy,
                // then shows a progress dialog tied to mHandler before starting the login, so the
                // handler can dismiss it when the login result arrives.
                if (!isOperating) {
                    imLogout();
                    isOperating=true;
                    StringUtil.showProgressDialog(AccountManagerActivity.this, mHandler, R.string.handling);
                    ThirdLogin.getInstance(AccountManagerActivity.this, mHandler).loginQQ(true);
                }
                break;
            }

            case 2: {// 微信关联
                if (!isOperating) {
                    imLogout();
                    isOperating=true;
                    // Only the WeChat branch queues message 3 on mHandler, to be delivered 8000 ms
                    // later.
                    mHandler.sendEmptyMessageDelayed(3, 8000);// 8秒
                    StringUtil.showProgressDialog(AccountManagerActivity.this, mHandler, R.string.handling);
                    ThirdLogin.getInstance(AccountManagerActivity.this, mHandler).loginWechat(true);
                }
                break;
            }

            case 3: {// 微博关联
                if (!isOperating) {
                    imLogout();
                    isOperating=true;
                    StringUtil.showProgressDialog(AccountManagerActivity.this, mHandler, R.string.handling);
                    ThirdLogin.getInstance(AccountManagerActivity.this, mHandler).loginWeibo(true);
                }
                break;
            }

            // Unlike the other options, this one is not guarded by isOperating and shows no
            // progress dialog.
            case 4: {// 邮箱
                imLogout();

                Intent intent0 = new Intent(AccountManagerActivity.this, RegisterFindPwdActivity.class);
                // These extras configure RegisterFindPwdActivity, and the current nickname is
                // passed along with them.
                intent0.putExtra("register_come", 1);
                intent0.putExtra("register_findpwd", 0);
                intent0.putExtra("nick", nick);
                startActivity(intent0);
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left: {
                finish();
                break;
            }
            // The order matters. Preferences are reset first, the database is prepared again, and
            // then notifications, bitmap cache, service and StringUtil state are cleared before
            // the IM logout and the jump to login.
            case R.id.account_manager_unregister_btn: {
                // 注销即退出，清空数据并清空通知栏
                clearData();
                DbAdapter.getInstance(this).prepareDatabase(this);
                clearCacheData();
                // 清空.bar数据
                String pathBar = BitmapCache.getInstance().getDiskPath() + "/.bar";
                File diskBar = new File(pathBar);
                // File.delete removes only a file or an empty directory, and its boolean result is
                // ignored.
                diskBar.delete();

                imLogout();
                // 跳转到登陆界面
                Intent intent1 = new Intent(this, LoginAccountActivity.class);
                startActivity(intent1);
                // Runs after startActivity, so the login screen is already requested when the
                // app's tracked activities are closed.
                ExitApplication.getInstance().exit();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manager);
        initData();
        initView();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Relies on mNotificationManager being set in initData.
     */
    private void clearCacheData() {
        removeNotificationBeforeExit();
        BitmapCache.getInstance().clear();
        // Fixed notification ids 100 and 200 are cancelled in addition to the per-path ones.
        mNotificationManager.cancel(100);
        mNotificationManager.cancel(200);
        // Any exception from stopService is swallowed, so sign-out continues.
        try {
            stopService(SERVICE_INTENT);
        }catch (Exception e){

        }
        StringUtil.resetState();
    }

    /**
     * Overwrites each account value with an empty or zero value rather than removing the key.
     * sync_sp is set to 2 instead.
     */
    private void clearData() {
        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
        editor.putString("account_email", "");
        editor.putString("account_password", "");
        editor.putString("account_username", "");
        editor.putInt("my_points", 0);
        editor.putInt("my_coins", 0);
        editor.putInt("my_invitation_code", 0);
        editor.putInt("sync_sp", 2);
        editor.putString("cover_url", "");
        editor.putInt("fans_num", 0);
        editor.putInt("follow_num", 0);
        editor.putInt("note_num", 0);
        editor.putInt("book_num", 0);
        // commit writes synchronously before returning; its success flag is ignored.
        editor.commit();
    }

    private void removeNotificationBeforeExit() {
        int size = StringUtil.pathList.size();
        for (int i = 0; i < size; i++) {
            // Notification ids for paths are their String hashCode, so each path maps to the id it
            // was posted under only if the poster used the same hash.
            int id = StringUtil.pathList.get(i).hashCode();
            mNotificationManager.cancel(id);
        }
        // The list is emptied after cancelling, so a second call cancels nothing.
        StringUtil.pathList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so Umeng records time spent on this page.
        MobclickAgent.onPageStart(AccountManagerActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AccountManagerActivity.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 退出im登陆，登出
     */
    private void imLogout() {
        // 清除消息数目
        OrderMessageManager.getInstance().resetAllCounts();
        // 清空广告索引
        if (StringUtil.bannerIndex != 0) {
            // The reset to 0 happens only when the index is non-zero, so zero is left as it is.
            StringUtil.bannerIndex = 0;
        }

        // 关闭im
        if (StringUtil.shouldShowCloseTip()) {
            // The IM logout is skipped when shouldShowCloseTip returns false.
            LoginSampleHelper.getInstance().loginOut_Sample();
        }
    }

    @Override
    public void onActivityDestroy() {}

    @Override
    public void onActivityPause() {}

    @Override
    public void onActivityRestart() {}

    @Override
    public void onActivityResume() {}

    @Override
    public void onActivityStart() {}

    @Override
    public void onActivityStop() {}
}
