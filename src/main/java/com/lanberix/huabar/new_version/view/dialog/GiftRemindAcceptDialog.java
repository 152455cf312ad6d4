/*
 * Shows a gift reminder image and an accept image in a centered dialog that is built in the
 * constructor. Tapping accept dismisses it and then reports to an optional operate listener
 * through its right-button callback with a null argument.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.ViewUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;

public class GiftRemindAcceptDialog extends Dialog implements View.OnClickListener {
    public BaseDialog.OnDialogOperateListener mListener;

    public GiftRemindAcceptDialog(Context context) {
        super(context, R.style.center_dialog_style);
        // The content is built and set during construction, so the views exist before show is
        // called.
        View contentView = getDialogContentView();
        setContentView(contentView);
    }

    public View getDialogContentView() {
        View contentView = UiUtils.inflateLayout(getContext(), R.layout.layout_dialog_gift_remind_accept);
        SimpleDraweeView ivGiftRemind = (SimpleDraweeView) ViewUtil.findView(R.id.iv_gift_remind, contentView);
        SimpleDraweeView ivGiftAccept = (SimpleDraweeView) ViewUtil.findView(R.id.iv_gift_accept, contentView);
        // Both images load from app resource URIs rather than from network addresses.
        ImageUtils.setDraweeUri(ivGiftRemind, "res:///2131231709");
        ImageUtils.setDraweeUri(ivGiftAccept, "res:///2131231707");
        ivGiftAccept.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gift_accept:
                dismiss();
                // mListener is set only through setOnDialogOperateListener, so it may still be
                // null here.
                if (mListener != null){
                    mListener.onRightBtnClicked(null);
                }
                break;
        }
    }

    public void setOnDialogOperateListener(BaseDialog.OnDialogOperateListener listener) {
        mListener = listener;
    }
}
