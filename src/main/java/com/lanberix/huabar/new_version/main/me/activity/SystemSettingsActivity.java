/*
 * Shows the app's system settings and saves each change as soon as the user makes it. onCreate
 * loads stored values into checkboxes, and the listeners attached in initResourceFromRef write
 * toggles back to the default SharedPreferences or to SettingsPrefs. Brightness changes are
 * applied to this window, stored, and broadcast so other screens can follow. Cache clearing opens
 * a confirm dialog showing folder sizes and hands the activity to listener and callback objects,
 * which is why several methods and fields are public. Between onResume and onPause the activity
 * registers a receiver and binds a chat service, and the receiver passes the bound facade on.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.brush.BitmapCache;
import app.ui.callbacks.ClearScreenClickListener;
import app.ui.callbacks.ClearNoteClickListener;
import app.ui.callbacks.ClearCacheClickListener;
import app.ui.callbacks.CancelClickListener;
import app.ui.callbacks.MinInquiryCoinCallback;
import app.ui.callbacks.AllowApplyCallback;
import app.ui.callbacks.AllowApplyClickListener;
import app.ui.callbacks.CacheSizeCallback;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.XmppStatusHelper;
import app.util2.BrightnessHelper;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.security.activities.SecuritySettingsActivity;
import com.lanberix.huabar.pulltorefresh.base.BaseApplication;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.taobao.openimui.sample.DemoSimpleKVStore;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SystemSettingsActivity extends SubBaseActivity {
    public static final String TAG = "SystemSettingActivity";
    /**
     * Default shared preferences. onCreate assigns this before initResourceFromRef, because the
     * brightness setup there reads it at once.
     */
    public SharedPreferences mSettings;
    public CheckBox mSoundLayout, mLeafRepairLayout, mRemindLayout, mFullScreenLayout, mLoadImageLayout, mCbAllowApply, mCbSetPassword;
    public CheckBox mGuideLayout;
    public TextView mTvMinInquiryCoint;
    public boolean isInquiryEnable;
    public IXmppFacade mXmppFacade;
    public Button clearCameraCache, clearNoteCache;
    public CommonDialog mProgressDialog;
    /**
     * Explicit component intent used by bindService in onResume; the static block sets its
     * component once when the class loads.
     */
    public static final Intent SERVICE_INTENT = new Intent();
    static {
        SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar",
                "com.lanberix.huabar.HuaLiaoService"));
    }

    /**
     * mBinded records whether bindService returned true, so onPause unbinds only a connection that
     * actually exists.
     */
    public final ServiceConnection mServConn = new XmppServiceConnection();
    public boolean mBinded;

    /**
     * The window's layout params: brightness code changes screenBrightness here and applies it
     * again through setAttributes.
     */
    public WindowManager.LayoutParams lp;
    public SeekBar mBrightSeek;
    public CheckBox brightcheck;
    /**
     * Last brightness the user picked on the seek bar, kept between 0.01 and 1.0 by the clamp in
     * onProgressChanged.
     */
    public float fBrightness = 0.0f;

    /**
     * Registered only while resumed. mXmppFacade stays null until onServiceConnected runs, so an
     * early broadcast passes null to sendStatus.
     */
    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "action=" + intent.getAction());
            if ("chang.system.action".equals(intent.getAction())) {
                XmppStatusHelper.getInstance().sendStatus(mXmppFacade, SystemSettingsActivity.this);
            }
        }
    };

    /**
     * Public and never assigned in this class; showClearCacheDialog(3) formats whatever byte count
     * it holds when called.
     */
    public int cacheSize;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initResourceFromRef, whose findViewById calls would
        // otherwise find nothing.
        setContentView(R.layout.system_setting);
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.system_setting, -1, this);
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // Listeners are attached here, before the setChecked calls below. A setChecked that
        // changes a box's state therefore fires its listener and writes the value straight back.
        initResourceFromRef();
        ExitApplication.getInstance().addActivity(this);
        // A fresh install has none of the five keys, so all read as 0 and the box starts checked.
        // Checking it fires the guide listener, which writes all five keys to 0.
        boolean block = isGuideNeedDisplay();
        mGuideLayout.setChecked(block);
        // Rewrites the flag even when setChecked left the box unchanged and its listener did not
        // run.
        mSettings.edit().putBoolean("novice_guide_flag", block).commit();
        boolean effects = mSettings.getBoolean("sount_effects", true);
        mSoundLayout.setChecked(effects);
        boolean repairLeaf = SettingsPrefs.getBooleanPref("repair_leaf_key", false);
        mLeafRepairLayout.setChecked(repairLeaf);
        // With the default true, setChecked fires the remind listener, which also stores
        // msg_remind_dialog_shown and calls setNeedSound(1).
        boolean remind = mSettings.getBoolean("notification_remind", true);
        mRemindLayout.setChecked(remind);
        // Stored through SettingsPrefs rather than mSettings, like repair_leaf_key and
        // min_inquiry_coin.
        isInquiryEnable = SettingsPrefs.getBooleanPref("allow_apply", true);
        mCbAllowApply.setChecked(isInquiryEnable);
        int min = SettingsPrefs.getIntPref("min_inquiry_coin", 0);
        // The amount label is only filled when a positive minimum exists and inquiries are
        // allowed; otherwise the layout's own text stays.
        if (min > 0 && isInquiryEnable) {
            mTvMinInquiryCoint.setText(UiUtils.getFormattedString(R.string.all_min_inquiry_coin_amount_, new Object[]{min}));
        }

        boolean fullscreen = mSettings.getBoolean("if_fullscreen", true);
        mFullScreenLayout.setChecked(fullscreen);
        boolean loadimage = mSettings.getBoolean("if_loadimage", true);
        mLoadImageLayout.setChecked(loadimage);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call made in onCreate, so ExitApplication stops holding this
        // finished activity.
        ExitApplication.getInstance().removeActivity(this);
    }

    /**
     * Finds every control and wires it to its storage. Plain buttons and rows are routed to
     * onClick through this activity.
     */
    private void initResourceFromRef() {
        mGuideLayout = (CheckBox) findViewById(R.id.guide_slipButton);
        mGuideLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // One checkbox controls five per-screen guide keys at once, so they stay in step.
                SharedPreferences.Editor ed = mSettings.edit();
                // 0 means the guide of that screen is still shown, 1 means it is hidden
                if (isChecked) {
                    ed.putBoolean("novice_guide_flag", true);
                    ed.putInt("login_activity", 0);
                    ed.putInt("account_setting_activity", 0);
                    ed.putInt("note_read_activity", 0);
                    ed.putInt("note_write_activity", 0);
                    ed.putInt("jieLongGuideKey", 0);
                } else {
                    ed.putBoolean("novice_guide_flag", false);
                    ed.putInt("login_activity", 1);
                    ed.putInt("account_setting_activity", 1);
                    ed.putInt("note_read_activity", 1);
                    ed.putInt("note_write_activity", 1);
                    ed.putInt("jieLongGuideKey", 1);
                }
                ed.commit();
            }
        });
        mSoundLayout = (CheckBox) findViewById(R.id.sound_slipButton);
        mSoundLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor ed = mSettings.edit();
                ed.putBoolean("sount_effects", isChecked);
                ed.commit();
            }
        });
        mLeafRepairLayout = (CheckBox) findView(R.id.leaf_slipButton);
        mLeafRepairLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Goes through SettingsPrefs, unlike the neighbouring toggles that edit mSettings
                // directly.
                SettingsPrefs.putBooleanPref("repair_leaf_key", isChecked);
            }
        });

        mRemindLayout = (CheckBox) findViewById(R.id.notification_slipButton);
        mRemindLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor ed = mSettings.edit();
                ed.putBoolean("notification_remind", isChecked);
                // Both notification keys track the box, and the IM sound setting is mirrored as 1
                // for on and 0 for off.
                ed.putBoolean("msg_remind_dialog_shown", isChecked);
                ed.commit();
                DemoSimpleKVStore.setNeedSound(isChecked ? 1 : 0);
            }
        });

        mFullScreenLayout = (CheckBox) findViewById(R.id.fullscreen_slipButton);
        mLoadImageLayout = (CheckBox) findViewById(R.id.loadimage_slipButton);
        mFullScreenLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor ed = mSettings.edit();
                ed.putBoolean("if_fullscreen", isChecked);
                ed.commit();
            }
        });
        mLoadImageLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedPreferences.Editor ed = mSettings.edit();
                ed.putBoolean("if_loadimage", isChecked);
                ed.commit();
            }
        });

        mTvMinInquiryCoint = (TextView) findViewById(R.id.tv_min_inquiry_amount);
        mCbAllowApply = (CheckBox) findViewById(R.id.cb_allow_apply);
        // A click listener, not a checked-change listener, so the setChecked call in onCreate does
        // not trigger the allow-apply request.
        mCbAllowApply.setOnClickListener(new AllowApplyClickListener(this));
        clearCameraCache = (Button) findViewById(R.id.clear_camera_cache);
        clearCameraCache.setOnClickListener(this);
        clearNoteCache = (Button) findViewById(R.id.clear_note_cache);
        clearNoteCache.setOnClickListener(this);

        View clearChatCache = findViewById(R.id.clear_chat_cache);
        // When hidden, INVISIBLE keeps the row's space in the layout, and no click listener is
        // attached.
        if (AppHelper.shouldShowCloseTip()) {
            clearChatCache.setVisibility(View.VISIBLE);
            clearChatCache.setOnClickListener(this);
        } else {
            clearChatCache.setVisibility(View.INVISIBLE);
        }
        lp = this.getWindow().getAttributes();
        mBrightSeek = (SeekBar) this.findViewById(R.id.brightseek);
        // Stored brightness runs from 0 to 1 and is scaled by 100 into progress; the default 0.5f
        // shows as 50.
        float nSysBright = this.mSettings.getFloat("screen_bright", 0.5f);
        mBrightSeek.setProgress((int) (nSysBright * 100));
        mBrightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags are handled. Programmatic setProgress calls, such as the one in the
                // brightcheck listener, skip this block.
                if (fromUser) {
                    // While the system-brightness box is on, manual changes are refused with a
                    // toast and nothing is stored.
                    if (mSettings.getBoolean("screen_bright_system", false)) {
                        UiUtils.showShortToastRes(R.string.curr_bright_mode);
                        return;
                    }
                    // Progress 73 gives 0.73f; progress 0 gives 0.0f, which the clamp raises to
                    // 0.01f so the window never gets zero brightness.
                    fBrightness = progress / 100.0f;
                    if (fBrightness <= 0.01f) {
                        fBrightness = 0.01f;
                    }
                    Log.d("yangjie", "fBrightness==" + fBrightness);
                    lp.screenBrightness = fBrightness;
                    getWindow().setAttributes(lp);
                    mSettings.edit().putFloat("screen_bright", fBrightness).commit();
                    // Announces the new value so other screens listening for this action can
                    // reapply it.
                    AppUtils.sendGlobalBroadcast(new Intent("com.lanberix.huabar.ui.SystemSettingsActivity.brightnesschanged"));
                }
            }
        });
        brightcheck = (CheckBox) this.findViewById(R.id.brightcheck);
        brightcheck.setChecked(mSettings.getBoolean("screen_bright_system", false));
        brightcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The system value is on the 0 to 255 scale. For example, 128 becomes 128/255
                    // ≈ 0.502f, is stored, and sets the bar to 50.
                    float fSysBright = BrightnessHelper.getInstance().getSystemBrightness(SystemSettingsActivity.this);
                    float temp = fSysBright * 1.0f;
                    // system brightness ranges over 0..255
                    float nSysBright = temp / 255;
                    lp.screenBrightness = nSysBright;
                    getWindow().setAttributes(lp);
                    // Two separate edits, each committed, store the brightness value and the mode
                    // flag.
                    mSettings.edit().putFloat("screen_bright", nSysBright).commit();
                    mSettings.edit().putBoolean("screen_bright_system", true).commit();
                    mBrightSeek.setProgress((int) (nSysBright * 100));
                    AppUtils.sendGlobalBroadcast(new Intent("com.lanberix.huabar.ui.SystemSettingsActivity.brightnesschanged"));
                } else {
                    // Unchecking only clears the flag; the window keeps its current brightness
                    // until the user drags the bar.
                    mSettings.edit().putBoolean("screen_bright_system", false).commit();
                }
            }
        });
        View recoverPersonalNote = findViewById(R.id.recover_personal_note);
        recoverPersonalNote.setOnClickListener(this);

        View setPayPassword = findViewById(R.id.set_pay_password);
        setPayPassword.setOnClickListener(this);

        View appLanguageSettings = findViewById(R.id.app_language_settings);
        appLanguageSettings.setOnClickListener(this);
    }


    /**
     * Returns true if any of the five guide keys is 0 or missing. For example, all keys at 1
     * except jieLongGuideKey at 0 still gives true.
     */
    private boolean isGuideNeedDisplay() {
        int loginActivity = mSettings.getInt("login_activity", 0);
        int accountSetting = mSettings.getInt("account_setting_activity", 0);
        int readActivity = mSettings.getInt("note_read_activity", 0);
        int writeActivity = mSettings.getInt("note_write_activity", 0);
        int guideState = mSettings.getInt("jieLongGuideKey", 0);
        if (loginActivity == 0 || readActivity == 0 || writeActivity == 0 || accountSetting == 0 || guideState == 0) return true;
        return false;
    }

    /**
     * Reads the system brightness mode; if the setting cannot be read, the caught exception leaves
     * the result at 0.
     */
    private int getScreenMode() {
        int screenMode = 0;
        try {
            screenMode = Settings.System
                    .getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception localException) {

        }
        Log.i(TAG, "------>screenMode:" + screenMode);
        return screenMode;
    }

    /**
     * Reverses onResume: unregisters the receiver, unbinds only if bound, and drops the facade so
     * no stale proxy remains.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SystemSettingsActivity.class.getSimpleName());
        // Matches the registerReceiver in onResume. The two must stay paired, or unregistering
        // throws for a receiver that is not registered.
        unregisterReceiver(myReceiver);
        if (mBinded) {
            unbindService(mServConn);
            mBinded = false;
        }
        mXmppFacade = null;
    }

    /**
     * Registers the status receiver and binds the chat service each time the screen returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SystemSettingsActivity.class.getSimpleName());
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("chang.system.action");

        registerReceiver(myReceiver, myIntentFilter);
        if (!mBinded) {
            try {
            // If bindService throws, mBinded stays false, and the next onResume tries again.
            mBinded = bindService(SERVICE_INTENT, mServConn,
                    Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * message is a string resource id. The dialog cannot be cancelled, so it stays up until
     * dismissProgressDialog runs. Each call replaces mProgressDialog with a new dialog.
     */
    private void showProgressDialog(int message) {
        mProgressDialog = new CommonDialog(this);
        View dialogView = LinearLayout.inflate(this, R.layout.window_layout, null);
        final View messageView = dialogView.findViewById(R.id.progress_message);
        ((TextView)messageView).setText(message);
        mProgressDialog.setContentView(dialogView);

        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    public CommonDialog clearDialog;

    /**
     * flag 1 is the screen folder, 2 the note folder and 3 the chat cache. Each sets texts, a size
     * and its own confirm listener. Any other flag gives a dialog whose confirm button does
     * nothing.
     */
    public final void showClearCacheDialog(int flag) {
        // A finished activity cannot host a dialog, so the method returns early. Exceptions from
        // show are also swallowed for the same kind of window failure.
        if (isDestroyed()) {
            return;
        }
        clearDialog = new CommonDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.clear_cache_dialog, null);
        TextView clear1 = (TextView) contentView.findViewById(R.id.clear1);
        TextView clear2 = (TextView) contentView.findViewById(R.id.clear2);
        TextView clear3 = (TextView) contentView.findViewById(R.id.clear3);
        View cancelButton = contentView.findViewById(R.id.cancel_button);
        View confirmButton = contentView.findViewById(R.id.confirm_button);
        if (flag == 1) {
            clear1.setText(R.string.clear_camera_str);
            clear3.setText(R.string.clear_toast2);
            // The size shown is the chosen folder under the bitmap disk path plus the app's
            // external cache directory, because deleteFiles clears both.
            clear2.setText(getString(R.string.clear_capture, fileSize("/huaba/common/screen/")));
            confirmButton.setOnClickListener(new ClearScreenClickListener(this));
        } else if (flag == 2) {
            clear1.setText(R.string.clear_note_str);
            clear3.setText("");
            clear2.setText(getString(R.string.clear_capture, fileSize("/huaba/common/note/")));
            confirmButton.setOnClickListener(new ClearNoteClickListener(this));
        } else if (flag == 3) {
            clear1.setText(R.string.clear_chatting_cache);
            clear3.setText("");
            // The chat size comes from the cacheSize field, not from scanning a folder.
            clear2.setText(getString(R.string.clear_capture, formatFileSize(cacheSize)));
            confirmButton.setOnClickListener(new ClearCacheClickListener(this));
        }
        cancelButton.setOnClickListener(new CancelClickListener(this));

        clearDialog.setContentView(contentView);
        clearDialog.setCanceledOnTouchOutside(true);
        clearDialog.setCancelable(true);
        try {
            clearDialog.show();
        } catch (Exception e) {}
    }

    public final void dismissDialog1() {
        // Only the confirm dialog is dismissed; the progress dialog has its own dismiss method.
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.dismiss();
        }
    }

    /**
     * Runs on the calling thread. path is appended to the bitmap disk path, as in fileSize, for
     * example "/huaba/common/note/".
     */
    public final void deleteFiles(String path) {
        showProgressDialog(R.string.clearing);
        String dir = BitmapCache.getInstance().getDiskPath();
        // If the disk path is null, nothing is deleted and no toast appears, but both dialogs are
        // still dismissed below.
        if (dir != null) {
            File file = new File(dir + path);
            // the external cache directory is cleared along with the chosen folder
            try {
                File filee = BaseApplication.getNewsApplicationContext().getExternalCacheDir();
                deleteFile(filee);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The toast reflects only the chosen folder's deletion; the external cache result
            // above is ignored.
            boolean result = deleteFile(file);
            if (result) {
                UiUtils.showShortToastRes(R.string.clear_success);
            } else {
                UiUtils.showShortToastRes(R.string.clear_failed);
            }
        }
        dismissProgressDialog();
        dismissDialog1();
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. The value
     * returned is the result of deleting the given file itself. It returns false for null.
     */
    private boolean deleteFile(File file) {
        boolean result = false;
        if (file != null) {
            if (file.isDirectory()) {
                File[] temp = file.listFiles();
                if (temp != null && temp.length > 0) {
                    for (int i = 0; i < temp.length; i++) {
                        result = deleteFile(temp[i]);
                    }
                }
                result = file.delete();
            } else {
                result = file.delete();
            }
        }
        return result;

    }

    /**
     * Missing folders are created so the size scan has something to list. Returns "0B" when the
     * disk path is null or the scan throws.
     */
    private String fileSize(String path) {
        String dir = BitmapCache.getInstance().getDiskPath();
        if (dir != null) {
            File file = new File(dir + path);
            File fileElement = BaseApplication.getNewsApplicationContext().getExternalCacheDir();
            // mkdirs creates missing parents too. The folders are created so they can be listed for
            // their size.
            if (!file.exists()) {
                file.mkdirs();
            }
            if (fileElement != null && !fileElement.exists()) {
                fileElement.mkdir();
            }

            try {
                return formatFileSize(getFileSize(file) + (fileElement != null ? getFileSize(fileElement) : 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "0B";
    }

    /**
     * Walks subdirectories recursively and adds up file lengths. Exceptions are declared and left
     * to fileSize to catch.
     */
    public long getFileSize(File f) throws Exception {
        long size = 0;
        File[] flist = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * Uses binary units with integer division, so values are truncated. For example, 1536 gives
     * "1KB", 5,000,000 gives "4MB", and negative values give "0B".
     */
    private String formatFileSize(long fileS) {
        String fileSizeString = "";
        if (fileS < 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = fileS + "B";
        } else if (fileS < 1048576) {
            fileSizeString = fileS / 1024 + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = fileS / 1048576 + "MB";
        } else {
            fileSizeString = fileS / 1073741824 + "G";
        }
        return fileSizeString;
    }

    /**
     * Shows the on or off switch drawable depending on isCurrentState.
     */
    private void changeButtonState(View showView, boolean isCurrentState) {
        if (isCurrentState)
            showView.setBackgroundResource(R.drawable.icon_switch_on);
        else
            showView.setBackgroundResource(R.drawable.icon_switch_off);
    }
    public final void changeInfo(int type, int value, boolean isActive) {
        // Sends the setting type with "y" or "n" for isActive. The callback receives this
        // activity, isActive and value; onActivityResult uses type 12 with the chosen coin amount.
        HttpManager.getInstance().updateUserSetting(new AllowApplyCallback(this, isActive, value), AppUtils.getAccountUsername(), type, isActive ? "y" : "n", 0);
    }
    public final void changeMinInquiryCoin(int type, boolean isActive) {
        // Always updates setting 13, sending the amount passed as type as a string, so 50 is sent
        // as "50".
        HttpManager.getInstance().updateUserSetting(new MinInquiryCoinCallback(this, type), AppUtils.getAccountUsername(), 13, "" + type, 0);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 13 returns from coin selection. With data, the chosen amount goes to the server
        // as setting 12.
        if (requestCode == 13) {
            if (data != null) {
                int value = data.getIntExtra("coin", 0);
                changeInfo(12, value, true);
            } else {
                // Without data, allow-apply is re-enabled locally. The minimum label is shown and
                // min_inquiry_open set only when a positive stored minimum exists; otherwise the
                // label is hidden.
                mCbAllowApply.setEnabled(true);
                SettingsPrefs.putBooleanPref("allow_apply", true);
                if (SettingsPrefs.getIntPref("min_inquiry_coin", 0) > 0) {
                    mTvMinInquiryCoint.setText(UiUtils.getFormattedString(R.string.all_min_inquiry_coin_amount_, new Object[]{SettingsPrefs.getIntPref("min_inquiry_coin", 0)}));
                    mTvMinInquiryCoint.setVisibility(View.VISIBLE);
                    SettingsPrefs.putBooleanPref("min_inquiry_open", true);
                } else {
                    mTvMinInquiryCoint.setVisibility(View.INVISIBLE);
                    SettingsPrefs.putBooleanPref("min_inquiry_open", false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click target wired to this activity in initResourceFromRef, plus the top-bar back
        // button, is handled here.
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                onBackPressed();
                break;
            case R.id.clear_chat_cache:
                // With no IM kit, no size query is possible, so a failure toast is shown instead.
                if (LoginSampleHelper.getInstance().getIMKit() == null) {
                    AppHelper.showToastRes(SystemSettingsActivity.this, R.string.clear_cache_failed);
                    return;
                }
                // The size query is asynchronous; CacheSizeCallback receives the result and keeps
                // a reference to this activity.
                LoginSampleHelper.getInstance().getIMKit().getIMCore().getCacheService()
                        .getCacheSize(new CacheSizeCallback(SystemSettingsActivity.this));
                break;
            case R.id.recover_personal_note:
                // A user_is_member value of 0, or the key missing, sends the user to the VIP
                // purchase flow instead of RegretActivity.
                if (HuabaApplication.mSettings.getInt("user_is_member", 0) == 0) {
                    AppUtils.openVipTrading(this);
                } else {
                    startActivity(new Intent(this, RegretActivity.class));
                }
                break;
            case R.id.set_pay_password:
                startActivity(new Intent(this, SecuritySettingsActivity.class));
                break;
            case R.id.app_language_settings:
                startActivity(new Intent(this, ChoseLanguageActivity.class));
                break;
            case R.id.clear_camera_cache:
                // Camera and note clearing go straight to the confirm dialog; chat clearing first
                // waits for the async size query.
                showClearCacheDialog(1);
                break;
            case R.id.clear_note_cache:
                showClearCacheDialog(2);
                break;
        }
    }
    /**
     * Turns the service binder into an IXmppFacade proxy on connect and clears it on disconnect,
     * so the receiver only sees a live facade or null.
     */
    private class XmppServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mXmppFacade = IXmppFacade.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mXmppFacade = null;
        }
    }
}
