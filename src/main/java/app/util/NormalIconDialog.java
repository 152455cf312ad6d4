/*
 * A BaseNormalDialog configured entirely by its constructor, with each value returned as is by its
 * getter. The values are content, background and icon resources, button texts, title, close flag
 * and the button listener. The container height is fixed at MATCH_PARENT.
 */
package app.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseNormalDialog;

/**
 * 通用弹窗（带图片图标）
 */

public final class NormalIconDialog extends BaseNormalDialog {
    /**
     * Object rather than String, so the base class decides how to render it.
     */
    public final Object dialogContent;
    /**
     * backgroundRes and imageIconId are resource values handed straight to the base dialog through
     * getBackgroundRes and getImageIconId.
     */
    public final int backgroundRes;
    public final int imageIconId;
    public final String btnLeftText;
    public final String btnRightText;
    public final boolean titleCloseable;
    public final String dialogTitle;
    public final BaseDialog.OnDialogOperateListener operateListener;

    public NormalIconDialog(Context context, Object dialogContent, int backgroundRes, int imageIconId, String btnLeftText, String btnRightText, boolean titleCloseable, String dialogTitle, BaseDialog.OnDialogOperateListener operateListener) {
        // rebuildContent is called only after every field is set, because the fields are still
        // unset while super(context) runs.
        super(context);
        this.dialogContent = dialogContent;
        this.backgroundRes = backgroundRes;
        this.imageIconId = imageIconId;
        this.btnLeftText = btnLeftText;
        this.btnRightText = btnRightText;
        this.titleCloseable = titleCloseable;
        this.dialogTitle = dialogTitle;
        this.operateListener = operateListener;
        rebuildContent();
    }

    @Override
    public int getBackgroundRes() {
        return backgroundRes;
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

    @NonNull
    @Override
    public Object getDialogContent() {
        return dialogContent;
    }

    @Override
    public String getDialogTitle() {
        return dialogTitle;
    }

    @Override
    public int getImageIconId() {
        return imageIconId;
    }

    @Override
    public BaseDialog.OnDialogOperateListener getOnDialogOperateListener() {
        return operateListener;
    }

    @Override
    public boolean showTitleClose() {
        return titleCloseable;
    }

    @Override
    public int getContainerHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
