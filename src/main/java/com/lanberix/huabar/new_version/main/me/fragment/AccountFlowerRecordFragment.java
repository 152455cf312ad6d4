/*
 * Lists the user's flower records in a list that loads more pages on demand. initData requests the
 * first page with id 0, and each load-more request uses the reqId of the last loaded record as its
 * starting point. onSuccess uses the current list size to tell a first page, which sets SUCCESS
 * and enables load-more, from a later page, which is appended. Empty replies become the EMPTY
 * state or a no-more-data toast, and FlowerRecordAdapter shows each record's time and its message
 * with face codes replaced.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.model.FlowerRecordBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class AccountFlowerRecordFragment extends BaseDataFragmentImpl {
    /**
     * Holds every loaded page in order; its size tells onSuccess and onFailure whether anything
     * has loaded yet.
     */
    public ArrayList<FlowerRecordBean> mFlowerList = new ArrayList<>();
    public SwipeToLoadLayout mSwipeLayout;
    public ListView mListView;
    public FlowerRecordAdapter mAdapter;

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_list_with_load);
    }

    @Override
    public void fragmentReloadData() {
        initData();
    }

    @Override
    public void initData() {
        getFlowerRecord(this, 0, null);
    }

    private void getFlowerRecord(ResultCallback resultCallback, int sid, String etime) {
        // The value 3 is passed through unchanged, and every call shown passes etime as null.
        HttpManager.getInstance().getUserFlowerRecord(resultCallback, 3, sid, etime);
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // Load-more stays off until the first non-empty page arrives, so onLoadMore never runs on
        // an empty list.
        mSwipeLayout.setLoadMoreEnabled(false);
        mListView = (ListView) view.findViewById(R.id.swipe_target);
        mAdapter = new FlowerRecordAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The last record is the cursor: loaded records with reqIds 40, 39, 38 request the next
        // page from 38.
        FlowerRecordBean lastData = mFlowerList.get(mFlowerList.size() - 1);
        getFlowerRecord(this, lastData.getReqId(), null);
    }

    @Override
    public void onSuccess(Object obj, String url) {
        finishSwipe(mSwipeLayout);
        if (obj != null) {
            // The reply is taken to be a list of FlowerRecordBean, and any other type fails at
            // this cast.
            ArrayList<FlowerRecordBean> flowerList = (ArrayList<FlowerRecordBean>) obj;
            if (AppHelper.isListEmpty(flowerList)) {
                if (mFlowerList.size() <= 0) {
                    setLoadResult(BaseDataFragment.Result.EMPTY);
                    checkLoadResult();
                } else {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }
            } else {
                // An empty list here marks the first page, which switches to SUCCESS before
                // checkLoadResult and only then turns on load-more.
                if (mFlowerList.size() == 0) {
                    setLoadResult(BaseDataFragment.Result.SUCCESS);
                    mFlowerList.addAll(flowerList);
                    checkLoadResult();
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setLoadMoreEnabled(true);
                        mSwipeLayout.setOnLoadMoreListener(this);
                    }
                } else {
                    mFlowerList.addAll(flowerList);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onFailure(Object obj, String url) {
        finishSwipe(mSwipeLayout);
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
        // A failure before any data shows the EMPTY state; a failed later page keeps the loaded
        // list on screen.
        if (mFlowerList.size() == 0) {
            setLoadResult(BaseDataFragment.Result.EMPTY);
            checkLoadResult();
        }
    }

    class FlowerRecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFlowerList.size();
        }

        @Override
        public FlowerRecordBean getItem(int position) {
            return mFlowerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FlowerRecordBean flowerRecordBean = getItem(position);
            if (convertView == null) {
                convertView = UiUtils.inflateLayout(mActivity, R.layout.item_list_flower_record);
            }
            TextView tvFlowerRecord = (TextView) convertView.findViewById(R.id.tv_flower_record);
            TextView tvFlowerTime = (TextView) convertView.findViewById(R.id.tv_flower_time);

            tvFlowerTime.setText(AppHelper.formatDate(flowerRecordBean.getCreateTime(), null));
            tvFlowerRecord.setText(EmojiText.replaceFaceCodes(flowerRecordBean.getMessage()));
            return convertView;
        }
    }
}
