/*
 * Lists the current user's HMessage rows whose uiPage is 4 from the local greenDAO database,
 * twenty per page with the highest ids first, and inserts matching EventBus messages at the top.
 * The adapter sends clicks to onClick, which opens a reply dialog for the tagged message and
 * attaches a PraiseCommentListener built with this fragment. replyNoteOrBook posts a reply through
 * HttpManager, either as a book action or as a note action, with a PraiseReplyCallback bound to
 * the message.
 */
package com.lanberix.huabar.new_version.message.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.apply.manager.DaoSessionHolder;
import app.net.request.HttpManager;
import app.message.action.PraiseCommentListener;
import app.message.action.PraiseReplyCallback;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.greenrobot.gen.HMessageDao;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.message.adapters.PraiseMessageAdapter;
import com.lanberix.huabar.new_version.view.dialog.CommentReplyDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class PraiseMessageFragment extends MessageFragment<HMessage> {

    @Override
    public RecyclerView.Adapter getAdapter() {
        return new PraiseMessageAdapter(mActivity, R.layout.item_praise_message, mList)
                .setClickListener(this);
    }

    @Override
    public void initData() {
        QueryBuilder<HMessage> query = DaoSessionHolder.getInstance().getSession().queryBuilder(HMessage.class);
        query.limit(20);
        // uiPage is compared with the string "4". onNewMessage applies the same value, so live
        // rows match the stored ones.
        query.where(HMessageDao.Properties.UiPage.eq(String.valueOf(4)));
        query.where(HMessageDao.Properties.ReceiverJid.eq(mCurrentUserJid));
        query.orderDesc(HMessageDao.Properties.Id);
        List<HMessage> msgList = query.build().list();
        if (!AppHelper.isEmpty(msgList)) {
            mList.clear();
            mList.addAll(msgList);
            if (mAdapter == null) setLoadResult(BaseDataFragment.Result.SUCCESS);
            else mAdapter.notifyDataSetChanged();
        } else setLoadResult(BaseDataFragment.Result.EMPTY);
    }

    @Override
    public void onLoadMore() {
        // An empty list has no last id to page from, so a first load runs instead and the swipe is
        // still finished.
        if (AppHelper.isEmpty(mList)) {
            initData();
            finishSwipe();
            return;
        }

        QueryBuilder<HMessage> query = DaoSessionHolder.getInstance().getSession().queryBuilder(HMessage.class);
        query.limit(20);
        // Only ids below the last shown row's id are read, so each page continues where the list
        // ends.
        query.where(HMessageDao.Properties.Id.lt(String.valueOf(mList.get(mList.size() - 1).getId())));
        query.where(HMessageDao.Properties.UiPage.eq(String.valueOf(4)));
        query.where(HMessageDao.Properties.ReceiverJid.eq(mCurrentUserJid));
        query.orderDesc(HMessageDao.Properties.Id);
        List<HMessage> msgList = query.build().list();
        if (AppHelper.isEmpty(msgList))
            UiUtils.showToast(R.string.no_more_data);
        else {
            mList.addAll(msgList);
            // Start index example: with 40 rows shown and 5 loaded, the size becomes 45 and rows
            // 40 to 44 are announced.
            mAdapter.notifyItemRangeInserted(mList.size() - msgList.size(), msgList.size());
        }
        finishSwipe();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessage(HMessage message) {
        if (message == null) return;

        // Messages with any other uiPage are ignored. Matching ones are also skipped while no
        // adapter exists.
        if (4 == message.getUiPage()) {
            if (mAdapter != null) {
                mList.add(0, message);
                mAdapter.notifyItemInserted(0);
                // When the fragment is not marked visible, the list jumps to the top so the new
                // row shows first.
                if (!getUserVisibleHint())
                    mRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_reply) {
            // The network is checked before the tag is read, so without a connection only the
            // error toast appears.
            if (!AppUtils.isNetworkAvailable()) {
                UiUtils.showNetworkError();
                return;
            }
            // The tapped view carries its HMessage under the R.id.tv_reply tag key. With no tag,
            // the click is ignored.
            if (view.getTag(R.id.tv_reply) == null) return;
            HMessage message = (HMessage) view.getTag(R.id.tv_reply);
            // A status of -1 shows data_submitting instead of opening the reply dialog.
            if (message.getStatus() == -1) {
                UiUtils.showToast(R.string.data_submitting);
            } else {
                showReplyCommentDialog(message);
            }
        }
    }
    private void showReplyCommentDialog(HMessage message) {
        // openAccountRemind is consulted only when no account is bound. If it then returns true,
        // no dialog opens.
        if (!AppUtils.isAccountBound() && AppUtils.openAccountRemind(mActivity)) return;
        // With nickname X, the hint becomes "@X：".
        String hint = "@".concat(message.getNickName()).concat("：");
        CommentReplyDialog dialog = new CommentReplyDialog<>(mActivity);
        dialog.show(hint);
        dialog.setTarget(message);
        dialog.setOnSendComment(new PraiseCommentListener(this));
    }

    /**
     * The request is chosen by bookId: above zero sends actionBook, and zero or below sends
     * actionNote. Both use actiontype "3", the reply text as actioninfo, the sender jid as both
     * vsjid and comed_jid, and pass atList on.
     */
    public final void replyNoteOrBook(HMessage message, String content, List<UserAt> atList) {
        PraiseReplyCallback callback = new PraiseReplyCallback(this, message);
        if (message.getBookId() > 0) {
            // On the book path, visId is sent as "id", the headline as "title", and "detail" is
            // empty.
            ParamMap paramMap = ParamMap.create()
                    .add("jid", AppHelper.getCurrentJid())
                    .add("vsjid", message.getSenderJid())
                    .add("comed_jid", message.getSenderJid())
                    .add("bookid", String.valueOf(message.getBookId()))
                    .add("actiontype", "3")
                    .add("actioninfo", content)
                    .add("nickname", AppHelper.getCurrentNickname())
                    .add("title", message.getHeadline())
                    .add("id", message.getVisId())
                    .add("replyid", message.getReplyId())
                    .add("detail", "");
            HttpManager.getInstance().actionBook(callback, paramMap, atList);
        } else {
            // On the note path, "headline" is empty, visId is sent as "visid", and "location" is
            // fixed to "other".
            ParamMap paramMap = ParamMap.create()
                    .add("jid", AppHelper.getCurrentJid())
                    .add("noteid", String.valueOf(message.getNoteId()))
                    .add("actiontype", "3")
                    .add("actioninfo", content)
                    .add("nickname", AppHelper.getCurrentNickname())
                    .add("headline", "")
                    .add("visid", message.getVisId())
                    .add("replyid", message.getReplyId())
                    .add("vsjid", message.getSenderJid())
                    .add("comed_jid", message.getSenderJid())
                    .add("notetype", String.valueOf(message.getNoteType()))
                    .add("location", "other");
            HttpManager.getInstance().actionNote(callback, paramMap, atList);
        }
    }
}
