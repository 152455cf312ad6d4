/*
 * A BaseInputableDialog for entering a reply. Every setting is supplied once through the
 * constructor and returned unchanged by its getter: button texts, title, hint, input type, note
 * type, container height and close flag. It hands two listeners to the base class, one for the
 * settled content and one for button clicks.
 */
package app.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseInputableDialog;

/**
 * 回复
 */

public final class InputReplyDialog extends BaseInputableDialog {
    public final String btnRightText;
    public final String btnLeftText;
    public final BaseInputableDialog.OnContentSettledListener contentListener;
    /**
     * Unlike the image and icon dialogs, which fix MATCH_PARENT, the height is the caller's value,
     * passed through getContainerHeight.
     */
    public final int containerHeight;
    public final String replyHint;
    /**
     * inputType and noteType pass to the base class untouched; this class gives them no meaning of
     * its own.
     */
    public final int inputType;
    public final int noteType;
    public final boolean titleCloseable;
    public final String dialogTitle;
    public final BaseDialog.OnDialogOperateListener operateListener;

    public InputReplyDialog(Context context, String btnRightText, String btnLeftText, BaseInputableDialog.OnContentSettledListener contentListener, int containerHeight, String replyHint, int inputType, int noteType, boolean titleCloseable, String dialogTitle, BaseDialog.OnDialogOperateListener operateListener) {
        // As in the other dialogs here, rebuildContent runs last because the fields still hold
        // null or zero during super(context).
        super(context);
        this.btnRightText = btnRightText;
        this.btnLeftText = btnLeftText;
        this.contentListener = contentListener;
        this.containerHeight = containerHeight;
        this.replyHint = replyHint;
        this.inputType = inputType;
        this.noteType = noteType;
        this.titleCloseable = titleCloseable;
        this.dialogTitle = dialogTitle;
        this.operateListener = operateListener;
        rebuildContent();
    }

    @Override
    public String getBtnLeftText() {
        return btnLeftText;
    }

    @NonNull
    @Override
    public String getBtnRightText() {
        return btnRightText;
    }

    @Override
    public int getContainerHeight() {
        return containerHeight;
    }

    @Override
    public BaseInputableDialog.OnContentSettledListener getContentListener() {
        return contentListener;
    }

    @Override
    public String getDialogTitle() {
        return dialogTitle;
    }

    @Override
    public int getInputType() {
        return inputType;
    }

    @Override
    public int getNoteType() {
        return noteType;
    }

    @Override
    public BaseDialog.OnDialogOperateListener getOnDialogOperateListener() {
        return operateListener;
    }

    @NonNull
    @Override
    public String getReplyHint() {
        return replyHint;
    }

    @Override
    public boolean showTitleClose() {
        return titleCloseable;
    }
}
