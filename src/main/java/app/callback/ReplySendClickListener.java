/*
 * Send button of a reply box in NoteCommentActivity. It trims the typed text and, if that is
 * non-empty, shows the replying progress dialog. It then posts the reply through HttpManager with
 * activity.handler as the receiver of the result.
 */
package app.callback;

import android.view.View;
import android.widget.EditText;

import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.NoteCommentActivity;

public class ReplySendClickListener implements View.OnClickListener {

    public final int type;
    public final NoteCommentActivity activity;
    public final EditText input;
    public final String replyTo;
    public final String parentId;

    public ReplySendClickListener(NoteCommentActivity activity, EditText input, int type, String replyTo, String parentId) {
        this.activity = activity;
        this.input = input;
        this.type = type;
        this.replyTo = replyTo;
        this.parentId = parentId;
    }

    @Override
    public void onClick(View v) {
        String reply = input.getText().toString().trim();
        // Whitespace-only input trims to empty and shows content_not_null, with no request sent.
        if (reply != null && !"".equals(reply)) {
            AppHelper.showProgressDialog(activity, activity.handler,
                    R.string.replying);
            HttpManager.getInstance().replyToComment(
                    activity.handler,
                    HuabaApplication.mSettings.getString("account_username", ""),
                    type,
                    3,
                    input.getHint() + reply,
                    replyTo, "", parentId,
                    3);
        } else {
            AppHelper.showToastRes(activity, R.string.content_not_null);
        }

    }
}
