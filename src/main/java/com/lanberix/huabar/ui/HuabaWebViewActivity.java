/*
 * Shows one web page in an X5 WebView, either full-screen or dialog-themed, with the address,
 * title and flags all taken from intent extras. onCreate picks the theme, lets UrlManager take
 * over addresses it can open inside the app, adds a missing scheme and then calls initView, which
 * sets up the WebView and attaches the client, progress, scroll and download listeners. The share
 * icon opens a ShareApi sheet whose callbacks fill each platform's parameters from mTitle and
 * mUrl. Confirm and cancel either end the page with a result or open a reader screen. The nested
 * chrome client and onActivityResult pass a picked or captured image back to the page's file
 * input.
 */
package com.lanberix.huabar.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.brush.BitmapCache;
import app.callback.HuabaWebProgressListener;
import app.callback.HuabaWebScrollListener;
import app.callback.HuabaWebViewClient;
import app.callback.WebDownloadListener;
import app.util.AppLogger;
import app.lib.core.common.util.FileUriUtil;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.net.request.UrlManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.MySeekbar;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.utils.ShareApi;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.view.ScrollListenerTBSWebView;
import com.lanberix.opengl.play.NoteReadActivity1;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HuabaWebViewActivity extends SubBaseActivity implements ShareUtil.OnShareParams, ShareApi.OnInnerActionCallback,
        ShareApi.OnShareOutCallback {

    public static final String URL_PAINTER_AGREEMENT = "http://www.drawingsite.example/PainterAgreement.html"; //画手协议
    public static final String URL_CB_SALE = "http://www.drawingsite.example/CBSaleAgreement.html"; //画币售卖协议
    public static final String MODEL_LIBRARY_HELP = "http://drawingsite.example/about_3d.html";//模型库使用帮助
    public static final String NEW_XUANZHU_HELP = "http://ngx.drawingsite.example/activities/updatelog/xuanzhu_help.html";//玄竹使用帮助
    public static final String PAINTER_TYPE_URL = "http://www.drawingsite.example/About_dealtype.html";// 交易类别帮助文档
    public static final String AGENT_QA_URL = "http://www.drawingsite.example/About_NoteProxy.html";// 画作代理使用说明
    public static final String BUY_GOODS_BANNER = "http://ngx.drawingsite.example/activities/advs01/shennong/shennong.html";// 购买商品banner
    public static final String URL_MIGU_READ = "http://wap.cmread.com/r/p/yxqzbqy.jsp?activityId=473&cm=YOUR_CHANNEL_ID&vt=3&vcode=YOUR_VCODE";//咪咕
    public static final String URL_CI_YUAN_BOOK = "http://www.drawingsite.example/AboutCiyuan.html";//《词源为文》免费看协议
    public static final String URL_CUSTOM_AGREEMENT = "http://www.drawingsite.example/CustomAgreement.html";// 定制商品协议
    /**
     * Intent extra keys read in onCreate; IS_AGREE is the exception, written into the result
     * intent when confirm is pressed.
     */
    public static final String TITLE_KEY = "title";
    public static final String OPEN_URL = "url";
    public static final String ISSHOWBTN = "show_btn";
    public static final String ISJUMPREAD = "jump_read";
    public static final String IS_AGREE = "isagree";
    public static final String IS_DIALOG_THEME = "is_dialog";
    public ScrollListenerTBSWebView webView;
    public MySeekbar web_seekbar;
    public LinearLayout ll_root_btn;
    public TextView tv_top_bar_center;
    /**
     * Pending callbacks from the page's file input. onActivityResult answers whichever is set and
     * then clears it.
     */
    public ValueCallback<Uri> uploadFile;
    public ValueCallback<Uri[]> uploadFiles;
    public static final int FILECHOOSER_RESULTCODE = 1000;

    /**
     * Camera output target. launchImageChooser sets it before the chooser opens, and
     * onActivityResult falls back to it when the returned intent carries no data.
     */
    public Uri outputFileUri;
    public boolean isShowBtn = false;
    public boolean isJumpRead = false;
    public boolean isDialog = false;

    public String mUrl = "http://www.drawingsite.example";
    public String mTitle;
    /**
     * orignalUrl keeps the raw extra; mUrl holds the scheme-completed form that is loaded, shared
     * and copied.
     */
    public String orignalUrl = mUrl;

    public int[] mShareItems;


    @Override
    public void onCreate(Bundle bundle) {
        // The theme must be applied before super.onCreate so the window is built with it.
        isDialog = getIntent().getBooleanExtra(IS_DIALOG_THEME, false);
        if (isDialog) {
            setTheme(R.style.theme_dialog_alert);
        } else {
            setTheme(R.style.MyAppTheme);
        }
        super.onCreate(bundle);
        orignalUrl = getIntent().getStringExtra(OPEN_URL);
        // When UrlManager opens the address as an in-app page, the activity finishes; the return
        // stops the layout and WebView from being set up for an activity that is already closing.
        if (UrlManager.openInternalPage(this, orignalUrl)) {
            finish();
            return;
        }
        if (isDialog) {
            setContentView(R.layout.activity_dialog_web_view);
        } else {
            setContentView(R.layout.huaba_webview_layout);
        }
        isShowBtn = getIntent().getBooleanExtra(ISSHOWBTN, false);
        isJumpRead = getIntent().getBooleanExtra(ISJUMPREAD, false);
        mTitle = getIntent().getStringExtra(TITLE_KEY);
        mUrl = orignalUrl;
        // 没有协议头时补上http
        if (!mUrl.regionMatches(true, 0, "http://", 0, 7)
                && !mUrl.regionMatches(true, 0, "https://", 0, 8)) {
            mUrl = "http://" + mUrl;
        }
        initView();
        // A title passed in TITLE_KEY is kept; otherwise the generic title is used. A later page
        // title has to call setTopTitle again.
        setTopTitle(AppHelper.isEmpty(mTitle) ? "网页" : mTitle);
    }

    @Override
    public void initView() {
        // The top bar gets this activity as its click listener, so the back and share icons arrive
        // in onClick.
        UiUtils.initTopBar(this, R.drawable.new_back, "网页", R.drawable.icon_share_webpage, this);
        tv_top_bar_center = (TextView) findViewById(R.id.tv_top_bar_center);
        web_seekbar = (MySeekbar) findViewById(R.id.web_seekbar);
        webView = (ScrollListenerTBSWebView) findViewById(R.id.web_view);
        ll_root_btn = (LinearLayout) findViewById(R.id.ll_root_btn);
        findViewById(R.id.btn_hb_cancle).setOnClickListener(this);
        findViewById(R.id.btn_hb_confirm).setOnClickListener(this);
        // Java和JavaScript交互、支持js插件；
        WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 将图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        // 设置缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        // 设置支持使用HTML5的DOM Storage localStorage,sessionStorage缓存数据
        webSettings.setDomStorageEnabled(true);
        // 允许JS自动打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }
        webView.loadUrl(mUrl);
        webView.setWebViewClient(new HuabaWebViewClient(this));
        webView.setWebChromeClient(new HuabaWebProgressListener(this));
        webView.setOnScrollChangeListener(new HuabaWebScrollListener(this));
        webView.setDownloadListener(new WebDownloadListener(this));

    }

    /**
     * An empty title keeps the previous mTitle, so a page without a title does not blank the bar.
     * mTitle is also the title used in shares.
     */
    public final void setTopTitle(String title) {
        if (!AppHelper.isEmpty(title)) {
            mTitle = title;
        }
        tv_top_bar_center.setText(mTitle);
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        // Destroying the WebView releases its resources, and releaseContext stops the ShareUtil
        // singleton from keeping this activity.
        if (this.webView != null) {
            this.webView.destroy();
        }
        ShareUtil.getInstance().releaseContext(this);
    }

    public void doOtherSettings() {

    }

    @Override
    public boolean shouldUpRecreateTask(Intent targetIntent) {
        return super.shouldUpRecreateTask(targetIntent);
    }


    /**
     * 非http(s)链接返回true
     */
    public final boolean shouldOverride(String url) {
        return !url.startsWith("http") && !url.startsWith("https");

    }

    /**
     * Opens a reader and forwards the extras this activity was started with. isopengl picks
     * NoteReadActivity1 over NoteReadActivity, and noteType and noteId default to 3 and 0 when
     * absent.
     */
    private void startActivity() {
        boolean flag = getIntent().getBooleanExtra("isopengl", false);
        Class c = NoteReadActivity.class;
        if (flag) {
            c = NoteReadActivity1.class;
        }
        Intent intent = new Intent(this, c);
        intent.putExtra("jid", getIntent().getStringExtra("jid"));
        intent.putExtra("noteType", getIntent().getIntExtra("noteType", 3));
        intent.putExtra("noteId", getIntent().getIntExtra("noteId", 0));
        intent.putExtra("backgroundurl", getIntent().getStringExtra("backgroundurl"));
        intent.putExtra("voice", getIntent().getStringExtra("voice"));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_right://分享
                share();
                break;
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.btn_hb_confirm: //确定
                // With isJumpRead, confirm opens the reader. Otherwise it returns RESULT_OK with
                // IS_AGREE true. setResult does not start the activity named in the intent; that
                // intent only carries the extra.
                if (isJumpRead) {
                    startActivity();
                } else {
                    Intent intent = new Intent(this, CopyrightExchangeSellActivity.class);
                    intent.putExtra(IS_AGREE, true);
                    setResult(RESULT_OK, intent);

                }
                finish();
                break;
            case R.id.btn_hb_cancle:// 取消
                // Cancel returns result code 304 instead of RESULT_CANCELED, so callers have to
                // compare against that value.
                setResult(304);
                finish();
                break;
        }
    }

    /**
     * 弹出分享框
     */
    private void share() {
        // The default platform list is created only when mShareItems was not preset; it is public,
        // so it can be filled before share runs.
        if (null == mShareItems) {
            mShareItems = new int[]{2, 5, 6, 7, 8, 9};
        }
        ShareApi.ShareBuilder builder = new ShareApi.ShareBuilder();
        builder.setContext((Context) this);
        builder.setInnerActionCallback((ShareApi.OnInnerActionCallback) this);
        builder.setShareOutCallback((ShareApi.OnShareOutCallback) this);
        builder.setPlatforms(mShareItems);
        builder.setTarget(5);
        builder.show();
    }

    @Override
    public void onShareToWechat(int target, int action, Platform.ShareParams shareParams) {
        // Text and URL are both mUrl, so the link itself is what gets shared. The QQ variant below
        // sets the same fields except setUrl.
        shareParams.setTitle(mTitle);
        shareParams.setTitleUrl(mUrl);
        shareParams.setText(mUrl);
        shareParams.setUrl(mUrl);
        shareParams.setShareType(4);
    }

    @Override
    public void onShareToQQ(int target, int action, Platform.ShareParams shareParams) {
        shareParams.setTitle(mTitle);
        shareParams.setTitleUrl(mUrl);
        shareParams.setText(mUrl);
        shareParams.setShareType(4);
    }

    @Override
    public void onShareToWeibo(int target, OnekeyShare oneKeyShare) {
        oneKeyShare.setTitle(mTitle);
        oneKeyShare.setTitleUrl(mUrl);
        oneKeyShare.setText(mTitle.concat(": ").concat(mUrl));
    }

    @Override
    public void onShareParams(int target, Platform.ShareParams shareParams) {

    }

    @Override
    public void onInnerAction(int target, int action) {
        // Only action 2 is handled: it copies mUrl to the clipboard and shows a toast. Every other
        // action is ignored.
        if (action == 2) {
            AppLogger.logError("ACTION_GET_CONTENT", "onInnerAction " + action + " : " + mUrl);
            AppHelper.copyToClipboard(mUrl, 2);
            UiUtils.showShortToastRes(R.string.copy_success);
        }
    }

    @Override
    public void onRefresh() {
    }



    @Override
    public void onLoadMore() {

    }


    /**
     * Chrome client for HTML file inputs. A new request first answers any still-pending uploadFile
     * with null, so the previous request is not left waiting, then opens the chooser.
     */
    public class ImageChooserChromeClient extends WebChromeClient {

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback,
                                    String acceptType, String capture) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
            }
            uploadFile = valueCallback;
            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            // An empty accept type falls back to any image.
            pickIntent.setType(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);
            launchImageChooser(pickIntent);

        }

        /**
         * Builds a timestamped jpg path under the bitmap disk cache and makes one capture intent
         * per camera app, each writing to that path. It wraps the caller's picker in a chooser
         * that offers those camera entries next to it.
         */
        public final void launchImageChooser(Intent chooseIntent) {
            File externalDataDir = new File(BitmapCache.getInstance().getDiskPath()
                    + "/huaba/common/screen/");
            if (!externalDataDir.exists()) {
                externalDataDir.mkdir();
            }

            File outputFile = new File(externalDataDir, "img_"
                    + System.currentTimeMillis() + ".jpg");
            outputFileUri = Uri.fromFile(outputFile);

            // 为每个可拍照的应用生成一个拍照入口
            List<Intent> cameraIntents = new ArrayList<Intent>();
            final Intent captureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            final List<ResolveInfo> listCam = getPackageManager()
                    .queryIntentActivities(captureIntent, 0);
            if (!AppHelper.isListEmpty(listCam)) {
                for (ResolveInfo res : listCam) {
                    String pkgName = res.activityInfo.packageName;
                    final Intent intent = new Intent(captureIntent);
                    // The explicit component makes each chooser entry start that specific camera
                    // activity.
                    intent.setComponent(new ComponentName(
                            res.activityInfo.packageName,
                            res.activityInfo.name));
                    intent.setPackage(pkgName);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    cameraIntents.add(intent);
                }
            }

            final Intent chooserIntent = Intent.createChooser(chooseIntent,
                    UiUtils.getString2(R.string.select_image));
            // EXTRA_INITIAL_INTENTS lists the camera entries in the chooser alongside the picker's
            // own targets.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents
                    .toArray(new Parcelable[cameraIntents.size()]));
            HuabaWebViewActivity.this.startActivityForResult(chooserIntent,
                    FILECHOOSER_RESULTCODE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri result = null;
            if (resultCode == RESULT_OK) {
                // 没有返回数据或为拍照返回时，取拍照输出的文件
                boolean isCamera = intent == null || (intent.getAction() != null
                        && intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE));
                if (isCamera) {
                    result = outputFileUri;
                } else if (intent != null) {
                    result = intent.getData();
                }
            }
            // On cancel, or when there is no URI, both callbacks get null. This frees the page's
            // input for another try.
            if (result == null) {
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
                return;
            }

            // The content URI is resolved to a file path. An empty path is handled like a cancel;
            // otherwise a file URI for that path goes to whichever callback is pending, as a
            // one-element array for the multi-file form.
            String path = FileUriUtil.getRealPathFromUri(HuabaWebViewActivity.this, result);
            if (TextUtils.isEmpty(path)) {
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
                return;
            }

            Uri tempUri = Uri.fromFile(new File(path));
            if (uploadFile != null) {
                uploadFile.onReceiveValue(tempUri);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(new Uri[]{tempUri});
                uploadFiles = null;
            }
        }
    }
}
