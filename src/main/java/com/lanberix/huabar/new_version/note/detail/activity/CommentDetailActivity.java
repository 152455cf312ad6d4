/*
 * Base screen for one comment thread on a note or a book: it lists the root comment and its
 * replies and runs the actions offered for each one (reply, copy, pin, unpin, delete, report).
 * readIntent has to run first, because it takes the root comment from the "key" extra and derives
 * the target id, root id, note-or-book flag, pin state and count. Each network result returns to
 * onSuccess with a tag. Pin and unpin update the first row and post a comment-update event. Delete
 * removes a row or closes the screen. Loading, paging and sending are left empty here and are
 * filled in by subclasses, which send the shared tags back here through dealBySuper.
 */
package com.lanberix.huabar.new_version.note.detail.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.apply.CommentInfo;
import app.apply.EventBusHelper;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.vip.VipCardCache;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.base.BaseLoadingActivity;
import com.lanberix.huabar.new_version.interfaces.OnSendCommentListener;
import com.lanberix.huabar.new_version.interfaces.ReplyCommentCallback;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.model.ReportTarget;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.adapter.CommentExpandListAdapter;
import com.lanberix.huabar.new_version.users.report.ReportActivity;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.dialog.NoteCommentReplyDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 笔记评论详情
 */
public class CommentDetailActivity extends BaseLoadingActivity implements OnSendCommentListener<Comment>,
        MultiItemTypeAdapter.OnItemClickListener, ResultCallback, ReplyCommentCallback {

    /**
     * Comes from the "key" intent extra; it is the reply target when the bottom edit bar is
     * tapped.
     */
    public Comment mRootComment;
    /**
     * The adapter reads this list directly. Index 0 holds the root comment and the replies follow.
     * The list is final so the adapter keeps the same reference, which is why subclasses change it
     * in place.
     */
    public final List<Comment> mList = new ArrayList<Comment>();
    /**
     * Null until initSuccessView runs; subclasses use that null to tell the first load from later
     * ones.
     */
    public SwipeToLoadLayout mSwipeLayout;
    /**
     * Set by a subclass after a reply is posted, so the next full refresh posts a reply event.
     */
    public boolean isRefreshReply = false;
    /**
     * Note ID or book ID.
     */
    public String mTargetId;// 笔记ID或者书籍ID
    public String mAuthorJid;
    /**
     * Main ID of the root comment.
     */
    public String mRootCommentId;// 评论主kid
    public final String REQTYPE = "leaf";

    public boolean isNote = false;
    public CommentExpandListAdapter mAdapter;
    public BottomStyledDialog mBottomDialog;
    public NoteCommentReplyDialog mCommentReplyDialog;
    /**
     * True only when the current user is the author of the note or book, as checked in readIntent.
     */
    public boolean canStickyTop = false;
    /**
     * Pin state of the root comment, copied onto mList.get(0) after every load, pin and unpin.
     */
    public boolean isAlreadyTop = false;
    /**
     * Set in initSuccessView; it lets the user delete any comment (see canDelete).
     */
    public boolean isPrivilege = false;
    /**
     * Tag for the result of a posted reply.
     */
    public final String TYPE_COMMENT = "3";
    public final String TYPE_STICKY_COMMENT = "stickcom";
    public final String TYPE_UNSTICKY_COMMENT = "cancelstickcom";
    /**
     * Comment count from the root comment, shown in the title; nothing here updates it after a
     * load or delete.
     */
    public int mTotalCount;

    @Override
    public int getSucceedLayoutId() {
        return R.layout.layout_load_comment_succeed;
    }

    @Override
    public void initSuccessView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // Load-more events come back to onLoadMore, which is empty here and overridden by
        // subclasses.
        mSwipeLayout.setOnLoadMoreListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares mList, so every change to the list needs a matching notify call.
        recyclerView.setAdapter(mAdapter = new CommentExpandListAdapter(this, R.layout.item_note_detail_comment, mList));
        mAdapter.setOnItemClickListener(this);
        mAdapter.setReplyCommentCallback(this);
        // The bottom edit bar opens a reply to the root comment (see onClick).
        findView(R.id.tv_edit_reply, view).setOnClickListener(this);
        isPrivilege = AppUtils.hasSpecialIdentity();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // The position indexes mList directly, so the root row at 0 opens the same action sheet.
        showBottomDialog(mList.get(position));
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }

    /**
     * Builds the action sheet for one comment. Each action view carries the comment as its tag,
     * and onClick reads it back.
     */
    private void showBottomDialog(Comment comment) {
        View view = UiUtils.inflateLayout(this, R.layout.layout_comment_bottom_operation);
        TextView tvContent = (TextView) findView(R.id.tv_comment_content, view);
        TextView tvReply = (TextView) findView(R.id.tv_comment_reply, view);
        TextView tvCopy = (TextView) findView(R.id.tv_comment_copy, view);
        TextView tvStickyTop = (TextView) findView(R.id.tv_comment_sticky_top, view);
        View rlStickyTop = findView(R.id.root_sticky_top, view);
        mBottomDialog = UiUtils.showBottomDialog(this, view);
        tvContent.setText(comment.getCommentContent());
        tvReply.setTag(comment);
        tvCopy.setTag(comment);
        rlStickyTop.setTag(comment);
        tvReply.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        rlStickyTop.setOnClickListener(this);
        // The report row is made visible only when showReport allows it. Here showReport always
        // returns true, and subclasses may override it.
        if (showReport()) {
            View rlReport = findView(R.id.root_comment_report, view);
            rlReport.setVisibility(View.VISIBLE);
            rlReport.setTag(comment);
            rlReport.setOnClickListener(this);
        }
        // Pinning is offered only for top-level comments and only to the author. A pinned comment
        // shows the cancel label; an unpinned one shows the VIP reminder, because onClick requires
        // VIP to pin.
        if (!comment.isChildComment()) {// 评论
            if (canStickyTop) {
                if (comment.isStickyTop()) {
                    tvStickyTop.setText(R.string.cancel_sticky_top);
                } else {
                    findView(R.id.tv_vip_remind, view).setVisibility(View.VISIBLE);
                }
            } else {
                rlStickyTop.setVisibility(View.GONE);
            }
        } else {
            rlStickyTop.setVisibility(View.GONE);
        }
        // The delete row is shown only when canDelete allows it.
        if (canDelete(comment)) {
            View rlDelete = findView(R.id.root_comment_delete, view);
            rlDelete.setVisibility(View.VISIBLE);
            rlDelete.setOnClickListener(this);
            rlDelete.setTag(comment);
        }
    }

    @Override
    public void setTopContainer(FrameLayout vContainer) {
        super.setTopContainer(vContainer);
        // The title is formatted with mTotalCount, which readIntent set from the root comment.
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back,
                UiUtils.getFormattedString(R.string.comment_and_count_, mTotalCount), -1, this);
    }

    @Override
    public void readIntent() {
        mAuthorJid = getIntent().getStringExtra("jid");
        // The author jid is formatted before it is compared with the current user's jid.
        canStickyTop = AppHelper.getUserJid().equals(AppHelper.formatJid(mAuthorJid));
        // The "key" extra must hold a Comment; it is used with no null check.
        mRootComment = (Comment) getIntent().getSerializableExtra("key");
        isAlreadyTop = mRootComment.isStickyTop();
        mTotalCount = mRootComment.getTotalCount();
        mTargetId = mRootComment.getTargetId();
        mRootCommentId = mRootComment.getRootCommentId();
        isNote = mRootComment.isNoteComment();
    }

    @Override
    public void sendComment(Comment comment, String content, List<UserAt> at) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_edit_reply:
                showReplyDialog(mRootComment);
                break;
            case R.id.tv_comment_reply:
                AppUtils.dismissDialogSafely(mBottomDialog);
                showReplyDialog((Comment) v.getTag());
                break;
            case R.id.tv_comment_copy:
                AppUtils.dismissDialogSafely(mBottomDialog);
                Comment parentComment = (Comment) v.getTag();
                // Users whose stored "my_grade" is below 3 (default 0) get an empty string copied
                // instead of the text.
                if (SettingsPrefs.getIntPref("my_grade", 0) < 3) {
                    AppHelper.copyToClipboard("", 1);
                } else {
                    AppHelper.copyToClipboard(parentComment.getCommentContent(), 1);
                }
                break;
            case R.id.root_sticky_top:
                AppUtils.dismissDialogSafely(mBottomDialog);
                Comment topComment = (Comment) v.getTag();
                // Unpinning needs nothing more; pinning needs an owned VIP, otherwise the VIP
                // purchase screen opens.
                if (topComment.isStickyTop()) {
                    unstickyTop(topComment);
                } else {
                    if (VipCardCache.getInstance().hasOwnedVip()) {
                        stickyTop(topComment);
                    } else {
                        VipTradingActivity.open(this);
                    }
                }
                break;
            case R.id.root_comment_delete:
                AppUtils.dismissDialogSafely(mBottomDialog);
                Comment deleteComment = (Comment) v.getTag();
                deleteComment(deleteComment);
                break;
            case R.id.root_comment_report:
                AppUtils.dismissDialogSafely(mBottomDialog);
                // The account reminder is checked only when the registration version is not
                // outdated; if it opens, the report stops here.
                if(!AppUtils.isRegisterVersionOutdated() && AppUtils.openAccountRemind(this)){
                    return;
                }
                Comment reportComment = (Comment) v.getTag();
                if (reportComment == null) {
                    return;
                }
                reportComment(reportComment);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the report: the type and the id field depend on isNote, and a leaf id is added only
     * for a child comment.
     */
    public void reportComment(Comment comment) {
        ReportTarget model = ReportTarget.newInstance();
        model.setJid(AppHelper.getUserJid());
        model.setReported_jid(comment.getCommentAuthorJid());
        model.setTargetNickname(comment.getCommentAuthorNick());
        model.setReporttype(isNote ? "notecomment" : "bookcomment");
        ReportTarget.AttachData attachData = model.getReportdata().getAttachdata();
        attachData.setContent(comment.getCommentContent());
        attachData.setCommentid(mRootCommentId);
        if (comment.isChildComment()) {
            attachData.setLeafid(comment.getReplyId());
        }
        if (isNote) {
            attachData.setNoteid(mTargetId);
        } else {
            attachData.setBookid(mTargetId);
        }
        ReportActivity.start(this, model);
    }

    public boolean showReport() {
        return true;
    }

    /**
     * Lists the tags that this class's onSuccess handles: pin, unpin and the four delete types.
     * The match ignores case.
     */
    public boolean dealBySuper(String tag) {
        if (TYPE_STICKY_COMMENT.equalsIgnoreCase(tag) || TYPE_UNSTICKY_COMMENT.equalsIgnoreCase(tag)
                || "bookleaf".equalsIgnoreCase(tag)
                || "noteleaf".equalsIgnoreCase(tag)
                || "book".equalsIgnoreCase(tag)
                || "note".equalsIgnoreCase(tag)) {
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(Object object, String tag) {
        if (isDestroyed)
            return;
        dismissDialog();
        if (TYPE_STICKY_COMMENT.equalsIgnoreCase(tag)) {
            Map result = (Map) object;
            String status = (String) result.get("status");
            String msg = (String) result.get("msg");
            if ("1".equals(status)) {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_success));
                isAlreadyTop = true;
                // The root is always at index 0, so only that row is redrawn.
                mList.get(0).setStickyTop(isAlreadyTop);
                mAdapter.notifyItemChanged(0);

                CommentInfo commentInfo = new CommentInfo();
                commentInfo.name = mTargetId;
                // Event type 1 is pin, 2 is unpin and 4 is delete.
                commentInfo.type = 1;
                commentInfo.content = mRootCommentId;
                EventBusHelper.postCommentUpdate(commentInfo);
            } else {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_failed));
            }
            return;
        }

        if (TYPE_UNSTICKY_COMMENT.equalsIgnoreCase(tag)) {
            Map result = (Map) object;
            String status = (String) result.get("status");
            String msg = (String) result.get("msg");
            if ("1".equals(status)) {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_success));
                isAlreadyTop = false;
                mList.get(0).setStickyTop(isAlreadyTop);
                mAdapter.notifyItemChanged(0);

                CommentInfo commentInfo = new CommentInfo();
                commentInfo.name = mTargetId;
                commentInfo.type = 2;
                commentInfo.content = mRootCommentId;
                EventBusHelper.postCommentUpdate(commentInfo);
            } else {
                UiUtils.showToastOrFallback(msg, UiUtils.getString2(R.string.operate_failed));
            }
        }

        // 笔记/书界
        if ("bookleaf".equals(tag) ||
                "noteleaf".equals(tag) ||
                "book".equals(tag) ||
                "note".equals(tag)) {
            // A delete result that is not a Map gets a data error toast and is otherwise ignored.
            if (!(object instanceof Map)) {
                UiUtils.showDataErrorToast();
                return;
            }
            Map result = (Map) object;
            String status = (String) result.get("status");
            // "tagId" is the ID of the comment the server deleted.
            String deleteId = (String) result.get("tagId");// 删除的评论ID
            if ("1".equals(status)) {
                UiUtils.showShortToastRes(R.string.delete_success);
                // If the root itself was deleted, the screen closes and the event carries
                // mList.get(0), so the list must not be empty here.
                if (deleteId.equals(mRootCommentId)) {
                    finish();

                    CommentInfo commentInfo = new CommentInfo();
                    commentInfo.name = mTargetId;
                    commentInfo.type = 4;
                    commentInfo.content = mRootCommentId;
                    commentInfo.comment = mList.get(0);
                    //删除父评论
                    EventBusHelper.postCommentUpdate(commentInfo);
                } else {
                    // Finds the deleted reply by its reply id, removes it and notifies its row.
                    // The return right after the remove matters, because going on iterating a list
                    // changed inside a for-each would throw ConcurrentModificationException.
                    for (Comment comment : mList) {
                        if (deleteId.equals(comment.getReplyId())) {
                            int index = mList.indexOf(comment);
                            mList.remove(comment);
                            mAdapter.notifyItemRemoved(index);

                            CommentInfo commentInfo = new CommentInfo();
                            commentInfo.name = mTargetId;
                            commentInfo.type = 4;
                            commentInfo.content = mRootCommentId;
                            commentInfo.replyId = deleteId;
                            commentInfo.comment = comment;
                            //删除子评论
                            EventBusHelper.postCommentUpdate(commentInfo);
                            return;
                        }
                    }
                }
            } else {
                UiUtils.showShortToastRes(R.string.delete_failed);
            }
        }
    }

    /**
     * Every failure, including one passed up from a subclass, only dismisses the dialog and shows
     * a network error toast.
     */
    @Override
    public void onFailure(Object object, String tag) {
        if (isDestroyed)
            return;
        dismissDialog();
        UiUtils.showNetworkErrorToast();
    }

    /**
     * Deletion is allowed for privileged users, the owner of the note or book, or the author of
     * the comment.
     */
    private boolean canDelete(Comment comment) {
        if (isPrivilege
                || AppHelper.formatJid(mAuthorJid).equals(AppHelper.getUserJid())// 我的书界/笔记
                || AppHelper.formatJid(comment.getCommentAuthorId()).equals(AppHelper.getUserJid())) // 我的评论
            return true;
        return false;
    }

    /**
     * The comment is named by its vis id. The target id goes in "noteid" or "bookid" depending on
     * isNote, and the other field is sent as "0".
     */
    public void stickyTop(Comment comment) {
        ParamMap param = ParamMap.create().add("reqtype", TYPE_STICKY_COMMENT)
                .add("jid", AppHelper.getUserJid())
                .add("comid", comment.getVisId());
        if (isNote) {
            param.add("noteid", mTargetId).add("bookid", "0");
        } else {
            param.add("noteid", "0").add("bookid", mTargetId);
        }
        HttpManager.getInstance().getRankWithMap(this, param);
    }

    /**
     * Same request as stickyTop, with reqtype "cancelstickcom".
     */
    public void unstickyTop(Comment comment) {
        ParamMap param = ParamMap.create().add("reqtype", TYPE_UNSTICKY_COMMENT)
                .add("jid", AppHelper.getUserJid())
                .add("comid", comment.getVisId());
        if (isNote) {
            param.add("noteid", mTargetId).add("bookid", "0");
        } else {
            param.add("noteid", "0").add("bookid", mTargetId);
        }
        HttpManager.getInstance().getRankWithMap(this, param);
    }

    private void showReplyDialog(Comment comment) {
        if (AppUtils.openAccountRemind(this)) {
            return;
        }
        if (mCommentReplyDialog == null) {
            mCommentReplyDialog = new NoteCommentReplyDialog(this);
        }
        String hint;
        if (comment != null) {
            mCommentReplyDialog.setMaxLength(200);
            hint = "@" + comment.getCommentAuthor() + "：";
        } else {
            mCommentReplyDialog.setMaxLength(400);
            hint = UiUtils.getString2(R.string.write_comment);
        }
        mCommentReplyDialog.show(hint);
        mCommentReplyDialog.setOnSendListener(this);
        mCommentReplyDialog.setTarget(comment);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityDestroy() {
    }

    /**
     * The reload goes to initData, which is empty here and overridden by subclasses.
     */
    @Override
    public void pageReloadData() {
        initData();
    }

    /**
     * The type is "note" or "book", with "leaf" for child comments. It is sent as both "type" and
     * "loadType", and onSuccess matches it as a tag. Child comments are named by reply id,
     * top-level ones by vis id.
     */
    private void deleteComment(Comment comment) {
        String type;
        if (isNote) {
            type = "note";
            if (comment.isChildComment()) {
                type = "noteleaf";
            }
        } else {
            type = "book";
            if (comment.isChildComment()) {
                type = "bookleaf";
            }
        }
        showLoadingDialog(null, UiUtils.getString2(R.string.data_submitting), true);
        ParamMap paramMap = ParamMap.create().add("jid", AppHelper.getUserJid())
                .add("actiontype", "11")
                .add("id", mTargetId)
                .add("commentid", comment.isChildComment() ? comment.getReplyId() : comment.getVisId())
                .add("type", type)
                .add("loadType", type);

        ApiClient.getInstance().adminOperate(this, paramMap);
    }

    @Override
    public void onReplyComment(Comment comment) {
        showReplyDialog(comment);
    }

    /**
     * Does nothing if the reply dialog was never opened.
     */
    public void resetCommentDialog() {
        if (mCommentReplyDialog != null) {
            mCommentReplyDialog.reset();
        }
    }
}
