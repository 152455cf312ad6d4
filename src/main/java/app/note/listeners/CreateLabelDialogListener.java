/*
 * Drives the reminder dialog shown before a label is created in the label selection fragment. The
 * tag's title, content, id and type are captured when the listener is built. They are passed
 * unchanged to the fragment's addTagInfo only when the right button is pressed.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteLabelSelectFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.CreateLabelRemindDialog;

import app.util.AppUtils;

public class CreateLabelDialogListener implements BaseDialog.OnDialogOperateListener {

    public final NoteLabelSelectFragment fragment;
    public final CreateLabelRemindDialog dialog;
    public final String title;
    public final String content;
    public final int tagId;
    public final int tagType;

    public CreateLabelDialogListener(NoteLabelSelectFragment fragment, CreateLabelRemindDialog dialog, String title, String content, int tagId, int tagType) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.title = title;
        this.content = content;
        this.tagId = tagId;
        this.tagType = tagType;
    }

    @Override
    public void onCloseBtnClicked() {
        // Close and left both only dismiss the dialog, so no tag is added on either path.
        AppUtils.dismissDialog(dialog);
    }

    @Override
    public void onLeftBtnClicked() {
        AppUtils.dismissDialog(dialog);
    }

    @Override
    public void onRightBtnClicked(Object option) {
        // The dialog is dismissed before the tag is added.
        AppUtils.dismissDialog(dialog);
        fragment.addTagInfo(title, content, tagId, tagType);
    }
}
