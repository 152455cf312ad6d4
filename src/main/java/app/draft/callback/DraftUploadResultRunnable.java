/*
 * Shows the result of a local draft upload on the main thread once the loading dialog is closed. A
 * table with a cloud URI counts as success and posts CloudDraftUploadedEvent; otherwise a failure
 * toast names the draft when it has a title.
 */
package app.draft.callback;

import android.text.TextUtils;

import app.apply.CloudDraftUploadedEvent;
import app.apply.EventBusHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.draft.model.DraftTable;

public class DraftUploadResultRunnable implements Runnable {
    public final DraftUploadCallback2 holder;
    public final DraftTable table;

    public DraftUploadResultRunnable(DraftUploadCallback2 holder, DraftTable table) {
        this.holder = holder;
        this.table = table;
    }

    @Override
    public void run() {
        holder.fragment.dismissLoadingDialog();
        // A null table means no upload record came back, so only the generic failure message is
        // possible.
        if (table == null) {
            UiUtils.showShortToastRes(R.string.draft_upload_failed2);
        } else {
            // The upload counts as successful only when the cloud URI is non-empty, not just when
            // a table is returned.
            if (!TextUtils.isEmpty(table.getCloudDraftUri())) {
                UiUtils.showShortToastRes(R.string.data_upload_success);
                EventBusHelper.post(new CloudDraftUploadedEvent());
            } else {
                // A failed table with a title uses the formatted message; an empty title falls
                // back to the generic one.
                String title = table.getDraftUiTitle();
                if (TextUtils.isEmpty(title)) {
                    UiUtils.showShortToastRes(R.string.draft_upload_failed2);
                } else {
                    UiUtils.showToast(UiUtils.getFormattedString(R.string.draft_upload_failed, title));
                }
            }
        }
    }
}
