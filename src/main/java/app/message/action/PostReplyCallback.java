/*
 * Handles the result of a forum reply. Unless the fragment is already destroyed, it resets the
 * message status to 0 and shows a toast for the outcome.
 */
package app.message.action;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.message.fragments.AtMessageFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class PostReplyCallback implements ResultCallback {

    private final AtMessageFragment fragment;
    private final HMessage message;

    public PostReplyCallback(AtMessageFragment fragment, HMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onFailure(Object result, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        message.setStatus(0);
        UiUtils.showNetworkErrorToast();
    }

    @Override
    public void onSuccess(Object result, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        message.setStatus(0);
        // Here the result must be a Map with string "status" and "msg" values; any other type
        // fails on this cast.
        Map map = (Map) result;
        String status = (String) map.get("status");
        String statusMsg = (String) map.get("msg");
        // Status "1" shows success, and "2" shows the server message or a stock failure text.
        // Status "3" shows the forum_been_deleted text. Any other value, including null, shows
        // nothing.
        if ("1".equals(status)) {
            UiUtils.showShortToastRes(R.string.forum_reply_success);
        } else if ("2".equals(status)) {
            if (AppHelper.isBlank(statusMsg)) {
                UiUtils.showShortToastRes(R.string.forum_reply_failed);
            } else {
                UiUtils.showToast(statusMsg);
            }
        } else if ("3".equals(status)) {
            UiUtils.showShortToastRes(R.string.forum_been_deleted);
        }
    }
}
