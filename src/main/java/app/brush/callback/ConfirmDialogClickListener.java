/*
 * Handles the two buttons of the paint activity's confirm dialog. Either button dismisses the
 * dialog held in the activity's field, and only the confirm button also finishes the activity.
 */
package app.brush.callback;

import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

import app.util.AppUtils;

public class ConfirmDialogClickListener implements View.OnClickListener {
    public final UserCustomPaintActivity activity;

    public ConfirmDialogClickListener(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through and have no effect.
        switch (v.getId()) {
            case R.id.cancel_button:
                AppUtils.dismissDialogSafely(activity.mConfirmDialog);
                break;
            case R.id.confirm_button:
                AppUtils.dismissDialogSafely(activity.mConfirmDialog);
                activity.finish();
                break;
        }
    }
}
