/*
 * Requests the next page for the attachment screen's current list, choosing notes, collections or
 * books by isSend (0, 1 or 2). It sends the last loaded item's id as the cursor. Any other isSend
 * value sends nothing.
 */
package app.callback;

import com.lanberix.huabar.ui.AddAttachActivity;

public class AttachLoadMoreTask implements Runnable {
    public final AddAttachActivity activity;

    public AttachLoadMoreTask(AddAttachActivity addAttachActivity) {
        this.activity = addAttachActivity;
    }

    @Override
    public void run() {
        if (activity.isSend == 0) {
            // An empty list sends cursor 0, which requests the first page.
            if (activity.allSendlist.size() <= 0) {
                activity.sendReq(activity.jid, 0, activity.reqid);
            } else {
                int i = activity.allSendlist.get(activity.allSendlist.size() - 1)
                        .getNoteId();
                activity.sendReq(activity.jid, i, activity.reqid);
            }
        } else if (activity.isSend == 1) {
            if (activity.allSendlist.size() <= 0) {
                activity.reqCollectList(0);
            } else {
                // Example: if the last collected item has collectId 12, reqCollectList(12) is
                // called.
                int i = activity.allSendlist.get(activity.allSendlist.size() - 1)
                        .getCollectId();
                activity.reqCollectList(i);
            }
        } else if (activity.isSend == 2) {
            if (activity.allSendlist.size() <= 0) {
                activity.reqBookList(0);
            } else {
                int i = activity.allSendlist.get(activity.allSendlist.size() - 1)
                        .getBookid();
                activity.reqBookList(i);
            }
        }
    }
}
