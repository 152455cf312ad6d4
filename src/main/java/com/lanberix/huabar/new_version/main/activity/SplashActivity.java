/*
 * Runs the launch screen. Setup waits for the permission request to finish and runs whether it was
 * granted or not: it prepares a local splash image folder, binds views, starts SDKs and background
 * requests, and chooses between a cached full-screen image, a network splash ad and a note image
 * with author and title. A countdown on mHandler uses START_TIMER messages. The timer button and
 * the drawing shortcut go through enterMainPage, which does nothing while isInWebView is set and
 * otherwise opens MainPageActivity unless mType is TYPE_AD_ONLY. Images are found under MD5 file
 * names in the folder or in the image cache, and missing ones are downloaded for the next launch,
 * with their URL kept under a settings key.
 */
package com.lanberix.huabar.new_version.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.settings.AdSettingManager;
import app.apply.manager.AppConfigStore;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import com.lanberix.huabar.skin.SkinManager;
import ads.AdHelper;
import app.file.BitmapSaveSubscriber;
import app.main.handlers.SplashAdListener;
import app.main.handlers.SplashCountdownHandler;
import app.main.handlers.SplashSuccessCallback;
import app.share.HttpHeaderCache;
import app.share.OfficialAccountCache;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.ItemCollector;
import app.util.LocaleUtils;
import app.util.SdkInitializer;
import app.util.ServerRequests;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.permission.PermissionHelper;
import app.util2.AppHelper;
import app.util2.EmojiText;
import app.util2.Md5Util;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.callbacks.ActivityLifecycle;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.qq.e.ads.splash.SplashAD;
import com.taobao.openimui.sample.InitHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Setup is triggered by the PermissionCallback methods through execute, not by onCreate directly.
 */
public class SplashActivity extends Activity implements View.OnClickListener,ActivityLifecycle, PermissionCallback {
    /**
     * The view fields stay null until execute calls initView. mSplashAdContainer is assigned only
     * in loadAd.
     */
    public LinearLayout imageInfoLayout;
    public TextView mTvImageTitle;
    public TextView mTvImageAuthorNick;
    public View mTimerRoot;
    public SimpleDraweeView mLoadingImageFull;
    public SimpleDraweeView mLoadingImageNotFull;
    public View mImageDrawingEntrance;
    public TextView mTvTimerNumber;
    public View mImageBottomRoot;
    public FrameLayout mSplashAdContainer;
    /**
     * Message code for countdown ticks on mHandler. Pending ticks are removed before a new send,
     * so a restart does not stack on top of queued ones, and again when leaving.
     */
    public final int START_TIMER = 66;
    /**
     * Seconds added to the countdown when showAd is true; for example, a timer_count_down of 2
     * becomes 5.
     */
    public final int AD_TIME = 3;
    /**
     * 请求广告的超时时间
     */
    public final int AD_OVERTIME = 1500;
    /**
     * Set in initData to the negation of AdSettingManager.shouldShowAd(0). It is also forced to
     * true when a cached full-screen image is shown, which lengthens the countdown.
     */
    public boolean showAd = false;
    /**
     * Countdown length in seconds, read from timer_count_down (default 2). mTotalTime is assigned
     * only when showAd is true.
     */
    public int mTimeDelayed;
    public int mTotalTime;
    /**
     * Time of the first ad request in milliseconds. onDestroy sets it back to 0.
     */
    public long mStartTime;
    /**
     * Compared with the intent's type extra, where a match means only finish without opening the
     * main page. It is also passed to loadSplashImage as its mode, where 2 is the other mode.
     */
    public static final int TYPE_AD_ONLY = 1;
    /**
     * True when the loading_fullscreen setting is 1, which selects the cached full-screen image
     * path instead of the ad.
     */
    public boolean isFullScreen = false;
    public boolean isDestroyed = false;
    /**
     * Marks that the cached full-screen image is being shown in place of a network ad.
     */
    public boolean showSelfAd = false;
    /**
     * Read from the intent's type extra, with a default of 0.
     */
    public int mType;
    /**
     * Shows the note image for url, or else the last image known to load, scaled to screen width.
     * It also schedules a download whenever the requested image is not locally usable.
     */
    private void loadNoteImage(String url) {
        // Null unless loadAd ran earlier, so the ad area is hidden only on paths that requested an
        // ad.
        if(mSplashAdContainer != null){
            mSplashAdContainer.setVisibility(View.INVISIBLE);
        }

        final int screenWidth = UiUtils.getScreenWidth();
        boolean loadLastUrl = false;
        // If the requested image is unusable, it falls back to the URL saved the last time an
        // image displayed successfully.
        Bitmap bitmap = getSplashBitmap(url);
        if (ImageUtils.isBitmapUnusable(bitmap)) {
            loadLastUrl = true;
            final String last_can_use_url = SettingsPrefs.getStringPref("loading_note_url_can_use", "");
            bitmap = getSplashBitmap(last_can_use_url);
        }
        if (!ImageUtils.isBitmapUnusable(bitmap)) {
            // Scales to screen width, multiplying before dividing to keep integer precision. For
            // example, a 1080x1500 bitmap on a 720-wide screen gives 1500*720/1080 = 1000.
            final int height = bitmap.getHeight() * screenWidth / bitmap.getWidth();
            // Tall images go in the full view. For example, with a screen height of 1280 and 200dp
            // = 400px, the threshold is 880, so a height of 1000 is shown full.
            if (height >= UiUtils.getScreenHeight() - UiUtils.dpToPx(200)) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLoadingImageFull.getLayoutParams();
                lp.width = screenWidth;
                lp.height = height;
                mLoadingImageFull.setLayoutParams(lp);
                mLoadingImageNotFull.setVisibility(View.GONE);
                mLoadingImageFull.setVisibility(View.VISIBLE);
                mLoadingImageFull.setImageBitmap(bitmap);
                // Clears any click handler, so a note image shown in the full view never triggers
                // the redirect that the cached full-screen image has.
                mLoadingImageFull.setOnClickListener(null);
            } else {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLoadingImageNotFull.getLayoutParams();
                lp.width = screenWidth;
                lp.height = height;
                mLoadingImageNotFull.setLayoutParams(lp);
                mLoadingImageFull.setVisibility(View.GONE);
                mLoadingImageNotFull.setVisibility(View.VISIBLE);
                mLoadingImageNotFull.setImageBitmap(bitmap);
            }
            // A fallback image is showing, so the author and title are hidden, because
            // loading_brief describes the requested image, and that image is fetched for next
            // time.
            if (loadLastUrl) {
                imageInfoLayout.setVisibility(View.GONE);
                mTvImageAuthorNick.setText("");
                mTvImageTitle.setText("");
                downloadSplashImage("loading_key3", url);
            } else {
                // The requested image loaded, so its info is shown and its URL is recorded as the
                // fallback for later launches.
                setNoteInfo();
                SettingsPrefs.putStringPref("loading_note_url_can_use", url);
            }
        } else {
            // Neither image is usable, so the bundled default is shown while the requested one
            // downloads.
            mLoadingImageFull.setVisibility(View.VISIBLE);
            mLoadingImageFull.setImageResource(R.drawable.default_loading_img);
            mTvImageAuthorNick.setText("");
            mTvImageTitle.setText("");
            downloadSplashImage("loading_key3", url);
        }
        // The bottom area is shown on every path here; the cached full-screen path in
        // loadSplashImage hides it.
        mImageBottomRoot.setVisibility(View.VISIBLE);
    }
    //TOP根据loading_fullscreen来判断  AD根据广告库的数据决定

    public String splashImageFolder;
    /**
     * Set after the full-screen image opens its redirect. While it is true, enterMainPage does
     * nothing and onResume leaves instead.
     */
    public boolean isInWebView = false;

    /**
     * Returns null for a blank URL. Otherwise it decodes the MD5-named file from the folder and
     * falls back to the image cache when the file is missing or unusable.
     */
    private Bitmap getSplashBitmap(String imageUrl) {
        if (AppHelper.isBlank(imageUrl)) {
            return null;
        }

        Bitmap bitmap = null;
        if (splashImageFolder == null) {
            bitmap = ImageUtils.getCachedBitmap(imageUrl);
        } else {
            String fileName = Md5Util.md5(imageUrl);
            if (new File(splashImageFolder.concat(fileName)).exists()) {
                bitmap = BitmapFactory.decodeFile(splashImageFolder.concat(fileName));
            }
            if (ImageUtils.isBitmapUnusable(bitmap)) {
                bitmap = ImageUtils.getCachedBitmap(imageUrl);
            }
        }
        return bitmap;
    }

    /**
     * Fetches imageUrl for a later launch. When no folder is available it goes through the image
     * cache with a BitmapSaveSubscriber that carries the settings key.
     */
    private void downloadSplashImage(String settingKey, String imageUrl) {
        if (AppHelper.isBlank(imageUrl)) {
            return;
        }
        if (splashImageFolder == null) {
            ImageUtils.fetchDecodedBitmapWithContext(UiUtils.getAppContext(), imageUrl, new BitmapSaveSubscriber(settingKey, imageUrl));
        } else {
            String fileName = Md5Util.md5(imageUrl);
            // The file is already present, so the URL is stored under settingKey right away
            // without downloading.
            if (new File(splashImageFolder.concat(fileName)).exists()) {
                SettingsPrefs.putStringPref(settingKey, imageUrl);
            } else {
                // Downloads into the folder under the MD5 name, and SplashSuccessCallback receives
                // the key and URL.
                DownloadUtil.getInstance().downloadFile(new SplashSuccessCallback(this, settingKey, imageUrl), imageUrl, imageUrl, splashImageFolder, fileName);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocaleUtils.initLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Registered so ExitApplication can track this activity; onDestroy removes it.
        ExitApplication.getInstance().addActivity(this);
        ItemCollector<String> list = PermissionHelper.newPermissionList();
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.add(Manifest.permission.READ_PHONE_STATE);
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // The PermissionCallback methods call execute, so the views and data are prepared only
        // after the user answers this request.
        PermissionHelper.newInstance().requestPermissions(this, list.getItems(), this);
        UiUtils.resetFullscreenFlag();
        takePhotoFileIssue();
    }

    /**
     * The folder must be set before initData, because the image lookups inside it depend on it.
     * initView must run before initData because initData uses the views.
     */
    private void execute() {
        if (AppUtils.getStorageRoot() != null) {
            // Left null when there is no storage root.
            splashImageFolder = AppUtils.getStorageRoot().concat("/huaba/common/splash/");
            File splashDirectory = new File(splashImageFolder);
            if (!splashDirectory.exists()) {
                splashDirectory.mkdirs();
            }
        }
        initView();
        initData();
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
            isDestroyed = true;
        mStartTime = 0L;

        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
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
    public void onPause() {
        // Umeng session and page tracking, paired with onPageStart under the same class name in
        // onResume.
        super.onPause();
            MobclickAgent.onPause(this);
            MobclickAgent.onPageEnd(SplashActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is returning from the redirect opened by tapping the full-screen image, so it
        // leaves for the main page now.
        if (isInWebView) {
            enterToMainPage();
        }
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(SplashActivity.class.getSimpleName());
    }

    /**
     * Only the timer gets its click listener here. The drawing shortcut and the full-screen image
     * get theirs later, and only in some cases.
     */
    private void initView() {
        mLoadingImageFull = (SimpleDraweeView) findViewById(R.id.splash_image_full_screen);
        mImageBottomRoot = findViewById(R.id.splash_image_bottom_root);
        mLoadingImageNotFull = (SimpleDraweeView) findViewById(R.id.splash_image_not_full);
        imageInfoLayout = (LinearLayout) findViewById(R.id.splash_image_info_layout);
        mTvImageTitle = (TextView) findViewById(R.id.splash_image_title);
        mTvImageAuthorNick = (TextView) findViewById(R.id.splash_image_author_nick);
        mTimerRoot = findViewById(R.id.splash_timer_root);
        mTimerRoot.setOnClickListener(this);
        mTvTimerNumber = (TextView) findViewById(R.id.tv_timer_number);
        mImageDrawingEntrance = findViewById(R.id.iv_drawing_entrance);
    }

    /**
     * Expects loading_brief as "author|title"; for example, "Anna|Sunset" shows Anna as the author
     * and Sunset as the title. Text without a pipe hides the info row.
     */
    private void setNoteInfo() {
        String info = SettingsPrefs.getStringPref("loading_brief", "");
        if (!AppHelper.isBlank(info) && info.contains("|")) {
            imageInfoLayout.setVisibility(View.VISIBLE);
            // The pipe is escaped because split takes a regular expression. A value like "Anna|"
            // yields a single element, since trailing empties are dropped, so the title is left
            // unchanged.
            String[] strs = info.split("\\|");
            if (strs.length > 1 && !AppHelper.isBlank(strs[1])) {
                mTvImageTitle.setText(EmojiText.replaceFaceCodes(strs[1]));
            }
            if (strs.length > 0 && !AppHelper.isBlank(strs[0])) {
                mTvImageAuthorNick.setText(EmojiText.replaceFaceCodes(strs[0]));
            }
        } else {
            imageInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skip button: it hides itself and ends the splash.
            case R.id.splash_timer_root:
                mTimerRoot.setVisibility(View.GONE);
                enterMainPage();
                break;
            case R.id.iv_drawing_entrance:
                // The main page is started first and the draft list is started on top of it.
                enterMainPage();
                startToDraw(6);
                break;
            case R.id.splash_image_full_screen:
                String url = HuabaApplication.mSettings.getString("full_screen_redirecturl", "");
                if (!AppHelper.isBlank(url)) {
                    // Location 1, the default, opens the in-app web page. Any other value tries an
                    // external viewer.
                    int location = HuabaApplication.mSettings.getInt("full_screen_redirectlocation", 1);
                    if (1 == location) {
                        Intent intent = new Intent(SplashActivity.this, HuabaWebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        try {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception ex) {
                            Intent intent = new Intent(SplashActivity.this, HuabaWebViewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                    // Blocks the countdown from leaving while the redirect is open; onResume
                    // finishes the splash on return.
                    isInWebView = true;
                }
                break;
        }
    }

    /**
     * Ignored while isInWebView is true.
     */
    public final void enterMainPage() {
        if (!isInWebView) {
            enterToMainPage();
        }
    }

    /**
     * Reports the drawing type as an event, then opens the draft list with that type.
     */
    private void startToDraw(int drawType) {
        AppHelper.reportEvent(getApplicationContext(), "board_click", "" + drawType, null);
        HIntent.create(this, DraftListActivity.class).putExtra("draft_type", drawType).startWithAnimation(R.anim.flipper_in, R.anim.flipper_out);
    }

    /**
     * Applies the stored skin if its file exists in the cache folder; otherwise it resets to the
     * default and writes "FFFFFF" back.
     */
    private void loadSkin() {
        String savedPath = AppUtils.getStorageRoot();
        if (savedPath == null) {
            return;
        }
        String current_skin = SettingsPrefs.getStringPref("skin_using", "FFFFFF");
        if (AppHelper.isBlank(current_skin)) {
            return;
        }
        File folder = new File(savedPath, "/huaba/common/.cache/");
        File file = new File(folder, current_skin);
        if (file.exists()) {
            // "FFFFFF" is the default, so nothing is applied.
            if ("FFFFFF".equalsIgnoreCase(current_skin)) {
                return;
            } else if ("0000FF".equalsIgnoreCase(current_skin)) {
                SkinManager.getInstance().applySkin(file.getAbsolutePath(), null);
            } else {
                // Any other skin needs user_is_member == 1. Without it, the skin is reset and the
                // setting reverted.
                int isMember = SettingsPrefs.getIntPref("user_is_member", 0);
                if (isMember == 1) {
                    SkinManager.getInstance().applySkin(file.getAbsolutePath(), null);
                } else {
                    SkinManager.getInstance().resetSkin();
                    SettingsPrefs.putStringPref("skin_using", "FFFFFF");
                }
            }
        } else {
            SkinManager.getInstance().resetSkin();
            SettingsPrefs.putStringPref("skin_using", "FFFFFF");
        }
    }

    /**
     * Stops pending countdown ticks before leaving. An intent type of TYPE_AD_ONLY only closes the
     * splash, without launching MainPageActivity.
     */
    private void enterToMainPage() {
        mHandler.removeMessages(START_TIMER);
        if (TYPE_AD_ONLY != mType) {
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, MainPageActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Created along with the instance, before onCreate runs.
     */
    public Handler mHandler = new SplashCountdownHandler(this);

    /**
     * Passed to AdHelper.getSplashPosId to pick the ad position id.
     */
    public int index = 0;

    /**
     * Decides what to show, starts the countdown, and fires startup requests.
     */
    private void initData() {
        AppHelper.sessionFlag = false;
        mType = getIntent().getIntExtra("type", 0);
        AppUtils.setNeedRelogin(false);
        //初始化SDK
        new SdkInitializer().initSdks(getApplicationContext(), true);
        // In full-screen mode showAd stays false unless loadSplashImage finds a usable cached
        // image and sets it.
        isFullScreen = 1 == SettingsPrefs.getIntPref("loading_fullscreen", 0);
        if (isFullScreen) {
            loadSplashImage(TYPE_AD_ONLY);
        } else {
            // If showAd is false, the note image is shown; if it is true, a network ad is
            // requested.
            showAd = !AdSettingManager.shouldShowAd(0);
            if (!showAd) {
                loadSplashImage(TYPE_AD_ONLY);
            } else {
                loadAd();
            }
        }
        // For example, the default of 2 becomes 5 when showAd is true, and mTotalTime becomes 5 as
        // well. This check runs after the image choice above, so a cached full-screen image also
        // extends the timer.
        mTimeDelayed = HuabaApplication.mSettings.getInt("timer_count_down", 2);
        if (showAd) {
            mTimeDelayed = mTimeDelayed + AD_TIME;
            mTotalTime = mTimeDelayed;
        }
        if (null != mHandler) {
            mHandler.removeMessages(START_TIMER);
            mHandler.sendEmptyMessage(START_TIMER);
        }
        boolean hasLogin = AppUtils.isLoggedIn();
        // The drawing shortcut appears only when nobody is logged in but a username is stored and
        // no drawing activity is open.
        if (!hasLogin && !AppUtils.isBlankString(AppUtils.getAccountUsername()) && !ExitApplication.getInstance().isDrawingActivityExist()) {
            mImageDrawingEntrance.setVisibility(View.VISIBLE);
            mImageDrawingEntrance.setOnClickListener(this);
        }
        InitHelper.initYWSDK(getApplication());
        HttpHeaderCache.getInstance().loadAsync(AppUtils.getAccountUsername());
        OfficialAccountCache.getInstance().reload();
        loadSkin();
        // Background requests; this method does not read their results.
        HttpManager.getInstance().getAppreciationClassList(null, AppUtils.getAccountUsername(), null);
        Map<String, String> map = new HashMap<>(2);
        map.put("reqtype", "havepaypassword");
        map.put("jid", AppHelper.getUserDirectory());
        HttpManager.getInstance().getRankWithMap(null, map);
        Map<String, String> versionMap = new LinkedHashMap<>();
        versionMap.put("type", "android");
        ApiClient.getInstance().checkVersionUpgrade(null, versionMap);
        ServerRequests.getInstance().requestLogoSetting();
        String username = AppHelper.getUsernameBase();
        AppConfigStore.getInstance().setCurrentJid(username);
    }

    public final void loadAd() {
        // Records only the first request time. onDestroy resets it to 0.
        if (mStartTime == 0L) {
            mStartTime = System.currentTimeMillis();
        }
        // Author and title are hidden because the ad takes the screen.
        imageInfoLayout.setVisibility(View.GONE);
        mSplashAdContainer = (FrameLayout) findViewById(R.id.splash_ad_container);
        AppHelper.reportEvent(UiUtils.getAppContext(), "ad_splash_clicked", "", "-1");
        String posId = AdHelper.getSplashPosId(index);
        // Requests and shows a splash ad in the container, passing AD_OVERTIME (1500 ms) as the
        // fetch timeout, with SplashAdListener reporting the outcome.
        new SplashAD(this, posId, new SplashAdListener(this), AD_OVERTIME).fetchAndShowIn(mSplashAdContainer);
    }

    /**
     * Mode TYPE_AD_ONLY (1) picks an image at startup; mode 2 shows the note image. Outside
     * full-screen mode, mode 2 does nothing.
     */
    public final void loadSplashImage(int type) {
        String noteImageUrl = SettingsPrefs.getStringPref("loading_key3", "");
        if (!isFullScreen) {
            if (type == TYPE_AD_ONLY) {
                loadNoteImage(noteImageUrl);
            }
            return;
        }
        // The loaded_loading_key2 setting holds the full-screen URL that was last cached, and
        // loading_key2 holds the newest one.
        String cachedFullImageUrl = SettingsPrefs.getStringPref("loaded_loading_key2", "");
        String newFullImageUrl = SettingsPrefs.getStringPref("loading_key2", "");
        if (type == TYPE_AD_ONLY) {
            // With nothing cached, the note image is shown and the newest full-screen image is
            // fetched for the next launch.
            if (AppHelper.isBlank(cachedFullImageUrl)) {
                loadNoteImage(noteImageUrl);
                downloadSplashImage("loaded_loading_key2", newFullImageUrl);
            } else {
                boolean sameUrl = cachedFullImageUrl.equals(newFullImageUrl);
                Bitmap bitmap = getSplashBitmap(cachedFullImageUrl);
                if (ImageUtils.isBitmapUnusable(bitmap)) {
                    loadNoteImage(noteImageUrl);
                    downloadSplashImage("loaded_loading_key2", newFullImageUrl);
                } else {
                    // The cached full-screen image counts as an ad. This lengthens the countdown
                    // in initData, hides the bottom area, and makes the image tappable for its
                    // redirect.
                    showAd = true;
                    showSelfAd = true;
                    mImageBottomRoot.setVisibility(View.GONE);
                    mLoadingImageFull.setImageBitmap(bitmap);
                    mLoadingImageFull.setOnClickListener(this);
                    // A changed URL is fetched ahead of time, while the old image is shown this
                    // once.
                    if (!sameUrl) {
                        downloadSplashImage("loaded_loading_key2", newFullImageUrl);
                    }
                }
            }
        } else if (type == 2) {
            loadNoteImage(noteImageUrl);
        }
    }

    /**
     * On API 24 and later, it replaces the process VM policy with one built from a fresh builder
     * that has no detections added.
     */
    private void takePhotoFileIssue() {
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    public void onPermissionsSucceed() {
        execute();
        HttpHeaderCache.getInstance().updateImei(AppHelper.getUserDirectory(), AppHelper.getDeviceId2());
    }

    @Override
    public void onPermissionsFailed() {
        execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestResult(permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
    }
}
