/*
 * Shows a paged list of enterprise demand items under a header row that picks a demand status, a
 * ranking field and a sort direction. Every load goes through getDemandList, which sets isLoading
 * and sends the current filters to ApiClient. The results come back through onSuccess or
 * onFailure. A result tagged INIT replaces the list, and any other tag appends a page. A global
 * broadcast receiver drops an item from the list when its detail screen reports it was deleted or
 * stopped. The host activity must be a ManuscriptActivity, which holds this fragment as a button
 * listener from onCreate until onDestroy.
 */
package com.lanberix.huabar.new_version.manuscript.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;
import manuscript.callbacks.PlanningDismissRetryTask;
import manuscript.callbacks.PlanningDismissTask;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptActivity;
import com.lanberix.huabar.new_version.manuscript.adapter.EnterprisePlanningListAdapter;
import com.lanberix.huabar.new_version.manuscript.adapter.RankTypeExpandAdapter;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnButtonClickListener;
import com.lanberix.huabar.new_version.model.OrderType;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandBean;
import com.lanberix.huabar.new_version.view.pops.BaseExpandablePopupWindow;
import com.lanberix.huabar.new_version.view.pops.ListPopupWindow;
import com.lanberix.huabar.new_version.view.pops.SortTypePopupWindow;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;
import com.lanberix.huabar.new_version.view.pops.adapters.ListPopAdapter;
import com.lanberix.huabar.new_version.view.pops.interfaces.ExpandableListener;
import com.lanberix.huabar.new_version.view.pops.interfaces.SortExpandableListener;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EnterprisePlanningFragment extends BaseDataFragmentImpl implements OnButtonClickListener,
        MultiItemTypeAdapter.OnItemClickListener, ExpandableListener, SortExpandableListener {
    /**
     * Intent extra key under which onItemClick passes the selected item's eid to the detail
     * screen.
     */
    public static final String KEY_EID = "keyEid";
    public SwipeToLoadLayout mSwipeLayout;
    public RecyclerView mRecyclerView;

    public ManuscriptActivity manuscriptActivity;
    public ArrayList<EnterpriseDemandBean> mList = new ArrayList<>();
    public EnterprisePlanningListAdapter mAdapter;
    /**
     * INIT is sent as the request's loadType for fresh loads, and onSuccess and onFailure compare
     * the result tag against it. SORT_UP and SORT_DOWN are the values sent as the sort parameter.
     */
    public final String INIT = "init", SORT_UP = "+", SORT_DOWN = "-";
    public final String TIME = "time", PRICE = "price", BIDDER_NUM = "bidder_num", SCORE = "score";
    public String mRankType = TIME,           //排序类型   time->时间  price->价格  bidder_num->竞标数  score->评分
            mReqType = "publish";             //需求状态  publish, ing, ok
    /**
     * Set in getDemandList and cleared only in onSuccess or onFailure. While it is true, refresh
     * and the header clicks are ignored.
     */
    public boolean isLoading = false;
    /**
     * True means descending, sent as SORT_DOWN. The sort toggle flips it before reloading.
     */
    public boolean isSortDown = true;

    public TextView mTvSearchType;
    public TextView mTvSortType;
    public ImageView mImageSearchType;
    public ImageView mImageSortType;
    public View mPopAnchor;
    /**
     * Created lazily on the first classification click and reused afterwards.
     */
    public BaseExpandablePopupWindow mRankPop;
    public List<OrderType> mReqTypes;
    public List<List<OrderType>> mRankTypes;  //每个需求状态下的排序条件

    /**
     * Non-null only while registered. onDestroyView unregisters it and clears it, so the next
     * initView registers a fresh one.
     */
    public BroadcastReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        manuscriptActivity = ((ManuscriptActivity) mActivity);
        manuscriptActivity.registerListener(this);
    }

    @Override
    public View getSubSuccessView() {
        LinearLayout view = (LinearLayout) UiUtils.inflateLayout(mActivity, R.layout.layout_recyclerview_with_load_refresh);
        // Index 0 places the filter and sort header above the refreshable list in the inflated
        // layout.
        view.addView(inflateSortView(), 0);
        return view;
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = view.findViewById(R.id.swipe_target);

        // The fragment itself handles both swipe gestures, through onRefresh and onLoadMore.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        int padding = UiUtils.dpToPx(12);
        mRecyclerView.setPadding(padding, 0, padding, 0);
        mRecyclerView.addItemDecoration(new ItemSpaceDecoration(UiUtils.dpToPx(12)));
        // The adapter holds mList itself, so the code below edits mList first and then calls a
        // notify method to match.
        mAdapter = new EnterprisePlanningListAdapter(mActivity, R.layout.item_list_enterprise_planning, mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // The null check prevents a second registration when initView runs again before
        // onDestroyView has cleared the receiver.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating".equals(action)) {
                        String orderId = intent.getStringExtra("orderId");
                        String status = intent.getStringExtra("status");
                        // Only the "del" and "stop" statuses remove an item. Any other status for
                        // this action is ignored.
                        if ("del".equals(status) || "stop".equals(status)) {
                            for (int i = 0; i < mList.size(); i++) {
                                // Removes only the first item whose eid matches, then returns. For
                                // example, if orderId matches the item at index 3, that row is
                                // removed and rows 4 onward shift up by one.
                                if (mList.get(i).getEid().equals(orderId)) {
                                    mList.remove(i);
                                    mAdapter.notifyItemRemoved(i);
                                    return;
                                }
                            }
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating");
            AppUtils.registerGlobalReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public void initData() {
        // A fresh load starts from eid "0" and page "1" with the current status, rank and
        // direction, tagged INIT so the result replaces the list.
        getDemandList("0", mReqType, mRankType, isSortDown, "1", INIT);
    }

    @Override
    public void fragmentReloadData() {
        initData();
    }

    /**
     * Sets the direction label and arrow icon from mRankType and isSortDown. For example, PRICE
     * while descending shows the high-to-low text. A rank type that matches no branch leaves the
     * label empty. The header views must already exist, because this writes to mTvSortType and
     * mImageSortType.
     */
    private void changeSortType() {
        String sortType = "";
        if (isSortDown) {
            if (PRICE.equals(mRankType) || SCORE.equals(mRankType)) {
                sortType = UiUtils.getString2(R.string.from_high_to_low);
            }
            if (TIME.equals(mRankType)) {
                sortType = UiUtils.getString2(R.string.from_close_to_far);
            }
            if (BIDDER_NUM.equals(mRankType)) {
                sortType = UiUtils.getString2(R.string.from_much_to_little);
            }
        } else {
            if (PRICE.equals(mRankType) || SCORE.equals(mRankType)) {
                sortType = UiUtils.getString2(R.string.from_low_to_heigh);
            }
            if (TIME.equals(mRankType)) {
                sortType = UiUtils.getString2(R.string.from_far_to_close);
            }
            if (BIDDER_NUM.equals(mRankType)) {
                sortType = UiUtils.getString2(R.string.from_little_to_much);
            }
        }
        mTvSortType.setText(sortType);
        mImageSortType.setBackgroundResource(isSortDown ? R.drawable.icon_search_sort_down : R.drawable.icon_search_sort_up);
    }

    @Override
    public void onRefresh() {
        // A pull during a pending request just closes the swipe indicator, so no second request
        // overlaps the first.
        if (isLoading) {
            finishSwipe(mSwipeLayout);
            return;
        }
        showLoadingDialog(UiUtils.getString2(R.string.loading), true);
        initData();
    }

    @Override
    public void onLoadMore() {
        // With an empty list there is no last item to page from, so the gesture is simply
        // finished.
        if (mList.size() == 0) {
            finishSwipe(mSwipeLayout);
            return;
        }
        showLoadingDialog(UiUtils.getString2(R.string.loading), true);
        // Paging parameters come from the last loaded item rather than the current fields. If that
        // item has page 2, its eid, reqType, rankType and sort direction are resent with page "3".
        // The null loadType marks the request as a load-more.
        EnterpriseDemandBean bean = mList.get(mList.size() - 1);
        getDemandList(bean.getEid(), bean.getReqType(), bean.getRankType(),
                SORT_DOWN.equals(bean.getSortType()), (bean.getPage() + 1) + "", null);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The bounds check guards against a stale position after the list has been cleared or
        // shortened.
        if (position >= 0 && position < mList.size()) {
            Intent intent = new Intent(mActivity, EnterprisePlanningDetailActivity1.class);
            intent.putExtra(KEY_EID, mList.get(position).getEid());
            // The "type" extra is true only when the signed-in user's directory equals the item's
            // publisher jid, which tells the detail screen whether the viewer owns the item.
            intent.putExtra("type", AppHelper.getUserDirectory().equals(mList.get(position).getPublisherJid()));
            mActivity.startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * The eid and page parameters together identify where the next page starts. The jid parameter
     * is always the current user.
     */
    private void getDemandList(String eid, String reqType, String rankType, boolean isSortDown, String page, String loadType) {
        isLoading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("eid", eid);
        map.put("jid", AppHelper.getUserDirectory());
        map.put("ranktype", rankType);
        map.put("reqtype", reqType);
        map.put("sort", isSortDown ? SORT_DOWN : SORT_UP);
        map.put("page", page);
        map.put("loadType", loadType);
        ApiClient.getInstance().getEnterpriseDemandList(this, map);
    }

    @Override
    public void onButtonClicked(int buttonId, String action) {

    }

    private View inflateSortView() {
        View view = UiUtils.inflateLayout(mActivity, R.layout.layout_search_condition);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves 10dp of horizontal and 3dp of vertical margin around the header, with 10dp of
        // inner padding on each side.
        params.leftMargin = params.rightMargin = UiUtils.dpToPx(10);
        params.topMargin = params.bottomMargin = UiUtils.dpToPx(3);
        view.setLayoutParams(params);
        view.setPadding(UiUtils.dpToPx(10), 0, UiUtils.dpToPx(10), 0);

        findView(R.id.root_search_classification, view).setOnClickListener(this);
        findView(R.id.root_search_type, view).setOnClickListener(this);
        mTvSearchType = (TextView) findView(R.id.tv_search_type, view);
        mTvSortType = (TextView) findView(R.id.tv_sort_type, view);
        mImageSearchType = (ImageView) findView(R.id.iv_search_type, view);
        mImageSortType = (ImageView) findView(R.id.iv_sort_type, view);

        mTvSearchType.setText(R.string.publish_time);

        // Runs once here so the direction label matches the default isSortDown and mRankType
        // before any data loads.
        changeSortType();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_search_classification:
                if (isLoading) {
                    return;
                }
                // The classification popup is refused while a request is pending, so the filters
                // cannot change mid-load.
                showExpandPopWindow(view);
                break;
            case R.id.root_search_type:
                if (isLoading) {
                    return;
                }
                // The direction is flipped and the label updated before the reload, so the request
                // uses the new direction.
                isSortDown = !isSortDown;
                changeSortType();
                showLoadingDialog(UiUtils.getString2(R.string.loading), true);
                initData();
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Status selection is exclusive: every group is cleared and then the tapped group is
        // marked and becomes mReqType.
        for (int i = 0; i < mReqTypes.size(); i++) {
            mReqTypes.get(i).isSelected = false;
        }
        mReqTypes.get(groupPosition).isSelected = true;
        mReqType = mReqTypes.get(groupPosition).type;

        // Every rank option in every group is cleared, so exactly one rank option is marked across
        // the whole popup.
        for (int i = 0; i < mRankTypes.size(); i++) {
            for (int j = 0; j < mRankTypes.get(groupPosition).size(); j++) {
                mRankTypes.get(i).get(j).isSelected = false;
            }
        }
        mRankTypes.get(groupPosition).get(childPosition).isSelected = true;
        mRankType = mRankTypes.get(groupPosition).get(childPosition).type;

        changeSortType();
        mTvSearchType.setText(mRankTypes.get(groupPosition).get(childPosition).typeName);
        showLoadingDialog(UiUtils.getString2(R.string.loading), true);
        initData();
        // Returning false leaves the default child-click handling of the ExpandableListView in
        // place.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public BaseExpandableListAdapter onGetAdapter() {
        // The adapter reads mReqTypes and mRankTypes, so it can only be built after
        // showExpandPopWindow has filled them.
        return new RankTypeExpandAdapter(mReqTypes, mRankTypes);
    }

    @Override
    public int getWindowWidth() {
        // The popup takes the width of the header view that first opened it. mPopAnchor is set
        // only on that first call.
        return mPopAnchor.getMeasuredWidth();
    }

    private void showExpandPopWindow(View anchorView) {
        // The option lists are built once and then kept, so the selection marks persist between
        // openings. The first status and the first rank option start selected, matching the
        // defaults "publish" and TIME.
        if (mReqTypes == null) {
            mPopAnchor = anchorView;
            mReqTypes = new ArrayList<>();
            mReqTypes.add(new OrderType(0, UiUtils.getString2(R.string.status_collecting), "publish"));
            mReqTypes.add(new OrderType(1, UiUtils.getString2(R.string.status_ing), "ing"));
            mReqTypes.add(new OrderType(2, UiUtils.getString2(R.string.status_ok), "ok"));
            mReqTypes.get(0).isSelected = true;

            mRankTypes = new ArrayList<>();
            // Four identical child lists are built, each offering time, price, bidder count and
            // score.
            for (int i = 0; i < 4; i++) {
                List<OrderType> subTypes = new ArrayList<>();
                subTypes.add(new OrderType(0, UiUtils.getString2(R.string.publish_time), TIME));
                subTypes.add(new OrderType(1, UiUtils.getString2(R.string.order_list_price), PRICE));
                subTypes.add(new OrderType(2, UiUtils.getString2(R.string.bidder_count), BIDDER_NUM));
                subTypes.add(new OrderType(3, UiUtils.getString2(R.string.score), SCORE));
                mRankTypes.add(subTypes);
            }
            mRankTypes.get(0).get(0).isSelected = true;
        }

        if (mRankPop == null) {
            mRankPop = new SortTypePopupWindow(mActivity, this);
        }
        mRankPop.showAsDropDown(mPopAnchor, 0, 0);
    }

    /**
     * Offers the three status codes as a plain list popup. Picking the status that is already
     * active does nothing. Otherwise it updates mReqType and the label, then reloads without
     * showing the loading dialog.
     */
    private void showSearchTypePop(final View anchorView) {
        final String[] typeNames = {
                "publish", "ing", "ok"
        };
        final List<OrderType> data = new ArrayList<>();
        data.add(new OrderType(0, typeNames[0], typeNames[0]));
        data.add(new OrderType(1, typeNames[1], typeNames[1]));
        data.add(new OrderType(2, typeNames[2], typeNames[2]));
        PopupWindow window = new ListPopupWindow<OrderType>(mActivity) {

            @Override
            public AdapterView.OnItemClickListener getOnItemClickListener() {
                return new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (data.get(position).type.equals(mReqType)) {
                            return;
                        }
                        mReqType = data.get(position).type;
                        mTvSearchType.setText(data.get(position).typeName);
                        changeSortType();
                        initData();
                    }
                };
            }

            @Override
            public int getPopWidth() {
                return anchorView.getWidth();
            }

            @Override
            public int getPopHeight() {
                // The height is capped at 150dp and otherwise uses 30dp per row when there are
                // fewer than five rows. With three statuses it comes to 90dp.
                int height = 150;
                if (data.size() < 5) {
                    height = data.size() * 30;
                }
                return UiUtils.dpToPx(height);
            }

            @NonNull
            @Override
            public BaseListAdapter<OrderType> getPopListAdapter() {
                return new ListPopAdapter<OrderType>(EnterprisePlanningFragment.this.mActivity, data) {
                    @Override
                    public String getShowText(List<OrderType> data, int position) {
                        return data.get(position).typeName;
                    }
                };
            }
        };
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the arrow icon to its down state however the popup is dismissed.
                mImageSearchType.setBackgroundResource(R.drawable.new_arrow_down);
            }
        });
        window.showAsDropDown(anchorView, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        manuscriptActivity.unregisterListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, not in onDestroy, ties the receiver's lifetime to the view it
        // updates.
        if (mReceiver != null) {
            AppUtils.unregisterGlobalReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onSuccess(final Object object, String tag) {
        // Ignores results that arrive after the fragment is destroyed, so no views or state are
        // touched.
        if (isDestroyed) {
            return;
        }

        if (INIT.equals(tag)) {
            mList.clear();
            List<EnterpriseDemandBean> list = (List<EnterpriseDemandBean>) object;
            if (!AppHelper.isListEmpty(list)) {
                mList.addAll(list);
            } else {
                UiUtils.showShortToastRes(R.string.no_data_current);
            }
            // A null mSwipeLayout means initView has not run, so this first result is reported
            // through setLoadResult. Once the views exist, the adapter is simply told that its
            // data changed.
            if (mSwipeLayout == null) {
                setLoadResult(BaseDataFragment.Result.SUCCESS);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            List<EnterpriseDemandBean> list = (List<EnterpriseDemandBean>) object;
            if (AppHelper.isListEmpty(list)) {
                UiUtils.showShortToastRes(R.string.no_more_data);
            } else {
                mList.addAll(list);
                // New rows are inserted at the old size. For example, 10 existing items plus 5 new
                // gives a size of 15, so the insert starts at index 10 with a count of 5.
                mAdapter.notifyItemRangeInserted(mList.size() - list.size(), list.size());
            }
        }

        isLoading = false;
        finishSwipe(mSwipeLayout);
        // Dismisses the loading dialog through a task posted 200ms later on the main handler,
        // after the list update above.
        UiUtils.getMainHandler().postDelayed(new PlanningDismissTask(this), 200);
    }

    @Override
    public void onFailure(Object object, String tag) {
        if (isDestroyed) {
            return;
        }

        if (INIT.equals(tag)) {
            // A failed first load still reports SUCCESS, so the list layout is shown with a
            // network toast instead of a separate error state.
            setLoadResult(BaseDataFragment.Result.SUCCESS);
        }
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        finishSwipe(mSwipeLayout);
        // Clearing isLoading here lets refresh and the header clicks work again after an error.
        isLoading = false;
        // After a failure, a PlanningDismissRetryTask is posted on the same 200ms delay in place
        // of PlanningDismissTask.
        UiUtils.getMainHandler().postDelayed(new PlanningDismissRetryTask(this), 200);
    }
}
