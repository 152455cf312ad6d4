/*
 * Implements the password-entry callbacks for NoteDetailActivity with empty bodies, so finished
 * and partial input both leave the activity untouched.
 */
package app.note.detail;

import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.PayPwdEditText;

public class EmptyPwdListener implements PayPwdEditText.OnTextFinishListener {
    public final NoteDetailActivity activity;

    public EmptyPwdListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(String str) {

    }

    @Override
    public void onNotFinish(String str, int num) {

    }
}
