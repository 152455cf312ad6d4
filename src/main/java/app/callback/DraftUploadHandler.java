/*
 * Handles the first upload result of a draft and chains the thumbnail upload. Success message 100
 * carries the content URL. If the local file at filePath exists, it is uploaded with index 1 and a
 * DraftThumbUploadHandler that keeps the content URL; otherwise the user is told the thumbnail is
 * missing. Failure message 101 shows a toast, and every path that starts no further upload calls
 * uploadFinish.
 */
package app.callback;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.util.UiUtils;
import app.util2.QiniuUploader;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.DraftFragment;

import java.io.File;

/**
 * 上传单个 草稿 的handler, 上传图片服务器，上传成功之后上传草稿数据到服务器
 */
public class DraftUploadHandler extends Handler {
    public final DraftFragment fragment;
    /**
     * Local path of the thumbnail, checked with File.exists and parsed into a Uri for the upload.
     */
    public final String filePath;

    public DraftUploadHandler(DraftFragment fragment, String filePath) {
        this.fragment = fragment;
        this.filePath = filePath;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                String contentUrl = msg.obj.toString();
                if (new File(filePath).exists()) {
                    //先上船缩略图
                    QiniuUploader.getInstance().uploadWithIndex(fragment.mActivity,
                        new DraftThumbUploadHandler(this, contentUrl), Uri.parse(filePath), 1);
                } else {
                    //缩略图不存在，结束上传
                    UiUtils.showToast(fragment.getString(R.string.draft_nosubnail, fragment.currUploadDraft.getNoteTitle()));
                    fragment.uploadFinish();
                }
                break;
            case 101:
                // The toast names the draft through currUploadDraft, which must still be set when
                // this message arrives.
                UiUtils.showToast(fragment.getString(R.string.draft_upload_failed, fragment.currUploadDraft.getNoteTitle()));
                fragment.uploadFinish();
                break;
        }
    }

}
