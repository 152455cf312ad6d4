/*
 * Checks the four-character draw password typed into the dialog against the current note's
 * password. A match starts the draw on NoteDetailActivity in a mode chosen by the note's playway.
 * A mismatch shows a toast naming the first rule that failed. The keyboard and dialog are closed
 * before checking, so they close on every outcome.
 */
package app.note.detail;

import static app.util.UiUtils.showShortToastRes;
import static app.util2.StringUtil.hideKeyboard;
import static app.util2.StringUtil.isBlank;

import android.app.Dialog;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.PayPwdEditText;

public class ConfirmPwdClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;
    public final PayPwdEditText pwdInput;
    public final Dialog dialog;

    public ConfirmPwdClickListener(NoteDetailActivity activity, PayPwdEditText pwdInput, Dialog dialog) {
        this.activity = activity;
        this.pwdInput = pwdInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        hideKeyboard(activity, pwdInput.editText);
        dialog.dismiss();
        // The typed value is kept on the activity even when it later fails validation.
        activity.inputPwd = pwdInput.getPwd();
        // Acceptance needs a non-null value of exactly length 4 that equals getDrawPassword; for
        // example, a correct password typed as 3 characters is rejected on length alone.
        if (activity.inputPwd != null && activity.inputPwd.length() == 4 &&
                activity.inputPwd.equals(activity.mCurrentNote.getDrawPassword())) {
            // Playway 1 starts the draw in mode 5, and any other playway starts it in mode 4,
            // always with the same note and password.
            if (activity.mCurrentNote.getPlayway() == 1) {
                activity.startDraw(5,
                        activity.mCurrentNote, activity.inputPwd);
            } else {
                activity.startDraw(4,
                        activity.mCurrentNote, activity.inputPwd);
            }
        } else {
            // The checks run in order blank, then length, then mismatch, so "12" reports the
            // length toast and "1234" with the wrong password reports the mismatch toast.
            if (isBlank(activity.inputPwd)) {
                showShortToastRes(R.string.note_input_noinput);
            } else if (activity.inputPwd.length() != 4) {
                showShortToastRes(R.string.note_input_length);
            } else if (!activity.inputPwd.equals(activity.mCurrentNote
                    .getDrawPassword())) {
                showShortToastRes(R.string.note_input_pwd);
            }
        }
    }
}
