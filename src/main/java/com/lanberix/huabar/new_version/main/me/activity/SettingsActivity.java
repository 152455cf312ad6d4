/*
 * Runs the app's settings screen: it opens sub-screens, shares the app with a saved QR image, logs
 * out, offers version updates and switches the app skin. Skin changes go from changeSkin to
 * getSkinInfo to the network skin list, then to the pick dialog, whose callbacks either restore
 * the built-in white skin, copy a bundled asset into the cache folder, or download a paid skin on
 * the thread pool. The fields isChangingSkin and mChangeTag are shared by the pick, download and
 * recover callbacks, so only one skin load runs at a time. A late download result is dropped when
 * a recover has already happened. A broadcast receiver is registered in initView and unregistered
 * in onActivityDestroy, and it keeps this window's brightness in step with changes made elsewhere.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.brush.BitmapCache;
import app.apply.EmptyModelW;
import app.apply.EventBusHelper;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.net.request.ThreadPoolManager;
import com.lanberix.huabar.skin.SkinManager;
import app.account.logout.AccountLogoutHelper;
import app.ui.callbacks.ActivityDismissErrorTask;
import app.ui.callbacks.SkinListCallback;
import app.ui.callbacks.SkinLoaderListener;
import app.ui.callbacks.UpdateDialogListener;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.BrightnessHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.account.AccountLoginActivity;
import com.lanberix.huabar.new_version.account.AccountManagementActivity;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.model.SkinItemBean;
import com.lanberix.huabar.new_version.net.runnables.SkinPkgDownloadRunnable;
import com.lanberix.huabar.new_version.users.blacklist.activity.BlackListManagementActivity;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;
import com.lanberix.huabar.new_version.view.dialog.SkinModePickDialog;
import com.lanberix.huabar.new_version.view.dialog.VersionUpdateRemindDialog;
import com.lanberix.huabar.ui.ActionContentActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * app设置页面
 */
public class SettingsActivity extends BaseActivity implements ShareUtil.OnShareCallback, SkinModePickDialog.OnPickSkinListener,
        SkinPkgDownloadRunnable.SkinDownloadCallback, PermissionCallback {
    /**
     * Cache folder for skin files, created on the first changeSkin call and reused after that; the
     * skin callbacks build their file paths from it.
     */
    public File mSkinFolder;
    public SkinModePickDialog mSkinDialog;
    /**
     * Read by finish and startActivity to decide whether the slide animations run; logout clears
     * it so the login screen opens without the animation.
     */
    public boolean isNeedTransation = true;
    public NotificationManager mNotificationManager;
    /**
     * Share-channel ids handed unchanged to ShareUtil.share when the recommend item is tapped.
     */
    public final int[] shareItems = {3, 5, 8, 6, 7, 9};
    /**
     * True while a skin is being copied, downloaded or loaded; new pick requests are refused with
     * a toast until it is cleared.
     */
    public boolean isChangingSkin = false;
    /**
     * Handshake between onRecoverSkin and onFinishDownload: 0 idle, 1 recover ran before the
     * download finished, 2 the download finished before recover.
     */
    public int mChangeTag = 0;
    /**
     * Shown on resume and used by the update item only when AppHelper.busy is set.
     */
    public View mUpdateReminder;

    @Override
    public void finish() {
        super.finish();
        if (isNeedTransation)
            overridePendingTransition(R.anim.flipper_in_fromleft, R.anim.flipper_out_fromright);
    }

    @Override
    public void initView() {
        // Each view below routes taps to onClick, which switches on the view id.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Registered here and unregistered in onActivityDestroy, so the receiver lives exactly as
        // long as the activity.
        registerReceiver();
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.settings, -1, this);
        findViewById(R.id.settings_account_manage).setOnClickListener(this);
        TextView systemSetting = (TextView) findViewById(R.id.settings_system_setting);
        systemSetting.setOnClickListener(this);
        systemSetting.setText(R.string.system_setting);
        findViewById(R.id.app_language_settings).setOnClickListener(this);
        findViewById(R.id.tv_black_list_management).setOnClickListener(this);
        findViewById(R.id.settings_recommend).setOnClickListener(this);
        findViewById(R.id.settings_logout).setOnClickListener(this);
        findViewById(R.id.settings_app_update).setOnClickListener(this);
        findViewById(R.id.tv_customer_service).setOnClickListener(this);
        findViewById(R.id.tv_fish_guide).setOnClickListener(this);
        findViewById(R.id.tv_change_skin).setOnClickListener(this);
        ((TextView) findView(R.id.tv_update_version_name)).setText(UiUtils.getFormattedString(R.string.version_, AppUtils.getVersionName()));
        mUpdateReminder = findView(R.id.view_update_remind);
    }

    @Override
    public void onActivityDestroy() {
        // Nulling the field after unregistering prevents this receiver from being reused.
        unregisterReceiver(mSettingsReceiver);
        mSettingsReceiver = null;
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityResume() {
        // Rebinds the shared ShareUtil singleton to this activity on every resume, so share
        // callbacks such as onGetPath and onDoPrint reach the visible instance.
        ShareUtil.getInstance().setOnShareCallback(null);
        ShareUtil.getInstance().setOnShareCallback(this);
        // The same flag also decides whether the update item opens the dialog or shows the
        // already-latest toast.
        if (AppHelper.busy) {
            mUpdateReminder.setVisibility(View.VISIBLE);
        } else {
            mUpdateReminder.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.settings_account_manage:
                isNeedTransation = true;
                startActivity(new Intent(this, AccountManagementActivity.class));
                break;
            case R.id.settings_system_setting:
                isNeedTransation = true;
                startActivity(new Intent(this, SystemSettingsActivity.class));
                break;
            case R.id.app_language_settings:// 语言设置
                isNeedTransation = true;
                startActivity(new Intent(this, ChoseLanguageActivity.class));
                break;
            case R.id.tv_black_list_management://黑名单管理
                // This goes through HIntent rather than the overridden startActivity, and
                // isNeedTransation is left as it is.
                HIntent.create(this, BlackListManagementActivity.class).start();
                break;
            case R.id.settings_recommend:
                ShareUtil.getInstance().share(this, getString(R.string.share_title),
                        getString(R.string.share_content), "", false, false, shareItems);
                break;
            // Marks that a new login is needed, clears the session and launches the login screen
            // with the "key" extra set to false. ExitApplication then closes the app's activities.
            // isNeedTransation is cleared first, so the overridden startActivity skips the slide
            // animation.
            case R.id.settings_logout:
                AppUtils.setNeedRelogin(true);
                isNeedTransation = false;
                new AccountLogoutHelper(this).resetSessionState();
                Intent intent = new Intent(this, AccountLoginActivity.class);
                intent.putExtra("key", false);
                startActivity(intent);
                ExitApplication.getInstance().exit();
                break;
            case R.id.settings_app_update:
                AppHelper.reportEvent(this, "set_ver_click", null, null);
                // When the flag is set, update shows the remind dialog; otherwise a toast says the
                // app is already on the latest version.
                if (AppHelper.busy) {
                    update();
                } else {
                    UiUtils.showShortToastRes(R.string.it_is_already_latest_version);
                }
                break;
            case R.id.tv_customer_service:
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            case R.id.tv_fish_guide:
                // Opens the generic content screen with the type and title extras it reads.
                Intent intent1=new Intent(this, ActionContentActivity.class);
                intent1.putExtra("type",270);
                intent1.putExtra("title",UiUtils.getString(R.string.guide_str));

                startActivity(intent1);
                break;
            case R.id.tv_change_skin:
                changeSkin();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // initView must run first, because it creates mUpdateReminder and registers the receiver
        // before any data work begins.
        initView();
        initData();
    }

    private void initData() {
        //获取是否有新版本
        ParamMap param = ParamMap.create().add("type", "android");
        // No listener object is passed here; this screen only reads the result through
        // AppHelper.busy in onActivityResume and onClick.
        ApiClient.getInstance().checkVersionUpgrade(null, param);
    }

    private void update() {
        // Mode 2 is passed to the dialog as is, and UpdateDialogListener handles the user's
        // choice.
        VersionUpdateRemindDialog updateDialog = new VersionUpdateRemindDialog(SettingsActivity.this);
        updateDialog.show(2);
        updateDialog.setOnDialogOperateListener(new UpdateDialogListener(SettingsActivity.this));
    }

    @Override
    public void onDoPrint() {
        //打印机
        UiUtils.showShortToastRes(R.string.unsupport_print_this_page);
    }

    @Override
    public void onDoCollect() {
        //收藏
        UiUtils.showShortToastRes(R.string.unsupport_collect_this_page);
    }

    @Override
    public void onDoReport(String info) {
    }

    /**
     * Writes the bundled QR drawable as a JPEG at quality 100 and returns its path. The file is
     * qrcode.jpg under the storage root's /huaba/common/screen/ folder, or defaultscreen.jpg in
     * the app files dir when the root is empty. Write errors are only printed, so the path is
     * returned even if the file was not written.
     */
    private String getFilePath() {
        String path;
        File pictureFile;
        String storageDirectory = BitmapCache.getInstance().getRootPath();
        if (AppHelper.isEmpty(storageDirectory)) {
            pictureFile = new File(getFilesDir().getPath() + "/" + "defaultscreen.jpg");
        } else {
            File imagePath = new File(storageDirectory + "/huaba/common/screen/");
            if (!imagePath.exists()) {
                imagePath.mkdirs();
            }
            pictureFile = new File(storageDirectory + "/huaba/common/screen/qrcode.jpg");
        }
        path = pictureFile.getPath();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_code_dimension);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(pictureFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            // Asks the media scanner to index the new image so other apps can see it.
            HuabaApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pictureFile)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The decoded bitmap is always recycled, even when writing fails.
            AppHelper.recycleBitmap(bitmap);
            try {
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    @Override
    public String onGetPath(int type) {
        // The type argument is ignored; every share channel gets the same QR image path.
        return getFilePath();
    }

    private void changeSkin() {
        String sdPath = AppUtils.getStorageRoot();
        // A null storage root stops the flow with a toast, before the event is reported or any
        // folder is created.
        if (sdPath == null) {
            UiUtils.showShortToastRes(R.string.sd_card_operate_failed);
            return;
        }
        AppHelper.reportEvent(this, "skin_click", null, null);
        if (mSkinFolder == null) {
            sdPath += "/huaba/common/.cache/";
            mSkinFolder = new File(sdPath);
            if (!mSkinFolder.exists()) {
                mSkinFolder.mkdirs();
            }
        }
        getSkinInfo();
    }

    private void defaultSkin() {
        SkinManager.getInstance().restoreDefaultSkin();
        // Other screens learn of the skin change through this broadcast and the EventBus post.
        sendBroadcast(new Intent("com.lanberix.huabar.MainPageActivity.skinChanged"));
        EventBusHelper.post(new EmptyModelW());
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.settings, -1, this);//此处仅为修改topbar颜色
    }

    /**
     * Refreshes a cached skin from the bundled asset of the same name. It compares the asset's
     * available byte count with the cached file length; for example, 2048 against 1024 triggers a
     * fresh copy. Equal sizes keep the cached file and just close the stream. The copy helper
     * swallows its own errors, so a missing file afterwards is turned into an IOException.
     */
    private void updateSkinAssets(File mSkinFile, String name) throws IOException {
        InputStream is = this.getAssets().open(name);

        if (is.available() != mSkinFile.length()) {
            copyNightSkinToFolder(mSkinFile, is);
            if (!mSkinFile.exists()) {
                throw new IOException("skin copy failed");
            }
        } else {
            is.close();
        }
    }

    /**
     * Always copies the named asset into the cache file, then checks that the file exists, because
     * the copy helper reports failure only by deleting the file.
     */
    private void loadAssetsSkin(File mSkinFile, String name) throws IOException {
        InputStream is = this.getAssets().open(name);

        copyNightSkinToFolder(mSkinFile, is);
        if (!mSkinFile.exists()) {
            throw new IOException("skin copy failed");
        }
    }

    /**
     * isShow goes to SkinLoaderListener; user picks pass true and onRecoverSkin passes false.
     */
    private void loadSkin(File mSkinFile, boolean isShow) {
        SkinManager.getInstance().loadSkin(mSkinFile.getAbsolutePath(), new SkinLoaderListener(this, isShow));
    }

    public BroadcastReceiver mSettingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lanberix.huabar.ui.SystemSettingsActivity.brightnesschanged".equals(intent.getAction())) {//其他界面改变亮度
                float f = BrightnessHelper.getInstance().getScreenBrightness(SettingsActivity.this);
                // Window screenBrightness takes 0 to 1, and a negative value means follow the
                // system setting, so any reading above 1 is skipped.
                if (f <= 1.0f) {
                    WindowManager.LayoutParams layoutParams = SettingsActivity.this.getWindow().getAttributes();
                    layoutParams.screenBrightness = f;    // 参数范围为0到1.
                    SettingsActivity.this.getWindow().setAttributes(layoutParams);
                }
            }
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanberix.huabar.ui.SystemSettingsActivity.brightnesschanged");
        registerReceiver(mSettingsReceiver, filter);
    }

    /**
     * The network check only chooses between a warning toast and the loading dialog; the skin list
     * request is sent in either case.
     */
    private void getSkinInfo() {
        if (!AppUtils.isNetworkConnected())
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        else
            showLoadingDialog(null, UiUtils.getString(R.string.loading_skin), true);

        // Two built-in entries are always listed ahead of whatever the server returns. Their
        // colours carry a leading '#', while the stored "skin_using" value and the skin names do
        // not.
        ArrayList<SkinItemBean> mNormalList = new ArrayList<SkinItemBean>();
        SkinItemBean defaultBlue = new SkinItemBean();
        defaultBlue.setSkinColor("#0000FF");
        defaultBlue.setSkinTitle("深醉蓝");
        defaultBlue.setVipSkin(false);
        defaultBlue.setSkinIconUrl("res:///" + R.drawable.ic_dark_blue);
        defaultBlue.setSkinImageUrl("res:///" + R.drawable.img_dark_blue);//加载本地图片
        mNormalList.add(defaultBlue);
        SkinItemBean simpleWhite = new SkinItemBean();
        simpleWhite.setSkinColor("#FFFFFF");
        simpleWhite.setSkinImageUrl("res:///" + R.drawable.img_bright_white);
        simpleWhite.setSkinIconUrl("res:///" + R.drawable.ic_bright_white);
        simpleWhite.setSkinTitle("亮白色");
        simpleWhite.setVipSkin(false);
        simpleWhite.setChosen(false);
        mNormalList.add(simpleWhite);
        // With nothing stored, the default "FFFFFF" marks white as chosen.
        String storedSkin = SettingsPrefs.getStringPref("skin_using", "FFFFFF");
        if ("0000FF".equalsIgnoreCase(storedSkin)) {
            defaultBlue.setChosen(true);
        }
        if ("FFFFFF".equalsIgnoreCase(storedSkin)) {
            simpleWhite.setChosen(true);
        }

        SkinListCallback callback = new SkinListCallback(this, mNormalList);
        // The callback receives the built-in list so it can be combined with the downloaded skins.
        HttpManager.getInstance().loadSkinList(callback);
    }

    /**
     * 显示皮肤切换dialog
     */
    public final void showSkinDialog(ArrayList<SkinItemBean> normalList, ArrayList<SkinItemBean> vipSkinList) {
        // A second tap while the dialog is open does nothing, so two dialogs never stack.
        if (mSkinDialog != null && mSkinDialog.isShowing())
            return;
        mSkinDialog = new SkinModePickDialog(this, normalList, vipSkinList);
        mSkinDialog.setOnPickSkinListener(this);
        mSkinDialog.show();
    }

    @Override
    public void onNormalSkinSettled(String normalSkinName) {
        // White needs no file and is restored straight away. Any other name is both the asset name
        // and the file name in mSkinFolder, for example "0000FF" maps to mSkinFolder/0000FF.
        if (isChangingSkin) {
            UiUtils.showShortToastRes(R.string.waiting_for_loading_skin);
            return;
        } else if ("FFFFFF".equals(normalSkinName)) {
            defaultSkin();
            UiUtils.showShortToastRes(R.string.change_skin_succeed);
            return;
        } else {
            isChangingSkin = true;
            showLoadingDialog(null, UiUtils.getString(R.string.loading_skin), true);
            File mSkinFile = new File(mSkinFolder, normalSkinName);

            // A cached file is checked against the asset and recopied if the sizes differ. Without
            // a cached file, the asset is copied in full. On failure isChangingSkin is cleared so
            // the user can try again.
            if (mSkinFile.exists()) {//更新本地缓存在SD卡中的皮肤文件
                try {
                    updateSkinAssets(mSkinFile, normalSkinName);
                    loadSkin(mSkinFile, true);
                } catch (IOException e) {
                    isChangingSkin = false;
                    UiUtils.showShortToastRes(R.string.change_skin_failed);
                    e.printStackTrace();
                }
            } else {
                try {
                    loadAssetsSkin(mSkinFile, normalSkinName);
                    loadSkin(mSkinFile, true);
                } catch (IOException e) {
                    UiUtils.showShortToastRes(R.string.change_skin_failed);
                    isChangingSkin = false;
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onVipSkinSettled(String skinUrl, String skinName) {
        if (isChangingSkin) {
            UiUtils.showShortToastRes(R.string.loading_skin);
            return;
        } else {
            isChangingSkin = true;
            showLoadingDialog(null, UiUtils.getString(R.string.loading_skin), true);
            // The runnable reports back through onDownload, onFinishDownload and onError on this
            // activity.
            ThreadPoolManager.getInstance().execute(new SkinPkgDownloadRunnable(skinUrl, skinName, this));
        }
    }

    @Override
    public void onSkinConfirmed(String skinName, String skinUrl) {
        // The choice is saved only when the skin is white or its file is in the cache folder, so a
        // name with no file on disk is never stored as the active skin.
        if (new File(mSkinFolder, skinName).exists() || "FFFFFF".equalsIgnoreCase(skinName)) {
            SettingsPrefs.putStringPref("skin_using", skinName);
            SettingsPrefs.putStringPref("skin_icon", skinUrl);
        }
    }

    @Override
    public void onPermissionsFailed() {

    }

    @Override
    public void onPermissionsSucceed() {
        // Permission success restarts the skin flow from the storage check.
        changeSkin();
    }

    @Override
    public void onDownload() {
        isChangingSkin = true;
    }

    @Override
    public void onFinishDownload(String skinName) {
        // Tag 1 means onRecoverSkin already restored the old skin, so this download result is
        // dropped and the state reset. Otherwise tag 2 records that the download finished first,
        // before the new skin loads.
        if (mChangeTag == 1) {
            isChangingSkin = false;
            mChangeTag = 0;
            return;
        } else
            mChangeTag = 2;
        File skinFile = new File(mSkinFolder, skinName);
        loadSkin(skinFile, true);
    }

    @Override
    public void onError() {
        isChangingSkin = false;
        mChangeTag = 0;
        // UI work is sent through UiUtils.runOnMainThread, since this callback comes from the
        // download runnable.
        UiUtils.runOnMainThread(new ActivityDismissErrorTask(this));
    }

    /**
     * Reloads the skin saved in "skin_using". If a download already finished (tag 2), the tag
     * resets to 0; otherwise tag 1 tells a later onFinishDownload to drop its result.
     */
    @Override
    public void onRecoverSkin() {
        if (mChangeTag == 2) {
            mChangeTag = 0;
        } else {
            mChangeTag = 1;
        }
        String oldSkinName = SettingsPrefs.getStringPref("skin_using", "FFFFFF");
        if ("FFFFFF".equals(oldSkinName)) {
            defaultSkin();
        } else {
            File mSkinFile = new File(mSkinFolder, oldSkinName);
            isChangingSkin = true;
            // Only the bundled blue skin can be rebuilt from assets. Any other saved skin whose
            // file is gone falls back to the default white skin.
            if (!mSkinFile.exists()) {
                try {
                    if ("0000FF".equals(oldSkinName)) {
                        loadAssetsSkin(mSkinFile, oldSkinName);
                    } else {
                        defaultSkin();
                        isChangingSkin = false;
                        return;
                    }
                } catch (IOException e) {
                    UiUtils.showShortToastRes(R.string.change_skin_failed);
                    e.printStackTrace();
                }
            }
            loadSkin(mSkinFile, false);
        }
    }

    /**
     * Replaces copyFile with the stream's content. The file is deleted and recreated, a buffer is
     * sized from available(), and the bytes are written in one read. On IOException the partial
     * file is deleted and isChangingSkin is cleared, which callers detect through exists().
     */
    private void copyNightSkinToFolder(File copyFile, InputStream is) {
        BufferedInputStream fis = null;
        BufferedOutputStream bos = null;
        try {
            if (copyFile.exists()) {
                copyFile.delete();
            }
            copyFile.createNewFile();

            fis = new BufferedInputStream(is);
            bos = new BufferedOutputStream(new FileOutputStream(copyFile, false));

            byte[] buffer = new byte[fis.available()];

            if (fis.read(buffer) != -1) {
                bos.write(buffer);
            }

            bos.flush();
        } catch (IOException e) {
            isChangingSkin = false;
            copyFile.delete();
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    bos.flush();
                    fis.close();
                }

                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every launch through this override gets the right-to-left slide unless isNeedTransation was
     * cleared, as logout does.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (isNeedTransation) {
            overridePendingTransition(R.anim.flipper_in_fromright, R.anim.flipper_out_fromleft);
        }
    }
	
}
