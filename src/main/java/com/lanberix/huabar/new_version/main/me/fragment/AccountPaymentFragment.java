/*
 * Shows the account's payment history as a paged list of records, each with a message and a
 * creation time, and uses its own screen for the empty and error states. initData and each
 * load-more call send the user directory and currentPage to ApiClient.getPayHistory, with this
 * fragment as the callback. The reply reaches onSuccess or onFailure. On the first load these
 * switch the base loading page to empty, error or success; after that they append rows to
 * mFlowerList, which FlowerRecordAdapter reads directly. Load-more is off after initView and is
 * turned on only once the first non-empty page has arrived.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.model.FlowerRecordBean;
import com.lanberix.huabar.new_version.view.LoadingPage;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountPaymentFragment extends BaseDataFragmentImpl {
    @Override
    public View getCustomEmptyView() {
        // The base class builds this view for the empty and error states. Its two text views are
        // kept in fields, and a click on its root goes to onClick, which forwards it to the
        // loading page.
        View view = UiUtils.inflateLayout(mActivity, R.layout.layout_payment_data_result);
        view.findViewById(R.id.data_result_root).setOnClickListener(this);
        mTvNullData = (TextView) view.findViewById(R.id.tv_data_result);
        tv_no_data_info = (TextView) view.findViewById(R.id.tv_no_data_info);
        return view;
    }

    @Override
    public boolean showCustomNullView(View view, LoadingPage.LoadingResult result) {
        // Every branch returns true. EMPTY and ERROR fill in the view and show it, and any other
        // result hides it.
        if (LoadingPage.LoadingResult.EMPTY == result) {
            // getString below throws when the fragment is not attached, so a detached fragment
            // leaves the view untouched.
            if (!isAdded()) {
                return true;
            }
            ((ImageView) view.findViewById(R.id.iv_data_result)).setImageResource(R.drawable.icon_girl_crying);
            TextView tvResultInfo = (TextView) view.findViewById(R.id.tv_data_result);
            tvResultInfo.setVisibility(View.VISIBLE);
            tvResultInfo.setTextColor(UiUtils.getColor2(R.color.new_color_666666));
            tvResultInfo.setText(UiUtils.getString2(R.string.account_payment_no_data_current));
            TextView tvNoDataInfo = (TextView) view.findViewById(R.id.tv_no_data_info);
            tvNoDataInfo.setVisibility(View.VISIBLE);
            // The secondary info text is parsed as HTML through Html.fromHtml before it is
            // displayed.
            tvNoDataInfo.setText(Html.fromHtml(getString(R.string.account_payment_no_data_info)));
            view.setVisibility(View.VISIBLE);
            return true;
        }else if (LoadingPage.LoadingResult.ERROR == result) {
            ((ImageView) view.findViewById(R.id.iv_data_result)).setImageResource(R.drawable.new_network_error);
            TextView tvResultInfo = (TextView) view.findViewById(R.id.tv_data_result);
            tvResultInfo.setVisibility(View.VISIBLE);
            tvResultInfo.setText(R.string.data_wrong_click_retry);
            TextView tvNoDataInfo = (TextView) view.findViewById(R.id.tv_no_data_info);
            // The same view is reused between states, so the secondary line is hidden here to stop
            // text left from an earlier EMPTY state from showing with the error.
            tvNoDataInfo.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            return true;
        }

        view.setVisibility(View.GONE);
        return true;

    }


    /**
     * These are the rows that FlowerRecordAdapter shows. A size of zero means no page has been
     * received yet, and onSuccess and onFailure use that to choose between page-level states and
     * toasts.
     */
    public ArrayList<FlowerRecordBean> mFlowerList = new ArrayList<>();
    public SwipeToLoadLayout mSwipeLayout;
    public ListView mListView;
    public FlowerRecordAdapter mAdapter;
    /**
     * The next page to request. It starts at 1 and advances after each non-empty reply. An empty
     * reply leaves it unchanged, so the same page is requested again.
     */
    public int currentPage = 1;
    public TextView mTvNullData;
    public TextView tv_no_data_info;
    /**
     * The request parameters, created on first use and reused. Both keys are overwritten on every
     * request.
     */
    public HashMap<String, String> paramMap;

    @Override
    public View createFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.createFragmentView(inflater, container, savedInstanceState);
    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_list_with_load);
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // Load-more stays off until onSuccess enables it after the first non-empty page.
        mSwipeLayout.setLoadMoreEnabled(false);
        mListView = (ListView) view.findViewById(R.id.swipe_target);
        mAdapter = new FlowerRecordAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        getPayHistory();
    }

    private void getPayHistory() {
        if (paramMap == null) paramMap = new HashMap<>();
        // jid is the AppHelper user directory and page is currentPage as a string. For example,
        // after two filled pages the next request sends page=3.
        paramMap.put("jid", AppHelper.getUserDirectory());
        paramMap.put("page", currentPage + "");
        // The reply arrives in this fragment's onSuccess or onFailure.
        ApiClient.getInstance().getPayHistory(this, paramMap);
    }

    @Override
    public void onLoadMore() {
        // Requests currentPage, which onSuccess has already moved past the last page added.
        getPayHistory();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {
        // The only view that registers this listener is the root of the empty/error view, so every
        // click is handed to the loading page.
        mLoadingPage.onClick(view);
    }

    @Override
    public void fragmentReloadData() {
        // Reload requests currentPage again without clearing mFlowerList or resetting the page.
        initData();
    }

    @Override
    public void onSuccess(Object result, String obj) {
        // The swipe indicator is finished before any branch, so it also stops for empty or null
        // replies.
        finishSwipe(mSwipeLayout);
        if (result != null) {
            ArrayList<FlowerRecordBean> list = (ArrayList<FlowerRecordBean>) result;
            if (AppHelper.isListEmpty(list) ) {
                // An empty page before any data means there are no records, so the EMPTY screen is
                // shown. An empty page after data only means the list has run past its last page.
                if (mFlowerList.size() <= 0) {
                    setLoadResult(BaseDataFragment.Result.EMPTY);
                    checkLoadResult();
                } else {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }
            } else {
                // The first page fills the list and switches to the success view. currentPage
                // advances after every page that is added.
                if (mFlowerList.size() == 0) {
                    setLoadResult(BaseDataFragment.Result.SUCCESS);
                    mFlowerList.addAll(list);
                    ++currentPage;
                    // With rows to extend, load-more is enabled here and its listener is this
                    // fragment, so the next pull calls onLoadMore.
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setLoadMoreEnabled(true);
                        mSwipeLayout.setOnLoadMoreListener(this);
                    }
                } else {
                    mFlowerList.addAll(list);
                    // Later pages refresh the adapter directly, because the success view is
                    // already showing.
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    ++currentPage;
                }
            }
        } else {
            // A null result keeps whatever is on screen and only shows a toast.
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onFailure(Object result, String obj) {
        finishSwipe(mSwipeLayout);
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
        // A failure always shows a toast. The page switches to ERROR only while no rows are shown,
        // and the ERROR view offers a retry.
        if (mFlowerList.size() == 0) setLoadResult(BaseDataFragment.Result.ERROR);
    }

    /**
     * Reads the outer fragment's mFlowerList directly, so appended rows appear once
     * notifyDataSetChanged is called.
     */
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
            FlowerRecordBean bean = getItem(position);
            // convertView is reused when it is given. Both text views are set again for every
            // position, so no row content carries over between rows.
            View view = convertView != null ? convertView : UiUtils.inflateLayout(mActivity, R.layout.item_list_flower_record);
            TextView tvMessage = (TextView) view.findViewById(R.id.tv_flower_record);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_flower_time);
            // The creation time is formatted by AppHelper with a null second argument, and the
            // message has its emoji codes replaced before display.
            tvTime.setText(AppHelper.formatDate(bean.getCreateTime(), null));
            tvMessage.setText(EmojiText.replaceFaceCodes(bean.getMessage()));
            return view;
        }
    }

}
