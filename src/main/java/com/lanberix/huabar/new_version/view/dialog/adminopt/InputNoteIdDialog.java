/*
 * Input dialog for a numeric work ID, built on BaseInputableDialog; its hooks here supply the
 * title, hint and button labels and turn off the title close button. The right button parses the
 * text and dismisses with the ID only when the result is non-zero. The left button always
 * dismisses and notifies mListener.
 */
package com.lanberix.huabar.new_version.view.dialog.adminopt;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseInputableDialog;

public class InputNoteIdDialog extends BaseInputableDialog {

    public InputNoteIdDialog(Context context) {
        super(context);
        setDraftTitle("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_btn_left: {
                dismiss();
                if (mListener != null) {
                    mListener.onLeftBtnClicked();
                }
            }break;
            case R.id.tv_dialog_btn_right: {
                String s = mEtNoteTitle.getText().toString();
                // Blank input returns at once and leaves the dialog open with no message.
                if (AppHelper.isBlank(s)) {return;}
                // Zero also marks a failed parse. Text such as "abc" or a number beyond int range
                // leaves wid at 0, and a typed "0" is rejected the same way. All of these show the
                // toast and keep the dialog open. Negative numbers parse and pass.
                int wid = 0;
                try {
                    wid = Integer.valueOf(s);
                } catch (Exception ignored) {}
                if (wid == 0) {
                    UiUtils.showToast("输入合法的作品ID");
                    return;
                }
                dismiss();
                if (mListener != null) {
                    mListener.onRightBtnClicked(wid);
                }
            }break;
            default:
                break;
        }
    }

    @Override
    public int getNoteType() {
        return 3;
    }

    @Override
    public String getDialogTitle() {
        return "作品ID";
    }

    @Override
    @NonNull
    public String getReplyHint() {
        return "输入作品ID";
    }

    @Override
    public int getInputType() {
        return 0;
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public BaseDialog.OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    @NonNull
    public String getBtnRightText() {
        return "确认";
    }

    @Override
    public String getBtnLeftText() {
        return "取消";
    }

    @Override
    public OnContentSettledListener getContentListener() {
        return null;
    }
}
