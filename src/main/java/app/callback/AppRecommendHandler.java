/*
 * Closes the shared loading dialog for the app-recommendation screen when message 1000 arrives;
 * other codes are ignored.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.ui.AppRecommendActivity;

public class AppRecommendHandler extends Handler {
    public final AppRecommendActivity activity;

    public AppRecommendHandler(AppRecommendActivity appRecommendActivity) {
        this.activity = appRecommendActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                AppHelper.dismissCommonDialog();
                // Drops any further queued 1000 messages, so one dismissal covers all pending
                // requests.
                removeMessages(1000);
                break;

            default:
                break;
        }
    }
}
