/*
 * Drives one share through ShareSDK. ShareBuilder checks its settings, copies them into a fresh
 * ShareApi and opens a ShareDialog, whose choice comes back through onSharePlatform. Indices 0 to
 * 4 go to innerActionCallback, and 5 to 9 go to QQ, WeChat friends, WeChat Moments, QZone and
 * Weibo. Each outward share lets shareOutCallback fill the parameters, adds default text and site
 * fields, and registers this object as the result listener. onComplete, onError and onCancel
 * notify shareResultCallback with the same target, then call reset, so an instance serves a single
 * share.
 */
package com.lanberix.huabar.new_version.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.util.UiUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.widget.dialog.ShareDialog;
import com.mob.MobSDK;

import java.util.HashMap;

public class ShareApi implements ShareDialog.OnSharePlatformListener, PlatformActionListener {
    public Context context;
    public OnInnerActionCallback innerActionCallback;
    public OnShareOutCallback shareOutCallback;
    public OnShareResultCallback shareResultCallback;
    /**
     * Passed unchanged to every callback; ShareTarget lists the known values.
     */
    public int target;

    public interface ShareTarget {
        int TARGET_NOTE_2D = 1, TARGET_NOTE_3D = 2, TARGET_BOOK = 3, TARGET_PERSONAL_PAGE = 4, TARGET_WEBSITE = 5, TARGET_OTHERS = 99;
    }

    public interface OnInnerActionCallback {
        void onInnerAction(int targetType, int platformId);
    }

    public interface OnShareOutCallback {
        void onShareToQQ(int targetType, int platformId, Platform.ShareParams params);

        void onShareToWechat(int targetType, int platformId, Platform.ShareParams params);

        void onShareToWeibo(int targetType, OnekeyShare oks);
    }

    public interface OnShareResultCallback {
        void onStartShare(int targetType);

        void onShareSuccess(int targetType);

        void onShareFailure(int targetType);

        void onCancel(int targetType);
    }

    /**
     * 显示分享对话框
     */
    public final void showDialog(int[] platforms) {
        // context must be an Activity here; ShareBuilder.show checks this before calling.
        new ShareDialog().show(context, platforms, this);
    }

    @Override
    public void onSharePlatform(int which) {
        switch (which) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:

                // Indices 0 to 4 are in-app actions handled wholly by innerActionCallback, which
                // gets the dialog index as the platform id.
                if (innerActionCallback == null) {
                    UiUtils.showDataErrorToast();
                    return;
                }
                innerActionCallback.onInnerAction(target, which);

                break;
            // QQ
            case 5:
                shareToQQ(which, ShareSDK.getPlatform(QQ.NAME));

                break;
            // 微信好友
            case 6:
                shareToWechat(which, ShareSDK.getPlatform(Wechat.NAME));

                break;
            // 朋友圈
            case 7:
                shareToWechat(which, ShareSDK.getPlatform(WechatMoments.NAME));

                break;
            // QQ空间
            case 8:
                shareToQQ(which, ShareSDK.getPlatform(QZone.NAME));

                break;
            // 微博
            case 9:
                shareToWeibo();

                break;

            default:
                break;
        }
    }

    /**
     * 分享到微信
     */
    public final void shareToWechat(int platformId, Platform platform) {
        // A missing platform or fill callback clears the instance before returning, so it can't go
        // on to another share.
        if (platform == null || shareOutCallback == null) {
            reset();
            UiUtils.showDataErrorToast();
            return;
        }

        if (shareResultCallback != null)
            shareResultCallback.onStartShare(target);

        MobSDK.init(context.getApplicationContext());
        // The same map sets BypassApproval to false for both WeChat variants before sharing.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("BypassApproval", false);
        ShareSDK.setPlatformDevInfo("Wechat", map);
        ShareSDK.setPlatformDevInfo("WechatMoments", map);

        Platform.ShareParams sp = new Platform.ShareParams();
        // The callback fills sp in place, and default text is used only when it left the text
        // empty. For example, a callback that sets just a title and an image gets share_content as
        // its text.
        shareOutCallback.onShareToWechat(target, platformId, sp);
        if (TextUtils.isEmpty(sp.getText()))
            sp.setText(context.getString(R.string.share_content));
        sp.setSite(UiUtils.getString2(R.string.app_name));
        sp.setSiteUrl("http://www.share-site.example");
        // Registering this routes the result to onComplete, onError or onCancel, each of which
        // detaches the listener again.
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    /**
     * 分享到QQ
     */
    public final void shareToQQ(int platformId, Platform platform) {
        // Same steps as shareToWechat, minus the BypassApproval setting.
        if (platform == null || shareOutCallback == null) {
            reset();
            UiUtils.showDataErrorToast();
            return;
        }

        if (shareResultCallback != null)
            shareResultCallback.onStartShare(target);

        MobSDK.init(context.getApplicationContext());
        Platform.ShareParams sp = new Platform.ShareParams();
        shareOutCallback.onShareToQQ(target, platformId, sp);
        if (TextUtils.isEmpty(sp.getText()))
            sp.setText(context.getString(R.string.share_content));
        sp.setSite(UiUtils.getString2(R.string.app_name));
        sp.setSiteUrl("http://www.share-site.example");
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    /**
     * 分享到微博
     */
    public final void shareToWeibo() {
        // Weibo needs no Platform object, so only the fill callback is checked.
        if (shareOutCallback == null) {
            reset();
            UiUtils.showDataErrorToast();
            return;
        }

        if (shareResultCallback != null) {
            shareResultCallback.onStartShare(target);
        }

        MobSDK.init(context.getApplicationContext());
        OnekeyShare oks = new OnekeyShare();
        shareOutCallback.onShareToWeibo(target, oks);
        if (TextUtils.isEmpty(oks.getText()))
            oks.setText(context.getString(R.string.weibo_share_content));
        // Not silent, so OnekeyShare shows its edit page; single sign-on is turned off for
        // authorization, and results come back through this listener.
        oks.setSilent(false);
        oks.setUrl("http://www.share-site.example");
        oks.setSite(UiUtils.getString2(R.string.app_name));
        oks.setSiteUrl("http://www.share-site.example");
        oks.setPlatform(SinaWeibo.NAME);
        oks.disableSSOWhenAuthorize();
        oks.setCallback(this);
        oks.show(context);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Detaches this listener from the platform so it gets no further events from it.
        if (platform != null) {
            platform.setPlatformActionListener(null);
        }
        if (shareResultCallback != null) {
            shareResultCallback.onShareSuccess(target);
        }
        reset();
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (platform != null) {
            platform.setPlatformActionListener(null);
        }
        if (shareResultCallback != null) {
            shareResultCallback.onShareFailure(target);
        }
        UiUtils.showShortToastRes(R.string.share_failed);
        reset();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (platform != null) {
            platform.setPlatformActionListener(null);
        }
        if (shareResultCallback != null) {
            shareResultCallback.onCancel(target);
        }
        // A cancel shows the same share_failed toast as an error.
        UiUtils.showShortToastRes(R.string.share_failed);
        reset();
    }

    /**
     * 清空回调和上下文
     */
    public final void reset() {
        // Afterwards every share method stops at its null shareOutCallback check and shows the
        // data error toast.
        innerActionCallback = null;
        shareOutCallback = null;
        shareResultCallback = null;
        context = null;
    }

    /**
     * 构造器类
     */
    public static class ShareBuilder {
        public Context context;
        public int[] platforms;
        public int target;
        public OnInnerActionCallback innerActionCallback;
        public OnShareOutCallback shareOutCallback;
        /**
         * No setter is shown for this field, so it is set by assigning it directly; show copies it
         * like the others.
         */
        public OnShareResultCallback shareResultCallback;

        public ShareBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ShareBuilder setPlatforms(int[] platforms) {
            this.platforms = platforms;
            return this;
        }

        public ShareBuilder setInnerActionCallback(OnInnerActionCallback innerActionCallback) {
            this.innerActionCallback = innerActionCallback;
            return this;
        }

        public ShareBuilder setShareOutCallback(OnShareOutCallback shareOutCallback) {
            this.shareOutCallback = shareOutCallback;
            return this;
        }

        public ShareBuilder setTarget(int target) {
            this.target = target;
            return this;
        }

        public void show() {
            // Only an Activity context and a non-empty platform array pass; anything else throws
            // before a ShareApi is made.
            if (!(context instanceof Activity))
                throw new IllegalArgumentException("context must be instance of Activity!");
            if (platforms == null || platforms.length == 0)
                throw new IllegalArgumentException("platforms can't be empty!");

            // A new ShareApi is made for each show, so each dialog owns its callbacks and a reset
            // on one share leaves the others untouched.
            ShareApi api = new ShareApi();
            api.context = context;
            api.innerActionCallback = innerActionCallback;
            api.shareOutCallback = shareOutCallback;
            api.shareResultCallback = shareResultCallback;
            api.target = target;
            api.showDialog(platforms);
        }
    }
}
