/*
 * Turns a request's result map into a call on the Upload3dDraftUtil's listener: upLoadSuccess with
 * the uploaded data when resultcode is "1", upLoadFailed otherwise or when the request fails, each
 * only if a listener is set.
 */
package app.draft.upload;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.draw3DMode.Upload3dDraftUtil;

import java.util.HashMap;

public class UploadCallback implements ResultCallback {
    public final Upload3dDraftUtil uploadUtil;

    public UploadCallback(Upload3dDraftUtil uploadUtil) {
        this.uploadUtil = uploadUtil;
    }

    @Override
    public void onFailure(Object result, String tag) {
        if (Upload3dDraftUtil.getUploadListener(uploadUtil) != null)
            Upload3dDraftUtil.getUploadListener(uploadUtil).upLoadFailed();
    }

    @Override
    public void onSuccess(Object result, String tag) {
        // A null result shows nothing and notifies no listener.
        if (result != null) {
            // The result must be a HashMap or this cast throws ClassCastException.
            HashMap<String, String> map = (HashMap<String, String>) result;
            // A missing resultcode defaults to "2", so it is treated as failure.
            String resultcode = "2";
            if (map.containsKey("resultcode")) {
                resultcode = map.get("resultcode");
            }
            if (map.containsKey("msg")) {
                // Any server message is toasted before the outcome is decided, on success and
                // failure alike.
                UiUtils.showToast(map.get("msg"));
            }
            if (resultcode.equals("1")) {
                if (Upload3dDraftUtil.getUploadListener(uploadUtil) != null)
                    Upload3dDraftUtil.getUploadListener(uploadUtil).upLoadSuccess(Upload3dDraftUtil.getUploadedData(uploadUtil));
            } else {
                if (Upload3dDraftUtil.getUploadListener(uploadUtil) != null)
                    Upload3dDraftUtil.getUploadListener(uploadUtil).upLoadFailed();
            }
        }
    }
}
