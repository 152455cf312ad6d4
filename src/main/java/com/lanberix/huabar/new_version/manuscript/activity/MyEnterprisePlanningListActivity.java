/*
 * Shows the user's enterprise planning demands as a paged, pull-to-refresh list, filtered by one
 * status at a time. A status picked in the bottom dialog sets mRankType, and initData or
 * onLoadMore then send a request through getMyEnterpriseDemandList. The network layer answers
 * through onSuccess or onFailure, and the reqType string there decides whether the list is
 * replaced or a page is appended. A global broadcast receiver is registered on start and
 * unregistered on destroy; it patches, removes or reloads rows when a demand changes elsewhere.
 * Tapping a row routes by its status to chat, the recruiting detail or the order detail.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.manuscript.callback.OpenChatCallback;
import app.order.message.OrderMessageManager;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.manuscript.adapter.MyEnterprisePlanningListAdapter;
import com.lanberix.huabar.new_version.model.OrderType;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.BottomOrderTypeDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我是企业
 */
public class MyEnterprisePlanningListActivity extends SubBaseActivity implements
        MultiItemTypeAdapter.OnItemClickListener, ResultCallback, BottomOrderTypeDialog.OnDataSettledListener {
    /**
     * Sent as the loadType of a first-page request. onSuccess treats a reqType equal to this as a
     * full reload and any other value as an appended page.
     */
    public final String INIT = "init";
    /**
     * These status values are sent as the request's reqtype and are also compared against each
     * bean's status when routing taps.
     */
    public final String RANK_TYPE_PUBLISH_ING = "publishanding";//"报名中/进行中";
    public final String RANK_TYPE_PUBLISH = "publish";//"报名中";
    public final String RANK_TYPE_STOP = "stop";//"暂停";
    public final String RANK_TYPE_ING = "ing";//"进行中";
    public final String RANK_TYPE_OK = "ok";//"完成";
    public final String RANK_TYPE_TERMINATE = "terminate";//"被终止";

    //类型平分dialog
    public BottomOrderTypeDialog mOrderDialog;
    //常量内容
    public String[][] ORDER_CONTENT;
    public TextView mTvTopRight;

    /**
     * Current filter. It starts as the combined state, which matches ORDER_CONTENT[0], whose label
     * initView puts in the top-right text.
     */
    public String mRankType = RANK_TYPE_PUBLISH_ING;

    public SwipeToLoadLayout mSwipeLayout;
    public RecyclerView mRecyclerView;

    /**
     * The adapter shares this list, so every change to it must be followed by a matching notify
     * call.
     */
    public ArrayList<EnterpriseDemandBean> mList = new ArrayList<>();
    public MyEnterprisePlanningListAdapter mAdapter;
    public BroadcastReceiver mReceiver;

    public View mEmptyRoot, mFullRoot;

    @Override
    public void initView() {
        // Row order matters because a dialog position indexes straight into this table in
        // onDataSettled. Column 0 is the request value and column 1 is the label. The table must
        // be built before showBottomDialog runs.
        ORDER_CONTENT = new String[][]{
                {RANK_TYPE_PUBLISH_ING, UiUtils.getString2(R.string.collecting_or_ing)},//报名中/进行中
                {RANK_TYPE_PUBLISH, UiUtils.getString2(R.string.status_collecting)},//报名中
                {RANK_TYPE_ING, UiUtils.getString2(R.string.status_ing)},//进行中
                {RANK_TYPE_STOP, UiUtils.getString2(R.string.status_pausing)},//暂停
                {RANK_TYPE_OK, UiUtils.getString2(R.string.finished)},//完成
                {RANK_TYPE_TERMINATE, UiUtils.getString2(R.string.terminated)},//被终止
        };

        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.my_enterprise_planning, -1, this);
        mTvTopRight = (TextView) findView(R.id.right_text);
        mTvTopRight.setText(ORDER_CONTENT[0][1]);
        mTvTopRight.setCompoundDrawablesWithIntrinsicBounds(null, null, UiUtils.getSkinDrawable(R.drawable.new_arrow_down), null);
        mTvTopRight.setOnClickListener(this);
        mTvTopRight.setVisibility(View.VISIBLE);

        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // The activity handles both gestures: onRefresh reloads page 1 and onLoadMore asks for the
        // page after the last row.
        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        int padding = UiUtils.dpToPx(12);
        mRecyclerView.setPadding(padding, 0, padding, 0);
        mRecyclerView.addItemDecoration(new ItemSpaceDecoration(UiUtils.dpToPx(12)));
        mAdapter = new MyEnterprisePlanningListAdapter(this, R.layout.item_my_planning_list, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        mEmptyRoot = findView(R.id.root_planning_empty);
        mFullRoot = findView(R.id.root_planning_full);
        findViewById(R.id.tv_create_planning).setOnClickListener(this);
        findViewById(R.id.tv_create_planning1).setOnClickListener(this);

        // The empty layout shows until a first-page response with rows arrives.
        changeState(false);
    }

    /**
     * Exactly one of the two roots is visible at a time. INVISIBLE keeps the hidden root's layout
     * space.
     */
    private void changeState(boolean isFull) {
        mEmptyRoot.setVisibility(isFull ? View.INVISIBLE : View.VISIBLE);
        mFullRoot.setVisibility(isFull ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The request carries the user directory as jid, the current filter as reqtype, and the page
     * number. Pages start at 1, as initData shows. The response comes back to this activity's
     * onSuccess or onFailure.
     */
    private void getMyEnterpriseDemandList(int page, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("jid", AppHelper.getUserDirectory());
        map.put("reqtype", mRankType);
        map.put("page", String.valueOf(page));
        map.put("loadType", type);//加载方式，加载更多 或初始化()刷新
        ApiClient.getInstance().getMyEnterpriseDemandList(this, map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_text:
                showBottomDialog();
                break;
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_create_planning:
            case R.id.tv_create_planning1:
                // Both create buttons open the same requirement screen with the enterprise flag
                // set.
                Intent intent = new Intent(this, ManuscriptRequirementActivity.class);
                intent.putExtra("Enterprice", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_enterprise_planning);

        // initView must run first so the adapter and views exist before any response can arrive.
        initView();
        initData();
    }

    @Override
    public void onActivityStart() {
        // The null check stops repeated start calls from registering a second receiver.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent data) {
                    if ("com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating".equals(data.getAction())) {
                        String status = data.getStringExtra("status");
                        // A broadcast without a status reloads page 1 only when the current filter
                        // can show recruiting demands. In every such case it also sets the
                        // have_enterprise_order preference.
                        if (AppHelper.isBlank(status)) {
                            if (RANK_TYPE_PUBLISH.equals(mRankType) || RANK_TYPE_PUBLISH_ING.equals(mRankType)) {
                                initData();
                            }
                            SettingsPrefs.putBooleanPref("have_enterprise_order", true);
                            return;
                        }
                        // A status of "ing" closes this screen instead of updating a row.
                        if ("ing".equals(status)) {
                            finish();
                            return;
                        }
                        // The receiver finds the first row whose eid equals the orderId extra. A
                        // "del" status removes that row; any other status is written into it and
                        // the row is redrawn. If no row matches, nothing changes.
                        String eid = data.getStringExtra("orderId");
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getEid().equals(eid)) {
                                if ("del".equals(status)) {
                                    mList.remove(i);
                                    mAdapter.notifyItemRemoved(i);
                                } else {
                                    mList.get(i).setStatus(status);
                                    mAdapter.notifyItemChanged(i);
                                }
                                break;
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter("com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating");
            // The receiver is registered through AppUtils, and onActivityDestroy unregisters it
            // the same way.
            AppUtils.registerGlobalReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        if (mReceiver != null) {
            AppUtils.unregisterGlobalReceiver(mReceiver);
        }
        // The field is cleared so that a later start would build and register a fresh receiver.
        mReceiver = null;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (position > mList.size()) {
            return;
        }
        EnterpriseDemandBean bean = mList.get(position);
        // "ing" opens chat; "stop" and "publish" open the recruiting detail by eid; "ok" and
        // "terminate" open the order detail by orderId. A row with any other status does nothing.
        if (RANK_TYPE_ING.equals(bean.getStatus())) {
            startChatting(bean);
        } else if (RANK_TYPE_STOP.equals(bean.getStatus()) || RANK_TYPE_PUBLISH.equals(bean.getStatus())) {
            //-> 招募详情
            Intent intent = new Intent(this, EnterprisePlanningDetailActivity1.class);
            intent.putExtra("keyEid", bean.getEid());
            startActivity(intent);
        } else if (RANK_TYPE_OK.equals(bean.getStatus()) || RANK_TYPE_TERMINATE.equals(bean.getStatus())) {
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra("orderid", bean.getOrderId());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onFailure(Object reqType, String error) {
        // Responses that arrive after the activity is destroyed are dropped.
        if (isDestroyed) return;

        // On failure the list is left as it was; only the refresh and load-more spinners and the
        // loading dialog are ended.
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        finishSwipe(mSwipeLayout);
        dismissDialog();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object obj, String reqType) {
        if (isDestroyed) return;
        // The cast assumes the callback always delivers an ArrayList of EnterpriseDemandBean.
        ArrayList<EnterpriseDemandBean> list = (ArrayList<EnterpriseDemandBean>) obj;
        if (INIT.equals(reqType)) {
            if (AppHelper.isListEmpty(list)) {
                mList.clear();
                changeState(false);
                mAdapter.notifyDataSetChanged();
            } else {
                // A non-empty first page is applied only if its first bean's rank type equals the
                // current filter. For example, if the user switches to "ok" while a
                // "publishanding" load is pending, the late "publishanding" page is ignored.
                if (mRankType.equals(list.get(0).getRankType())) {
                    changeState(true);
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (AppHelper.isListEmpty(list)) {
                UiUtils.showShortToastRes(R.string.no_more_data);
            } else {
                mList.addAll(list);
                // The insert starts at the old size. For example, 10 rows plus 5 new ones gives a
                // size of 15, so 5 rows are inserted from index 10.
                mAdapter.notifyItemRangeInserted(mList.size() - list.size(), list.size());
            }
        }
        // The spinners and dialog end on every successful path, including when a stale first page
        // was ignored.
        finishSwipe(mSwipeLayout);
        dismissDialog();
    }

    @Override
    public void onRefresh() {
        showLoadingDialog(null, UiUtils.getString2(R.string.data_updating), true);
        initData();
    }

    @Override
    public void onLoadMore() {
        // With no rows there is no last item to take a page number from, so load-more falls back
        // to a page-1 reload.
        if (mList.size() == 0) {
            initData();
            return;
        }
        EnterpriseDemandBean item = mList.get(mList.size() - 1);
        // The next page comes from the last row: a last item on page 2 requests page 3. Its rank
        // type is passed as the load type, so onSuccess appends the rows unless that value equals
        // INIT.
        getMyEnterpriseDemandList(item.getPage() + 1, item.getRankType());
    }

    private void initData() {
        getMyEnterpriseDemandList(1, INIT);
    }

    private void showBottomDialog() {
        // The dialog is built once and reused. Its options follow ORDER_CONTENT's row order, so
        // the reported position maps back to the same row.
        if (mOrderDialog == null) {
            ArrayList<OrderType> list = new ArrayList<>();
            list.add(new OrderType(0, ORDER_CONTENT[0][1], ORDER_CONTENT[0][0]));
            list.add(new OrderType(0, ORDER_CONTENT[1][1], ORDER_CONTENT[1][0]));
            list.add(new OrderType(0, ORDER_CONTENT[2][1], ORDER_CONTENT[2][0]));
            list.add(new OrderType(0, ORDER_CONTENT[3][1], ORDER_CONTENT[3][0]));
            list.add(new OrderType(0, ORDER_CONTENT[4][1], ORDER_CONTENT[4][0]));
            list.add(new OrderType(0, ORDER_CONTENT[5][1], ORDER_CONTENT[5][0]));
            mOrderDialog = new BottomOrderTypeDialog(this, list);
            mOrderDialog.setOnDataSettledListener(this);
        }
        mOrderDialog.show();
    }

    @Override
    public void onDataSettled(int position) {
        // The position picks a table row. For example, position 4 sets the filter to "ok" and
        // shows the finished label, and page 1 is then reloaded.
        mRankType = ORDER_CONTENT[position][0];
        mTvTopRight.setText(ORDER_CONTENT[position][1]);
        showLoadingDialog(null, UiUtils.getString2(R.string.data_updating), true);
        initData();
    }

    private void startChatting(EnterpriseDemandBean itemData) {
        // Without an orderId the chat cannot be opened directly, so the order between the two
        // users is looked up first.
        if (AppHelper.isBlank(itemData.getOrderId())) {
            syncOrderInfo(itemData);
        } else {
            try {
                Intent intent = OrderMessageManager.getInstance().getChatIntent(itemData.getPainterJid());
                // If no chat intent is available for the painter, the tap does nothing.
                if (intent == null) return;
                intent.putExtra("is_manuscript", true);
                intent.putExtra("isPainter", false);
                intent.putExtra("orderId", itemData.getOrderId());
                intent.putExtra("cashPledge", itemData.getImprest());
                intent.putExtra("remuneration", itemData.getPrice());
                intent.putExtra("painterJid", itemData.getPainterJid());
                intent.putExtra("status", RANK_TYPE_ING);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 有orderId可以直接打开聊天界面
     * 否则需要查找聊天记录
     */
    private void syncOrderInfo(EnterpriseDemandBean itemData) {
        // The result goes to an OpenChatCallback built with this activity and the item, not to
        // this activity's onSuccess.
        ResultCallback callback = new OpenChatCallback(this, itemData);
        HashMap<String, String> map = new HashMap<>();
        map.put("reqtype", "getOrdersInfoBetweenUsers");
        map.put("jid", AppHelper.getUserDirectory());
        map.put("vsjid", itemData.getPainterJid());
        HttpManager.getInstance().getRankWithMap(callback, map);
    }
}
