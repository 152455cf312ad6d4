/*
 * Applies the result of pinning or unpinning one comment on the book-view screen. The encryptor
 * argument names the request, "stickcom" or "cancelstickcom", matched ignoring case; any other
 * value does nothing. On status "1", the comment's pinned flag is updated, an event bus message is
 * posted and onActivityResume is called. On any other status only a failure toast is shown.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.MyBookLookActivity;

import app.apply.CommentInfo;
import app.apply.EventBusHelper;
import app.util.UiUtils;

import java.util.Map;

public class StickCommentCallback implements ResultCallback {

    public final MyBookLookActivity activity;
    public final Comment comment;

    public StickCommentCallback(MyBookLookActivity activity, Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onFailure(Object tag, String errorString) {
        if (activity.isDestroyed) {
            return;
        }
        UiUtils.showNetworkErrorToast();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object obj, String encryptor) {
        if (activity.isDestroyed) {
            return;
        }
        if ("stickcom".equalsIgnoreCase(encryptor)) { //置顶评论返回结果
            // obj must be a Map of string values holding "status" and "msg".
            Map<String, String> map = (Map<String, String>) obj;
            String stickyStatus = map.get("status");
            String msg = map.get("msg");
            if ("1".equals(stickyStatus)) {
                // Shows the server msg when present, or else the operate-success text.
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_success));
                comment.setStickyTop(true);
                // The event carries the note id as name, the comment's visible id as content, and
                // type 1 for a pin.
                CommentInfo commentInfo = new CommentInfo();
                commentInfo.name = String.valueOf(activity.mNoteId);
                commentInfo.type = 1;
                commentInfo.content = comment.getVisId();
                EventBusHelper.post(commentInfo);
                activity.onActivityResume();
            } else {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_failed));
            }
        } else if ("cancelstickcom".equalsIgnoreCase(encryptor)) { //取消置顶评论返回结果
            Map<String, String> map = (Map<String, String>) obj;
            String stickyStatus = map.get("status");
            String msg = map.get("msg");
            if ("1".equals(stickyStatus)) {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_success));
                comment.setStickyTop(false);
                CommentInfo commentInfo = new CommentInfo();
                commentInfo.name = String.valueOf(activity.mNoteId);
                // Type 2 marks an unpin, matching the flag cleared above.
                commentInfo.type = 2;
                commentInfo.content = comment.getVisId();
                EventBusHelper.post(commentInfo);
                activity.onActivityResume();
            } else {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_failed));
            }
        }
    }

}
