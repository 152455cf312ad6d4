/*
 * Sends a log text to the server in three chained steps: it overwrites a fixed file in the crash
 * folder, uploads that file through SendToQN, and, once the handler is told the upload succeeded,
 * posts a JSON record holding the returned address to the SmallBusiness endpoint. The file write
 * must finish before the upload starts, since the upload reads that same path.
 */
package com.lanberix.openglnew.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.http.HttpRequestUtil;
import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.RequestWrapper;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.utils.FileUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.SendToQN;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLog {

    /**
     * Both paths are fixed once, when the class loads, from the SD root that FileUtil reports at
     * that moment.
     */
    private static String folderPath = FileUtil.get().getSdPath() + "/huaba/common/crash/";

    private static String filePath = FileUtil.get().getSdPath() + "/huaba/common/crash/myLog.txt";

    /**
     * Opening the writer with append set to false replaces the old contents, so only the latest
     * log is kept. Errors are printed and swallowed, so uploadFile still uploads whatever the file
     * already holds.
     */
    private static void saveLog(String log) {
        FileWriter fw = null;
        try {
            FileUtil.get().createFile(folderPath, "myLog.txt");
            fw = new FileWriter(filePath, false);
            fw.write(log);
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The Handler is built without a Looper argument, so it binds to the calling thread's Looper;
     * the call must come from a thread that has one, such as the main thread.
     */
    public static void uploadFile(Context context, String log) {
        saveLog(log);

        // 上传日志文件，成功后提交其地址
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message code 100 moves on to the second request, and msg.obj's text is used
                // as the uploaded file's address; any other code ends the chain silently.
                if (msg.what == 100) {
                    smallBusiness(msg.obj.toString());
                }
            }
        };
        SendToQN.getInstance().upLoad(context, handler, Uri.parse(filePath));
    }

    private static void smallBusiness(final String url) {
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String json) {
                LogUtil.e("xcf", "smallBusiness" + json);
                return json;
            }

        };
        wrapper.mMethod = "POST";
        wrapper.mUrl = HttpManager.HTTPS_URL.concat("SmallBusiness");
        wrapper.mParamWraper = new ParamWraper() {

            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("jid", PGUtil.getJid());
                    obj.put("reqtype", "errorLog");
                    obj.put("time", System.currentTimeMillis());
                    obj.put("versioncode", HuabaApplication.sVersionCode);
                    obj.put("url", url);
                    obj.put("os", "android");
                    Log.i("xcf", "-----obj1:" + obj.toString());
                    os.write(obj.toString().getBytes("UTF-8"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        };
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorCode) {

            }
        };
        // The HTTPS switch is a static setting on HttpRequestUtil, so it is set right before each
        // send.
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

}
