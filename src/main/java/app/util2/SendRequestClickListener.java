/*
 * Sends a friend request with the text typed in the dialog's message field, then dismisses the
 * dialog right away without waiting. The outcome arrives later through FriendRequestCallback,
 * which reads this object's context field to toast the result.
 */
package app.util2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.net.request.HttpManager;

import com.lanberix.huabar.mode.CommonDialog;

public final class SendRequestClickListener implements View.OnClickListener {
    public final EditText messageEdit;
    public final String toUser;
    public final String remark;
    public final Context context;
    public final CommonDialog dialog;

    public SendRequestClickListener(EditText messageEdit, String toUser, String remark, Context context, CommonDialog dialog) {
        this.messageEdit = messageEdit;
        this.toUser = toUser;
        this.remark = remark;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String msg = this.messageEdit.getText().toString();
        // The recipient passes through AppHelper.getAccountPrefix before sending; the remark and
        // message go as given.
        HttpManager.sendFriendRequest(AppHelper.getAccountPrefix(this.toUser), "YOUR_APP_KEY", this.remark, msg, new FriendRequestCallback(SendRequestClickListener.this));
        this.dialog.dismiss();
    }

}
