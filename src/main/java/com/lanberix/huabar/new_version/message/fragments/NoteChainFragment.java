/*
 * Shows the current user's messages whose UiPage is 5, read from the greenDAO session newest first
 * by Id in pages of 20. initData fills or refills mList with the first page, onLoadMore appends
 * the next older page after the last loaded row, and onNewMessage receives event-bus messages on
 * the main thread and puts matching ones at the top.
 */
package com.lanberix.huabar.new_version.message.fragments;

import android.support.v7.widget.RecyclerView;

import app.apply.manager.DaoSessionHolder;
import app.util2.AppHelper;
import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.greenrobot.gen.HMessageDao;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.message.adapters.NoteChainMessageAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class NoteChainFragment extends MessageFragment<HMessage> {

    @Override
    public RecyclerView.Adapter getAdapter() {
        return new NoteChainMessageAdapter(mActivity, R.layout.item_other_message, mList);
    }

    @Override
    public void initData() {
        List<HMessage> result = DaoSessionHolder.getInstance().getSession().queryBuilder(HMessage.class).limit(20).where(HMessageDao.Properties.UiPage.eq(String.valueOf(5))).where(HMessageDao.Properties.ReceiverJid.eq(mCurrentUserJid)).orderDesc(HMessageDao.Properties.Id).build().list();
        if (!AppHelper.isListEmpty(result)) {
            mList.clear();
            mList.addAll(result);
            // With no adapter yet, the first load is reported through setLoadResult. Later loads
            // only refresh the existing adapter.
            if (mAdapter == null) {
                setLoadResult(BaseDataFragment.Result.SUCCESS);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            setLoadResult(BaseDataFragment.Result.EMPTY);
        }
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded there is no last Id to page from, so it falls back to a first-page
        // load.
        if (AppHelper.isListEmpty(mList)) {
            initData();
            finishSwipe();
            return;
        }
        QueryBuilder<HMessage> queryBuilder = DaoSessionHolder.getInstance().getSession().queryBuilder(HMessage.class);
        // The list is in descending Id order, so its last row has the smallest Id. If that Id is
        // 41, this fetches up to 20 rows with Id below 41.
        List<HMessage> result = queryBuilder.where(HMessageDao.Properties.Id.lt(String.valueOf(mList.get(mList.size() - 1).getId()))).where(HMessageDao.Properties.UiPage.eq(String.valueOf(5))).where(HMessageDao.Properties.ReceiverJid.eq(mCurrentUserJid)).orderDesc(HMessageDao.Properties.Id).limit(20).build().list();
        if (!AppHelper.isListEmpty(result)) {
            mList.addAll(result);
            // The new rows start at the old size. For example, 20 old rows plus 7 new ones gives
            // start 20 and count 7.
            mAdapter.notifyItemRangeInserted(mList.size() - result.size(), result.size());
        } else {
            AppContext.showShortToastRes(R.string.no_more_data);
        }
        finishSwipe();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessage(HMessage message) {
        if (message == null) return;
        if (5 == message.getUiPage()) {
            // Messages that arrive before the adapter exists are not added here.
            if (mAdapter != null) {
                mList.add(0, message);
                mAdapter.notifyItemInserted(0);
                if (!getUserVisibleHint()) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        }
    }
}
