/*
 * Simulates a tap on the book detail comment action view of the activity held by a
 * BookLookHandler, so running it follows the same path as a real click.
 */
package app.callback;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.MyBookLookActivity;

public class CommentButtonRunnable implements Runnable {
    public final MyBookLookActivity.BookLookHandler holder;

    public CommentButtonRunnable(MyBookLookActivity.BookLookHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        UiUtils.simulateClick(holder.activity.findView(R.id.book_detail_action_comment));
    }
}
