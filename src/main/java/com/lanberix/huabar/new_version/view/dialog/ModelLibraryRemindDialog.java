/*
 * Supplies BaseDialog with a fixed reminder layout and title, with no title close icon and no
 * operate listener; nothing else is customised.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class ModelLibraryRemindDialog extends BaseDialog {

    public ModelLibraryRemindDialog(Context context) {
        super(context);
    }

    @Override
    public View getDialogContentView() {
        return UiUtils.inflateLayout(mContext, R.layout.layout_dialog_model_library_remind);
    }

    @Override
    public String getDialogTitle() {
        return "尊敬的用户";
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }
}
