/*
 * Dispatches NoteCommentActivity results. It merges loaded pages into commentList, toggles the
 * list footer from mHasMore, and reloads from offset 0 after a delete, a refresh or a successful
 * reply. Reloads clear commentList first and send their result to activity.handler, so the new
 * page arrives as a later message. Error and page-append cases also reset load-more, remove any
 * pending 1000 message and dismiss the common dialog.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;
import app.net.request.HttpManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.NoteCommentActivity;

import java.util.ArrayList;

public class NoteCommentHandler extends Handler {

    public final NoteCommentActivity activity;

    public NoteCommentHandler(NoteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 200:
                AppHelper.resetLoadMore(activity.mListView);
                removeMessages(1000);
                AppHelper.dismissCommonDialog();
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                break;

            case 1:
                // tempList is appended, not swapped in, so any path wanting a fresh list must
                // clear commentList first, as cases 3 and 26 do.
                activity.commentList.addAll(activity.tempList);
                // With no comments the footer is removed and the empty view is set; otherwise the
                // footer follows mHasMore.
                if (AppHelper.isListEmpty(activity.commentList)) {
                    activity.removeFootView();
                    activity.mListView.setEmptyView(activity.mEmptyView);
                } else {
                    if (activity.mHasMore) {
                        activity.addFootView();
                    } else {
                        activity.removeFootView();
                    }
                }
                activity.mAdapter.notifyDataSetChanged();
                break;

            case 2:
                if (activity.mDeleteDialog != null && activity.mDeleteDialog.isShowing()) {
                    activity.mDeleteDialog.cancel();
                }
                AppHelper.showToastRes(activity, R.string.delete_success);
                // falls through to reload the comments
            case 3:
                // Cleared before the request so the reloaded first page is not appended after the
                // old rows.
                activity.commentList.clear();
                HttpManager.getInstance().loadNoteComments(activity.handler,
                        activity.mNoteId, 0);
                break;

            case 26:
                AppHelper.dismissCommonDialog();
                // Only arg1 of 1 reloads and closes the reply dialog; any other value keeps the
                // dialog open and shows reply_failed.
                if (message.arg1 == 1) {
                    activity.commentList.clear();
                    HttpManager.getInstance().loadNoteComments(activity.handler, activity.mNoteId, 0);
                    if (activity.replyCommentDialog != null && activity.replyCommentDialog.isShowing()) {
                        activity.replyCommentDialog.dismiss();
                    }
                    AppHelper.showToastRes(activity, R.string.reply_success);
                } else {
                    AppHelper.showToastRes(activity, R.string.reply_failed);
                }
                break;

            case 4:
                // Turns off pull-to-load and drops the footer; no case in this handler turns it
                // back on.
                activity.mListView.setPullLoadEnable(false);
                activity.mListView.removeFoot();
                break;

            case 5:
                activity.geneItems();
                break;

            case 29:
                AppHelper.resetLoadMore(activity.mListView);
                removeMessages(1000);
                AppHelper.dismissCommonDialog();
                // obj is an untyped ArrayList appended as-is; a null obj still refreshes the
                // adapter.
                if (message.obj != null) {
                    ArrayList tempList = (ArrayList) message.obj;
                    activity.commentList.addAll(tempList);
                }
                if (activity.mAdapter != null) {
                    activity.mAdapter.notifyDataSetChanged();
                }
                break;

            // timeout
            case 1000:
                AppHelper.dismissCommonDialog();
                break;
        }
    }
}
