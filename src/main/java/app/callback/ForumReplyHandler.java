/*
 * Main-thread handler for the forum reply detail screen that turns request results into UI changes
 * by reading and writing many public fields of ForumReplyActivity. Message 35 stores the reply
 * count and page and hands the loaded replies to the activity. Message 1 updates the list, the
 * adapter and the paging views. Sending a reply with an attachment uses three messages: 6 uploads
 * the first image or reuses its path, 100 sets that path from msg.obj, and 101 drops it; each path
 * ends in upMessage. The send result comes back as message 37. The other codes show toasts for
 * collecting, label changes and admin operations.
 */
package app.callback;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.ForumReplyActivity;

import java.io.File;
import java.util.ArrayList;

import app.apply.EventBusHelper;
import app.apply.TextTriple;
import app.model.FeedItem;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;
import app.util2.QiniuUploader;

/**
 * 跟帖详情handler
 */
public class ForumReplyHandler extends Handler {
    private final ForumReplyActivity activity;

    public ForumReplyHandler(ForumReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                activity.oneClickControl = 0;
                activity.dismissDialog();
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                break;
            case 9:
                AppHelper.showToastRes(activity, R.string.refresh_failed);
                break;
            case 10:
                if (msg.arg1 == 0) {
                    // An arg1 of 0 shows the remove_label text filled with tranStr and toPlate;
                    // any other value is treated as a failure.
                    Toast.makeText(activity, activity.getResources().getString(R.string.remove_label, activity.tranStr, activity.toPlate), Toast.LENGTH_SHORT).show();
                } else {
                    AppHelper.showToastRes(activity, R.string.operate_failed);
                }
                activity.dismissTramitDialog();
                break;
            case 64:
                // An arg1 of 1, 2 or 3 picks the success, failure or already-collected toast; any
                // other value shows no toast.
                if (msg.arg1 == 1) {
                    AppHelper.showToastRes(activity, R.string.collect_success);
                } else if (msg.arg1 == 2) {
                    AppHelper.showToastRes(activity, R.string.collect_failed);
                } else if (msg.arg1 == 3) {
                    AppHelper.showToastRes(activity, R.string.collect_haved);
                }
                break;
            case 2:
                activity.dismissDialog();
                if (msg.arg1 == 0) {
                    AppHelper.showToastRes(activity, R.string.forum_reply_success);
                    // Clears the AtEditText's list as well as its text, then tells the dialog to
                    // redraw without the cleared attachments.
                    activity.mReplyDialog.getAtEditText().clearList();
                    activity.mReplyDialog.getAtEditText().setText("");
                    activity.mAttachmentList.clear();
                    activity.mReplyDialog.notifyDataSetChanged();
                } else {
                    AppHelper.showToastRes(activity, R.string.forum_reply_failed);
                }
                break;
            case 3:
                AppHelper.showToastRes(activity, R.string.network_success);
                break;
            case 8:
                if (msg.arg1 == 0) {
                    // The remark is changed only when an admin operation is pending and the
                    // clicked position lies inside replyList. For example, remark "3" with
                    // mAdminOperate "5" becomes "35". mAdminOperate is then emptied so a later
                    // result cannot append it again.
                    if (!AppHelper.isBlank(activity.mAdminOperate) && activity.mCurrentClickedPos >= 0
                            && activity.mCurrentClickedPos < activity.replyList.size()) {
                        String remark = activity.replyList.get(activity.mCurrentClickedPos).getRemark();
                        if (!AppHelper.isBlank(remark)) {
                            remark += activity.mAdminOperate;
                        } else {
                            remark = activity.mAdminOperate;
                        }
                        activity.replyList.get(activity.mCurrentClickedPos).setRemark(remark);
                        activity.adapter.notifyDataSetChanged();
                        activity.mAdminOperate = "";
                    }
                    AppHelper.showToastRes(activity, R.string.operate_success);
                } else if (msg.arg1 == 2) {
                    AppHelper.showToastRes(activity, R.string.operate_no_power);
                } else {
                    AppHelper.showToastRes(activity, R.string.operate_failed);
                }
                break;
            case 38:
                if (msg.arg1 == 0) {
                    // Appends arg2 as text to the clicked reply's remark. For example, remark "2"
                    // with arg2 7 becomes "27", and a blank remark becomes "7".
                    if (activity.mCurrentClickedPos >= 0 && activity.mCurrentClickedPos < activity.replyList.size()) {
                        String remark = activity.replyList.get(activity.mCurrentClickedPos).getRemark();
                        if (!AppHelper.isBlank(remark)) {
                            remark += msg.arg2;
                        } else {
                            remark = String.valueOf(msg.arg2);
                        }
                        activity.replyList.get(activity.mCurrentClickedPos).setRemark(remark);
                        // For arg2 7, a TextTriple of plateId, labelId and "7" is posted through
                        // EventBusHelper instead of refreshing the adapter here.
                        if (msg.arg2 != 7) {
                            activity.adapter.notifyDataSetChanged();
                        } else {// 发送事件通知更新
                            TextTriple triple = new TextTriple();
                            triple.first = String.valueOf(activity.plateId);
                            triple.second = String.valueOf(activity.labelId);
                            triple.third = String.valueOf(7);
                            EventBusHelper.post(triple);
                        }
                    }
                }
                // The toast depends only on arg1, so it also appears when the position check
                // skipped the remark update.
                UiUtils.showShortToastRes(msg.arg1 == 0 ? R.string.operate_success : R.string.operate_fail);
                break;

            case 37:// 发送消息结果
                activity.dismissDialog();
                activity.oneClickControl = 0;
                int result = msg.arg1;
                // arg1 1 means the reply was sent and 3 means the post was deleted; every other
                // value is a failure.
                if (result == 1) {// 发送成功
                    activity.mReplyDialog.dismiss();
                    activity.clearData();
                    // Counts the new reply locally. The onLoadMore call below then fetches replies
                    // after the last loaded id, as ForumReplyRefreshListener does.
                    activity.replys1++;
                    // Uses the "msg" string from the message bundle when present; otherwise the
                    // local success text is shown.
                    String toast = msg.getData() != null ? msg.getData().getString("msg") : null;
                    UiUtils.showToastOrFallback(toast, UiUtils.getString2(R.string.forum_reply_success));
                    activity.mAttachmentList.clear();
                    activity.mReplyDialog.notifyDataSetChanged();
                    activity.mReplyDialog.getAtEditText().clearList();
                    activity.mReplyDialog.getAtEditText().setText("");
                    activity.mReplyDialog.getAtEditText().setHint(R.string.reply_admin);
                    activity.setAttachNumView();
                    if (activity.mListView.getListViewListener() != null) {
                        activity.mListView.getListViewListener().onLoadMore();
                    }
                } else if (result == 3) {
                    activity.mReplyDialog.dismiss();
                    AppHelper.showToastRes(activity, R.string.forum_been_deleted);
                } else { // 发送失败
                    // On failure msg.obj may carry server text; a null or blank value falls back
                    // to the local failure string.
                    if (msg.obj != null && !AppHelper.isBlank(msg.obj.toString())) {
                        UiUtils.showToast(msg.obj.toString());
                    } else {
                        AppHelper.showToastRes(activity, R.string.forum_reply_failed);
                    }
                }
                break;
            case 1:
                activity.dismissDialog();
                if (activity.isHaveData()) {
                    if (msg.arg1 == 0) {
                        // With arg1 0, stack-from-bottom is switched on if it was off and then
                        // switched off, so it always ends up off.
                        if (!activity.mListView.isStackFromBottom()) {
                            activity.mListView.setStackFromBottom(true);
                        }
                        activity.mListView.setStackFromBottom(false);
                    }
                    activity.refreshSuccess(System.currentTimeMillis());
                    activity.adapter.setCurrLabel(activity.currLabel);
                    activity.adapter.setCurrPage(activity.currPage);
                    activity.adapter.setCommentNum(activity.replys1);
                    // The adapter receives label, page and comment count every time, but it is
                    // redrawn only when isNeedRefresh is set.
                    if (activity.isNeedRefresh) {
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.addRemove(activity.replyHaveMore);
                    activity.setGridAdapter(activity.replys1);
                    activity.pspw.setItemCount(activity.replys1);
                    // A non-blank mSpecifiedCommentId triggers one extra load. The refresh
                    // listener clears that id when it uses it, so the extra load happens only
                    // once.
                    if (!AppHelper.isBlank(activity.mSpecifiedCommentId) && activity.mListView.getListViewListener() != null) {
                        activity.mListView.getListViewListener().onLoadMore();
                    }
                    activity.locateComment();
                    // 需要时弹出评论框
                    if (activity.isToComment) {
                        activity.isToComment = false;
                        // isToComment is already cleared, so if openAccountRemind returns true the
                        // reply box is skipped and not retried on a later refresh.
                        if (AppUtils.openAccountRemind(activity)) {
                            return;
                        }
                        activity.replyLabel();
                    }
                }
                break;
            case 35:
                activity.dismissDialog();
                // A positive arg1 sets replys1 to one less than arg1, so 12 becomes 11. An arg1 of
                // 0 or less leaves replys1 unchanged.
                if (msg.arg1 > 0) {
                    activity.replys1 = msg.arg1;
                    activity.replys1--;
                }
                activity.tempCurrPage = msg.arg2;
                // msg.obj must be an ArrayList of replies; FeedItem.fromReplies converts it before
                // the activity refreshes its view.
                activity.getDataAndRefreshView(FeedItem.fromReplies((ArrayList) msg.obj));
                break;
            case 6:
                activity.showLoadingDialog(null, UiUtils.getString2(R.string.submit_picture), false);
                if (activity.mAttachmentList.get(0).getNailPath() != null
                        && activity.mAttachmentList.get(0).getNailPath().contains("http://")) {
                    activity.upMessage(activity.mLabelContent);
                } else {
                    QiniuUploader.getInstance().upload(activity, activity.mHandler, Uri.parse(activity.mAttachmentList.get(0).getNailPath()));
                }
                break;
            case 1000:
                AppHelper.dismissCommonDialog();
                break;
            case 100:
                activity.dismissDialog();
                activity.showLoadingDialog(null, UiUtils.getString2(R.string.replying), false);
                // msg.obj must be non-null. Its text replaces the first attachment's path, and the
                // photo cache folder is deleted before the reply is sent.
                activity.mAttachmentList.get(0).setNailPath(msg.obj.toString());
                File fromFile = new File(activity.getPhotoCacheFolder().toString());
                if (fromFile.exists()) {
                    AppHelper.deleteDirectory(fromFile);
                }
                activity.upMessage(activity.mLabelContent);
                break;
            case 7:
                AppHelper.showToastRes(activity, R.string.label_data_wrong);
                sendEmptyMessage(0);
                break;
            case 101:
                // Drops the first attachment and sends the reply with whatever attachments remain.
                activity.mAttachmentList.remove(0);
                activity.upMessage(activity.mLabelContent);
                break;
        }

    }
}
