/*
 * Shows the settings-and-help menu, a list whose rows, picked by position, open other screens,
 * share a stored QR image, toggle a leaf-repair preference, ask the bound service for a newer
 * version, or confirm quitting the whole app. onCreate builds the list, registers the activity as
 * a game-event callback and binds the service, and onDestroy undoes all three. A version check
 * starts in the click listener through the service facade and its answer comes back through
 * handleEvent, which posts to the handler before showing the update dialog or a "newest version"
 * toast. The isShowDialog flag links these two halves and blocks a second request while one is
 * pending.
 */
package com.lanberix.huabar.ui;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.HistoryRecod;
import com.lanberix.huabar.mode.ListDialogAdapter;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.BFProviderFactory;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.service.myservice.GameResponse;
import com.lanberix.huabar.utils.BrightUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.ReqUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;

/******************************************************************************
 * Description: 系统帮助界面
 ******************************************************************************/
public class SystemHelp extends BaseActivity implements View.OnClickListener, GameListener {
    /**
     * Explicit intent naming the service component by package and class; the static block fills it
     * once and both bindService and the class-wide binding use it.
     */
    private static final Intent SERVICE_INTENT = new Intent();
    private static final String TAG = "SystemHelp";

    static {
        SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar", "com.lanberix.huabar.HuaLiaoService"));
    }

    /**
     * Built on demand in showUpdateDialog and set back to null by its dismiss listener, so the
     * next version check builds a fresh dialog.
     */
    private CommonDialog mUpdateVersionDialog;
    private NotificationManager mNotificationManager;
    private CommonDialog mConfirmExitDialog;
    private ListView systemList;
    private ListDialogAdapter systemAdapter;
    /**
     * Keeps bindService and unbindService paired, so onDestroy only unbinds a connection that was
     * actually bound.
     */
    private boolean mBinded;
    private final ServiceConnection mConn = new HuaLiaoServiceConnection();
    /**
     * Set when the service connects and cleared when it disconnects; it is still null if the user
     * taps before binding completes, which the facade check in case 4 handles.
     */
    private IXmppFacade mXmppFacade;
    /**
     * Feature text from the last version-check reply; an empty value here or in mUrl is read as
     * "no update available".
     */
    private String mNewFeat;
    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_help);
        initResourceFromRef();

        mNotificationManager = (NotificationManager) SystemHelp.this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ExitApplication.getInstance().addActivity(this);
        // Paired with unRegisterCallback in onDestroy; between the two, handleEvent receives the
        // provider's game events.
        BFProviderFactory.createBFProvider().registerCallback(this);
        if (!mBinded) {
            bindService(SERVICE_INTENT, mConn, Context.BIND_AUTO_CREATE);
            mBinded = true;
        }
    }

    /**
     * This method is used to init top-bar and list.
     */
    private void initResourceFromRef() {
        PGUtil.updateTopBar(this, R.string.system_help, -1, -1, 0, this);
        systemList = (ListView) findViewById(R.id.system_list);
        // Either privilege code adds an eleventh row, the check-list entry. Row order here must
        // match the case numbers in the item-click listener: with a privilege, positions 0 to 10
        // exist; without one, only 0 to 9.
        boolean isOnline = DBAdapter.getInstance(SystemHelp.this).isPrivilegeOpened("10001") ||
                DBAdapter.getInstance(SystemHelp.this).isPrivilegeOpened("10201");
        // Row 0 of the array holds icon ids and row 1 holds label ids, with one entry per list
        // item in each row.
        int[][] list = isOnline ? new int[][]{{R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent,
                R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent
                , R.drawable.transparent, R.drawable.transparent, R.drawable.transparent}, {R.string.about_us,
                R.string.feedback, R.string.recommend, R.string.system_setting, R.string.new_version, R
                .string.account_manager, R.string.app_recommend, R.string.user_leaf_repair, R.string
                .user_agreement, R.string.exit_game, R.string.check_str}} : new int[][]{{R.drawable.transparent, R.drawable
                .transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent,
                R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent,
                R.drawable.transparent}, {R.string.about_us, R.string.feedback, R.string.recommend, R.string
                .system_setting, R.string.new_version, R.string.account_manager, R.string.app_recommend, R.string
                .user_leaf_repair, R.string.user_agreement, R.string.exit_game}};
        // Row height of 50 dp is converted to pixels before the adapter gets it.
        systemAdapter = new ListDialogAdapter(list, PGUtil.dip2px(this, 50.0F),
                Color.BLACK, this);
        systemList.setAdapter(systemAdapter);
        systemList.setOnItemClickListener(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        float brightness = BrightUtil.getInstance().getCurrBrightness(this);
        // Only values up to 1.0 are applied, matching the 0 to 1 range of screenBrightness;
        // anything larger leaves the window brightness unchanged.
        if (brightness <= 1.0f) {
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.screenBrightness = brightness;
            this.getWindow().setAttributes(attributes);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Kept as a field so the checkbox listener, which runs later, can close the dialog it belongs
     * to.
     */
    CommonDialog repairDialog;

    /**
     * 弹出修复枯叶的对话框
     */
    private void showRepairLeafDialog() {
        // The checkbox opens showing the stored preference, which defaults to off when it has
        // never been set.
        boolean isRepair = HuabaApplication.mSettings.getBoolean("repair_leaf_key", false);

        repairDialog = new CommonDialog(SystemHelp.this);
        repairDialog.setTitle(R.string.user_leaf_repair);
        View view = LayoutInflater.from(SystemHelp.this).inflate(R.layout
                .leaf_repair_layout, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.leaf_repair_checkbox);
        checkBox.setChecked(isRepair);
        TextView tip = (TextView) view.findViewById(R.id.leaf_repair_text);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i(TAG, "-----------------b:" + isChecked);

                // Each toggle writes the preference at once with commit, shows a toast for the new
                // state and then closes the dialog, so one opening of the dialog allows one
                // change.
                HuabaApplication.mSettings.edit().putBoolean("repair_leaf_key", isChecked)
                        .commit();
                if (isChecked) {
                    PGUtil.showToast(SystemHelp.this, R.string.repair_success);
                } else {
                    PGUtil.showToast(SystemHelp.this, R.string.repair_cancel);
                }
                repairDialog.dismiss();
            }
        });
        repairDialog.setContentView(view);
        repairDialog.setCancelable(true);
        repairDialog.setCanceledOnTouchOutside(true);
        repairDialog.show();
    }

    /**
     * 关闭枯叶修复的对话框
     */
    private void dismissRepairLeafDialog() {
        if (repairDialog != null && repairDialog.isShowing()) {
            repairDialog.dismiss();
        }
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow the label order built in initResourceFromRef; position 10 is only
            // reachable when the extra privileged row was added.
            switch (position) {
                case 0:
                    Intent aboutIntent = new Intent(SystemHelp.this, AboutActivity.class);
                    startActivity(aboutIntent);
                    break;
                case 1:
                    Intent feedback = new Intent(SystemHelp.this, FeedbackActivity.class);
                    startActivity(feedback);
                    break;
                case 2:
                    // The share image is written once to app-private storage as qrcode.jpg and
                    // reused on later taps; the share dialog is given only the file path.
                    String path = getFilesDir().getPath();
                    File tempFile = new File(path + "/qrcode.jpg");
                    if (!tempFile.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                                .icon_code_dimension);
                        BufferedOutputStream outputStream = null;
                        try {
                            outputStream = new BufferedOutputStream(new FileOutputStream
                                    (tempFile));
                            // JPEG at quality 100, the maximum.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The decoded bitmap is released whether or not writing succeeded, and
                            // the stream is closed in its own try so a close failure is only
                            // logged.
                            PGUtil.clearBmp(bitmap);
                            if (null != outputStream) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                    // Called whether or not the file write above succeeded.
                    PGUtil.showWXDialog(SystemHelp.this, findViewById(R.id.pop_parent), SystemHelp.this.getString(R
                            .string.share_title), SystemHelp.this.getString(R.string.share_content), "", tempFile
                            .getPath(), false, false);
                    break;
                case 3:
                    Intent systemSetting = new Intent(SystemHelp.this,
                            SystemSettingActivity.class);
                    startActivity(systemSetting);
                    break;
                case 4:
                    Log.i(TAG, "-------------isShowDialog:" + isShowDialog);
                    // While a request is pending this returns at once. The flag is cleared by the
                    // no-update branch and JSON failure in handleEvent, by dismissal of the update
                    // dialog, or by the error branches below.
                    if (isShowDialog) return;
                    isShowDialog = true;
                    try {
                        // The installed versionCode goes out with the request; the reply arrives
                        // later through handleEvent with event 1013.
                        int versionCode = getPackageManager().getPackageInfo
                                (getPackageName(), 0).versionCode;
                        // If the facade cannot be used, the flag is reset so the row can be tapped
                        // again.
                        if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, SystemHelp.this))
                            mXmppFacade.getGameAdapter().reqNewVersion(versionCode);
                        else {
                            PGUtil.showToast(SystemHelp.this, R.string.service_unavailable);
                            isShowDialog = false;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        isShowDialog = false;
                        e.printStackTrace();
                    } catch (RemoteException e) {
                        // A failed remote call is reported the same way as a missing service and
                        // also frees the row for another try.
                        PGUtil.showToast(SystemHelp.this, R.string.service_unavailable);
                        isShowDialog = false;
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    // 账户管理
                    Intent accountManager = new Intent(SystemHelp.this, AccountManagerActivity
                            .class);
                    startActivity(accountManager);
                    break;
                case 6:
                    // 应用推荐界面
                    Intent appIntent = new Intent(SystemHelp.this, AppRecommendActivity.class);
                    startActivity(appIntent);
                    break;
                case 7:
                    // 枯叶修复
                    showRepairLeafDialog();
                    break;
                case 8:
                    // 用户协议
                    Intent agreementIntent = new Intent(SystemHelp.this, HuabaWebViewActivity.class);
                    agreementIntent.putExtra("url",
                            "http://www.appmaker.example/agreement.html");
                    startActivity(agreementIntent);
                    break;
                case 9:
                    // 退出游戏
                    try {
                        // Both buttons route to this activity's onClick, which tells them apart by
                        // view id.
                        mConfirmExitDialog = new CommonDialog(SystemHelp.this);
                        LayoutInflater inflater = LayoutInflater.from(SystemHelp.this);
                        View dialogView = inflater.inflate(R.layout.two_button_dialog, null);
                        View mConfirmBtn = dialogView.findViewById(R.id.confirm_button);
                        View mCancelBtn = dialogView.findViewById(R.id.cancel_button);
                        TextView tipView = (TextView) dialogView.findViewById(R.id.delete);
                        tipView.setText(R.string.confirm_exit_game);
                        mConfirmBtn.setOnClickListener(SystemHelp.this);
                        mCancelBtn.setOnClickListener(SystemHelp.this);
                        mConfirmExitDialog.setContentView(dialogView);
                        mConfirmExitDialog.setCancelable(true);
                        mConfirmExitDialog.show();
                    } catch (WindowManager.BadTokenException exception) {
                        exception.printStackTrace();
                    }
                    break;
                case 10:
                    Intent intent = new Intent(SystemHelp.this, MyBookListActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("activityname", getString(R.string.book_for_check));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
    private boolean isShowDialog = false;
    /**
     * Handler created with the activity; handleEvent posts its UI work here. The case for what 2
     * only shows a network toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    PGUtil.showToast(SystemHelp.this, R.string.network_success);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * {@link ServiceConnection} for connect to HuaLiaoService
     */
    private final class HuaLiaoServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder as the AIDL interface; until this runs, mXmppFacade stays null.
            mXmppFacade = IXmppFacade.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mXmppFacade = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the two exit-dialog buttons plus the top bar's left button, since this activity
        // was passed as the listener to updateTopBar.
        switch (v.getId()) {
            case R.id.confirm_button:
                mConfirmExitDialog.dismiss();
                // clearCacheData runs before exit(), so notifications and cached bitmaps are
                // cleared while this activity is still alive.
                clearCacheData();
                ExitApplication.getInstance().exit();
                break;
            case R.id.cancel_button:
                mConfirmExitDialog.dismiss();
                break;
            case R.id.top_left_btn:
                finish();
                break;
        }
    }

    /**
     * 退出应用程序前清空应用程序的历史消息、Notification、缓存中的Bitmap等
     */
    private void clearCacheData() {
        HistoryRecod.getInstance(this).getMap();
        removeNotificationBeforeExit();
        // 清空缓存图片
        BitmapCache cache = BitmapCache.getInstance();
        cache.clearCache();

        // These two fixed notification ids are cancelled in addition to the tracked ids removed in
        // removeNotificationBeforeExit.
        mNotificationManager.cancel(100);
        mNotificationManager.cancel(200);
        PGUtil.initConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding only when bound avoids the exception unbindService throws for an unknown
        // connection; clearing the flag keeps a repeat call harmless.
        if (mBinded) {
            unbindService(mConn);
            mBinded = false;
        }
        BFProviderFactory.createBFProvider().unRegisterCallback(this);
        ExitApplication.getInstance().removeActivity(this);
    }

    /**
     * 应用退出前清空通知栏的Notification
     */
    private void removeNotificationBeforeExit() {
        // Each stored entry's hashCode is used as the notification id, so entries must have been
        // posted under that same id to be cancelled. The list is emptied afterwards.
        int size = PGUtil.notificationIdList.size();
        for (int i = 0; i < size; i++) {
            int id = PGUtil.notificationIdList.get(i).hashCode();
            mNotificationManager.cancel(id);
        }
        PGUtil.notificationIdList.clear();
    }

    /**
     * Receives every event from the provider; only event 1013, the version-check reply, is acted
     * on.
     */
    @Override
    public void handleEvent(GameResponse response) {
        // 检测是否有新版本
        if (1013 == response.event) {
            try {
                // getString throws JSONException when either key is missing; the catch then resets
                // the flag without showing anything to the user.
                mNewFeat = response.jsonContent.getString("newfea");
                mUrl = response.jsonContent.getString("url");
                // UI work is posted to the handler so toasts and dialogs run on the thread that
                // created it, not on the caller's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty feature text or URL means no newer version: the user sees a
                        // toast, new_version_dialog is stored as false and the flag is cleared
                        // here. Otherwise the flag stays set until the update dialog is dismissed.
                        if (PGUtil.isStringNull(mNewFeat) || PGUtil.isStringNull(mUrl)) {
                            PGUtil.showToast(SystemHelp.this, R.string.newest_version);
                            SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                            editor.putBoolean("new_version_dialog", false);
                            editor.commit();
                            isShowDialog = false;
                        } else {
                            try {
                                showUpdateDialog();
                            } catch (WindowManager.BadTokenException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }

                });
            } catch (JSONException e) {
                isShowDialog = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * @throws WindowManager.BadTokenException
     * @description 显示版本更新Dialog
     */
    private void showUpdateDialog() throws WindowManager.BadTokenException {
        // If a dialog already exists, nothing happens; the field only returns to null in the
        // dismiss listener.
        if (null == mUpdateVersionDialog) {
            mUpdateVersionDialog = new CommonDialog(this);
            mUpdateVersionDialog.setTitle(R.string.new_version_title);
            LayoutInflater flater = LayoutInflater.from(this);
            View view = flater.inflate(R.layout.new_version_dialog, null);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);

            TextView textView = (TextView) view.findViewById(R.id.new_version_text);
            // Carriage returns are stripped so text with CRLF line endings shows single line
            // breaks.
            textView.setText(mNewFeat.replace("\r", ""));
            View confirm = view.findViewById(R.id.confirm_button);
            View cancel = view.findViewById(R.id.cancel_button);

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUpdateVersionDialog.dismiss();
                    // Accepting the update also stores new_version_dialog as false before the link
                    // is opened.
                    HuabaApplication.mSettings.edit().putBoolean("new_version_dialog", false).commit();
                    Log.i(TAG, "--------->url:" + mUrl);
                    try {
                        // Falls back to a fixed download address when the URL is empty.
                        if (PGUtil.isStringNull(mUrl)) {
                            mUrl = "http://appmaker.example/app.apk";
                        }
                        // ACTION_VIEW hands the link to whatever app can open it; if none exists,
                        // startActivity throws and the user gets the no-browser toast.
                        Uri uri = Uri.parse(mUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        PGUtil.showToast(SystemHelp.this, R.string.no_brower);
                        e.printStackTrace();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUpdateVersionDialog.dismiss();
                }
            });
            // Every way of closing (confirm, cancel, back or an outside touch) ends here. This
            // frees the version row for another check and forces the next dialog to be rebuilt
            // with the new text.
            mUpdateVersionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowDialog = false;
                    mUpdateVersionDialog = null;
                }
            });
            mUpdateVersionDialog.setContentView(view);
            mUpdateVersionDialog.setCancelable(true);
            mUpdateVersionDialog.setCanceledOnTouchOutside(true);
            // The isShowing check is always true here because the dialog was created just above.
            if (!mUpdateVersionDialog.isShowing()) mUpdateVersionDialog.show();
        }
    }
}
