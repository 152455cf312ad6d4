package app.util;

import android.app.Activity;
import android.content.Intent;

import com.lanberix.huabar.new_version.security.activities.BindPhoneActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * The bind-phone reminder's button: opens the phone binding screen. The reminder has no other
 * button and cannot be closed.
 */
public class BindPhoneOperateListener implements BaseDialog.OnDialogOperateListener {
    public final Activity activity;

    public BindPhoneOperateListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        activity.startActivity(new Intent(activity, BindPhoneActivity.class));
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
