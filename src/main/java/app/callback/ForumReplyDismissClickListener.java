/*
 * Click listener that closes the reply screen's managed dialog with id 0 through removeDialog. A
 * later showDialog(0) then builds that dialog anew.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.ui.ForumReplyActivity;

public class ForumReplyDismissClickListener implements View.OnClickListener {
    public final ForumReplyActivity activity;

    public ForumReplyDismissClickListener(ForumReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeDialog(0);
    }
}
