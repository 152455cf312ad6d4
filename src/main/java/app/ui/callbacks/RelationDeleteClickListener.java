/*
 * Drives deleting a relation from the relation edit list, with one listener serving three buttons.
 * The delete button opens a confirm dialog that is given this same listener, so its cancel and
 * confirm clicks come back here. Confirm queues the user in mRelationDeletingList and asks the
 * activity to act on the relation.
 */
package app.ui.callbacks;

import android.view.View;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.RelationEditActivity;
import com.lanberix.huabar.new_version.model.UserBean;

import java.util.ArrayList;

public class RelationDeleteClickListener implements View.OnClickListener {
    public final RelationEditActivity.RelationAdapter adapter;
    public final UserBean user;

    public RelationDeleteClickListener(RelationEditActivity.RelationAdapter adapter, UserBean user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                AppUtils.dismissDialogSafely(adapter.mConfirmDialog);
                break;
            case R.id.confirm_button:
                AppUtils.dismissDialogSafely(adapter.mConfirmDialog);
                // The deleting list is created on first use, and a user already in it is not added
                // again, so repeated confirms keep one entry.
                if (adapter.activity.mRelationDeletingList == null) {
                    adapter.activity.mRelationDeletingList = new ArrayList<>();
                }
                if (!adapter.activity.mRelationDeletingList.contains(user)) {
                    adapter.activity.mRelationDeletingList.add(user);
                }
                adapter.activity.actionUserRelation(user.getUserJid(), user.getRelationName(), 2);
                break;
            case R.id.relation_cp_delete:
                adapter.mConfirmDialog = UiUtils.showAlertDialog(adapter.activity, UiUtils.getFormattedString(R.string.sure_delete_cp, user.getNickName()), this);
                break;
        }
    }
}
