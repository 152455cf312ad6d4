/*
 * Lets the user pick one of four tool classifications from a radio-style group of images and
 * returns the chosen code through a one-shot listener. show(classifyType, listener) preselects the
 * current type. Tapping a row moves the check mark and updates mPaintType. Confirm passes
 * mPaintType to onRightBtnClicked and cancel calls onLeftBtnClicked; both dismiss first and then
 * drop the listener. The codes are 1 tool, 2 material, 3 background and 4 watermark, and
 * changeCheckedImage and mapCheckedView share this mapping.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.util2.ViewUtil;
import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ToolModifyPaintClassifyDialog extends Dialog implements View.OnClickListener {

    public ImageView mImagePaint;

    public ImageView mImageMaterial;

    public ImageView mImageBackground;

    public ImageView mImageWatermark;

    public BaseDialog.OnDialogOperateListener mListener;

    /**
     * Code of the current selection, from 1 to 4. It is 1 until show supplies the caller's type.
     */
    public int mPaintType = 1;

    public ToolModifyPaintClassifyDialog(Context context) {
        super(context, R.style.center_dialog_style);
        init(context);
    }

    /**
     * Clears all four marks, then checks one row and stores its code. An id that matches no row
     * leaves every row unchecked and mPaintType unchanged.
     */
    private void changeCheckedImage(int viewId) {
        resetCheckedImage();
        if (viewId == R.id.root_type_paint) { // 1:工具
            mImagePaint.setImageResource(R.drawable.rb_circle_checked);
            mPaintType = 1;
        } else if (viewId == R.id.root_type_material) { // 2：素材
            mImageMaterial.setImageResource(R.drawable.rb_circle_checked);
            mPaintType = 2;
        } else if (viewId == R.id.root_type_background) { // 3：背景
            mImageBackground.setImageResource(R.drawable.rb_circle_checked);
            mPaintType = 3;
        } else if (viewId == R.id.root_type_watermark) { // 4：水印
            mImageWatermark.setImageResource(R.drawable.rb_circle_checked);
            mPaintType = 4;
        }
    }

    private void init(Context context) {
        View view = AppContext.inflateLayout(context, R.layout.layout_dialog_modify_tools_classify);
        setContentView(view);
        mImagePaint = ViewUtil.findView(R.id.iv_icon_paint, view);
        mImageMaterial = ViewUtil.findView(R.id.iv_icon_material, view);
        mImageBackground = ViewUtil.findView(R.id.iv_icon_background, view);
        mImageWatermark = ViewUtil.findView(R.id.iv_icon_watermark, view);

        ViewUtil.findView(R.id.root_type_paint, view).setOnClickListener(this);
        ViewUtil.findView(R.id.root_type_material, view).setOnClickListener(this);
        ViewUtil.findView(R.id.root_type_background, view).setOnClickListener(this);
        ViewUtil.findView(R.id.root_type_watermark, view).setOnClickListener(this);

        ViewUtil.findView(R.id.tv_cancel, view).setOnClickListener(this);
        ViewUtil.findView(R.id.tv_confirm, view).setOnClickListener(this);
        getWindow().getAttributes().width = AppContext.cardWidth;
    }

    private void resetCheckedImage() {
        mImagePaint.setImageResource(R.drawable.rb_circle_unchecked);
        mImageMaterial.setImageResource(R.drawable.rb_circle_unchecked);
        mImageBackground.setImageResource(R.drawable.rb_circle_unchecked);
        mImageWatermark.setImageResource(R.drawable.rb_circle_unchecked);
    }

    @Override
    public void onClick(View view) {
        // Cancel and confirm are tested first. Any other clicked view is one of the four type rows
        // registered in init and goes to changeCheckedImage.
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
            if (null != mListener) {
                mListener.onLeftBtnClicked();
                mListener = null;
            }
        } else if (view.getId() == R.id.tv_confirm) {
            dismiss();
            if (null != mListener) {
                // mPaintType is autoboxed to an Integer for the Object parameter, so receivers
                // must cast it back.
                mListener.onRightBtnClicked(mPaintType);
                mListener = null;
            }
        } else {
            changeCheckedImage(view.getId());
        }
    }

    /**
     * The type is stored first, then changeCheckedImage sets it again from the mapped row. For
     * example, show(3, l) checks the background row and keeps 3, while show(7, l) maps to the
     * watermark row and mPaintType becomes 4.
     */
    public void show(int classifyType, BaseDialog.OnDialogOperateListener listener) {
        super.show();
        this.mPaintType = classifyType;
        this.mListener = listener;
        changeCheckedImage(mapCheckedView(classifyType));
    }

    /**
     * Any value other than 1, 2 or 3, including 0 and negatives, falls through to the watermark
     * row.
     */
    private int mapCheckedView(int classifyType) {
        if (classifyType == 1) {
            return R.id.root_type_paint;
        } else if (classifyType == 2) {
            return R.id.root_type_material;
        } else if (classifyType == 3) {
            return R.id.root_type_background;
        } else {
            return R.id.root_type_watermark;
        }
    }

}
