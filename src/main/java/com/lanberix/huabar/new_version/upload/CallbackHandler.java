/*
 * Turns upload status messages into ResultCallback calls, the same way UploadHandler does but
 * without starting any next upload.
 */
package com.lanberix.huabar.new_version.upload;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.new_version.net.ResultCallback;

public class CallbackHandler extends Handler {
    /**
     * This field is public and can be replaced or set to null. The null checks below then make
     * incoming messages no-ops.
     */
    public ResultCallback callback;

    public CallbackHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // 100: upload succeeded, 101: upload failed
        switch (msg.what) {
            case 100:
                String url = (String) msg.obj;
                if (null != callback) {
                    // arg1 is passed on as a decimal string in the code argument, and the message
                    // object is taken to be the uploaded file's URL.
                    callback.onSuccess(url, String.valueOf(msg.arg1));
                }
                break;
            case 101:
                if (null != callback) {
                    // A failure carries no data, only the arg1 code.
                    callback.onFailure(null, String.valueOf(msg.arg1));
                }
                break;
        }
    }
}
