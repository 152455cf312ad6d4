/*
 * Lists the current user's HMessage1 rows from the local greenDAO database, twenty per page with
 * the highest ids first, and puts rows delivered through EventBus at the top. A tap on a row
 * stores its position in mClickedPosition and opens an operations dialog. The item then picked in
 * that dialog goes to the second onItemClick, which acts on the row at the stored position. mList,
 * mAdapter and mRecyclerView come from MessageFragment and are changed by every loading path here.
 * onSuccess and onFailure only show toasts, and do nothing once isDestroyed is set.
 */
package com.lanberix.huabar.new_version.message.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import app.apply.manager.DaoSessionHolder;
import app.message.action.PostCommentListener;
import app.message.action.PostMessageListDialog;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage1;
import com.lanberix.huabar.greenrobot.gen.HMessage1Dao;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.message.adapters.PostMessageAdapter;
import com.lanberix.huabar.new_version.view.dialog.BaseListDialog;
import com.lanberix.huabar.new_version.view.dialog.CommentReplyDialog;
import com.lanberix.huabar.new_version.view.dialog.adapter.MessageListOperateAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.ui.ForumReplyActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class PostMessageFragment extends MessageFragment<HMessage1> implements MultiItemTypeAdapter.OnItemClickListener, AdapterView.OnItemClickListener {
    public BaseListDialog mOperateDialog;
    /**
     * Adapter position of the last tapped row, read when a dialog item is picked; it must be set
     * before showGuideDialog runs.
     */
    public int mClickedPosition;

    @Override
    public RecyclerView.Adapter getAdapter() {
        PostMessageAdapter adapter = new PostMessageAdapter(mActivity, R.layout.item_forum_message, mList);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onSuccess(Object data, String requestType) {
        if (isDestroyed) return;
        // The response is read as a Map with string "status" and "msg" entries. Status "2" shows
        // msg when it has text and forum_reply_failed otherwise, and any status other than "1",
        // "2" or "3" shows nothing.
        Map replyRet = (Map) data;
        String status = (String) replyRet.get("status");
        String msg = (String) replyRet.get("msg");
        if ("1".equals(status)) {
            UiUtils.showToast(R.string.forum_reply_success);
        } else if ("2".equals(status)) {
            if (AppHelper.isTextEmpty(msg)) {
                UiUtils.showToast(R.string.forum_reply_failed);
            } else {
                UiUtils.showToastText(msg);
            }
        } else if ("3".equals(status)) {
            UiUtils.showToast(R.string.forum_been_deleted);
        }
    }

    @Override
    public void onFailure(Object errorMsg, String requestType) {
        if (isDestroyed) return;
        UiUtils.showNetworkError();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessage(HMessage1 message) {
        if (message == null) return;

        // Before the adapter exists the message is not added to mList.
        if (mAdapter != null) {
            mList.add(0, message);
            mAdapter.notifyItemInserted(0);
            // While the fragment is not marked visible, the list scrolls to the top so the new row
            // is in view once the page is shown.
            if (!getUserVisibleHint())
                mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onLoadMore() {
        // An empty list has no last id to page from, so a first load runs instead, and the swipe
        // indicator is still stopped.
        if (mList.size() == 0) {
            initData();
            finishSwipe();
            return;
        }
        QueryBuilder<HMessage1> query = DaoSessionHolder.getInstance().getSession().getHMessage1Dao().queryBuilder();
        // Pages by key rather than offset. With ids 120 down to 101 shown, the next query returns
        // up to twenty rows with an id under 101, highest first.
        query.where(HMessage1Dao.Properties.Id.lt(mList.get(mList.size() - 1).getId()));
        query.where(HMessage1Dao.Properties.ReceiverJid.eq(mCurrentUserJid));
        query.limit(20);
        query.orderDesc(HMessage1Dao.Properties.Id);
        List<HMessage1> msgList = query.list();
        if (AppHelper.isEmpty(msgList)) UiUtils.showToast(R.string.no_more_data);
        else {
            mList.addAll(msgList);
            // The start index is the old size: with 20 rows shown and 15 loaded, the size becomes
            // 35 and rows 20 to 34 are announced.
            mAdapter.notifyItemRangeInserted(mList.size() - msgList.size(), msgList.size());
        }
        finishSwipe();
    }

    @Override
    public void initData() {
        QueryBuilder<HMessage1> query = DaoSessionHolder.getInstance().getSession().getHMessage1Dao().queryBuilder();
        query.where(HMessage1Dao.Properties.ReceiverJid.eq(mCurrentUserJid));
        query.limit(20);
        query.orderDesc(HMessage1Dao.Properties.Id);
        List<HMessage1> msgList = query.build().list();
        if (!AppHelper.isEmpty(msgList)) {
            // The list is cleared only when rows were found, so an empty result reports EMPTY and
            // leaves the current rows in place.
            mList.clear();
            mList.addAll(msgList);
            if (mAdapter == null) setLoadResult(BaseDataFragment.Result.SUCCESS);
            else mAdapter.notifyDataSetChanged();
        } else setLoadResult(BaseDataFragment.Result.EMPTY);
    }

    @Override
    public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
        mClickedPosition = position;
        showGuideDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppUtils.dismissDialogSafely(mOperateDialog);
        // Positions follow the column order of drawableLists in showGuideDialog. The dialog is
        // dismissed first, so every choice closes it.
        switch (position) {
            case 0: //回复评论
                // When openAccountRemind returns true, no reply dialog opens.
                if (AppUtils.openAccountRemind(mActivity))
                    return;
                // The bound check keeps mClickedPosition inside mList, whose size can change after
                // the tap.
                if (mClickedPosition < mList.size()) {
                    HMessage1 message1 = mList.get(mClickedPosition);
                    showReplyCommentDialog(message1);
                }
                break;
            case 1: //打开标签
                if (mClickedPosition < mList.size()) {
                    HMessage1 message1 = mList.get(mClickedPosition);
                    Intent intent = new Intent(mActivity, ForumReplyActivity.class);
                    intent.putExtra("labeltitle", message1.getHeadline());
                    // The forum id is parsed to an int with parseIntOrDefault, and the same int is
                    // used to look up plateName.
                    intent.putExtra("plateid", AppUtils.parseIntOrDefault(message1.getForumId()));
                    intent.putExtra("plateName", AppHelper.getPlateName(UiUtils.getContext(), AppUtils.parseIntOrDefault(message1.getForumId())));
                    intent.putExtra("labelid", message1.getPostId());
                    startActivity(intent);
                }
                break;
            case 2: //用户资料
                Intent intent = new Intent(mActivity, PersonalInfoActivity.class);
                // The activity starts with addfriend set even when the position is out of range
                // and no jid is added.
                if (mClickedPosition < mList.size()) {
                    intent.putExtra("jid", mList.get(mClickedPosition).getVsjid());
                }
                intent.putExtra("addfriend", true);
                startActivity(intent);
                break;
            case 3: //复制回复的内容
                String content = "";
                // When the position is out of range, an empty string is copied and the success
                // toast still shows.
                if (mClickedPosition < mList.size()) {
                    content = mList.get(mClickedPosition).getContent();
                }
                AppHelper.copyToClipboard(mActivity, content, 1);
                UiUtils.showToast(R.string.copy_success);
                break;
        }
    }

    private void showReplyCommentDialog(HMessage1 message) {
        // The hint joins forum_reply, forum_floor filled with the message's num and nickname, and
        // a full-width colon. The same text is passed to PostCommentListener.
        String hint = getString(R.string.forum_reply) + getString(R.string.forum_floor, message.getNum(), message.getNickname()) + "：";
        CommentReplyDialog dialog = new CommentReplyDialog<>(mActivity);
        dialog.setTarget(message);
        dialog.show(hint);
        dialog.setOnSendComment(new PostCommentListener(this, hint));
    }

    private void showGuideDialog() {
        mOperateDialog = new PostMessageListDialog(this, mActivity);
        // Row 0 holds icon drawables and row 1 holds label strings. Column n is the entry handled
        // by case n in onItemClick.
        int[][] drawableLists =
                {{R.drawable.reply_comment, R.drawable.open_label, R.drawable.user_info, R.drawable.copy_reply_content},
                {R.string.reply_comment, R.string.open_label, R.string.user_info, R.string.copy_reply_content}};
        MessageListOperateAdapter operateAdapter = new MessageListOperateAdapter(mActivity, drawableLists);
        mOperateDialog.setAdapter(operateAdapter);
        mOperateDialog.setOnItemClickListener(this);
        mOperateDialog.show();
    }
}
