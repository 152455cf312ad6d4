/*
 * Click listener that dismisses the given dialog when clicked. The activity it holds plays no part
 * in onClick.
 */
package app.vip;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.main.vip.VIPCenterActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final VIPCenterActivity activity;
    public final CommonDialog dialog;

    public DismissDialogClickListener(VIPCenterActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        dialog.dismiss();
    }
}
