/*
 * Receives the sub-comments of one book comment. The result list is stored on that Comment, the
 * Comment is marked as changed, and the activity's book list adapter is redrawn. Replies after the
 * activity is destroyed are ignored, and a failure changes nothing.
 */
package app.callback;

import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.MyBookLookActivity;

import java.util.ArrayList;

import app.util.AppLogger;

public class SubCommentCallback implements ResultCallback {
    private final MyBookLookActivity activity;
    private final Comment comment;

    public SubCommentCallback(MyBookLookActivity activity, Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onSuccess(Object result, String date) {
        if (activity.isDestroyed) {
            return;
        }
        AppLogger.logError("REQ_LEAF_ASC", "" + result.toString());
        // The result must be an ArrayList; it replaces the comment's sub-comment list as is.
        ArrayList list = (ArrayList) result;
        comment.setSubCommentChanged(true);
        comment.setSubCommentList(list);
        activity.mBookListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object result, String msg) {

    }
}
