/*
 * Copies every change in the password field into DrawTogetherPwdActivity.pwd, whether the entry is
 * complete or still partial, so the field always holds the latest text.
 */
package app.note.detail;

import com.lanberix.huabar.new_version.note.detail.activity.DrawTogetherPwdActivity;
import com.lanberix.huabar.new_version.view.PayPwdEditText;

public class DrawPwdInputListener implements PayPwdEditText.OnTextFinishListener {
    public final DrawTogetherPwdActivity activity;

    public DrawPwdInputListener(DrawTogetherPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(String str) {
        activity.pwd = str;
    }

    @Override
    public void onNotFinish(String str, int num) {
        activity.pwd = str;
    }
}
