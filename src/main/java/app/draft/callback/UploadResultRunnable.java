/*
 * Main-thread report of a draft upload. After dismissing the loading dialog, it treats a null
 * table as failure and a table with a cloud URI as success. Anything else is a failure, named by
 * the draft title when one exists.
 */
package app.draft.callback;

import android.text.TextUtils;

import app.apply.DraftUploadedEvent;
import app.apply.EventBusHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.draft.model.DraftTable;

public class UploadResultRunnable implements Runnable {
    public final UploadResultCallback callback;
    public final DraftTable table;

    public UploadResultRunnable(UploadResultCallback callback, DraftTable table) {
        this.callback = callback;
        this.table = table;
    }

    @Override
    public void run() {
        callback.fragment.dismissLoadingDialog();
        if (table == null) {
            UiUtils.showShortToastRes(R.string.data_upload_failed);
        } else {
            // Success is judged by a non-empty cloud draft URI, and only success posts a
            // DraftUploadedEvent.
            if (!TextUtils.isEmpty(table.getCloudDraftUri())) {
                UiUtils.showShortToastRes(R.string.data_upload_success);
                EventBusHelper.post(new DraftUploadedEvent());
            } else {
                String title = table.getDraftUiTitle();
                // An empty title falls back to the failure message that has no title.
                if (TextUtils.isEmpty(title)) {
                    UiUtils.showShortToastRes(R.string.draft_upload_failed2);
                } else {
                    UiUtils.showToast(UiUtils.getFormattedString(R.string.draft_upload_failed, new Object[]{title}));
                }
            }
        }
    }
}
