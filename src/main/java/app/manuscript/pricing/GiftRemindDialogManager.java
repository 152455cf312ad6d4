/*
 * Shows pending gift reminders one after another. showReminders keeps the list and opens an accept
 * dialog; the accept dialog's right button opens a detail dialog for the first reminder; each
 * detail dialog's dismissal opens the next one. Reminders are removed from the front of the list
 * as they are shown, so the caller's list is emptied in place. The close and left buttons do
 * nothing, so the chain starts only from the right button.
 */
package app.manuscript.pricing;

import android.content.Context;
import android.content.DialogInterface;

import app.model.ShareParam;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.GiftRemindAcceptDialog;
import com.lanberix.huabar.new_version.view.dialog.GiftRemindDetailDialog;

import java.util.List;

/**
 * 有打赏礼物要提醒时，先弹出接收对话框，点击右侧按钮后依次弹出每条礼物的详情对话框
 */
public class GiftRemindDialogManager implements BaseDialog.OnDialogOperateListener, DialogInterface.OnDismissListener {

    public GiftRemindDetailDialog detailDialog;
    public List<ShareParam> pendingReminders;
    public Context context;

    public GiftRemindDialogManager(Context context) {
        this.context = context;
    }

    public void showReminders(List<ShareParam> reminders) {
        // An empty list opens no dialog and leaves any earlier list in place.
        if (AppHelper.isListEmpty(reminders)) {
            return;
        }

        pendingReminders = reminders;
        showAcceptDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (pendingReminders.size() > 0) {
            showDetailDialog(pendingReminders.remove(0));
        } else {
            // When no reminders are left, the reference to the last detail dialog is dropped.
            detailDialog = null;
        }
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object params) {
        showDetailDialog(pendingReminders.remove(0));
    }

    public final void showAcceptDialog() {
        GiftRemindAcceptDialog dialog = new GiftRemindAcceptDialog(context);
        dialog.show();
        dialog.setOnDialogOperateListener(this);
    }

    public final void showDetailDialog(ShareParam shareParam) {
        detailDialog = new GiftRemindDetailDialog(context);
        detailDialog.setOnDismissListener(this);
        detailDialog.show(shareParam);
    }
}
