/*
 * A BaseImageDialog whose getters each return a value fixed at construction. These are the button
 * texts, content and sub-content, title, icon resource, close-button flag, and the listeners for
 * the buttons and the check box. The container height is always MATCH_PARENT.
 */
package app.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseImageDialog;

/**
 * 带图片的弹窗
 */

public final class ImageDialog extends BaseImageDialog {
    public final CompoundButton.OnCheckedChangeListener compoundListener;
    public final String btnRightText;
    public final String btnLeftText;
    /**
     * Typed Object, so the base class decides how to show it; subContent likewise.
     */
    public final Object dialogContent;
    public final boolean titleCloseable;
    public final String dialogTitle;
    /**
     * Receives the left, right and close button events, in the same way as CopyQqDialogListener or
     * LoginPromptListener.
     */
    public final BaseDialog.OnDialogOperateListener operateListener;
    public final int dialogIconRes;
    public final Object subContent;

    public ImageDialog(Context context, CompoundButton.OnCheckedChangeListener compoundListener, String btnRightText, String btnLeftText, Object dialogContent, boolean titleCloseable, String dialogTitle, BaseDialog.OnDialogOperateListener operateListener, int dialogIconRes, Object subContent) {
        // Fields are still null or zero while super(context) runs. rebuildContent is therefore
        // called after they are assigned, so the base class builds its content from the real
        // values.
        super(context);
        this.compoundListener = compoundListener;
        this.btnRightText = btnRightText;
        this.btnLeftText = btnLeftText;
        this.dialogContent = dialogContent;
        this.titleCloseable = titleCloseable;
        this.dialogTitle = dialogTitle;
        this.operateListener = operateListener;
        this.dialogIconRes = dialogIconRes;
        this.subContent = subContent;
        rebuildContent();
    }

    @NonNull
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
    public CompoundButton.OnCheckedChangeListener getCompoundListener() {
        return compoundListener;
    }

    @NonNull
    @Override
    public Object getDialogContent() {
        return dialogContent;
    }

    @Override
    public int getDialogIconRes() {
        return dialogIconRes;
    }

    @Override
    public String getDialogTitle() {
        return dialogTitle;
    }

    @Override
    public BaseDialog.OnDialogOperateListener getOnDialogOperateListener() {
        return operateListener;
    }

    @Override
    public Object getSubContent() {
        return subContent;
    }

    @Override
    public boolean showTitleClose() {
        return titleCloseable;
    }

    /**
     * Fixed here, unlike InputReplyDialog, where the caller chooses the height.
     */
    @Override
    public int getContainerHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
