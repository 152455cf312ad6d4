/*
 * Shows the current user's mention messages from the local database and lets the user reply to
 * them. initData loads the newest page, onLoadMore pages backward by id, and onNewMessage puts
 * pushed messages at the top. Each row is drawn by a post or note delegate. Tapping a row's reply
 * control opens a comment dialog, and reply then sends to the post or note endpoint according to
 * the message sub-type.
 */
package com.lanberix.huabar.new_version.message.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.apply.manager.DaoSessionHolder;
import app.util2.AppHelper;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.message.action.AtCommentListener;
import app.message.action.AtReplyCallback;
import app.message.action.PostReplyCallback;
import app.message.adapter.NoteMessageDelegate;
import app.message.adapter.PostMessageDelegate;
import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.greenrobot.gen.HMessageDao;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.message.common.MessageStatus;
import com.lanberix.huabar.new_version.message.common.SysMessageType;
import com.lanberix.huabar.new_version.view.dialog.CommentReplyDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class AtMessageFragment extends MessageFragment<HMessage> {
    public final int VIEW_TYPE_POST = 1;
    public final int VIEW_TYPE_NOTE = VIEW_TYPE_POST + 1;

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The adapter holds the fragment's own mList, so later list edits and notify calls act on
        // what it shows.
        MultiItemTypeAdapter<HMessage> adapter = new MultiItemTypeAdapter<>(mActivity, mList);

        PostMessageDelegate postMessageDelegate = new PostMessageDelegate(mActivity);
        // Both delegates get the page type from the fragment arguments and report clicks to this
        // fragment's onClick.
        postMessageDelegate.setMode(mPageType);
        postMessageDelegate.setClickListener(this);
        adapter.addItemViewDelegate(VIEW_TYPE_POST, postMessageDelegate);

        NoteMessageDelegate noteMessageDelegate = new NoteMessageDelegate(mActivity);
        noteMessageDelegate.setViewMode(mPageType);
        noteMessageDelegate.setClickListener(this);
        adapter.addItemViewDelegate(VIEW_TYPE_NOTE, noteMessageDelegate);

        return adapter;
    }

    @Override
    public void onClick(View view) {
        // Only the reply control is handled, and it is expected to carry its HMessage as the view
        // tag.
        if (view.getId() == R.id.tv_right) {
            if (!AppUtils.isNetworkConnected()) {
                UiUtils.showNetworkErrorToast();
                return;
            }

            if (view.getTag() == null) {
                return;
            }

            HMessage data = (HMessage) view.getTag();
            // A message in OPERATING status gets a "submitting" toast instead of a new dialog.
            if (data.getStatus() == MessageStatus.OPERATING) {
                UiUtils.showShortToastRes(R.string.data_submitting);
                return;
            }

            showReplyCommentDialog(data);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessage(HMessage message) {
        if (message == null) {
            return;
        }

        // Only messages for UI page 0 belong here, and nothing is inserted before the adapter
        // exists; index 0 keeps the newest-first order.
        if (message.getUiPage() == 0 && null != mAdapter) {
            mList.add(0, message);
            mAdapter.notifyItemInserted(0);

            // When the page isn't visible to the user, the list jumps back to the top.
            if (!getUserVisibleHint()) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded yet there is no last id to page from, so the first page is loaded
        // instead.
        if (AppHelper.isListEmpty(mList)) {
            initData();
            finishSwipe();
            return;
        }

        QueryBuilder<HMessage> queryBuilder = DaoSessionHolder.getInstance().getSession().queryBuilder(HMessage.class);
        queryBuilder.limit(mLimitCount);
        // The list is ordered by id descending, so the next page holds ids below the last one
        // shown: if the list ends at id 57, up to 20 rows with ids under 57 are fetched.
        queryBuilder.where(HMessageDao.Properties.Id.lt(String.valueOf(mList.get(mList.size() - 1).getId())));
        queryBuilder.where(HMessageDao.Properties.UiPage.eq(String.valueOf(0)));
        queryBuilder.where(HMessageDao.Properties.ReceiverJid.eq(mCurrentUserJid));
        queryBuilder.orderDesc(HMessageDao.Properties.Id);

        List<HMessage> messageList = queryBuilder.build().list();
        if (!AppHelper.isListEmpty(messageList)) {
            mList.addAll(messageList);
            // The start index is the old size: with 20 rows shown and 15 fetched, the size becomes
            // 35 and the inserted range is 20 to 34.
            mAdapter.notifyItemRangeInserted(mList.size() - messageList.size(), messageList.size());
        } else {
            UiUtils.showShortToastRes(R.string.no_more_data);
        }

        finishSwipe();
    }

    @Override
    public void initData() {
        QueryBuilder<HMessage> queryBuilder = DaoSessionHolder.getInstance().getSession().queryBuilder(HMessage.class);
        queryBuilder.limit(mLimitCount);
        queryBuilder.where(HMessageDao.Properties.UiPage.eq(String.valueOf(0)));
        queryBuilder.where(HMessageDao.Properties.ReceiverJid.eq(mCurrentUserJid));
        queryBuilder.orderDesc(HMessageDao.Properties.Id);

        List<HMessage> messageList = queryBuilder.build().list();
        if (!AppHelper.isListEmpty(messageList)) {
            mList.clear();
            mList.addAll(messageList);

            // Before the adapter exists, SUCCESS is reported to the base fragment; once it exists,
            // the refilled list is just redrawn.
            if (mAdapter == null) {
                setLoadResult(BaseDataFragment.Result.SUCCESS);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty query leaves mList as it was and reports EMPTY.
            setLoadResult(BaseDataFragment.Result.EMPTY);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new ItemLinearDecoration(true, UiUtils.dpToPx(5));
    }

    public final void reply(HMessage message, String content, List<UserAt> atUserList) {
        // Post mentions (106, 107) go to the forum reply call, and note comments and mentions
        // (108, 105, 4, 104) go to the note-or-book call; any other sub-type sends nothing.
        if (message.getSubType() == SysMessageType.TYPE_POST_CONTENT_AT || message.getSubType() == SysMessageType.TYPE_POST_COMMENT_AT) {
            replyPost(message, content, atUserList);
        } else if (SysMessageType.TYPE_NOTE_COMMENT == message.getSubType() ||
                SysMessageType.TYPE_NOTE_COMMENT_AT == message.getSubType() ||
                SysMessageType.TYPE_NOTE_MESSAGE == message.getSubType() ||
                SysMessageType.TYPE_NOTE_BRIEF_AT == message.getSubType()) {
            replyNoteOrBook(message, content, atUserList);
        }
    }

    private void replyNoteOrBook(HMessage sysMessage, String content, List<UserAt> atUserList) {
        // One callback, bound to this fragment and the message, serves both the book request and
        // the note request.
        AtReplyCallback callback = new AtReplyCallback(this, sysMessage);
        // A positive bookId sends to the book action endpoint; otherwise the note endpoint is
        // used, with the note id and note type. Both send action type "3" with the reply text and
        // name the sender as the one replied to.
        if (sysMessage.getBookId() > 0) {
            ParamMap paramMap = ParamMap.create().add("jid", AppHelper.getUserDirectory())
                    .add("vsjid", sysMessage.getSenderJid())
                    .add("comed_jid", sysMessage.getSenderJid())
                    .add("bookid", String.valueOf(sysMessage.getBookId()))
                    .add("actiontype", "3")
                    .add("actioninfo", content)
                    .add("nickname", AppHelper.getNicknameOrUsername())
                    .add("title", sysMessage.getHeadline())
                    .add("id", sysMessage.getVisId())
                    .add("replyid", sysMessage.getReplyId())
                    .add("detail", "");

            HttpManager.getInstance().actionBookNote(callback, paramMap, atUserList);
        } else {
            ParamMap paramMap = ParamMap.create().add("jid", AppHelper.getUserDirectory())
                    .add("noteid", String.valueOf(sysMessage.getNoteId()))
                    .add("actiontype", "3")
                    .add("actioninfo", content)
                    .add("nickname", AppHelper.getNicknameOrUsername())
                    .add("headline", "")
                    .add("visid", sysMessage.getVisId())
                    .add("replyid", sysMessage.getReplyId())
                    .add("vsjid", sysMessage.getSenderJid())
                    .add("comed_jid", sysMessage.getSenderJid())
                    .add("notetype", String.valueOf(sysMessage.getNoteType()))
                    .add("location", "other");

            HttpManager.getInstance().actionNote(callback, paramMap, atUserList);
        }
    }

    private void replyPost(HMessage sysMessage, String content, List<UserAt> atUserList) {
        // Replies to the post given by postId, addressed to the message sender; the third argument
        // is passed as null.
        PostReplyCallback postReplyCallback = new PostReplyCallback(this, sysMessage);

        ParamMap param = ParamMap.create().add("jid", AppHelper.getUserDirectory())
                .add("tojid", sysMessage.getSenderJid())
                .add("postid", String.valueOf(sysMessage.getPostId()))
                .add("nickname", AppHelper.getNicknameOrUsername())
                .add("headline", sysMessage.getHeadline())
                .add("ctext", content);

        ApiClient.getInstance().replyPost(postReplyCallback, param, null, atUserList);
    }

    private void showReplyCommentDialog(HMessage sysMessage) {
        int subType = sysMessage.getSubType();
        int maxLength = 0;
        String hint = "";

        // If the account isn't opened and the reminder returns true, no dialog is shown.
        if (!AppUtils.isAccountOpened()) {
            if (AppUtils.openAccountRemind(mActivity)) {
                return;
            }
        }

        // For post mentions the hint names floor 1 and the sender, and maxLength is one more than
        // the hint length: a 12-character hint gives 13.
        if (subType == SysMessageType.TYPE_POST_CONTENT_AT || subType == SysMessageType.TYPE_POST_COMMENT_AT) {
            hint = getString(R.string.forum_reply) +
                    getString(R.string.forum_floor, 1, sysMessage.getNickName()) + "：";

            maxLength = hint.length() + 1;
        }

        if (SysMessageType.TYPE_NOTE_COMMENT == subType ||
                SysMessageType.TYPE_NOTE_COMMENT_AT == subType ||
                SysMessageType.TYPE_NOTE_MESSAGE == subType ||
                SysMessageType.TYPE_NOTE_BRIEF_AT == subType) {
            // Note sub-types prefix the sender's nickname with @ and end it with a full-width
            // colon, e.g. "@Ann：". They clear maxLength so the dialog limit below applies.
            hint = "@".concat(sysMessage.getNickName()).concat("：");
            maxLength = 0;
        }

        CommentReplyDialog<HMessage> dialog = new CommentReplyDialog<>(mActivity);

        // A zero maxLength, from a note sub-type or any unmatched one, sets the dialog limit: 200
        // characters when visId parses to a positive number, otherwise 400.
        if (maxLength == 0) {
            if (AppUtils.parseIntOrDefault(sysMessage.getVisId()) > 0) {
                dialog.setMaxLength(200);
            } else {
                dialog.setMaxLength(400);
            }
        }

        dialog.setTarget(sysMessage);
        dialog.show(hint);

        dialog.setOnSendComment(new AtCommentListener(this, maxLength, hint));
    }
}
