/*
 * Takes the upload results of the room form's local images and turns them into the create-room
 * step. onFinish reposts the check to the activity's UI thread; there each path in files needs a
 * successful result, whose URL goes to the base-map or cover slot by the class usedLocalUrlMap
 * records for that path, and both URLs then go to onLocalImageUploadResult.
 */
package app.module.main.core.feature.draw.room;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.file.QnUploadManager;
import com.lanberix.huabar.new_version.main.draw.activity.CreatePaintingRoomActivity;
import com.lanberix.huabar.new_version.model.PaintingBaseMap;
import com.lanberix.huabar.new_version.model.PaintingRoomUsedCover;
import com.lanberix.huabar.new_version.utils.ResourceHelper;

import java.util.List;
import java.util.Map;

/**
 * Result of uploading the room's local base map and/or cover: every file must have been uploaded;
 * then the room is created with the uploaded URLs (the map tells which file was which). Any failed
 * file ends the creation with "upload failed".
 */
public class LocalUploadCallback implements QnUploadManager.UploadCallback {
    public final CreatePaintingRoomActivity activity;
    public final List<String> files;
    public final Map<String, Class<?>> usedLocalUrlMap;

    public LocalUploadCallback(CreatePaintingRoomActivity activity, List<String> files, Map<String, Class<?>> usedLocalUrlMap) {
        this.activity = activity;
        this.files = files;
        this.usedLocalUrlMap = usedLocalUrlMap;
    }

    @Override
    public void onFinish(final Map<String, QnUploadManager.UploadResult> results) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deliver(results);
            }
        });
    }

    private void deliver(Map<String, QnUploadManager.UploadResult> results) {
        if (activity.isFinishing()) {
            return;
        }
        // Both slots start null, so a kind with no local file reaches the activity as null; two
        // paths of the same kind leave the later URL.
        String baseMapUrl = null;
        String coverUrl = null;
        for (String path : files) {
            QnUploadManager.UploadResult result = results == null ? null : results.get(path);
            // A null results map fails the first path; any failure drops the URLs already
            // collected and onLocalImageUploadResult is not called.
            if (result == null || !result.success) {
                activity.dismissDialog();
                ResourceHelper.showToast(R.string.data_upload_failed);
                return;
            }
            // A path mapped to no class, or another one, must still succeed but fills no slot.
            Class<?> kind = usedLocalUrlMap.get(path);
            if (kind == PaintingBaseMap.class) {
                baseMapUrl = result.url;
            } else if (kind == PaintingRoomUsedCover.class) {
                coverUrl = result.url;
            }
        }
        activity.onLocalImageUploadResult(baseMapUrl, coverUrl);
    }

    @Override
    public void onSingleProgress(int current, float progress) {
    }

    @Override
    public void onTotalProgress(float totalProgress) {
    }
}
