/*
 * Applies message-screen events on the handler's thread. It reloads the account name, counts
 * events in AppHelper.counter and dismisses the shared dialog. It also redraws one of three
 * adapters and turns reply statuses from arg1 into toasts.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.MessageList;

public class MessageListHandler extends Handler {
    public final MessageList list;

    public MessageListHandler(MessageList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 42:
                // The saved account_username setting becomes mjid, or an empty string when it was
                // never stored.
                list.mjid = HuabaApplication.mSettings.getString("account_username", "");
                break;
            case 1:
                // counter is a static field on AppHelper, so every user of that class sees the
                // increment.
                AppHelper.counter++;
                break;
            case 1000:
                AppHelper.dismissCommonDialog();
                break;
            case 37:
                int status = msg.arg1;
                // Status 1 shows the success toast, 3 shows the deleted-post toast, and any other
                // value shows the failure toast.
                if (status == 1) {
                    AppHelper.showToastRes(list, R.string.forum_reply_success);
                } else if(status == 3){
                    UiUtils.showShortToastRes(R.string.forum_been_deleted);
                }else {
                    AppHelper.showToastRes(list, R.string.forum_reply_failed);
                }
                break;
            case 200:
                // The dialog is dismissed directly here rather than through a queued 1000 message.
                AppHelper.dismissCommonDialog();
                AppHelper.showToastRes(list, R.string.service_unavailable);
                break;
            case 2:
                // Messages 2, 3 and 5 only redraw the comment, system and forum reply adapters, so
                // their data must already have changed.
                list.mCommentMesAdapter.notifyDataSetChanged();
                break;
            case 3:
                list.mSystemMesAdapter.notifyDataSetChanged();
                break;
            case 5:
                list.mForumReplyAdapter.notifyDataSetChanged();
                break;
            case 26:
                int replySuccess = msg.arg1;
                // Only arg1 equal to 1 counts as a successful reply.
                if (replySuccess == 1) {
                    AppHelper.showToastRes(list, R.string.reply_success);
                } else {
                    AppHelper.showToastRes(list, R.string.reply_failed);
                }
                break;
        }
    }
}
