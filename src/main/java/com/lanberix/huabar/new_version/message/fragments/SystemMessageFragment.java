/*
 * Lists the current user's HMessage2 rows from the local greenDAO database, twenty per page with
 * the highest ids first, and puts rows received through EventBus on the main thread at the top. No
 * click listener is set on the adapter.
 */
package com.lanberix.huabar.new_version.message.fragments;

import android.support.v7.widget.RecyclerView;

import app.apply.manager.DaoSessionHolder;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage2;
import com.lanberix.huabar.greenrobot.gen.HMessage2Dao;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.message.adapters.SystemMessageAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class SystemMessageFragment extends MessageFragment<HMessage2> {

    @Override
    public RecyclerView.Adapter getAdapter() {
        return new SystemMessageAdapter(mActivity, R.layout.item_system_message, mList);
    }

    @Override
    public void initData() {
        // The first page has no id bound and takes the twenty highest ids for this receiver.
        QueryBuilder<HMessage2> query = DaoSessionHolder.getInstance().getSession().getHMessage2Dao().queryBuilder();
        query.where(HMessage2Dao.Properties.ReceiverJid.eq(mCurrentUserJid));
        query.limit(20);
        query.orderDesc(HMessage2Dao.Properties.Id);
        List<HMessage2> msgList = query.build().list();
        if (!AppHelper.isEmpty(msgList)) {
            mList.clear();
            mList.addAll(msgList);
            // With no adapter yet, SUCCESS is reported. Otherwise the adapter is told the whole
            // data set changed.
            if (mAdapter == null) setLoadResult(BaseDataFragment.Result.SUCCESS);
            else mAdapter.notifyDataSetChanged();
        } else setLoadResult(BaseDataFragment.Result.EMPTY);
    }

    @Override
    public void onLoadMore() {
        // An empty list has no last id to page from, so a first load runs instead and the swipe is
        // still finished.
        if (mList.size() == 0) {
            initData();
            finishSwipe();
            return;
        }
        QueryBuilder<HMessage2> query = DaoSessionHolder.getInstance().getSession().getHMessage2Dao().queryBuilder();
        query.limit(20);
        // Pages by key: with ids 60 down to 41 shown, the next query returns up to twenty rows
        // with an id under 41, highest first.
        query.where(HMessage2Dao.Properties.Id.lt(mList.get(mList.size() - 1).getId()));
        query.where(HMessage2Dao.Properties.ReceiverJid.eq(mCurrentUserJid));
        query.orderDesc(HMessage2Dao.Properties.Id);
        List<HMessage2> msgList = query.build().list();
        if (AppHelper.isEmpty(msgList)) UiUtils.showToast(R.string.no_more_data);
        else {
            mList.addAll(msgList);
            // The start index is the old size: with 20 rows shown and 8 loaded, rows 20 to 27 are
            // announced.
            mAdapter.notifyItemRangeInserted(mList.size() - msgList.size(), msgList.size());
        }
        finishSwipe();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessage(HMessage2 message) {
        if (message == null) return;

        // Before the adapter exists the message is not added to mList. While the fragment is not
        // marked visible, the list scrolls to the new top row.
        if (mAdapter != null) {
            mList.add(0, message);
            mAdapter.notifyItemInserted(0);
            if (!getUserVisibleHint())
                mRecyclerView.scrollToPosition(0);
        }
    }
}
