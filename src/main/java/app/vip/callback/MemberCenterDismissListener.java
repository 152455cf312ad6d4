/*
 * Click listener that dismisses the CommonDialog it was built with and does nothing else when the
 * view is clicked.
 */
package app.vip.callback;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;

public class MemberCenterDismissListener implements View.OnClickListener {

    private final CommonDialog dialog;

    private final MemberCenterActivity activity;

    public MemberCenterDismissListener(MemberCenterActivity context, CommonDialog dialog) {
        this.activity = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
