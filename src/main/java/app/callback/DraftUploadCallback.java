/*
 * Completes a draft upload for the fragment's host activity. Success with data equal to 1 puts the
 * result into the activity's own launch intent and finishes the activity with RESULT_OK. A failure
 * or any other data shows a retry toast. Each path that runs dismisses the loading dialog first,
 * and neither runs once the fragment is destroyed.
 */
package app.callback;

import android.app.Activity;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.DraftFragment;
import app.util.UiUtils;

public class DraftUploadCallback implements ResultCallback {

    public final DraftFragment fragment;
    public final String imageUrl;
    public final Note note;

    public DraftUploadCallback(DraftFragment fragment, String imageUrl, Note note) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.note = note;
    }

    @Override
    public void onFailure(Object data, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        fragment.dismissLoadingDialog();
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object data, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        fragment.dismissLoadingDialog();
        // A non-null data must be an Integer, because of the int cast.
        if (data != null && ((int) data == 1)) {
            fragment.mActivity.getIntent().putExtra("imageUrl", imageUrl);
            fragment.mActivity.getIntent().putExtra("draftUrl", note.getNetNotePath());
            // Style 6 sets both canvas and isXuanzhu to "y", style 5 sets only canvas, and any
            // other style sends "n" for both. For example, style 5 gives canvas=y and isXuanzhu=n.
            boolean isTemplate = (note.getNoteStyle() == 6);
            boolean canbeCanvas = (note.getNoteStyle() == 5 || isTemplate);
            fragment.mActivity.getIntent().putExtra("canvas", canbeCanvas ? "y" : "n");
            fragment.mActivity.getIntent().putExtra("isXuanzhu", isTemplate ? "y" : "n");
            // The launch intent itself is returned, so the caller receives these four extras
            // alongside the ones it sent.
            fragment.mActivity.setResult(Activity.RESULT_OK, fragment.mActivity.getIntent());
            fragment.mActivity.finish();
        }else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
