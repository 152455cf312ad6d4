/*
 * Chains file uploads one after another on this Handler's thread: message 100 carries the finished
 * upload's index in arg1 and its result in obj, and message 101 reports a failure to the listener.
 * The index is matched against six upload slots kept by Upload3dDraftUtil, the result is stored in
 * that slot, and the next slot's file is sent with the shared uploadToken. The first four slots
 * chain unconditionally; the fifth and sixth are sent only when enabled, non-empty and present on
 * disk, and the draft is submitted after the last one that ran.
 */
package app.draft.upload;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;
import app.util2.QiniuUploader;

import com.lanberix.openglnew.draw3DMode.Upload3dDraftUtil;

import java.io.File;

public class UploadHandler extends Handler {
    public final Upload3dDraftUtil uploadUtil;

    public UploadHandler(Upload3dDraftUtil uploadUtil) {
        this.uploadUtil = uploadUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // each finished upload stores its result and starts the next file; the last one submits the draft
                int index = msg.arg1;
                // Indices are compared in slot order, so if two slots share an index the earlier
                // one wins; an index matching no slot stores nothing and the chain stops.
                if (index == Upload3dDraftUtil.getFirstUploadIndex(uploadUtil)) {
                    // obj must be non-null, since toString is called on it.
                    Upload3dDraftUtil.setFirstUploadResult(uploadUtil, msg.obj.toString());
                    // The started upload reports back here with its own index, which drives the
                    // following step.
                    QiniuUploader.getInstance().upload(Upload3dDraftUtil.getContext(uploadUtil), uploadUtil.uploadToken, Uri.parse(Upload3dDraftUtil.getSecondUploadPath(uploadUtil)), Upload3dDraftUtil.getSecondUploadIndex(uploadUtil));
                } else if (index == Upload3dDraftUtil.getSecondUploadIndex(uploadUtil)) {
                    Upload3dDraftUtil.setSecondUploadResult(uploadUtil, msg.obj.toString());
                    QiniuUploader.getInstance().upload(Upload3dDraftUtil.getContext(uploadUtil), uploadUtil.uploadToken, Uri.parse(Upload3dDraftUtil.getThirdUploadPath(uploadUtil)), Upload3dDraftUtil.getThirdUploadIndex(uploadUtil));
                } else if (index == Upload3dDraftUtil.getThirdUploadIndex(uploadUtil)) {
                    Upload3dDraftUtil.setThirdUploadResult(uploadUtil, msg.obj.toString());
                    QiniuUploader.getInstance().upload(Upload3dDraftUtil.getContext(uploadUtil), uploadUtil.uploadToken, Uri.parse(Upload3dDraftUtil.getFourthUploadPath(uploadUtil)), Upload3dDraftUtil.getFourthUploadIndex(uploadUtil));
                } else if (index == Upload3dDraftUtil.getFourthUploadIndex(uploadUtil)) {
                    Upload3dDraftUtil.setFourthUploadResult(uploadUtil, msg.obj.toString());
                    // For example, with hasFifthUpload false and a sixth file on disk, the sixth
                    // is sent next and the fifth result is never set; with neither, the draft is
                    // submitted right after the fourth.
                    if (Upload3dDraftUtil.hasFifthUpload(uploadUtil) && !AppHelper.isEmpty(Upload3dDraftUtil.getFifthUploadPath(uploadUtil))
                            && new File(Upload3dDraftUtil.getFifthUploadPath(uploadUtil)).exists()) {
                        QiniuUploader.getInstance().upload(Upload3dDraftUtil.getContext(uploadUtil), uploadUtil.uploadToken, Uri.parse(Upload3dDraftUtil.getFifthUploadPath(uploadUtil)), Upload3dDraftUtil.getFifthUploadIndex(uploadUtil));
                    } else if (Upload3dDraftUtil.hasSixthUpload(uploadUtil) && !AppHelper.isEmpty(Upload3dDraftUtil.getSixthUploadPath(uploadUtil))
                            && new File(Upload3dDraftUtil.getSixthUploadPath(uploadUtil)).exists()) {
                        QiniuUploader.getInstance().upload(Upload3dDraftUtil.getContext(uploadUtil), uploadUtil.uploadToken, Uri.parse(Upload3dDraftUtil.getSixthUploadPath(uploadUtil)), Upload3dDraftUtil.getSixthUploadIndex(uploadUtil));
                    } else {
                        Upload3dDraftUtil.submitDraft(uploadUtil);
                    }
                } else if (index == Upload3dDraftUtil.getFifthUploadIndex(uploadUtil)) {
                    Upload3dDraftUtil.setFifthUploadResult(uploadUtil, msg.obj.toString());
                    if (Upload3dDraftUtil.hasSixthUpload(uploadUtil) && !AppHelper.isEmpty(Upload3dDraftUtil.getSixthUploadPath(uploadUtil))
                            && new File(Upload3dDraftUtil.getSixthUploadPath(uploadUtil)).exists()) {
                        QiniuUploader.getInstance().upload(Upload3dDraftUtil.getContext(uploadUtil), uploadUtil.uploadToken, Uri.parse(Upload3dDraftUtil.getSixthUploadPath(uploadUtil)), Upload3dDraftUtil.getSixthUploadIndex(uploadUtil));
                    } else {
                        Upload3dDraftUtil.submitDraft(uploadUtil);
                    }
                } else if (index == Upload3dDraftUtil.getSixthUploadIndex(uploadUtil)) {
                    // The sixth slot always ends the chain.
                    Upload3dDraftUtil.setSixthUploadResult(uploadUtil, msg.obj.toString());
                    Upload3dDraftUtil.submitDraft(uploadUtil);
                }

                break;
            case 101:
                // A failure from any slot notifies the listener and stops the chain, since no
                // further upload is started.
                if (Upload3dDraftUtil.getUploadListener(uploadUtil) != null)
                    Upload3dDraftUtil.getUploadListener(uploadUtil).upLoadFailed();
                break;
        }
    }
}
