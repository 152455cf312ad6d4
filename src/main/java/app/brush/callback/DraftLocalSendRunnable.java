/*
 * Runs on the UI thread with a file operation result. A true result sends the activity's
 * mSelectedDraft as a local draft. A false or null result shows an image load failure toast.
 */
package app.brush.callback;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class DraftLocalSendRunnable implements Runnable {

    public final DraftFileOperateCallback parent;
    public final Boolean success;

    public DraftLocalSendRunnable(DraftFileOperateCallback parent,
                                  Boolean success) {
        this.parent = parent;
        this.success = success;
    }

    @Override
    public void run() {
        // success is a boxed Boolean, so null is checked first; unboxing null would throw
        // NullPointerException.
        if (success != null && success) {
            parent.activity.sendLocalDraft(parent.activity.mSelectedDraft);
        } else {
            UiUtils.showShortToastRes(R.string.image_load_failed);
        }
    }
}
