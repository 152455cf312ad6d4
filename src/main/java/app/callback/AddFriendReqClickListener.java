/*
 * Handles clicks on the friend-request screen. The cancel and confirm buttons send a reply through
 * the XMPP game adapter, mark the stored feedback as read and close the screen. The request
 * content opens the sender's profile, and the delete button closes the screen. It reads the
 * facade, the feedback and the button views from the activity, so the activity must have set them
 * before any click arrives.
 */
package app.callback;

import android.os.RemoteException;
import android.view.View;

import app.db.DbAdapter;
import app.util2.AppHelper;
import app.util2.XmppStatusHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.AddFriendReqActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class AddFriendReqClickListener implements View.OnClickListener {

    public final AddFriendReqActivity activity;

    public AddFriendReqClickListener(AddFriendReqActivity addFriendReqActivity) {
        this.activity = addFriendReqActivity;
    }

    @Override
    public void onClick(View v) {
        // Branches compare against the activity's live button ids, so reqCancelBtn, reqConfirmBtn
        // and reqDeleteBtn must be non-null when a click arrives.
        int id = v.getId();
        String myNickname = AppHelper.getNicknameOrUsername();
        if (id == activity.reqCancelBtn.getId()) {
            // When not connected, nothing is sent and the feedback stays unread, but the screen
            // still closes below.
            if (XmppStatusHelper.getInstance().isConnected(activity.mXmppFacade,
                    activity.context)) {
                try {
                    // Cancel passes 2 here; the confirm branch is identical except that it passes
                    // 1.
                    activity.mXmppFacade.getGameAdapter().reqConfirmAdd(activity.feedback.getJid(),
                            myNickname, 2);
                    // The feedback is marked read and saved only after the reply call returns, so
                    // a thrown RemoteException or NullPointerException leaves the row unread.
                    activity.feedback.setIsRead(1);
                    DbAdapter.getInstance(activity.context).updateFeedback(activity.feedback);
                } catch (RemoteException e) {
                    AppHelper.showToastRes(activity.context, R.string.operate_fail);
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    AppHelper.showToastRes(activity.context, R.string.operate_fail);
                    e.printStackTrace();
                }
            } else {
                AppHelper.showToastRes(activity.context, R.string.operate_fail);
            }
            // Closes in every outcome, including a failed or skipped reply.
            activity.finish();
        } else if (id == activity.reqConfirmBtn.getId()) {
            if (XmppStatusHelper.getInstance().isConnected(activity.mXmppFacade,
                    activity.context)) {
                try {
                    activity.mXmppFacade.getGameAdapter().reqConfirmAdd(activity.feedback.getJid(),
                            myNickname, 1);
                    activity.feedback.setIsRead(1);
                    DbAdapter.getInstance(activity.context).updateFeedback(activity.feedback);
                } catch (RemoteException e) {
                    AppHelper.showToastRes(activity.context, R.string.operate_fail);
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    AppHelper.showToastRes(activity.context, R.string.operate_fail);
                    e.printStackTrace();
                }
            } else {
                AppHelper.showToastRes(activity.context, R.string.operate_fail);
            }
            activity.finish();
        } else if (id == R.id.req_content1) {
            PersonalInfoActivity.start(activity.context, activity.feedback.getJid());
        } else if (id == activity.reqDeleteBtn.getId()) {
            // The toast shows only when the request did not come from the system; the screen
            // closes either way.
            if (!activity.isComeFromSystem) {
                AppHelper.showToastRes(activity.context, R.string.system_info_toast);
            }
            activity.finish();
        }

    }

}
