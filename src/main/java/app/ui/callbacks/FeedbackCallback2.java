/*
 * Reacts to a feedback submission: an Integer result of 1 shows a success toast and clears the
 * feedback input if it exists, while any other code or a request failure shows a retry toast.
 */
package app.ui.callbacks;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.HelpAndFeedbackActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class FeedbackCallback2 implements ResultCallback {
    public final HelpAndFeedbackActivity activity;

    public FeedbackCallback2(HelpAndFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, String message) {
        // Expects a non-null Integer result.
        int code = ((Integer) result).intValue();
        if (code == 1) {
            UiUtils.showToastRes(R.string.feedback_success);
            if (activity.mEtFeedback != null)
                activity.mEtFeedback.setText("");
        } else {
            UiUtils.showToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onFailure(Object errorMessage, String exception) {
        UiUtils.showToastRes(R.string.data_wrong_retry);
    }
}
