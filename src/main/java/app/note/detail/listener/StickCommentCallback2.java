/*
 * Handles the replies to pinning and unpinning a comment, told apart by the request type
 * "stickcom" or "cancelstickcom", in any letter case. On status "1" it updates the comment's
 * sticky flag and posts a CommentInfo event through EventBusHelper. It then calls the fragment's
 * onResume; otherwise it shows the server message or a failure text. Other types are ignored,
 * nothing runs after destruction, and a transport failure shows the network error toast.
 */
package app.note.detail.listener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import app.apply.CommentInfo;
import app.apply.EventBusHelper;
import app.util.UiUtils;

import java.util.Map;

public class StickCommentCallback2 implements ResultCallback {
    public final NoteDetailFragment fragment;
    /**
     * Must be the comment the request was sent for, because its sticky flag is changed and its vis
     * id goes into the event.
     */
    public final Comment comment;

    public StickCommentCallback2(NoteDetailFragment fragment, Comment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onSuccess(Object object, String type) {
        if (fragment.isDestroyed) {
            return;
        }
        if ("stickcom".equalsIgnoreCase(type)) {
            // The reply is a String map: status "1" means success, and msg is passed with the
            // fallback text to showToastOrFallback.
            Map<String, String> map = (Map<String, String>) object;
            String status = map.get("status");
            String msg = map.get("msg");
            if ("1".equals(status)) {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_success));
                comment.setStickyTop(true);
                // The event carries the note id as a string in name, type 1 for pinned, and the
                // comment's vis id in content.
                CommentInfo commentInfo = new CommentInfo();
                commentInfo.name = String.valueOf(fragment.mNoteId);
                commentInfo.type = 1;
                commentInfo.content = comment.getVisId();
                EventBusHelper.post(commentInfo);
                // onResume is called directly to rerun the fragment's resume logic; this is not a
                // lifecycle transition.
                fragment.onResume();
            } else {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_failed));
            }
        } else if ("cancelstickcom".equalsIgnoreCase(type)) {
            Map<String, String> map = (Map<String, String>) object;
            String status = map.get("status");
            String msg = map.get("msg");
            if ("1".equals(status)) {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_success));
                comment.setStickyTop(false);
                CommentInfo commentInfo = new CommentInfo();
                commentInfo.name = String.valueOf(fragment.mNoteId);
                // Type 2 marks the unpin event, which is how receivers tell it apart from the pin
                // event posted with type 1.
                commentInfo.type = 2;
                commentInfo.content = comment.getVisId();
                EventBusHelper.post(commentInfo);
                fragment.onResume();
            } else {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_failed));
            }
        }
    }

    @Override
    public void onFailure(Object object, String type) {
        if (fragment.isDestroyed) {
            return;
        }
        // The network error toast is shown for any transport failure, whether the request was pin
        // or unpin.
        UiUtils.showNetworkErrorToast();
    }
}
