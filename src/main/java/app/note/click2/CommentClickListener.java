/*
 * Forwards a click on a comment row to the fragment held by the comment adapter, passing the
 * comment fixed at construction, unless the listener was built with flag set to true.
 */
package app.note.click2;

import android.view.View;

import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteComment;

public class CommentClickListener implements View.OnClickListener {
    public final AdapterNoteComment adapter;
    public final boolean flag;
    public final Comment comment;

    public CommentClickListener(AdapterNoteComment adapter, boolean flag, Comment comment) {
        this.adapter = adapter;
        this.flag = flag;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // With flag true the click returns early and the fragment is never told.
        if (flag) {
            return;
        }
        adapter.mFragment.onCommentItemClicked(comment);
    }
}
