/*
 * Opens the personal info screen for the user a comment replies to when its span is clicked. The
 * click's position and item are ignored, and the comment given at construction decides whose
 * screen opens.
 */
package app.note.listener;

import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;
import com.lanberix.huabar.new_version.note.detail.adapter.CommentExpandListAdapter;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class ReplyUserSpanListener implements OnSpanClicked<Comment> {
    public final CommentExpandListAdapter adapter;
    public final Comment comment;

    public ReplyUserSpanListener(CommentExpandListAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onSpanClicked(int position, Comment item) {
        PersonalInfoActivity.start(adapter.mContext, comment.getReplyUserJid());
    }
}
