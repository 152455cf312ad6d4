/*
 * Handler for a job-id reply concerning a draft image. Message 100 carries the job id and uploads
 * the image at imageUri through QiniuUploader. It passes along a DraftShareHandler holding this
 * handler and the job id, so the next step can reach note, draftPath and the fragment. Message 101
 * dismisses the loading dialog and shows a retry toast.
 */
package app.callback;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.util.UiUtils;
import app.util2.QiniuUploader;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.ui.DraftFragment;

public class DraftImageHandler extends Handler {

    public final Note note;
    public final String imageUri;
    public final DraftFragment fragment;
    public final String draftPath;

    public DraftImageHandler(DraftFragment fragment, String draftPath, Note note, String imageUri) {
        this.fragment = fragment;
        this.draftPath = draftPath;
        this.note = note;
        this.imageUri = imageUri;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // msg.obj must be non-null; its string form becomes the job id.
                String jobId = msg.obj.toString();
                QiniuUploader.getInstance().upload(fragment.mActivity, new DraftShareHandler(this, jobId), Uri.parse(imageUri));
                break;
            case 101:
                // The failure path is skipped entirely once the fragment is destroyed.
                if (fragment.isDestroyed) {
                    return;
                }
                fragment.dismissLoadingDialog();
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
                break;
            default:
                break;
        }
    }
}
