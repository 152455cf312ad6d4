/*
 * A centred dialog offers two import choices, a reference picture and a material picture. Clicking
 * either choice closes the dialog and calls the listener's onRightBtnClicked, with true for the
 * reference option and false for the material one. After the first layout pass, onGlobalLayout
 * caps the material option at 270dp and gives the reference option the same width, so both match.
 */
package com.lanberix.openglnew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import app.util.UiUtils;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ImageImportOptionDialog extends Dialog implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    public BaseDialog.OnDialogOperateListener mListener;

    public View mRootReferPicture, mRootMaterialPicture;

    public ImageImportOptionDialog(@NonNull Context context) {
        super(context, R.style.center_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        View v = UiUtils.inflateLayout(context, R.layout.layout_dialog_import_picture);
        setContentView(v);
        mRootReferPicture = ViewUtil.findView(R.id.root_import_refer_picture, v);
        mRootMaterialPicture = ViewUtil.findView(R.id.root_import_material_picture, v);
        // Both option roots share this click handler, and the clicked view's id tells them apart.
        ViewUtil.findView(R.id.root_import_refer_picture, v).setOnClickListener(this);
        ViewUtil.findView(R.id.root_import_material_picture, v).setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = UiUtils.dpToPx(300);
        // Widths are adjusted only after layout, once the material view has a measured width.
        mRootMaterialPicture.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnDialogOperateListener(BaseDialog.OnDialogOperateListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        // Dismisses even when no listener is set.
        dismiss();
        if (mListener == null) {
            return;
        }
        mListener.onRightBtnClicked(v.getId() == R.id.root_import_refer_picture);
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the handler runs once; the requestLayout calls below would otherwise
        // trigger it again.
        mRootMaterialPicture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int rootMaterialPictureW = mRootMaterialPicture.getWidth();
        // At density 3 the cap is 810 px: a measured width of 900 becomes 810, while 700 stays and
        // is only copied to the reference view.
        if (rootMaterialPictureW > UiUtils.dpToPx(270)) {
            rootMaterialPictureW = UiUtils.dpToPx(270);
            mRootMaterialPicture.getLayoutParams().width = rootMaterialPictureW;
        }
        mRootReferPicture.getLayoutParams().width = rootMaterialPictureW;
        mRootMaterialPicture.requestLayout();
        mRootReferPicture.requestLayout();
    }
}
