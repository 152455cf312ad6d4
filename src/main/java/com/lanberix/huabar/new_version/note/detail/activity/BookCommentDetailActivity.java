/*
 * Shows the replies under one book comment, pages them from the server and posts new replies to
 * it. initData asks for the first page with the cursor "0", and onLoadMore asks for the next page
 * using the last loaded item's reply id. Both results come back to onSuccess, which merges them
 * into mList depending on whether the swipe layout exists yet and whether it is loading more. Tags
 * listed in dealBySuper (pin, unpin and delete) are passed to the parent's handlers. A successful
 * reply resets the dialog, sets isRefreshReply and reloads from "0", and that refresh then posts a
 * reply event.
 */
package com.lanberix.huabar.new_version.note.detail.activity;

import app.apply.CommentInfo;
import app.apply.EventBusHelper;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.LoadingPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookCommentDetailActivity extends CommentDetailActivity implements ResultCallback {
    /**
     * Filled by readIntent from the "book" extra and sent as "title" with every reply.
     */
    public String mBookTitle = "";

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // An empty list has no reply id to page from, so the first load only goes through
        // initData.
        if (mList.size() == 0)
            return;
        // The last item's reply id is the paging cursor sent as "replyid".
        String lastReplyId = mList.get(mList.size() - 1).getReplyId();
        loadSubComment(lastReplyId);
    }

    /**
     * 加载子评论
     *
     * @param lastReplyId 最后一条评论的回复ID
     */
    private void loadSubComment(String lastReplyId) {
        // Sends the book id, the root comment id, the viewer's jid, reqtype "leaf" and the cursor.
        ParamMap paramMap = ParamMap.create().add("bookid", mTargetId).add("id", mRootCommentId)
                .add("visjid", AppHelper.getUserJid()).add("reqtype", REQTYPE).add("replyid", lastReplyId);
        // The result comes back to this activity's onSuccess or onFailure through ResultCallback.
        ApiClient.getInstance().getBookComList(this, paramMap);
    }

    @Override
    public void initData() {
        // Cursor "0" loads from the start; it is also called again after a reply is posted
        // successfully.
        loadSubComment("0");
    }

    @Override
    public void onSuccess(Object object, String tag) {
        // Pin, unpin and delete results are handled by CommentDetailActivity, so they skip the
        // list logic below.
        if (dealBySuper(tag)) {
            super.onSuccess(object, tag);
            return;
        }
        // Drops results that arrive after the activity has been destroyed.
        if (isDestroyed)
            return;
        // Tag "3" is the result of sendComment; status "1" means the reply was accepted.
        if (TYPE_COMMENT.equalsIgnoreCase(tag)) {
            Map result = (Map) object;
            String status = (String) result.get("status");
            String msg = (String) result.get("msg");
            if ("1".equals(status)) {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.reply_success));
                isRefreshReply = true;
                resetCommentDialog();
                initData();
            } else {
                dismissDialog();
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.reply_failed));
            }
            return;
        }
        // Any other tag is taken as a page of comments from loadSubComment.
        ArrayList<Comment> comList = (ArrayList<Comment>) object;
        dismissDialog();
        if (comList.size() == 0) {
            // mSwipeLayout stays null until the success view is built, so null means this is the
            // first load.
            if (mSwipeLayout == null) {
                setLoadingResult(LoadingPage.LoadingResult.EMPTY);
            } else if (mSwipeLayout.isLoadingMore()) {
                UiUtils.showShortToastRes(R.string.no_more_data);
                finishSwipe(mSwipeLayout);
            } else {
                UiUtils.showShortToastRes(R.string.no_data_current);
                finishSwipe(mSwipeLayout);
            }
        } else {
            if (mSwipeLayout == null) {
                mList.addAll(comList);
                // Index 0 is the root comment; its pin flag is kept equal to isAlreadyTop, which
                // the parent's pin and unpin handlers update.
                mList.get(0).setStickyTop(isAlreadyTop);
                setLoadingResult(LoadingPage.LoadingResult.SUCCESS);
            } else if (mSwipeLayout.isLoadingMore()) {
                mList.addAll(comList);
                mList.get(0).setStickyTop(isAlreadyTop);
                // The new items sit at the end; for example, 10 old items plus 5 new gives size
                // 15, so the insert starts at 10 with a count of 5.
                mAdapter.notifyItemRangeInserted(mList.size() - comList.size(), comList.size());
                finishSwipe(mSwipeLayout);
            } else {
                // A plain refresh, including the reload after a reply, replaces the whole list.
                mList.clear();
                mList.addAll(comList);
                mList.get(0).setStickyTop(isAlreadyTop);
                mAdapter.notifyDataSetChanged();
                if (isRefreshReply) {
                    isRefreshReply = false;
                    // Index 1 exists only when at least one reply follows the root.
                    if (mList.size() >= 2) {
                        CommentInfo commentInfo = new CommentInfo();
                        // Event type 3 marks a new reply; the parent posts 1, 2 and 4 for pin,
                        // unpin and delete.
                        commentInfo.type = 3;
                        commentInfo.name = mTargetId;
                        commentInfo.content = mRootCommentId;
                        commentInfo.comment = mList.get(1);// 第二条才是子评论,第一条是主评论
                        EventBusHelper.postReplyEvent(commentInfo);
                    }
                }
                finishSwipe(mSwipeLayout);
            }
        }
    }

    @Override
    public void onFailure(Object object, String tag) {
        if (dealBySuper(tag)) {
            super.onFailure(object, tag);
            return;
        }
        if (isDestroyed)
            return;
        dismissDialog();
        if (TYPE_COMMENT.equals(tag)) {
            finishSwipe(mSwipeLayout);
            UiUtils.showNetworkErrorToast();
        } else {
            // On the first load a failure switches the page to its error state; later failures
            // only stop the swipe and show a toast.
            if (mSwipeLayout == null) {
                setLoadingResult(LoadingPage.LoadingResult.ERROR);
            } else {
                finishSwipe(mSwipeLayout);
                UiUtils.showNetworkErrorToast();
            }
        }
    }

    @Override
    public void readIntent() {
        // The parent reads the root comment, the target id and the author from the intent first.
        super.readIntent();
        mBookTitle = getIntent().getStringExtra("book");
    }

    @Override
    public void sendComment(Comment comment, String content, List<UserAt> at) {
        // The loading dialog is dismissed in onSuccess or onFailure under the tag "3".
        showLoadingDialog(null, UiUtils.getString2(R.string.data_submitting), true);
        // The replied-to author's id goes as both "vsjid" and "comed_jid", and "replyid" names the
        // reply being answered.
        ParamMap param = ParamMap.create().add("jid", AppHelper.getUserJid())
                .add("vsjid", comment.getCommentAuthorId())//被回复人
                .add("comed_jid", comment.getCommentAuthorId())//被回复人
                .add("bookid", mTargetId)
                .add("id", mRootCommentId)
                .add("replyid", comment.getReplyId())
                .add("actiontype", "3")
                .add("actioninfo", content)
                .add("nickname", AppHelper.getNickname())
                .add("title", mBookTitle)
                .add("detail", "")
                .add("loadType", "3");
        HttpManager.getInstance().actionNote(this, param, UserUtils.addLocationOffset(at, 0));
    }

}
