package com.lanberix.huabar.new_version.message.fragments;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.apply.manager.DaoSessionHolder;
import app.apply.manager.HMessageRepository;
import app.apply.CounterData;
import app.model.CommentResult;
import app.net.request.HttpManager;
import app.util2.AppHelper;
import app.message.adapter.NoteMessageDelegate;
import app.message.adapter.PostMessageDelegate;
import app.message.action.NoteAgreeDialogListener;
import app.message.action.NoteCommentListener;
import app.message.action.NoteRefuseDialogListener;
import app.order.message.OrderMessageManager;
import app.util.AppContext;
import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.greenrobot.gen.HMessageDao;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.message.activity.OtherMessageActivity;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.CommentReplyDialog;
import com.lanberix.huabar.new_version.view.dialog.CopyrightExchangeRemindDialog;
import com.lanberix.huabar.new_version.view.dialog.RefuseApplyDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows UiPage "1" messages for the current user, plus a header with the daily total and the
 * latest UiPage 4 or 5 message. It also handles the agree, refuse and reply actions and their
 * network results.
 */
public class NoteMessageFragment extends MessageFragment<HMessage> implements OnSpanClicked<HMessage> {
    /**
     * Static, so the count and the refresh time persist beyond a single fragment instance.
     */
    public static int sTotalPraiseCount;
    public static long sLastRefreshTime;
    public TextView mTvTotalPraise, mTvLatestMessage, mTvMessageTime;
    public View mRootMessageInfo;

    @Override
    public RecyclerView.Adapter getAdapter() {
        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter(mActivity, mList);
        PostMessageDelegate header = new PostMessageDelegate(mActivity);
        header.setMode(mPageType);
        // Two delegates are registered under keys 0 and 1; MultiItemTypeAdapter picks one of them
        // for each item.
        adapter.addItemViewDelegate(0, header);
        NoteMessageDelegate delegate = new NoteMessageDelegate(mActivity);
        delegate.setViewMode(mPageType);
        delegate.setClickListener(this);
        adapter.addItemViewDelegate(1, delegate);
        return adapter;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new ItemLinearDecoration(true, AppContext.dpToPx(5));
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // The root view must be a LinearLayout or this cast throws.
        LinearLayout rootView2 = (LinearLayout) rootView;
        View headerView = AppContext.inflateLayout(mActivity, R.layout.layout_note_message_header);
        // Index 0 places the header above the views that super.initView set up.
        rootView2.addView(headerView, 0);
        mTvTotalPraise = (TextView) findView(R.id.tv_total_count, headerView);
        mTvLatestMessage = (TextView) findView(R.id.tv_latest_message, headerView);
        mTvMessageTime = (TextView) findView(R.id.tv_message_time, headerView);
        mRootMessageInfo = findView(R.id.root_message_info, headerView);
        headerView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null message updates only the count; setLatestMessage returns early, so the
        // latest-message text stays as it was.
        setHeaderData(null);
    }

    // Requests the daily praise total at most once per interval (in minutes)
    private void refreshTotalPraise(int interval) {
        // The interval is in minutes: 1 gives 60,000 ms. The absolute value lets a clock set
        // backwards still pass once the gap is large enough. sLastRefreshTime is set only on
        // success, so after a failure the next call tries again.
        if (Math.abs(System.currentTimeMillis() - sLastRefreshTime) >= (interval * 60 * 1000)) {
            HttpManager.getInstance().getRankWithMap((ResultCallback) this, (Map) ParamMap.create().add("reqtype", "daypraise").add("jid", AppHelper.getUserDirectory()).add("loadType", "daypraise"));
        }
    }

    private void setHeaderData(HMessage message) {
        // The header views are null until initView has run.
        if (mRootMessageInfo == null) return;
        int total = OrderMessageManager.getInstance().getDisplayTotal();
        // The count comes from OrderMessageManager, not from sTotalPraiseCount. Zero or less hides
        // the message info and shows 0.
        if (total <= 0) {
            mRootMessageInfo.setVisibility(View.GONE);
            mTvTotalPraise.setText(AppContext.getFormattedString(R.string.daily_total_other_message_count_, 0));
            return;
        }
        mRootMessageInfo.setVisibility(View.VISIBLE);
        mTvTotalPraise.setText(SpanUtil.buildOtherMessageCountSpan(total));
        setLatestMessage(message);
    }

    private void setLatestMessage(HMessage latestMessage) {
        if (latestMessage == null) return;
        // createTime is in seconds; the long literal keeps the multiplication in long arithmetic.
        mTvMessageTime.setText(AppHelper.formatDate(latestMessage.getCreateTime() * 1000L, "MM月dd日 HH:mm"));
        SpanUtil.enableLinkMovement(mTvLatestMessage);
        // UiPage 4 gets the praise span; any other value gets the join span.
        mTvLatestMessage.setText(4 == latestMessage.getUiPage() ? SpanUtil.buildPraiseSpan(mActivity, latestMessage) : SpanUtil.buildJoinSpan(mActivity, latestMessage));
    }

    @Override
    public void initData() {
        OrderMessageManager.getInstance().notifyOnce();
        // This list query is separate from the header query below. Its result fills mList, while
        // the header query only feeds the header.
        List<HMessage> hAskInviteList = DaoSessionHolder.getInstance().getSession().queryBuilder(HMessage.class).limit(20).where(HMessageDao.Properties.UiPage.eq(String.valueOf(1))).where(HMessageDao.Properties.ReceiverJid.eq(mCurrentUserJid)).orderDesc(HMessageDao.Properties.Id).build().list();
        QueryBuilder<HMessage> qLatestBuilder = DaoSessionHolder.getInstance().getSession().getHMessageDao().queryBuilder();
        qLatestBuilder.whereOr(HMessageDao.Properties.UiPage.eq(4), HMessageDao.Properties.UiPage.eq(5));
        qLatestBuilder.where(HMessageDao.Properties.ReceiverJid.eq(mCurrentUserJid));
        qLatestBuilder.orderDesc(HMessageDao.Properties.CreateTime);
        qLatestBuilder.limit(1);
        List<HMessage> hLatestList = qLatestBuilder.build().list();
        // EMPTY is set only when both queries are empty, so a header message alone still counts as
        // success.
        if (AppHelper.isListEmpty(hLatestList) && AppHelper.isListEmpty(hAskInviteList)) {
            setLoadResult(BaseDataFragment.Result.EMPTY);
        } else {
            // An empty list query keeps the rows already shown.
            if (!AppHelper.isListEmpty(hAskInviteList)) {
                mList.clear();
                mList.addAll(hAskInviteList);
            }
            if (mAdapter == null) {
                setLoadResult(BaseDataFragment.Result.SUCCESS);
            } else {
                mAdapter.notifyItemInserted(0);
            }
            if (!AppHelper.isListEmpty(hLatestList)) {
                setHeaderData(hLatestList.get(0));
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (AppHelper.isListEmpty(mList)) {
            initData();
            finishSwipe();
            return;
        }
        QueryBuilder<HMessage> builder = DaoSessionHolder.getInstance().getSession().queryBuilder(HMessage.class);
        List<HMessage> result = builder.limit(20).where(HMessageDao.Properties.UiPage.eq(String.valueOf(1)))
                .where(HMessageDao.Properties.Id.lt(String.valueOf(mList.get(mList.size() - 1).getId())))
                .where(HMessageDao.Properties.ReceiverJid.eq(mCurrentUserJid))
                .orderDesc(HMessageDao.Properties.Id).build().list();
        if (!AppHelper.isListEmpty(result)) {
            mList.addAll(result);
            // The notification starts at the first appended row.
            mAdapter.notifyItemRangeInserted(mList.size() - result.size(), result.size());
        } else {
            AppContext.showShortToastRes(R.string.no_more_data);
        }
        finishSwipe();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_note_message_header:
                HIntent.create(mActivity, OtherMessageActivity.class).start();
                break;
            case R.id.tv_left:
                HMessage message = (HMessage) v.getTag();
                if (message == null) return;
                // Status -1 is treated as still submitting, so no second dialog opens for that
                // row.
                if (message.getStatus() == -1) {
                    AppContext.showShortToastRes(R.string.data_submitting);
                    return;
                }
                showAgreeDialog(message);
                break;
            case R.id.tv_right:
                message = (HMessage) v.getTag();
                if (message == null) return;
                // Only subType 100 rows get the refuse dialog; every other row opens a comment
                // reply instead.
                if (100 == message.getSubType()) {
                    if (message.getStatus() == -1) {
                        AppContext.showShortToastRes(R.string.data_submitting);
                        return;
                    }
                    showRefuseDialog(message);
                } else {
                    showReplyCommentDialog(message);
                }
                break;
        }
    }

    private void showAgreeDialog(HMessage message) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String content = AppContext.getFormattedString(R.string.note_copyright_transfer_by_, message.getHeadline());
        String receiver = AppContext.getFormattedString(R.string.copyright_transfer_to_, message.getNickName());
        sb.append(AppContext.createSkinColoredText(content, R.color.new_color_333333)).
                append(AppContext.createSkinColoredText(AppContext.getFormattedString(R.string._coins, message.getApplyCoin()),
                        R.color.new_color_29CC88)).
                append(AppContext.createSkinColoredText(receiver, R.color.new_color_333333));
        CopyrightExchangeRemindDialog dialog = new CopyrightExchangeRemindDialog(mActivity, message.getNoteId());
        dialog.show(sb, message.getApplyCoin());
        dialog.setOnDialogOperateListener(new NoteAgreeDialogListener(this, message));
    }

    private void showRefuseDialog(HMessage message) {
        RefuseApplyDialog dialog = new RefuseApplyDialog(mActivity);
        dialog.show(message.getApplyCoin());
        dialog.setOnDialogOperateListener(new NoteRefuseDialogListener(this, message));
    }

    private void showReplyCommentDialog(HMessage message) {
        // The account reminder applies only when the registered version is not outdated; a true
        // return cancels the reply.
        if (!AppUtils.isRegisterVersionOutdated()) {
            if (AppUtils.openAccountRemind(mActivity)) return;
        }
        String hint = "@".concat(message.getNickName()).concat("：");
        CommentReplyDialog<HMessage> dialog = new CommentReplyDialog<>(mActivity);
        // A visId above zero limits the reply to 200 characters; otherwise the limit is 400.
        if (AppUtils.parseIntOrDefault(message.getVisId()) > 0) {
            dialog.setMaxLength(200);
        } else {
            dialog.setMaxLength(400);
        }
        dialog.setTarget(message);
        dialog.show(hint);
        dialog.setOnSendComment(new NoteCommentListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInquiryOperated(CounterData counterData) {
        // Total 1 marks only the row whose applyId equals y with status 1. Any other total updates
        // every subType 100 row for note x: the matching applyId gets 2 and the rest get 3.
        if (1 == counterData.total) {
            if (!AppHelper.isListEmpty(mList)) {
                String applyId = String.valueOf(counterData.y);
                for (HMessage message : mList) {
                    if (100 == message.getSubType() && applyId.equals(message.getApplyId())) {
                        message.setStatus(1);
                        // indexOf runs before break, while the row is known to be in mList.
                        mAdapter.notifyItemChanged(mList.indexOf(message));
                        break;
                    }
                }
            }
        } else {
            if (!AppHelper.isListEmpty(mList)) {
                String applyId = String.valueOf(counterData.y);
                for (HMessage message : mList) {
                    if (100 == message.getSubType() && message.getNoteId() == counterData.x) {
                        if (applyId.equals(message.getApplyId())) {
                            message.setStatus(2);
                        } else {
                            message.setStatus(3);
                        }
                    }
                }
                // Several rows may change, so the whole list is refreshed.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Object data, String requestCode) {
        // Results that arrive after the fragment is destroyed are ignored.
        if (isDestroyed) return;
        AppContext.showNetworkErrorToast();
        // "daypraise" and "3" are not tied to a row; any other request code is matched against
        // applyId to find the row to reset.
        if ("daypraise".equals(requestCode)) return;
        if ("3".equals(requestCode)) return;
        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            HMessage message = mList.get(i);
            if (requestCode.equals(message.getApplyId())) {
                index = i;
                break;
            }
        }
        if (index < 0) return;
        mList.get(index).setStatus(0);
    }

    @Override
    public void onSuccess(Object data, String requestCode) {
        if (isDestroyed) return;
        if ("daypraise".equals(requestCode)) {
            if (data instanceof Integer) {
                sLastRefreshTime = System.currentTimeMillis();
                sTotalPraiseCount = (int) data;
                setHeaderData(null);
            }
            return;
        } else if ("3".equals(requestCode)) {
            int status = -1;
            String msg = "";
            // A "3" result may be a Map or a CommentResult. Status stays -1 for any other type,
            // which shows the failure toast.
            if (data instanceof Map) {
                Map<String, String> result = (HashMap<String, String>) data;
                status = AppUtils.parseIntOrDefault(result.get("status"));
                msg = result.get("msg");
            }
            if (data instanceof CommentResult) {
                CommentResult result = (CommentResult) data;
                status = result.status;
                msg = result.msg;
            }
            if (status == 1) {
                if (AppHelper.isBlank(msg)) {
                    AppContext.showShortToastRes(R.string.reply_success);
                } else {
                    AppContext.showToast(msg);
                }
            } else {
                if (AppHelper.isBlank(msg)) {
                    AppContext.showShortToastRes(R.string.reply_failed);
                } else {
                    AppContext.showToast(msg);
                }
            }
            return;
        } else if (!(data instanceof HashMap)) {
            AppContext.showDataErrorToast();
            return;
        }
        // Here the request code is an applyId, and the map carries "status", "key" (message text)
        // and "reply".
        Map<String, Object> result = (HashMap<String, Object>) data;
        Integer status = (Integer) result.get("status");
        String msg = (String) result.get("key");
        String reply = (String) result.get("reply");
        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            HMessage message = mList.get(i);
            if (requestCode.equals(message.getApplyId())) {
                index = i;
                break;
            }
        }
        if (status == 1) {
            AppContext.showShortToastRes(R.string.operate_success);
            if (index < 0) return;
            // The result goes through the same CounterData path as the event: reply "agree" gives
            // total 2, anything else gives 1.
            CounterData counterData = new CounterData();
            counterData.x = mList.get(index).getNoteId();
            counterData.y = AppUtils.parseIntOrDefault(mList.get(index).getApplyId());
            if ("agree".equals(reply)) {
                counterData.total = 2;
            } else {
                counterData.total = 1;
            }
            onInquiryOperated(counterData);
            // The row is saved after onInquiryOperated so that it is stored with its new status.
            DaoSessionHolder.getInstance().getSession().getHMessageDao().update(mList.get(index));
            HMessageRepository.getInstance().updateApplyStatus(counterData);
        } else {
            if (!AppHelper.isBlank(msg)) {
                AppContext.showToast(msg);
            } else {
                AppContext.showShortToastRes(R.string.operate_failed);
            }
            if (index < 0) return;
            mList.get(index).setStatus(0);
        }
    }

    @Override
    public void onSpanClicked(int position, HMessage model) {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessage(HMessage message) {
        if (message == null) return;
        if (1 == message.getUiPage()) {
            if (mAdapter != null) {
                mList.add(0, message);
                mAdapter.notifyItemInserted(0);
                if (!getUserVisibleHint()) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        } else if (4 == message.getUiPage() || 5 == message.getUiPage()) {
            if (4 == message.getUiPage()) {
                // Praise messages add their count to the static total before the header is
                // redrawn.
                sTotalPraiseCount += AppUtils.parseIntOrDefault(message.getPraiseCount(), 1);
            }
            setHeaderData(message);
            // A server refresh runs at most once per minute.
            refreshTotalPraise(1);
        }
    }
}
