/*
 * Bottom-styled dialog with two actions, batch move and batch delete, forwarded to an
 * OnBatchOperateListener. init builds the content after the base class init has run. Each click
 * goes through the base onClick, then the matching listener call, then dismisses if the dialog is
 * still showing.
 */
package com.lanberix.huabar.new_version.view.dialog2;

import android.content.Context;
import android.view.View;

import app.util.UiUtils;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;

/**
 * @desc: 画笔批量移动、删除操作
 */

public class PaintBottomOperateDialog extends BottomStyledDialog {

    public OnBatchOperateListener mBatchOperateListener;

    public PaintBottomOperateDialog(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_paint_bottom_operate);
        setContentView(view);
        ViewUtil.findView(R.id.tv_batch_move, view).setOnClickListener(this);
        ViewUtil.findView(R.id.tv_batch_delete, view).setOnClickListener(this);
    }

    @Override
    public boolean showDivideLineWide() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_batch_move:
                if (mBatchOperateListener != null)
                    mBatchOperateListener.onBatchMove();
                break;
            case R.id.tv_batch_delete:
                if (mBatchOperateListener != null)
                    mBatchOperateListener.onBatchDelete();
                break;
        }
        // The isShowing check skips dismiss when the base onClick or the listener has already
        // closed the dialog.
        if (isShowing())
            dismiss();
    }

    public void setBatchOperateListener(OnBatchOperateListener mBatchOperateListener) {
        this.mBatchOperateListener = mBatchOperateListener;
    }

    /**
     * Package-private, so only code in this package can implement it and pass it to
     * setBatchOperateListener.
     */
    interface OnBatchOperateListener {
        void onBatchMove();

        void onBatchDelete();
    }
}
