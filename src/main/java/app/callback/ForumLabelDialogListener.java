/*
 * On the right button, opens label creation for a forum section. Plate ids 10001 and 20001 first
 * require that order "102" is recorded as paid in the local database, and show a no-privilege
 * toast otherwise. Left and close do nothing.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.ForumSectionDetailActivity;

import app.db.DbAdapter;
import app.util.UiUtils;

public class ForumLabelDialogListener implements BaseDialog.OnDialogOperateListener {
    public final ForumSectionDetailActivity activity;

    public ForumLabelDialogListener(ForumSectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        //just do nothing
    }

    @Override
    public void onRightBtnClicked(Object object) {
        if (activity.plateId != 10001 && activity.plateId != 20001) {
            activity.startCreateLabelActivity();
        } else {
            // For example, plate 10001 with order 102 unpaid shows the toast; any other plate id
            // skips this database check entirely.
            boolean isAskForOrderPaid = DbAdapter
                    .getInstance(activity).isOrderPaid("102");
            if (isAskForOrderPaid){
                activity.startCreateLabelActivity();
            } else {
                UiUtils.showShortToastRes(R.string.privilege_no);
            }
        }
    }

    @Override
    public void onCloseBtnClicked() {
        //just do nothing
    }
}
