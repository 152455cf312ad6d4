/*
 * Handles the server answer for sending a cloud draft. An extra of 1 returns the draft's image and
 * cloud draft uris to the caller of DraftListActivity as RESULT_OK and closes it; anything else
 * shows a retry toast.
 */
package app.brush.callback;

import android.app.Activity;
import android.content.Intent;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.draft.model.UiDraft;

public class DraftCloudCallback implements ResultCallback {
    public final DraftListActivity activity;
    public final UiDraft draft;

    public DraftCloudCallback(DraftListActivity activity, UiDraft draft) {
        this.activity = activity;
        this.draft = draft;
    }

    @Override
    public void onFailure(Object extra, String msg) {
        if (activity.isDestroyed()) {
            return;
        }
        activity.dismissDialog();
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object extra, String msg) {
        if (activity.isDestroyed()) {
            return;
        }
        activity.dismissDialog();

        // Null, or any value other than 1, counts as a failure.
        if (extra == null || (int) extra != 1) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        } else {
            // The activity's own launching intent is reused as the result, so any extras it
            // already carried go back along with these four.
            Intent intent = activity.getIntent();
            intent.putExtra("imageUrl", draft.getImageUri());
            intent.putExtra("draftUrl", draft.getCloudDraftUri());
            intent.putExtra("canvas", "y");
            intent.putExtra("isXuanzhu", "y");
            activity.setResult(Activity.RESULT_OK, intent);
            //关闭草稿箱页面
            activity.finish();
        }
    }
}
