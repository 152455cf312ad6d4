/*
 * Receives the result of uploading a batch of note images and reports it back to the edit
 * activity. On success it writes each returned key into the matching note by position, then tells
 * the activity that the upload succeeded. On failure it shows a toast and tells the activity that
 * the upload failed. If the activity is already destroyed, either path cancels the upload batch
 * and skips the activity.
 */
package post.edit;

import com.lanberix.huabar.new_version.upload.UploadBatch;
import app.util.UiUtils;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.community.activity.PostContentEditActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class ImageUploadCallback implements ResultCallback {
    public final PostContentEditActivity activity;
    public final UploadBatch uploadTask;
    public final ArrayList noteList;

    public ImageUploadCallback(PostContentEditActivity activity, UploadBatch uploadTask, ArrayList noteList) {
        this.activity = activity;
        this.uploadTask = uploadTask;
        this.noteList = noteList;
    }

    @Override
    public void onFailure(Object object, String requestUrl) {
        if (activity.isDestroyed) {
            uploadTask.cancel();
            return;
        }
        UiUtils.showDataErrorToast();
        activity.imageUploadFailed();
    }

    @Override
    public void onSuccess(Object object, String requestUrl) {
        if (activity.isDestroyed) {
            uploadTask.cancel();
            return;
        }
        // Keys are matched to notes by index, so keyList must hold at least as many entries as
        // noteList, in the same order.
        ArrayList<String> keyList = (ArrayList<String>) object;
        for (int i = 0; i < noteList.size(); i++) {
            Note note = (Note) noteList.get(i);
            String key = keyList.get(i);
            note.setNailPath(key);
        }
        activity.imageUploadSucceed();
    }
}
