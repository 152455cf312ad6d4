/*
 * Builds share text and links for notes, books, user pages and 3D spaces, then shows a bottom grid
 * dialog of share options and acts on the option tapped. share or share1 fills the fields that a
 * later tap reads: the id, the link prefix, the account suffix and the text. onItemClick asks the
 * callback for an image path and passes the option code to share2. share2 either calls back into
 * the screen (collect, print, report), copies a link, saves the image, or builds ShareSDK
 * parameters for QQ, Qzone, WeChat or Weibo. Platform results arrive through the listener methods,
 * which post them to handleMessage; it notifies OnShareCallback2 and reports successful shares.
 */
package com.lanberix.huabar.new_version.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.net.request.HttpManager;
import app.util.AppLogger;
import app.util.SaveResultHandler;
import app.util.ShareContentCustomizer;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;
import app.util2.ImageSaveThread;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ServerAddress;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.adapter.DetailBottomShareAdapter;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ShareUtil implements PlatformActionListener, Handler.Callback, AdapterView.OnItemClickListener, DialogInterface.OnDismissListener {
	/**
	 * One shared instance serves every screen, so fields set by one share call remain for the next
	 * one unless they are overwritten or cleared by reset.
	 */
	public static ShareUtil mInstance = new ShareUtil();

    /**
     * Set by share and share1 and used for strings, toasts and dialogs; releaseContext clears it
     * only for the context that set it.
     */
    public Context mContext;
    /**
     * Set by share when noteid contains "jid@"; it then sends links to the user page prefix plus
     * mSharedJid instead of the note id.
     */
    public boolean isSharePage = false;
    /**
     * Holds content, a "look" label and the full link; when no note id is set it holds the content
     * parameter alone.
     */
    public String orignalContent = null;
    /**
     * A blank value makes every platform link fall back to OFFICIAL_WEBSITE; share sets it to null
     * when noteid is "0".
     */
    public String mNoteId = null;
    public String TAG = "SharePopupWindow";
    public String title;
    /**
     * Image for the chosen option, supplied by onGetPath. It is a URL when isUrl is true and a
     * file path otherwise, and onItemClick resets it to "" on each tap.
     */
    public String path = "";
    public String content;
    /**
     * Same as content but used for Weibo; when content is blank it falls back to its own default
     * string.
     */
    public String weiboContent;
    public DetailBottomShareAdapter mAdapter;
    public boolean isBook = false;
    public boolean isUrl = false;
    /**
     * Account suffix "&jid=" plus the name before "@", appended to note and book links. It is only
     * overwritten, so a blank account name keeps the value from an earlier call.
     */
    public String mJid = "";
    /**
     * Text after the first "@" of noteid; for example "jid@abc" gives "abc".
     */
    public String mSharedJid;
    public boolean isOperateCertificate = false;// 是否是认证履约全步骤的分享图
    /**
     * Read through isImageOnly; IMAGE_ONLY sends QQ and Qzone an image without a title or link,
     * and reset restores IMAGE_TEXT.
     */
    public int mContentType = IMAGE_TEXT;//分享内容类型，是图片和文本还是仅图片两种
    /**
     * Fills the parameters for the WeChat mini program share; wxMiniProgram uses it once and then
     * clears it, and reset clears it as well.
     */
    public OnShareParams onShareParams;

    //分享的类型
    public int mShareType = 0;
    /**
     * Values for mShareType, read by share1 and the routing in share2; 0 means that no type is
     * set.
     */
    public static final int TYPE_SHARE_NOTE = 1;
    public static final int TYPE_SHARE_BOOK = 2;
    public static final int TYPE_SHARE_USER_PAGE = 3;
    public static final int TYPE_SHARE_3D = 4;
    public static final String OFFICIAL_WEBSITE = "http://www.drawapp.example";

    //官网分享显示的动态url前缀
    public String dyn_pre;
    /**
     * Link prefixes that an id is appended to; share or share1 picks one into dyn_pre.
     */
    public static final String SHARE_PAGE_WEBSITE = ServerAddress.map("http://s.drawapp.example:9900/RegisterDemo1/servlet/H5GetUser?jid=");//分享用户主页
    public static final String DYN_PRE_NOTE = ServerAddress.map("http://s.drawapp.example:9900/RegisterDemo1/servlet/GetHtml5?noteid=");//分享笔记
    public static final String DYN_PRE_BOOK = ServerAddress.map("http://s.drawapp.example:9900/RegisterDemo1/servlet/GetBookHtml5?bookid=");//分享书

    public static final int IMAGE_ONLY = 1;//仅图片
    public static final int IMAGE_TEXT = 2;//图片和文本
    /**
     * Value that onGetPath returns when no thumbnail exists; onItemClick then shows a toast and
     * stops.
     */
    public static final String IMAGE_NOT_AVAILABLE = "image_not_available";

    public BottomStyledDialog mBottomDialog;
    public ContainerDialog mLoadingDialog;
    public OnShareCallback mCallback;
    /**
     * Receives the result of ImageSaveThread when the "save image" option runs.
     */
    public Handler handler = new SaveResultHandler(this);
    public static ShareUtil getInstance() {
        return mInstance;
    }

    /**
     * onGetPath is asked for the image of every option code except 0, 1, 2 and 4; returning null
     * cancels the tap.
     */
    public interface OnShareCallback {
        String onGetPath(int shareType);

        void onDoCollect();

        void onDoPrint();

        void onDoReport(String reason);
    }

    /**
     * onShare runs as soon as a platform share starts. onShareSucceed and onShareFailed come from
     * handleMessage, and a cancelled share also counts as failed.
     */
    public interface OnShareCallback2 extends OnShareCallback {
        void onShare();

        void onShareSucceed();

        void onShareFailed();
    }

    /**
     * When showSavePic returns true, showBottomShareDialog adds option code 10 to the grid.
     */
    public interface OnShareCallback3 extends OnShareCallback {
        boolean showSavePic();
    }

    /**
     * Called with the tapped option code and an empty ShareParams that the implementer fills for
     * the mini program share.
     */
    public interface OnShareParams {
        void onShareParams(int shareType, Platform.ShareParams shareParams);
    }

    public void setOnShareCallback(OnShareCallback callback) {
        mCallback = callback;
    }

    public ShareUtil setOnShareParams(OnShareParams onShareParams) {
        this.onShareParams = onShareParams;
        return this;
    }

    /**
     * Reads mShareType set by setShareType, not the isBook field set by share, so the routing code
     * checks both.
     */
    public final boolean isBook() {
        return mShareType == TYPE_SHARE_BOOK;
    }
    private boolean isNote() {
        return mShareType == TYPE_SHARE_NOTE;
    }

    public final boolean isPage() {
        return mShareType == TYPE_SHARE_USER_PAGE;
    }
    public final boolean isSpace3D() {
        return mShareType == TYPE_SHARE_3D;
    }
    /**
     * Setters return this so calls can chain, e.g.
     * getInstance().reset().setShareType(TYPE_SHARE_3D).setOnShareParams(p) before calling share1.
     */
    public ShareUtil setShareType(int shareType) {
        mShareType = shareType;
        return this;
    }

    public boolean isImageOnly() {
        return mContentType == IMAGE_ONLY;
    }

    public ShareUtil setContentType(int contentType) {
        mContentType = contentType;
        return this;
    }

    /**
     * When true, QQ and Qzone get an image-only share, a null path gives no error toast, and
     * saving the image is skipped.
     */
    public void setIsOperateCertificate(boolean isOperate) {
        isOperateCertificate = isOperate;
    }

    /**
     * 分享父方法
     *
     * @param context   上下文
     * @param title context 分享的标题
     * @param content 分享的简介
     * @param noteid 笔记的id 每个作品均有一个笔记id
     */
    public void share(Context context, String title, final String content, String noteid, boolean isBook, boolean isUrl, int[] dialogShareArray) {
        // A blank account name leaves mJid as it was.
        String jid = AppUtils.getAccountUsername();
        if (!AppHelper.isBlank(jid))
            this.mJid = "&jid=" + AppHelper.getNameBeforeAt(jid);
        mContext = context;
        showBottomShareDialog(context, dialogShareArray);
        MobSDK.init(mContext);
        this.isBook = isBook;
        this.isUrl  = isUrl;
        // A noteid of "0" shares no note: it clears mNoteId and isSharePage that an earlier call
        // on this shared instance set, so the share links the official site.
        if (!"0".equals(noteid)) {
            mNoteId = noteid;
            AppLogger.logErrorMessage("noteid --> " + noteid);
            //有“jid@”这样的标识的时候 说明是用户空间
            if (noteid.contains("jid@")) {
                isSharePage = true;
                // Safe only because of the "jid@" check above; for example "jid@abc" gives "abc".
                mSharedJid = noteid.split("@")[1];
            } else isSharePage = false;
        } else {
            mNoteId = null;
            isSharePage = false;
        }
        // Book takes precedence over user page, and anything else uses the note prefix.
        if (isBook) {
            dyn_pre = DYN_PRE_BOOK;
        } else if (isSharePage) {
            dyn_pre = SHARE_PAGE_WEBSITE;
        } else {
            dyn_pre = DYN_PRE_NOTE;
        }
        this.title = title;
        // The defaults go only into content and weiboContent; orignalContent below uses the raw
        // content parameter.
        if (AppHelper.isBlank(content)) {
            // 使用默认的分享内容
            this.content = mContext.getString(R.string.share_content);
            weiboContent = mContext.getString(R.string.weibo_share_content);
        } else {
            this.content = content;
            weiboContent = content;
        }
        if (AppHelper.isBlank(mNoteId)) {
            orignalContent = content;
        } else {
            // For a user page the link is prefix plus shared jid with no account suffix. Otherwise
            // it is prefix plus id plus mJid; for example id "123" with mJid "&jid=abc" gives
            // DYN_PRE_NOTE + "123&jid=abc".
            String pid = mNoteId;
            String end = mJid;
            String look;
            if (isBook) {
                look = mContext.getString(R.string.look_book);
            } else if (isSharePage) {
                end = "";
                look = mContext.getString(R.string.look_share);
                pid = mSharedJid;
            } else {
                look = mContext.getString(R.string.look_process);
            }
            orignalContent = content + "  " + look + dyn_pre + pid + end;
            weiboContent = weiboContent + "  " + look + dyn_pre + pid + end;
        }
    }

    /**
     * 分享父方法
     *
     * @param context   上下文
     * @param title context 分享的标题
     * @param content 分享的简介
     * @param noteid 笔记的id 每个作品均有一个笔记id
     */
    public void share1(Context context, String title, String content, String noteid, int[] dialogShareArray) {
        String jid = AppUtils.getAccountUsername();
        if (!AppHelper.isBlank(jid))
            mJid = "&jid=" + AppHelper.getNameBeforeAt(jid);
        mContext = context;
        showBottomShareDialog(context, dialogShareArray);
        MobSDK.init(mContext);

        // Unlike share, a noteid of "0" leaves mNoteId and isSharePage as the last call set them;
        // routing here follows mShareType instead.
        if (!"0".equals(noteid)) {
            mNoteId = noteid;
            //用户空间时取出被分享的jid
            if (isPage()) {
                // For the page type, noteid must contain "@"; otherwise split returns one element
                // and index 1 throws ArrayIndexOutOfBoundsException.
                mSharedJid = noteid.split("@")[1];
            }
        }
        // With mShareType 0, no branch matches and dyn_pre keeps its earlier value.
        if (isBook()) {
            dyn_pre = DYN_PRE_BOOK;
        } else if(isPage()) {
            dyn_pre = SHARE_PAGE_WEBSITE;
        } else if(isNote()) {
            dyn_pre = DYN_PRE_NOTE;
        } else if(isSpace3D()){
            // For the 3D type, noteid is the whole link, so it becomes the prefix and no id is
            // appended to it.
            dyn_pre = noteid;
        }
        this.title = title;
        if (AppHelper.isBlank(content)) {
            // 使用默认的分享内容
            this.content = mContext.getString(R.string.share_content);
            weiboContent = mContext.getString(R.string.weibo_share_content);
        } else {
            this.content = content;
            weiboContent = content;
        }
        if (AppHelper.isBlank(mNoteId)) {
            orignalContent = content;
        } else {
            String pid = mNoteId;
            String end = mJid;
            // Stays "" for the 3D type and type 0, so the link has no label in those cases.
            String look = "";
            if (isBook()) {
                look = mContext.getString(R.string.look_book);
            }  else if(isPage()) {
                end = "";
                look = mContext.getString(R.string.look_share);
                pid = mSharedJid;
            } else if(isNote()) {
                look = mContext.getString(R.string.look_process);
            }
            orignalContent = content + "  " + look + dyn_pre + pid + end;
            weiboContent = weiboContent + "  " + look + dyn_pre + pid + end;

            // For the 3D type, both texts are rebuilt from the label and the link alone, with no
            // id or account suffix. The Weibo text again falls back to the default when content is
            // blank.
            if (isSpace3D()) {
                look = UiUtils.getString2(R.string.view_space_3d);
                orignalContent = content + "  " + look + dyn_pre;
                weiboContent = (AppHelper.isBlank(content) ? mContext.getString(R.string.weibo_share_content) : content) + "  " + look + dyn_pre;
            }
        }
    }

    /**
     * Clears only the type, page flag, params supplier and content type; mNoteId, mJid, the texts,
     * isBook, isUrl and isOperateCertificate keep their values.
     */
    public ShareUtil reset() {
        isSharePage = false;
        mShareType = 0;
        onShareParams = null;
        mContentType = IMAGE_TEXT;
        return this;
    }

    /**
     * 新浪微博分享
     */
    private void weibo() {
        MobSDK.init(mContext);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        // The title link follows the same order as the other platforms: official site with no
        // note, then the user page, then prefix plus note id plus account suffix.
        if (AppHelper.isBlank(mNoteId)) {
            sp.setTitleUrl(OFFICIAL_WEBSITE);
        } else if (isSharePage) {
            sp.setTitleUrl(dyn_pre + mSharedJid);
        } else {
            sp.setTitleUrl(dyn_pre + mNoteId + mJid);
        }
        sp.setText(weiboContent);

        sp.setImagePath(path);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(this); // 设置分享事件回调
        // 执行图文分享
        weibo.SSOSetting(true);
        weibo.share(sp);
    }

    /**
     * 新浪微博判断是否安装方法
     *
     * @param packageName 包名
     * @return 如果没安装返回true 反之false
     */
    private boolean notInstall(String packageName) {
        // Shows a toast when the package is missing, so callers only need to return.
        boolean weiBoInstall = AppUtils.isAppInstalled(packageName);
        if (!weiBoInstall) {
            UiUtils.showShortToastRes(R.string.please_ensure_app_installed);
        }
        return !weiBoInstall;
    }

    /**
     * 新浪微博分享的调用方法
     *
     * @param context 上下文
     */
    private void share(Context context) {
        // Without the Weibo app installed, nothing is shared and onShare is still called by
        // share2.
        if (notInstall("com.sina.weibo")) {
            return;
        }
        MobSDK.init(context);
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.setSilent(false);
        onekeyShare.setTitle(title);
        onekeyShare.setText(" ");
        onekeyShare.setUrl(OFFICIAL_WEBSITE);
        Log.i(TAG, "-----------path:" + path);
        // isUrl decides whether path is sent as a remote image URL or as a local file.
        if (isUrl)
            onekeyShare.setImageUrl(path);
        else
            onekeyShare.setImagePath(path);

        onekeyShare.setPlatform(SinaWeibo.NAME);
        onekeyShare.disableSSOWhenAuthorize();
        onekeyShare.setCallback(this);

        // 通过回调修改分享到微博的内容
        onekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizer(this));
        onekeyShare.show(context);

    }

    /**
     * 微信的分享
     *
     * @param context
     * @param platform Wechat WechatMoments
     * @param shareType 微信分享方式
     *
     */
    public Platform wxShare(Context context, String platform, int shareType, String title, String text, String dynamicId, String imagePath) {
        MobSDK.init(context);
        // Turns BypassApproval off for both WeChat platforms before each share.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("BypassApproval", false); //关闭  true打开
        cn.sharesdk.framework.ShareSDK.setPlatformDevInfo("Wechat", hashMap);
        cn.sharesdk.framework.ShareSDK.setPlatformDevInfo("WechatMoments", hashMap);
        Platform.ShareParams Params = new Platform.ShareParams();
        Params.setTitle(title);
        Params.setText(text);
        Params.setShareType(shareType);
        // Link order: a blank dynamicId gives the official site, then the user page (prefix plus
        // shared jid), then 3D (prefix alone), else prefix plus dynamicId plus mJid.
        if (AppHelper.isBlank(dynamicId)) {
            Params.setUrl(OFFICIAL_WEBSITE);
        } else if (isSharePage || isPage()) {
            Params.setUrl(dyn_pre + mSharedJid);
        } else if (isSpace3D()) {
            Params.setUrl(dyn_pre);
        } else {
            Params.setUrl(dyn_pre + dynamicId + mJid);
        }
        if (isUrl)
            Params.setImageUrl(imagePath);
        else
            Params.setImagePath(imagePath);
        Platform xxx = cn.sharesdk.framework.ShareSDK.getPlatform(platform);
        xxx.setPlatformActionListener(this); // 设置分享事件回调
        // 执行图文分享
        xxx.share(Params);
        // Returns the platform so the caller can keep it; the result still arrives through this
        // listener.
        return xxx;
    }

    /**
     * QZONE--空间的分享
     */
    private void qzone() {
        MobSDK.init(mContext);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        if (AppHelper.isBlank(mNoteId)) {
            sp.setTitleUrl(OFFICIAL_WEBSITE);
        } else if (isSharePage || isPage()) {
            sp.setTitleUrl(dyn_pre + mSharedJid);
        } else if (isSpace3D()) {
            sp.setTitleUrl(dyn_pre);
        } else {
            sp.setTitleUrl(dyn_pre + mNoteId + mJid);
        }
        sp.setText(content);
        if (isUrl)
            sp.setImageUrl(path);
        else
            sp.setImagePath(path);
        // Qzone also gets the app name and the official site as its source.
        sp.setSite(mContext.getString(R.string.app_name));
        sp.setSiteUrl(OFFICIAL_WEBSITE);

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        // Without a valid QQ client, only a toast is shown; shareToQQ has no such check.
        if (qzone.isClientValid()) {
            qzone.setPlatformActionListener(this); // 设置分享事件回调
            // 执行图文分享
            qzone.share(sp);
        } else {
            AppHelper.showToastRes(mContext, R.string.install_qq_str);
        }

    }

    /**
     * qq分享
     */
    private void shareToQQ() {
        MobSDK.init(mContext);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);

        if (AppHelper.isBlank(mNoteId)) {
            sp.setTitleUrl(OFFICIAL_WEBSITE);
        } else if (isSharePage || isPage()) {
            sp.setTitleUrl(dyn_pre + mSharedJid);
        } else if (isSpace3D()) {
            sp.setTitleUrl(dyn_pre);
        } else {
            sp.setTitleUrl(dyn_pre + mNoteId + mJid);
        }
        sp.setText(content);
        Log.i(TAG, path);
        if (isUrl)
            sp.setImageUrl(path);
        else
            sp.setImagePath(path);

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(this); // 设置分享事件回调
        // 执行图文分享
        qq.share(sp);

    }

    /**
     * 初始化分享的界面
     */
    private void showBottomShareDialog(Context context, int[] shareArray) {
        // Keeps a second tap from stacking a new dialog on top of one that is already open.
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            return;
        }
        View shareRoot = UiUtils.inflateLayout(context, R.layout.layout_grid_bottom_share);
        GridView shareGrid = (GridView) shareRoot.findViewById(R.id.bottom_grid_share);
        View line = shareRoot.findViewById(R.id.share_grid_line);
        // 去掉值为1的选项
        int index = Arrays.binarySearch(shareArray, 1);
        if (index >= 0) {
            int[] shareTemp = new int[shareArray.length-1];
            for (int i = 0; i < shareArray.length; i++) {
                if (i < index) {
                    shareTemp[i] = shareArray[i];
                } else if (i > index) {
                    shareTemp[i-1] = shareArray[i];
                }
            }
            shareArray = shareTemp;
        }

        if (mCallback != null && mCallback instanceof OnShareCallback3) {
            OnShareCallback3 callback3 = (OnShareCallback3) mCallback;
            if (callback3.showSavePic()) {//添加“保存图片”选项
                // Inserts 10 right after code 3, for example [0,2,3,5] gives idx 2 and
                // [0,2,3,10,5]. Without a 3, the value 10 goes at the end.
                int idx = Arrays.binarySearch(shareArray, 3);
                int[] shareTemp = new int[shareArray.length+1];
                if (idx >= 0) {
                    for (int i = 0; i < shareTemp.length; i++) {
                        if (i <= idx) {
                            shareTemp[i] = shareArray[i];
                        } else if (i == idx+1) {
                            shareTemp[i] = 10;
                        } else {
                            shareTemp[i] = shareArray[i-1];
                        }
                    }
                } else {
                    shareTemp[shareTemp.length-1] = 10;
                }

                shareArray = shareTemp;
            }
        }
        // The grid row divider is shown only when there are more than five options.
        if (shareArray.length <= 5)//不超过5个分享平台则不显示分割线
            line.setVisibility(View.GONE);
        mAdapter = new DetailBottomShareAdapter(context, shareArray);
        shareGrid.setAdapter(mAdapter);
        shareGrid.setOnItemClickListener(this);
        mBottomDialog = UiUtils.showBottomDialog(context, shareRoot);
        mBottomDialog.setCancelable(true);
        mBottomDialog.setCanceledOnTouchOutside(true);
        // Dismissal by a touch outside or by back also goes through onDismiss.
        mBottomDialog.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.dismissDialogSafely(mBottomDialog);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter item is the option code, not the grid position, and that code drives
        // onItemClick and share2.
        int which = (int) mAdapter.getItem(position);
        AppUtils.dismissDialogSafely(mBottomDialog);
        path = "";
        // Codes 0, 1, 2 and 4 need no image; with no callback the path stays "" and the share goes
        // on without an image.
        if (which != 0 && which != 1 && which != 2 && which != 4 && mCallback != null) {
            path = mCallback.onGetPath(which);
        }
        if (IMAGE_NOT_AVAILABLE.equals(path)) {
            UiUtils.showShortToastRes(R.string.thumbnail_is_not_available);
            return;
        } else if (path == null) {
            if (!isOperateCertificate) {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
            return;
        }
        share2(which);
        // Reports the screen's class name and the option code for each tap that reached share2.
        AppHelper.reportEvent(mContext, "share_type", view.getContext().getClass().getSimpleName(), which + "");//统计分享的点击回调模块，用户每次从那个界面分享
    }

    private void share2(int which) {
        // Codes: 0 collect, 1 print, 2 copy link, 3 save image, 4 report, 5 QQ, 6 WeChat friend, 7
        // WeChat Moments, 8 Qzone, 9 Weibo; any other code does nothing.
        switch (which) {
            case 0: // 收藏
                if (mCallback != null) {
                    mCallback.onDoCollect();
                } else {
                    UiUtils.showShortToastRes(R.string.data_wrong_retry);
                }
                break;
            case 1: // 打印
                if (mCallback != null) {
                    mCallback.onDoPrint();
                } else {
                    UiUtils.showShortToastRes(R.string.data_wrong_retry);
                }
                break;
            case 2: // 复制链接
                if (AppHelper.isBlank(mNoteId)) {
                    UiUtils.showShortToastRes(R.string.copy_invalid);
                } else {
                    String id = mNoteId;
                    String s = mJid;
                    // User page and 3D links are copied with a plain success toast; a note or book
                    // link gets prefix plus id plus account suffix and its own toast.
                    if (isSharePage || isPage()) {
                        AppHelper.copyToClipboard(mContext, dyn_pre + mSharedJid, 1);
                        UiUtils.showShortToastRes(R.string.copy_success);
                        return;
                    } else if (isSpace3D()) {
                        AppHelper.copyUrl(dyn_pre, 2);
                        UiUtils.showShortToastRes(R.string.copy_success);
                        return;
                    }
                    AppHelper.copyToClipboard(mContext, dyn_pre + mNoteId + mJid, 2);
                    UiUtils.showShortToastRes(R.string.copy_opus_addr);
                }
                break;
            case 3: // 保存图片
                // Only a local file can be saved. The loading dialog stays up while
                // ImageSaveThread runs and reports to handler, and a blank path saves nothing.
                if (!isUrl) {
                    if (!isOperateCertificate && !AppHelper.isBlank(path)) {
                        mLoadingDialog = UiUtils.showTextLoadingDialog(mContext, UiUtils.getString2(R.string.image_saving));
                        new ImageSaveThread(mContext, path, null, handler).start();
                    }
                } else {
                    UiUtils.showShortToastRes(R.string.save_failed_noimage);
                }
                break;
            case 4:
                //举报
                if (mCallback != null) {
                    mCallback.onDoReport("");
                }
                break;
            case 5: // QQ
                // Image-only mode sends just the image file; otherwise the share carries the
                // title, text and link.
                if (isOperateCertificate || isImageOnly()) {
                    shareImageToQQ();
                } else
                    shareToQQ();
                // onShare fires right after the share starts, before handleMessage reports any
                // result.
                if (mCallback != null && mCallback instanceof OnShareCallback2) {
                    ((OnShareCallback2)mCallback).onShare();
                }
                break;
            case 6: // 微信好友
                // Books and user pages use share type 4 with a link; a blank note id and ordinary
                // notes use 2; a 3D space goes to the mini program instead.
                if (isBook || isBook()) {
                    wxShare(mContext, Wechat.NAME, 4, title, content, mNoteId, path);
                } else if (AppHelper.isBlank(mNoteId)) {
                    wxShare(mContext, Wechat.NAME, 2, title, content, mNoteId, path);
                } else if (isSharePage || isPage()) {
                    wxShare(mContext, Wechat.NAME, 4, title, content, mSharedJid, path);
                } else if (isSpace3D()) {
                    wxMiniProgram(which);
                } else {
                    if (isOperateCertificate || isImageOnly()) {
                        wxShare(mContext, Wechat.NAME, 2, title, content, mNoteId, path);
                    } else
                        wxShare(mContext, Wechat.NAME, 2, title, content, mNoteId, path);
                }
                if (mCallback != null && mCallback instanceof OnShareCallback2) {
                    ((OnShareCallback2)mCallback).onShare();
                }
                break;
            case 7: // 微信朋友圈
                // No 3D branch here, so a 3D space falls through to the last branch, which passes
                // mNoteId.
                if (isBook || isBook()) {
                    wxShare(mContext, "WechatMoments", 4, title, content, mNoteId, path);
                } else if (AppHelper.isBlank(mNoteId)) {
                    wxShare(mContext, "WechatMoments", 2, title, content, mNoteId, path);
                } else if (isSharePage || isPage()) {
                    wxShare(mContext, "WechatMoments", 4, title, content, mSharedJid, path);
                } else {
                    if (isOperateCertificate || isImageOnly()) {
                        wxShare(mContext, "WechatMoments", 2, title, content, mNoteId, path);
                    } else
                        wxShare(mContext, "WechatMoments", 2, title, content, mNoteId, path);
                }
                if (mCallback != null && mCallback instanceof OnShareCallback2) {
                    ((OnShareCallback2)mCallback).onShare();
                }
                break;
            case 8: // QQ空间
                if (isOperateCertificate || isImageOnly()) {
                    shareImageToQzone();
                } else
                    qzone();
                if (mCallback != null && mCallback instanceof OnShareCallback2) {
                    ((OnShareCallback2)mCallback).onShare();
                }
                break;
            case 9: // 新浪微博
                // Opens the one-key share flow for Weibo rather than the direct weibo() call.
                share(mContext);
                if (mCallback != null && mCallback instanceof OnShareCallback2) {
                    ((OnShareCallback2)mCallback).onShare();
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 comes from the listener methods: 1 complete, 2 error, 3 cancel.
        switch (msg.arg1) {
            case 1:
                // 成功
                if (mCallback != null && mCallback instanceof OnShareCallback2) {
                    ((OnShareCallback2)mCallback).onShareSucceed();
                }
                AppHelper.showToastRes(mContext, R.string.share_success);
                // Only successful shares are reported to the server.
                updateShareResult();
                break;
            case 2:
                // 失败
                if (mCallback != null && mCallback instanceof OnShareCallback2) {
                    ((OnShareCallback2)mCallback).onShareFailed();
                }
                AppHelper.showToastRes(mContext, R.string.share_failed);
                break;
            case 3:
                if (mCallback != null && mCallback instanceof OnShareCallback2) {
                    ((OnShareCallback2)mCallback).onShareFailed();
                }
                break;
        }
        // Returning false leaves the message to any further handling by the sender.
        return false;
    }

    /**
     * 上报分享结果
     * <p/>
     * 如果是分享的 ：用户空间、书 以及 网络图片 那么均不上报
     */
    private void updateShareResult() {
        // Shares of a book, a user page or a remote image URL are not reported.
        if (isBook || isBook() || isSharePage || isPage() || isUrl) return;
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("jid", AppHelper.getUserDirectory());
        paramsMap.put("reqtype", "uploadVS");
        paramsMap.put("type", "share");
        // Sent with no callback, so nothing here reacts to the server reply.
        HttpManager.getInstance().getRankWithMap((ResultCallback) null, paramsMap);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // Each listener method packs its outcome code into arg1 and hands the message to UIHandler
        // with this as the callback, so handleMessage handles all three outcomes.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform arg0, int action, HashMap<String, Object> arg2) {
        // 成功
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = arg1;
        // On error, obj carries the Throwable rather than the Platform.
        msg.obj = arg2;
        UIHandler.sendMessage(msg, this);
    }

    private void shareImageToQQ() {
        MobSDK.init(mContext);
        Platform.ShareParams sp = new Platform.ShareParams();
        // Title, text and link are cleared so only the image goes out, and path is always treated
        // as a local file here.
        sp.setTitle(null);
        sp.setText(null);
        sp.setTitleUrl(null);
        sp.setImagePath(path);
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(this); // 设置分享事件回调
        // 执行图片分享
        qq.share(sp);
    }

    private void shareImageToQzone() {
        MobSDK.init(mContext);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(null);
        sp.setText(null);
        sp.setTitleUrl(null);
        sp.setImagePath(path);
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(this); // 设置分享事件回调
        // 执行图片分享
        qzone.share(sp);
    }

    public boolean isMeContext(Context context) {
        // Compares identity, not equality; a null mContext never matches.
        return mContext != null && context == mContext;
    }

    public void releaseContext(Context context) {
        // A screen can only clear the context it set itself, so an older screen cannot drop the
        // context of a newer one.
        if (!isMeContext(context)) return;
        mContext = null;
    }

    public void wxMiniProgram(int type) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // Checks that the WeChat client is valid before anything else, and shows a toast if it is
        // not.
        if (!platform.isClientValid()) {
            UiUtils.showShortToastRes(R.string.please_ensure_app_installed);
            return;
        }
        // Without a parameter supplier, the tap does nothing and shows no message.
        if (onShareParams == null) return;

        MobSDK.init(UiUtils.getAppContext());
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("BypassApproval", false); //关闭  true打开
        ShareSDK.setPlatformDevInfo("Wechat", hashMap);
        ShareSDK.setPlatformDevInfo("WechatMoments", hashMap);
        Platform.ShareParams sp = new Platform.ShareParams();
        // type is the tapped option code, which is 6 when called from share2.
        onShareParams.onShareParams(type, sp);

        platform.setPlatformActionListener(this);
        platform.share(sp);
        // Clears the supplier after one use, so the next mini program share needs setOnShareParams
        // again.
        onShareParams = null;
    }
}
