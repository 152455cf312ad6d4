/*
 * Runs on the UI thread after a draft file operation and first dismisses the loading dialog. It
 * then either returns the table's image and cloud draft uris to the caller as RESULT_OK and
 * finishes the activity, or shows the upload-failed toast.
 */
package app.brush.callback;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.draft.model.DraftTable;

public class DraftUploadRunnable implements Runnable {
    public final DraftFileCallback callback;
    public final DraftTable table;

    public DraftUploadRunnable(DraftFileCallback callback, DraftTable table) {
        this.callback = callback;
        this.table = table;
    }

    @Override
    public void run() {
        callback.activity.dismissDialog();
        if (table == null) {
            UiUtils.showShortToastRes(R.string.draft_upload_failed2);
        } else {
            // A table whose cloud draft uri is null or empty is treated the same as no table at
            // all.
            if (!TextUtils.isEmpty(table.getCloudDraftUri())) {
                Intent intent = callback.activity.getIntent();
                intent.putExtra("imageUrl", table.getImageUri());
                intent.putExtra("draftUrl", table.getCloudDraftUri());
                intent.putExtra("canvas", "y");
                intent.putExtra("isXuanzhu", "y");
                callback.activity.setResult(Activity.RESULT_OK, intent);
                callback.activity.finish();
            } else {
                UiUtils.showShortToastRes(R.string.draft_upload_failed2);
            }
        }
    }
}
