/*
 * Handles the result of a reply sent from the praise list. It sets the message to status 3 or
 * status 4 and shows a toast for the outcome. Both methods return at once if the fragment is
 * destroyed. Only a successful reply refreshes the list row and writes the message to the
 * database, so a failure changes the status in memory only.
 */
package app.message.action;

import app.apply.manager.DaoSessionHolder;
import app.model.CommentResult;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.message.fragments.PraiseMessageFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class PraiseReplyCallback implements ResultCallback {

    private final PraiseMessageFragment fragment;
    private final HMessage message;

    public PraiseReplyCallback(PraiseMessageFragment fragment, HMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onFailure(Object result, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        UiUtils.showNetworkErrorToast();
        // A network failure sets status 3, the same value an unsuccessful server answer sets.
        message.setStatus(3);
    }

    @Override
    public void onSuccess(Object result, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        // A result that is neither a Map nor a CommentResult leaves status at 0 and is reported as
        // a failure.
        int status = 0;
        String statusMsg = "";
        if (result instanceof Map) {
            HashMap map = (HashMap) result;
            status = AppUtils.parseIntOrDefault((String) map.get("status"));
            statusMsg = (String) map.get("msg");
        }
        if (result instanceof CommentResult) {
            CommentResult commentResult = (CommentResult) result;
            status = commentResult.status;
            statusMsg = commentResult.msg;
        }
        if (status == 1) {
            if (AppHelper.isBlank(statusMsg)) {
                UiUtils.showShortToastRes(R.string.reply_success);
            } else {
                UiUtils.showToast(statusMsg);
            }
            // Status 4 is set before the row refresh and the DAO update, so both see the new
            // value. indexOf returns -1 if the message is no longer in mList.
            message.setStatus(4);
            fragment.mAdapter.notifyItemChanged(fragment.mList.indexOf(message));
            DaoSessionHolder.getInstance().getSession().getHMessageDao().update(message);
        } else {
            if (AppHelper.isBlank(statusMsg)) {
                UiUtils.showShortToastRes(R.string.reply_failed);
            } else {
                UiUtils.showToast(statusMsg);
            }
            message.setStatus(3);
        }
    }
}
