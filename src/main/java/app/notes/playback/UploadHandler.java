/*
 * Handles upload messages for NoteReadActivity1.
 */
package app.notes.playback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.opengl.play.NoteReadActivity1;

/**
 * 接收上传消息的handler
 */
public class UploadHandler extends Handler {

    public final NoteReadActivity1 activity;

    public UploadHandler(NoteReadActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100: // 上传文件
                // Case 100 needs a non-null obj, whose toString is the file path to upload. Case
                // 101 shows a failure toast. Any other what is ignored.
                String path = msg.obj.toString();
                activity.uploadImageToServer(path);
                break;
            case 101:
                AppHelper.showToastRes(activity, R.string.operate_failed);
                break;
        }
    }
}
