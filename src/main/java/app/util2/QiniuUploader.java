/*
 * Singleton that uploads a file Uri to Qiniu storage and reports through a caller's Handler via
 * QiniuUploadCallback. Each upload call overwrites the shared handler, context and Uri and reloads
 * the token from settings. It then either puts the file at once or, when the token is blank, posts
 * what=0 to uploadHandler instead. The static getContext, getUri and putFile expose the stored
 * context and Uri and doPutFile to other classes. Callbacks read the handler field when they fire,
 * so a newer upload redirects messages from earlier ones.
 */
package app.util2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.net.request.HttpManager;
import app.util.UiUtils;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;

import java.util.HashMap;
import java.util.UUID;

public class QiniuUploader {
    public Context ctx;
    public Handler handler;
    public Uri uri;
    public static QiniuUploader instance;
    /**
     * Read and updated by QiniuUploadCallback to count retries.
     */
    public int retryCount = 0;
    public static String qiniuToken = "";
    public Object lock = new Object();

    public Handler uploadHandler = new ServiceMessageHandler(this);

    public static QiniuUploader getInstance() {
        if (instance == null) {
            instance = new QiniuUploader();
        }
        return instance;
    }

    public void upload(Context ctx, Handler handler, Uri uri) {
        this.handler = handler;
        // The ctx argument is ignored in favour of the application context.
        this.ctx = UiUtils.getAppContext();
        this.uri = uri;
        qiniuToken = HuabaApplication.mSettings.getString("token_qiniu", "");
        if (AppHelper.isBlank(qiniuToken)) {
            // An empty message has arg1 0, the index this overload uses.
            uploadHandler.sendEmptyMessage(0);
        } else {
            doPutFile(this.ctx, this.uri, 0);
        }
    }

    /** A cover picture: uploaded like any file; the handler gets 100 with the URL or 101. */
    public void uploadCover(Context ctx, Handler handler, Uri uri) {
        upload(ctx, handler, uri);
    }

    // Accessors the token handler (ServiceMessageHandler) reaches this uploader through.

    public static Context getContext(QiniuUploader uploader) {
        return uploader.ctx;
    }

    public static Uri getUri(QiniuUploader uploader) {
        return uploader.uri;
    }

    public static void putFile(QiniuUploader uploader, Context context, Uri uri, int index) {
        uploader.doPutFile(context, uri, index);
    }

    public void upload(Context ctx, Handler handler, Uri uri, int index) {
        uploadWithIndex(ctx, handler, uri, index);
    }

    public void uploadWithIndex(Context ctx, Handler handler, Uri uri, int index) {
        this.handler = handler;
        this.ctx = UiUtils.getAppContext();
        this.uri = uri;
        qiniuToken = HuabaApplication.mSettings.getString("token_qiniu", "");
        if (AppHelper.isBlank(qiniuToken)) {
            Message message = Message.obtain();
            message.what = 0;
            message.arg1 = index;
            uploadHandler.sendMessage(message);
        } else {
            doPutFile(this.ctx, this.uri, index);
        }

    }

    public final void doPutFile(Context context, Uri uri, int index) {
        PutExtra putExtra = new PutExtra();
        putExtra.params = new HashMap<>();
        putExtra.params.put("x:a", "测试中文信息");
        // User base, current millis and a random UUID are hashed and lowercased, giving a distinct
        // object key per upload.
        String imgName = AppHelper.getUsernameBase() + System.currentTimeMillis() + UUID.randomUUID().toString();
        imgName = Md5Util.md5(imgName).toLowerCase();
        String extension = getExtension(uri);
        imgName += extension;
        IO.putFile(context, qiniuToken, imgName, uri, putExtra, new QiniuUploadCallback(this, index));
    }

    /**
     * e.g. "a.mp3" gives ".mp3" and "a.png" gives "", so images are stored under the bare hash;
     * "mp3" is matched without its dot.
     */
    public final String getExtension(Uri uri) {
        String suffix = "";
        String uriString = uri.toString();
        if (uriString.endsWith(".amr")) {
            suffix = ".amr";
        } else if (uriString.endsWith("mp3")) {
            suffix = ".mp3";
        }
        return suffix;
    }

    public void deleteFromQiniu(String realPath) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("reqtype", "DelDataFromQiniu");
        requestParams.put("url", realPath);
        // Deletion is requested from the app server with reqtype DelDataFromQiniu and no callback.
        HttpManager.getInstance().getRankWithMap((ResultCallback) null, requestParams);
    }
}
