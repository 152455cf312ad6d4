/*
 * Handler for the book edit screen that maps result messages, keyed by msg.what, to toasts,
 * activity state changes and hiding the common progress dialog. Cases 84 and 86 queue message 1000
 * for the dismissal instead of dismissing directly.
 */
package app.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.net.request.HttpManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookDetailBean;
import com.lanberix.huabar.ui.MyBookEditActivity;

import app.util2.AppHelper;

public class MyBookEditHandler extends Handler {
    public final MyBookEditActivity activity;

    public MyBookEditHandler(MyBookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // cover update result
            case 83:
                if (msg.arg1 == 1) {
                    AppHelper.showToastRes(activity, R.string.cover_update_success);
                } else {
                    AppHelper.showToastRes(activity, R.string.cover_update_failed);
                }
                // After a cover result, whether it succeeded or not, the cover update request is
                // sent with arg2 and the current book's group id, element list and mark list.
                // bookBean must already be set, or the getter calls throw NullPointerException.
                HttpManager.getInstance().updateBookCover(activity.handler, activity.mJid,
                        msg.arg2, activity.bookid, activity.bookBean.getGroupid(),
                        activity.bookBean.getElementList(), activity.bookBean.getMarkList());
                break;
            // content update result
            case 84:
                // Queues the dismissal, so it runs after this message has been handled.
                sendEmptyMessage(1000);
                if (msg.arg1 == 1) {
                    AppHelper.showToastRes(activity, R.string.content_update_success);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    AppHelper.showToastRes(activity, R.string.content_update_failed);
                }
                break;
            // book content loaded
            case 86:
                // msg.obj must be a BookDetailBean. bundleData runs after the assignment, so it
                // reads the new book.
                activity.bookBean = (BookDetailBean) msg.obj;
                activity.bundleData();
                sendEmptyMessage(1000);
                break;
            // dismiss the progress dialog
            case 1000:
                AppHelper.dismissCommonDialog();
                // Clears any further queued 1000 messages, so the dismissal does not run again.
                removeMessages(1000);
                break;
            default:
                break;
        }
    }
}
