/*
 * Handles the network result of a reply sent from the at-message fragment by resetting the
 * message's status to 0 and showing a toast. Both methods do nothing once the fragment is
 * destroyed. On success the status code and message are read from whichever of two result shapes
 * arrives, a raw map or a CommentResult.
 */
package app.message.action;

import app.util.AppUtils;
import app.util.UiUtils;
import app.model.CommentResult;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.message.fragments.AtMessageFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AtReplyCallback implements ResultCallback {

    private final AtMessageFragment fragment;
    private final HMessage message;

    public AtReplyCallback(AtMessageFragment fragment, HMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onFailure(Object result, String msg) {
        // Returning early means no toast or status change happens for a screen that is already
        // gone.
        if (fragment.isDestroyed) {
            return;
        }
        UiUtils.showNetworkErrorToast();
        message.setStatus(0);
    }

    @Override
    public void onSuccess(Object result, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        message.setStatus(0);
        int status = 0;
        String statusMsg = "";
        // A map result carries status as a string, which parseIntOrDefault turns into an int.
        if (result instanceof Map) {
            HashMap map = (HashMap) result;
            status = AppUtils.parseIntOrDefault((String) map.get("status"));
            statusMsg = (String) map.get("msg");
        }
        // A CommentResult overrides anything read above. If the result is neither type, status
        // stays 0 and the failure branch runs.
        if (result instanceof CommentResult) {
            CommentResult commentResult = (CommentResult) result;
            status = commentResult.status;
            statusMsg = commentResult.msg;
        }
        // Only status 1 counts as success. In both branches a non-blank server message replaces
        // the stock text; a blank one falls back to the string resource.
        if (status == 1) {
            if (AppHelper.isBlank(statusMsg)) {
                UiUtils.showShortToastRes(R.string.reply_success);
            } else {
                UiUtils.showToast(statusMsg);
            }
        } else {
            if (AppHelper.isBlank(statusMsg)) {
                UiUtils.showShortToastRes(R.string.reply_failed);
            } else {
                UiUtils.showToast(statusMsg);
            }
        }
    }
}
