/*
 * On message 1000, dismisses the common dialog through AppHelper and drops any other pending 1000
 * messages so the dismissal is not repeated; other messages are ignored.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.me.activity.RecommendAPPActivity;

public class RecommendDismissHandler extends Handler {
    public final RecommendAPPActivity activity;

    public RecommendDismissHandler(RecommendAPPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            AppHelper.dismissCommonDialog();
            removeMessages(1000);
        }
    }
}
