/*
 * Runs a third-party sign-in through ShareSDK for QQ, Sina Weibo or WeChat and turns the
 * platform's reply into either an account-binding request or a login request through HttpManager.
 * One shared instance holds the Context and Handler from the latest getInstance call. Each loginBy
 * method records whether this attempt is a bind and then asks the platform for the user profile,
 * with this object as the listener. onComplete, onError and onCancel report back only through that
 * Handler. The failure paths also remove the platform account. getInstance must run before any
 * login method, because those methods read the static context.
 */
package com.lanberix.huabar.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;

import java.util.HashMap;

public class ThirdLoginUtil implements PlatformActionListener {
    private static final String TAG = "ThirdLoginUtil";
    private static ThirdLoginUtil mThirdLoginUtil;
    private static Handler mHandler;
    /**
     * Set by each loginBy call and read later in the callbacks, so starting a second login before
     * the first callback arrives changes how the first one is handled.
     */
    private boolean isBind = false;
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_WEIBO = "weibo";
    public static final String TYPE_WEIXIN = "weixin";
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_LOOK = "look";
    private static Context mContext;

    private ThirdLoginUtil() {

    }

    /**
     * The instance is created only once, but the handler and context are replaced on every call,
     * so any pending callback reports to whichever Handler was passed last.
     */
    public static ThirdLoginUtil getInstance(Context context, Handler handler) {
        if (mThirdLoginUtil == null) {
            mThirdLoginUtil = new ThirdLoginUtil();
        }
        mHandler = handler;
        mContext = context;
        return mThirdLoginUtil;
    }

    public void loginByQQ(boolean bind) {
        isBind = bind;
        ShareSDK.initSDK(mContext);
        Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
        qq.setPlatformActionListener(this);
        // showUser(null) asks for the current user's profile, and the result comes back to
        // onComplete, onError or onCancel on this object.
        qq.showUser(null);
    }

    public void loginByWeibo(boolean bind) {
        isBind = bind;
        ShareSDK.initSDK(mContext);
        Platform weibo = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
        weibo.setPlatformActionListener(this);
        // Weibo and WeChat pass true to SSOSetting before showUser, while the QQ path leaves the
        // platform's default.
        weibo.SSOSetting(true);
        weibo.showUser(null);
    }

    public void loginByWeixin(boolean bind) {
        isBind = bind;
        ShareSDK.initSDK(mContext);
        final Platform weixin = ShareSDK.getPlatform(mContext, Wechat.NAME);
        weixin.setPlatformActionListener(this);
        weixin.SSOSetting(true);
        weixin.showUser(null);
    }


    @Override
    public void onCancel(Platform arg0, int arg1) {
        Log.i(TAG, "------onCancel------>arg0:" + arg0 + ",arg1:" + arg1);
        // Message 1000 is sent first on every cancel or error, before the message that is specific
        // to binding or login.
        mHandler.sendEmptyMessage(1000);
        if (isBind) {
            Message msg = Message.obtain();
            // A failed bind is reported as what 70 with arg1 2, and a failed login as a plain 691,
            // chosen by isBind.
            msg.what = 70;
            msg.arg1 = 2;
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(691);
        }
        // Clears the platform's stored account, so the next attempt has to authorize again.
        arg0.removeAccount(true);
    }


    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // Posting through the Handler shows the progress dialog on the Handler's thread instead of
        // the thread that delivered this callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isBind) {
                    PGUtil.showProgressDialog(mContext, mHandler,
                            R.string.handling);
                } else {
                    PGUtil.showProgressDialog(mContext, mHandler,
                            R.string.login_toast);
                }
            }
        });

        // A platform name that matches none of the three branches keeps this "Unknow" type, and
        // that value is sent to the server unchanged.
        String type = "Unknow";
        String id = "";
        String name = "";
        // 1: male, 2: female or unknown
        int gender = 1;
        String address = "";
        if ("QQ".equalsIgnoreCase(arg0.getName())) {
            type = "qq";
            id = arg0.getDb().getUserId();
            name = arg0.getDb().getUserName();
            // Only the QQ path fills address, from the "city" entry of the response map; the other
            // platforms send an empty string.
            address = arg2.get("city").toString();
            // Gender is 1 only when the stored value is exactly "m"; anything else, including
            // null, gives 2.
            gender = "m".equals(arg0.getDb().getUserGender()) ? 1 : 2;
        } else if ("SinaWeibo".equalsIgnoreCase(arg0.getName())) {
            type = "weibo";
            id = arg0.getDb().getUserId();
            name = arg0.getDb().getUserName();
            gender = "m".equals(arg0.getDb().getUserGender()) ? 1 : 2;
        } else if ("Wechat".equalsIgnoreCase(arg0.getName())) {
            type = "weixin";
            id = arg0.getDb().getUserId();
            name = arg0.getDb().getUserName();
            Object sex = arg2.get("sex");
            // WeChat's gender comes from the response map, and only a value equal to the String
            // "1" gives 1.
            gender = "1".equals(sex) ? 1 : 2;
        } else {
            id = arg0.getDb().getUserId();
            name = arg0.getDb().getUserName();
            gender = 2;
        }
        String phoneNumber = HuabaApplication.mSettings.getString("account_username", "");
        // A bind request is sent only when isBind is set and PGUtil.isStringNull returns false for
        // the saved phone number. Otherwise even a bind attempt falls through to the newGetJID
        // login.
        if (isBind && !PGUtil.isStringNull(phoneNumber)) {
            HttpManager.getInstance().bindJID(mHandler, type,
                    id, phoneNumber, phoneNumber);
        } else {
            HttpManager.getInstance().newGetJID(mContext, mHandler, type,
                    id, name, gender, address, false);
        }
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        Log.i(TAG, "------onError------>arg0:" + arg0 + ",arg1:" + arg1 + ",arg2:" + arg2);
        // Follows the same reporting and account-removal steps as onCancel.
        mHandler.sendEmptyMessage(1000);
        if (isBind) {
            Message msg = Message.obtain();
            msg.what = 70;
            msg.arg1 = 2;
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(691);
        }
        arg0.removeAccount(true);
    }
}
