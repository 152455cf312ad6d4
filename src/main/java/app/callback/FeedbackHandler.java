/*
 * Handles feedback replies on the main thread. Message 55 clears the feedback field and shows a
 * success toast, message 200 shows a service-unavailable toast, and other codes are ignored.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.FeedbackActivity;

import app.util2.AppHelper;

public class FeedbackHandler extends Handler {
    private final FeedbackActivity activity;

    public FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 55: {
                activity.mFeedbackEdit.setText("");
                AppHelper.showToastRes(activity, R.string.feedback_success);
                break;
            }
            case 200:
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                break;
        }
    }
}
