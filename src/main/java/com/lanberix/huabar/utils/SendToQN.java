/*
 * Uploads a file Uri to Qiniu storage and reports progress and results to a caller handler. upLoad
 * stores the handler, Uri and token on the shared instance. It then uploads right away with the
 * token cached in settings, or first requests one through mHandler (message 0, answered by message
 * 41). doUpload sends 111 with percent progress and 100 with the public URL on success. After
 * three delayed token-refresh retries, it sends 101. The type value travels in arg1 through every
 * message. Because the state sits on one shared instance, starting a new upload replaces the Uri
 * and handler that pending retries will use.
 */
package com.lanberix.huabar.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.util2.CrashHandler;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class SendToQN {


    /**
     * Prefix joined with the upload key returned by Qiniu to form the URL passed to the caller on
     * success.
     */
    public final static String DOMAIN = "http://qncdn.drawapp.example/";
    public final static String QINIU_DOMAIN_PREFIX_NEW = "qncdn";
    public final static String QINIU_DOMAIN_PREFIX_OLD = "qiniu";
    private Context mContext;
    private Uri mUri;

    /**
     * Static and shared: upLoad reloads it from settings, and a message 41 reply replaces it.
     */
    public static String uptoken = "";
    /**
     * Because this is a singleton, the retry count is shared across uploads. It is reset after
     * a success or a final failure.
     */
    private int uploadImageWrongNum = 0;
    private static SendToQN mSendToQN;
    private Object obj = new Object();
    private static final String TAG = "SendToQN";

    /**
     * Receives messages 111, 100 and 101; when it is null, progress and results are dropped.
     */
    private Handler outHandler;

    private SendToQN() {
    }

    public static SendToQN getInstance() {
        if (mSendToQN == null) {
            mSendToQN = new SendToQN();
        }
        return mSendToQN;
    }

    /**
     * Same flow as the four-argument form with type 0. The context argument is ignored;
     * UiUtil.getContext() supplies the context instead.
     */
    public void upLoad(Context context, Handler handler, Uri uri) {
        this.outHandler = handler;
        mContext = UiUtil.getContext();
        mUri = uri;
        uptoken = HuabaApplication.mSettings.getString(
                "token_qiniu", "");
        if (PGUtil.isStringNull(uptoken)) {
            mHandler.sendEmptyMessage(0);
        } else {
            doUpload(mContext, mUri, 0);
        }
    }

    public void upLoad(Context context, Handler handler, Uri uri, int type) {
        this.outHandler = handler;
        mContext = UiUtil.getContext();
        mUri = uri;
        uptoken = HuabaApplication.mSettings.getString(
                "token_qiniu", "");
        if (PGUtil.isStringNull(uptoken)) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = type;
            mHandler.sendMessage(msg);
        } else {
            doUpload(mContext, mUri, type);
        }
    }

    /**
     * Message 0 asks HttpManager for a fresh token for type arg1. Message 41 delivers the token,
     * keeping the old one when obj is null, and restarts the upload. Message 200 shows a
     * service-unavailable toast and closes the progress dialog. The handler is created when
     * getInstance first builds the instance, on that thread's looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    UiUtil.showToast(R.string.service_unavailable);
                    PGUtil.dismissProgressDialog();
                    break;

                case 0: {
                    HttpManager.getInstance().getUpToken(mHandler, msg.arg1);
                }
                break;
                case 41: {
                    if (msg.obj != null) {
                        uptoken = msg.obj.toString();
                    }
                    doUpload(mContext, mUri, msg.arg1);
                }
                break;
            }
        }
    };

    private void doUpload(Context context, Uri uri, final int type) {
        PutExtra extra = new PutExtra();
        extra.params = new HashMap<String, String>();
        // Every upload carries the same fixed custom x:a parameter.
        extra.params.put("x:a", "测试中文信息");

        // The storage key is the lower-case MD5 of the user's JID name, the current time and a
        // random UUID, plus a voice suffix. Repeated uploads of the same file therefore get
        // distinct keys.
        String mime = MD5Util.getMD5String(
                PGUtil.getNameFromJID() + System.currentTimeMillis() + UUID.randomUUID().toString())
                .toLowerCase()
                + voiceSuffix(uri);

        IO.putFile(context, uptoken, mime, uri, extra, new JSONObjectRet() {
            @Override
            public void onProcess(long current, long total) {
                if (outHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 111;
                    // The division is done in double before the cast, so 512 of 2048 bytes gives
                    // 25 instead of 0 from integer division.
                    msg.obj = (int) (((double) current / total) * 100);
                    msg.arg1 = type;
                    outHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(JSONObject resp) {
                uploadImageWrongNum = 0;
                if (outHandler != null) {
                    String body = DOMAIN + resp.optString("key", "");
                    Message msg = Message.obtain();
                    msg.what = 100;
                    msg.obj = body;
                    msg.arg1 = type;
                    outHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(QiniuException ex) {
                // 上报异常，包括七牛异常中携带的原始异常
                if (ex != null) {
                    CrashHandler.getInstance().handleThrowable(ex);
                    if (ex.reason != null) {
                        CrashHandler.getInstance().handleThrowable(ex.reason);
                    }
                }
                // 失败后重新获取token并重试，最多3次
                if (uploadImageWrongNum < 3) {
                    // With the counter at 0, 1 or 2, each failure schedules a token refresh and a
                    // retry 4 seconds later. The fourth failure resets the counter and sends 101
                    // with an empty string.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.arg1 = type;
                    mHandler.sendMessageDelayed(msg, 4000);
                    uploadImageWrongNum++;
                } else {
                    uploadImageWrongNum = 0;
                    if (outHandler != null) {
                        Message msg = Message.obtain();
                        msg.what = 101;
                        msg.obj = "";
                        msg.arg1 = type;
                        outHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Only Uris whose full string ends in .amr or mp3 get a suffix; images and other files get
     * none.
     */
    private String voiceSuffix(Uri uri) {
        String path = uri.toString();
        if (path.endsWith(".amr")) {
            return ".amr";
        } else if (path.endsWith("mp3")) {
            return ".mp3";
        } else
            return "";
    }
    /**
     * Asks the server, through HttpManager.smallBusiness with request type DelDataFromQiniu and no
     * handler, to delete the given stored URL.
     */
    public void delQnUrl(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("reqtype", "DelDataFromQiniu");
        params.put("url", url);
        HttpManager.getInstance().smallBusiness(null, params);
    }
}
