/*
 * Handles a tap that cancels the draw-password dialog on NoteDetailActivity by clearing the stored
 * password, hiding the soft keyboard and dismissing the dialog.
 */
package app.note.detail;

import static app.util2.StringUtil.hideKeyboard;

import android.app.Dialog;
import android.view.View;

import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.PayPwdEditText;

public class ClearPwdClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;
    public final PayPwdEditText pwdInput;
    public final Dialog dialog;

    public ClearPwdClickListener(NoteDetailActivity activity, PayPwdEditText pwdInput, Dialog dialog) {
        this.activity = activity;
        this.pwdInput = pwdInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Clearing inputPwd means a later confirm cannot reuse the text typed before the cancel.
        activity.inputPwd = "";
        hideKeyboard(activity, pwdInput.editText);
        dialog.dismiss();
    }
}
