/*
 * Answers the remind dialog shown before a label is created: the close and left buttons only
 * dismiss it, while the right button dismisses it and then passes the stored tag name, info, type
 * and index to the fragment's addTagInfo.
 */
package app.note.listeners;

import app.util.AppUtils;

import com.lanberix.huabar.fragment.NoteInfoResettingFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.CreateLabelRemindDialog;

public class CreateLabelDialogListener2 implements BaseDialog.OnDialogOperateListener {
    public final NoteInfoResettingFragment fragment;
    public final CreateLabelRemindDialog dialog;
    /**
     * The tag values are captured when the listener is built, so the right button adds the tag
     * described at that moment, whatever the fragment holds later.
     */
    public final String tagName;
    public final String tagInfo;
    public final int tagType, tagIndex;

    public CreateLabelDialogListener2(NoteInfoResettingFragment fragment, CreateLabelRemindDialog dialog,
                                      String tagName, String tagInfo, int tagType, int tagIndex) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.tagName = tagName;
        this.tagInfo = tagInfo;
        this.tagType = tagType;
        this.tagIndex = tagIndex;
    }

    @Override
    public void onCloseBtnClicked() {
        AppUtils.dismissDialog(dialog);
    }

    @Override
    public void onLeftBtnClicked() {
        AppUtils.dismissDialog(dialog);
    }

    @Override
    public void onRightBtnClicked(Object object) {
        AppUtils.dismissDialog(dialog);
        fragment.addTagInfo(tagName, tagInfo, tagType, tagIndex);
    }
}
