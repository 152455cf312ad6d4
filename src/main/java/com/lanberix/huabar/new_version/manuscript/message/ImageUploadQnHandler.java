/*
 * Each instance uploads one image through SendToQN, passes itself as the Handler that receives the
 * result, and can point to a next instance. On a success message it reports to its callback and
 * then starts the next instance's upload, so a linked set of handlers uploads one image at a time.
 * A failure reports to the callback and ends the chain at that point.
 */
package com.lanberix.huabar.new_version.manuscript.message;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.SendToQN;

public class ImageUploadQnHandler extends Handler {
    private ImageUploadQnHandler mHandler;
    private ResultCallback mCallback;
    /**
     * Passed to SendToQN as the upload type; ImageUploadQnManager sets it to the image's index in
     * the list.
     */
    private int mType;
    private Uri mUri;

    public ImageUploadQnHandler(String path, ResultCallback callback) {
        mCallback = callback;
        mUri = Uri.parse(path);
    }

    public ImageUploadQnHandler(Uri uri, ResultCallback callback) {
        mCallback = callback;
        mUri = uri;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100: // upload succeeded
                String url = (String) msg.obj;
                if (mCallback != null) {
                    mCallback.onSuccess(url, String.valueOf(msg.arg1));
                }
                // Start the next upload in the chain
                if (mHandler != null) {
                    mHandler.sendToQn();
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

    /**
     * Returns this so setType and setHandler can be chained onto the constructor.
     */
    public ImageUploadQnHandler setType(int type) {
        mType = type;
        return this;
    }

    public ImageUploadQnHandler setHandler(ImageUploadQnHandler handler) {
        mHandler = handler;
        return this;
    }

    public void sendToQn() {
        SendToQN.getInstance().upLoad(UiUtil.getContext(), this, mUri, mType);
    }
}
