/*
 * Receives the result of posting a reply to a book comment. On success it adds the new comment to
 * the activity, with the user list and the classId from the server, and resets the reply dialog if
 * one exists. Every outcome ends in a toast. Results that arrive after the activity is destroyed
 * are dropped before any view is touched.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.MyBookLookActivity;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util.UserUtils;

public class BookCommentReplyCallback implements ResultCallback {
    private final MyBookLookActivity activity;
    private final List list;
    private final Comment comment;
    private final String commentId;

    public BookCommentReplyCallback(MyBookLookActivity activity, List list,
                                    Comment comment, String commentId) {
        this.activity = activity;
        this.list = list;
        this.comment = comment;
        this.commentId = commentId;
    }

    @Override
    public void onSuccess(Object result, String status) {
        if (activity.isDestroyed) {
            return;
        }

        // The result is cast to a map of strings. Only a "status" that parses to 1 takes the
        // success path; any other value keeps the reply_failed text.
        Map<String, String> resultMap = (Map<String, String>) result;
        int code = AppUtils.parseIntOrDefault(resultMap.get("status"));
        int resId = R.string.reply_failed;
        if (code == 1) {
            resId = R.string.reply_success;
            String classId = resultMap.get("classId");
            List<UserAt> userCenterAtList = UserUtils.addLocationOffset(list, 0);
            activity.addComment(comment, commentId, userCenterAtList, classId);
            if (activity.mCommentReplyDialog != null) {
                activity.mCommentReplyDialog.reset();
            }
        }
        // Passes the server's "msg" together with the success or failure string chosen above,
        // which serves as the fallback text.
        UiUtils.showToastOrFallback(resultMap.get("msg"), UiUtils.getString2(resId));
    }

    @Override
    public void onFailure(Object result, String status) {
        if (activity.isDestroyed) {
            return;
        }
        UiUtils.showNetworkErrorToast();
    }
}
