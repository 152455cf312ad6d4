/*
 * Click listener that dismisses the dialog it was built with. The activity reference is stored but
 * not used in onClick.
 */
package app.vip;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.main.vip.VIPCenterActivity;

/**
 * 关闭对话框
 */
public class CloseDialogClickListener implements View.OnClickListener {
    public final VIPCenterActivity activity;
    public final CommonDialog dialog;

    public CloseDialogClickListener(VIPCenterActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * This only dismisses the dialog; no other action is taken.
     */
    @Override public void onClick(View view) {
        dialog.dismiss();
    }
}
