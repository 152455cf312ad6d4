/*
 * Handles the buttons of the create-label reminder dialog. The tag details are captured when the
 * listener is built, so they are still available when the user confirms. Every button dismisses
 * the dialog, but only the right button goes on to add the tag.
 */
package com.lanberix.huabar.new_version.mark;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.mark.activity.MarkModifyActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.CreateLabelRemindDialog;

public class LabelRemindListener implements BaseDialog.OnDialogOperateListener {
    /**
     * The screen whose tag list receives the confirmed tag. The fields below hold the tag details
     * to apply on confirm.
     */
    public final MarkModifyActivity activity;
    public final CreateLabelRemindDialog dialog;
    public final String name, description;
    public final int tagId, tagPosition;

    public LabelRemindListener(MarkModifyActivity activity, CreateLabelRemindDialog dialog, String name, String description, int tagId, int tagPosition) {
        this.activity = activity;
        this.dialog = dialog;
        this.name = name;
        this.description = description;
        this.tagId = tagId;
        this.tagPosition = tagPosition;
    }

    @Override
    public void onCloseBtnClicked() {
        AppUtils.dismissDialog(dialog);
    }

    /**
     * The left button cancels the same way the close button does: the dialog goes away and no tag
     * is added.
     */
    @Override
    public void onLeftBtnClicked() {
        AppUtils.dismissDialog(dialog);
    }

    /**
     * The result argument is ignored. The tag is added from the values given to the constructor,
     * and the dialog is dismissed first.
     */
    @Override
    public void onRightBtnClicked(Object result) {
        AppUtils.dismissDialog(dialog);
        activity.addTagInfo(name, description, tagId, tagPosition);
    }
}
