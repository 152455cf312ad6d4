/*
 * Listens to the buttons of the dialog shown when the allow-apply box is unchecked. The left
 * button puts the box back to the confirmed isInquiryEnable state. The right button disables the
 * box and calls changeInfo(12, 0, false) on the activity.
 */
package app.ui.callbacks;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * 拒绝众筹画主权提示的回调。
 */
public class InquiryDialogListener implements BaseDialog.OnDialogOperateListener {

    public final AllowApplyClickListener owner;

    public InquiryDialogListener(AllowApplyClickListener clickListener) {
        owner = clickListener;
    }

    @Override
    public void onLeftBtnClicked() {
        owner.activity.mCbAllowApply.setChecked(owner.activity.isInquiryEnable);
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        owner.activity.mCbAllowApply.setEnabled(false);
        owner.activity.changeInfo(12, 0, false);
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
