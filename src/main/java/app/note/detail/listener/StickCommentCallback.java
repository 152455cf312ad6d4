/*
 * Handles the reply to pinning or unpinning a comment on NoteDetailFragment2, chosen by
 * requestCode "stickcom" or "cancelstickcom" ignoring case. The reply is a string map with
 * "status" and "msg". On status "1" it updates the Comment's sticky flag and posts a CommentInfo
 * event. That event carries the note id, type 1 for pin or 2 for unpin, and the comment's vis id.
 * It then calls the fragment's onResume. Otherwise it shows the server message or a failure toast,
 * and other request codes are ignored.
 */
package app.note.detail.listener;

import app.apply.CommentInfo;
import app.apply.EventBusHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

import java.util.Map;

public class StickCommentCallback implements ResultCallback {
    public final NoteDetailFragment2 fragment;
    /**
     * Comment whose sticky flag is changed in place on success.
     */
    public final Comment comment;

    public StickCommentCallback(NoteDetailFragment2 fragment, Comment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onFailure(Object msg, String requestCode) {
        if (fragment.isDestroyed) return;
        UiUtils.showNetworkErrorToast();
    }

    @Override
    public void onSuccess(Object data, String requestCode) {
        if (fragment.isDestroyed) return;
        // data is cast without a null check, so for both request codes the reply must be a Map.
        if ("stickcom".equalsIgnoreCase(requestCode)) {
            Map<String, String> dataMap = (Map<String, String>) data;
            String status = dataMap.get("status");
            String msg = dataMap.get("msg");
            if ("1".equals(status)) {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_success));
                // The flag is set before the event is posted and before onResume runs.
                comment.setStickyTop(true);
                CommentInfo info = new CommentInfo();
                info.name = String.valueOf(fragment.mNoteId);
                // Type 1 marks a pin in the posted CommentInfo.
                info.type = 1;
                info.content = comment.getVisId();
                EventBusHelper.postCommentInfo(info);
                // Runs after the event, so whatever onResume reloads sees the updated sticky flag.
                fragment.onResume();
            } else {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_failed));
            }
        } else if ("cancelstickcom".equalsIgnoreCase(requestCode)) {
            Map<String, String> dataMap = (Map<String, String>) data;
            String status = dataMap.get("status");
            String msg = dataMap.get("msg");
            if ("1".equals(status)) {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_success));
                comment.setStickyTop(false);
                CommentInfo info = new CommentInfo();
                info.name = String.valueOf(fragment.mNoteId);
                // Type 2 marks an unpin, mirroring type 1 above.
                info.type = 2;
                info.content = comment.getVisId();
                EventBusHelper.postCommentInfo(info);
                fragment.onResume();
            } else {
                // The server message is preferred, with the failure string as the fallback.
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_failed));
            }
        }
    }
}
