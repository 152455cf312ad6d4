/*
 * A BaseDialog shows the path of an exported picture. getDialogContentView inflates the layout
 * once and caches both the view and its path text. setPath writes into that cached text view, so
 * it relies on getDialogContentView having run first; until then showPathText is null.
 */
package com.lanberix.openglnew.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ExportPicDialog extends BaseDialog {
    public View view;
    public TextView showPathText;

    public ExportPicDialog(Context context) {
        super(context);
    }

    @Override
    public String getDialogTitle() {
        return null;
    }

    @Override
    public View getDialogContentView() {
        if (view == null) {
            // Lazily inflated; later calls return the same view and text reference.
            view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_export_pic);
            showPathText = view.findViewById(R.id.rb_export_pic_path);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Requires showPathText to be set already by getDialogContentView.
     */
    public void setPath(String path) {
        showPathText.setText(path);
    }

    @Override
    public int getContainerHeight() {
        return -3;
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
