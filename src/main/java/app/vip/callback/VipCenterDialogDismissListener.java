/*
 * Click listener that only closes the CommonDialog handed in alongside the VIPCenterActivity; the
 * click triggers nothing beyond that dismissal.
 */
package app.vip.callback;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.main.vip.activity.VIPCenterActivity;

public class VipCenterDialogDismissListener implements View.OnClickListener {

    private final CommonDialog dialog;

    private final VIPCenterActivity activity;

    public VipCenterDialogDismissListener(VIPCenterActivity context, CommonDialog dialog) {
        this.activity = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
