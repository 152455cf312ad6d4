/*
 * Turns upload result messages posted to this Handler into ResultCallback calls, passing arg1 as
 * the message string; message codes other than 100 and 101 are ignored.
 */
package com.lanberix.huabar.new_version.manuscript.message;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.new_version.net.ResultCallback;

public class ImUploadImageHandler extends Handler {
    private ResultCallback mCallback;

    public ImUploadImageHandler(ResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100: // upload succeeded
                // obj is expected to hold the URL as a String; any other type throws
                // ClassCastException here.
                String url = (String) msg.obj;
                if (mCallback != null) {
                    mCallback.onSuccess(url, String.valueOf(msg.arg1));
                }
                break;
            case 101: // upload failed
                if (mCallback != null) {
                    mCallback.onFailure(null, String.valueOf(msg.arg1));
                }
                break;
            default:
                break;
        }
    }
}
