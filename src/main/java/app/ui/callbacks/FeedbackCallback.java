/*
 * Handles the reply to sending feedback, and does nothing once the activity's isDestroyed flag is
 * set. The send button's tag is cleared on every other outcome, failure included. The reply object
 * must unbox to an int: 1 shows a success toast and empties the input, while any other value shows
 * a data-error toast.
 */
package app.ui.callbacks;

import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.ContactUsActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * 发送意见的回调。
 */
public class FeedbackCallback implements ResultCallback {
    public final ContactUsActivity activity;

    public FeedbackCallback(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object obj, String errorMsg) {
        if (activity.isDestroyed) return;
        activity.mTvSend.setTag(null);
        AppContext.showNetworkErrorToast();
    }

    @Override
    public void onSuccess(Object obj, String flag) {
        if (activity.isDestroyed) return;
        if ((int) obj == 1) {
            AppContext.showShortToastRes(R.string.feedback_success);
            activity.mEtFeedback.setText("");
        } else {
            AppContext.showDataErrorToast();
        }
        activity.mTvSend.setTag(null);
    }
}
