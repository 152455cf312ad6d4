/*
 * Shows the replies under one root comment of a note and posts new replies to it, on top of
 * CommentDetailActivity. initData and onLoadMore both go through loadSubComment, which asks for a
 * page of leaf replies keyed by a reply-id cursor. Answers come back to onSuccess and onFailure,
 * which first hand any request that dealBySuper claims to the parent. sendComment submits a reply,
 * and its result arrives under request id "3". On success the list reloads from the start with
 * isRefreshReply set, so the refreshed item after the root is posted on the event bus.
 */
package com.lanberix.huabar.new_version.note.detail.activity;

import app.apply.CommentInfo;
import app.apply.EventBusHelper;
import app.model.CommentResult;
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

public class NoteCommentDetailActivity extends CommentDetailActivity implements ResultCallback {
    /**
     * Sent as "notetype" with each reply; it stays 3 unless the launching intent carries a "type"
     * extra.
     */
    public int mNoteType = 3;
    public boolean isFromLatestNote = false;

    @Override
    public void readIntent() {
        super.readIntent();
        mNoteType = getIntent().getIntExtra("type", mNoteType);
        // True only when the "classId" extra equals 11111; sendComment then sends "newest" instead
        // of "other" as the location.
        isFromLatestNote = getIntent().getIntExtra("classId", 0) == 11111;
    }

    /**
     * replyId works as a cursor: "0" asks for the first page, and a reply id asks for the page
     * after that reply. Results arrive through this activity's ResultCallback methods.
     */
    private void loadSubComment(String replyId) {
        ParamMap params = ParamMap.create()
                .add("noteid", mTargetId)
                .add("visid", mRootCommentId)
                .add("visjid", AppHelper.getUserDirectory())
                .add("reqtype", "leaf")
                .add("replyid", replyId);
        ApiClient.getInstance().getComList(this, params);
    }

    @Override
    public void initData() {
        loadSubComment("0");
    }

    @Override
    public void onLoadMore() {
        // The last loaded reply's id is the cursor, so mList must not be empty here, because
        // get(size - 1) throws on an empty list.
        loadSubComment(mList.get(mList.size() - 1).getReplyId());
    }

    @Override
    public void onSuccess(Object result, String requestId) {
        // Requests that the parent handles are forwarded before anything else, so the destroyed
        // check below only guards this class's own results.
        if (dealBySuper(requestId)) {
            super.onSuccess(result, requestId);
            return;
        }
        // Results that arrive after the activity is destroyed are dropped, so no views are
        // touched.
        if (isDestroyed) return;
        // Request id "3" is the reply submission from sendComment; its result is a CommentResult
        // rather than a comment list.
        if ("3".equals(requestId)) {
            CommentResult cmtResult = (CommentResult) result;
            int status = cmtResult.status;
            int code = cmtResult.code;
            // Status 1 means the reply was accepted. The server message is shown (or the default
            // text), the dialog is reset, and initData reloads from the first page. isRefreshReply
            // marks that reload so the refresh branch below broadcasts it.
            if (status == 1) {
                String message = cmtResult.message;
                UiUtils.showToastOrFallback(message, UiUtils.getString2(R.string.reply_success));
                isRefreshReply = true;
                resetCommentDialog();
                initData();
            } else {
                String message = cmtResult.message;
                UiUtils.showToastOrFallback(message, UiUtils.getString2(R.string.reply_failed));
                dismissDialog();
            }
            return;
        }
        dismissDialog();
        // Any other request id is treated as a page of comments.
        ArrayList<Comment> val = (ArrayList<Comment>) result;
        if (val.size() == 0) {
            // Without a swipe layout the full loading page shows EMPTY. Otherwise a toast says "no
            // more" for a load-more and "no data" for a refresh, and the swipe is ended.
            if (mSwipeLayout == null) {
                setLoadingResult(LoadingPage.LoadingResult.EMPTY);
            } else {
                boolean isLoadingMore = mSwipeLayout.isLoadingMore();
                if(isLoadingMore){
                    UiUtils.showShortToastRes(R.string.no_more_data);
                    finishSwipe(mSwipeLayout);
                }else{
                    UiUtils.showShortToastRes(R.string.no_data_current);
                    finishSwipe(mSwipeLayout);
                }
            }
        } else {
            if (mSwipeLayout == null) {
                mList.addAll(val);
                // Each time the list is filled, the item at index 0 gets the current isAlreadyTop
                // flag.
                mList.get(0).setStickyTop(isAlreadyTop);
                setLoadingResult(LoadingPage.LoadingResult.SUCCESS);
            } else {
                // When not loading more, this is a refresh, so the list is replaced rather than
                // appended.
                if (!mSwipeLayout.isLoadingMore()) {
                    mList.clear();
                    mList.addAll(val);
                    mList.get(0).setStickyTop(isAlreadyTop);
                    mAdapter.notifyDataSetChanged();
                    if (isRefreshReply) {
                        isRefreshReply = false;
                        // After a successful reply the reload needs at least two items. The item
                        // at index 1, the first after the root, is posted in a CommentInfo of type
                        // 3, with the note id in name and the root comment id in content.
                        if (mList.size() >= 2) {
                            final CommentInfo commentInfo = new CommentInfo();
                            commentInfo.type = 3;
                            commentInfo.name = mTargetId;
                            commentInfo.content = mRootCommentId;
                            commentInfo.comment = mList.get(1);
                            EventBusHelper.post(commentInfo);
                        }
                    }
                } else {
                    mList.addAll(val);
                    mList.get(0).setStickyTop(isAlreadyTop);
                    // Only the appended range is announced. Example: 10 items before and 5 new
                    // gives size 15, so positions 10 to 14 are inserted.
                    mAdapter.notifyItemRangeInserted(mList.size() - val.size(), val.size());
                }
                finishSwipe(mSwipeLayout);
            }
        }
    }

    @Override
    public void onFailure(Object result, String requestId) {
        if (dealBySuper(requestId)) {
            super.onFailure(result, requestId);
            return;
        }
        if (isDestroyed) return;
        dismissDialog();
        // Same split as the empty case: the error page without a swipe layout, otherwise the swipe
        // ends and a network error toast appears.
        if (mSwipeLayout == null) {
            setLoadingResult(LoadingPage.LoadingResult.ERROR);
        } else {
            finishSwipe(mSwipeLayout);
            UiUtils.showNetworkErrorToast();
        }
    }

    @Override
    public boolean showReport() {
        return true;
    }

    @Override
    public void sendComment(final Comment targetComment, String content, final List<UserAt> atList) {
        // The dialog stays up until onSuccess or onFailure dismisses it.
        showLoadingDialog(null, UiUtils.getString2(R.string.data_submitting), true);
        // The reply targets targetComment under the root comment sent as "visid". Its reply id
        // goes in "replyid", and its author id goes in both "vsjid" and "comed_jid".
        final ParamMap params = ParamMap.create()
                .add("jid", AppHelper.getUserDirectory())
                .add("noteid", String.valueOf(mTargetId))
                .add("actiontype", "3")
                .add("actioninfo", content)
                .add("nickname", AppHelper.getNicknameOrUsername())
                .add("headline", "")
                .add("visid", mRootCommentId)
                .add("replyid", targetComment.getReplyId())
                .add("vsjid", targetComment.getCommentAuthorId())
                .add("comed_jid", targetComment.getCommentAuthorId())
                .add("notetype", String.valueOf(mNoteType))
                .add("location", isFromLatestNote ? "newest" : "other")// newest：最新笔记，其他页面：other
                .add("loadType", "3");
        // At-mentions pass through UserUtils.addLocationOffset with offset 0; the response is
        // handled by this activity's onSuccess or onFailure.
        HttpManager.getInstance().actionNote(this, params, UserUtils.addLocationOffset(atList, 0));
    }
}
