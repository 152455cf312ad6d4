/*
 * Runs one background request that fetches temporary OSS credentials as JSON from the uploader's
 * serverUrl. It saves the four fields to the app settings and builds an OSSClient from them for
 * the uploader. It then sends a message carrying the pending file path, name, image address and
 * zip flag to the uploader's handler. The credential fetch and the client install happen before
 * the message is sent, so the handler always finds a client built from fresh credentials.
 */
package app.crashlog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util.UiUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.pulltorefresh.base.BaseApplication;
import com.lanberix.openglnew.util.AliUploadUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches STS credentials, stores them, creates the OSS client and then
 * posts the pending upload/download message to the uploader's handler.
 */
public class StsTokenUploadThread extends Thread {
    public final AliUploadUtil uploader;
    /**
     * Picks the branch in UploadMessageHandler: 0 uploads a file, 1 downloads one, 2 uploads data;
     * any other value does nothing.
     */
    public final int messageWhat;
    public final String filePath;
    public final String fileName;
    public final String imageUrl;
    public final boolean zipped;

    public StsTokenUploadThread(AliUploadUtil uploader, int messageWhat, String filePath, String fileName, String imageUrl, boolean zipped) {
        this.uploader = uploader;
        this.messageWhat = messageWhat;
        this.filePath = filePath;
        this.fileName = fileName;
        this.imageUrl = imageUrl;
        this.zipped = zipped;
    }

    @Override
    public void run() {
        try {
            final URL url = new URL(uploader.serverUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            String jsontext;
            // The nested finally blocks close the stream and then disconnect, even if the read
            // throws.
            try {
                InputStream input = connection.getInputStream();
                try {
                    jsontext = IOUtils.readStreamAsString(input, "utf-8");
                } finally {
                    input.close();
                }
            } finally {
                connection.disconnect();
            }
            Log.i("xcf", "----------jsonText length:" + jsontext.length());
            // A malformed body or any missing key throws JSONException, which skips storing and
            // sending and goes to the catch below.
            JSONObject jo = new JSONObject(jsontext);
            String accessKeyId = jo.getString("AccessKeyId");
            String accessKeySecret = jo.getString("AccessKeySecret");
            String securityToken = jo.getString("SecurityToken");
            String expiration = jo.getString("Expiration");
            final SharedPreferences.Editor editor = HuabaApplication.mSettings
                    .edit();
            editor.putString("AccessKeyId", accessKeyId);
            editor.putString("AccessKeySecret", accessKeySecret);
            editor.putString("SecurityToken", securityToken);
            editor.putString("Expiration", expiration);
            // commit writes synchronously, which blocks only this background thread; the four
            // values are stored before the client is built.
            editor.commit();
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                    accessKeyId, accessKeySecret, securityToken);
            OSSClient oss = new OSSClient(
                    BaseApplication.getNewsApplicationContext(),
                    "https://oss-cn-hangzhou.aliyuncs.com", credentialProvider);
            // The client must be installed before the message is sent, because the handler's
            // upload and download calls use it.
            AliUploadUtil.setOssClient(uploader, oss);
            Message msg = Message.obtain();
            msg.what = messageWhat;
            // The bundle keys must match the ones UploadMessageHandler reads, or it receives null
            // values.
            Bundle bundle = new Bundle();
            bundle.putString("filepath", filePath);
            bundle.putString("filename", fileName);
            bundle.putString("imageurl", imageUrl);
            bundle.putBoolean("iszip", zipped);
            msg.setData(bundle);
            AliUploadUtil.getHandler(uploader).sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Handler handler = UiUtils.getMainHandler();
            // The crash-log write is posted to the main thread instead of being done here on the
            // worker thread.
            handler.post(new ShowErrorRunnable(this, e));
        }
    }
}
