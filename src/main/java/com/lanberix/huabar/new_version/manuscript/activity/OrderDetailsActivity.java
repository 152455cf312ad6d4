/*
 * Loads one order by id and fills the detail text views. onCreate reads the "orderid" extra and
 * binds the views. loadOrderInfo then shows a loading dialog and asks ApiClient for the order,
 * with this activity as the ResultCallback. Each callback closes the dialog. A PainterServiceBean
 * result is stored and drawn by bindOrder, and anything else shows a retry toast. Both callbacks
 * return early once isDestroyed is set, so a late reply touches no dialog or view.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.manuscript.order.OrderStatusHelper;
import app.net.request.ApiClient;
import app.util.UiUtils;
import app.util2.AppHelper;
import picker.util.CalendarUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.model.PainterServiceBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

/**
 * Details of one commission order, given by the "orderid" extra: the other party, the demand, its
 * remuneration, cash pledge, deadline and status, as GetCustomizeOrderInfo returns them.
 */
public class OrderDetailsActivity extends SubBaseActivity implements ResultCallback {

    /**
     * Null or blank when the extra is missing; loadOrderInfo then shows a toast and sends no
     * request.
     */
    public String mOrderId;
    /**
     * The last order loaded; null until onSuccess receives one.
     */
    public PainterServiceBean mServiceBean;

    public TextView mTvNickname, mTvTitle, mTvInfo, mTvStatus, mTvPrice, mTvImprest, mTvDeadline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        mOrderId = getIntent().getStringExtra("orderid");
        // initView runs first so the text views exist when bindOrder fills them.
        initView();
        loadOrderInfo();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, "订单详情", -1, this);
        mTvNickname = (TextView) findViewById(R.id.tv_order_nickname);
        mTvTitle = (TextView) findViewById(R.id.tv_order_title);
        mTvInfo = (TextView) findViewById(R.id.tv_order_info);
        mTvStatus = (TextView) findViewById(R.id.tv_order_status);
        mTvPrice = (TextView) findViewById(R.id.tv_order_price);
        mTvImprest = (TextView) findViewById(R.id.tv_order_imprest);
        mTvDeadline = (TextView) findViewById(R.id.tv_order_deadline);
    }

    private void loadOrderInfo() {
        // Returning before showLoadingDialog means no dialog is left open when there is nothing to
        // request.
        if (AppHelper.isBlank(mOrderId)) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }
        showLoadingDialog(UiUtils.getString2(R.string.loading), true);
        HashMap<String, String> params = new HashMap<>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("orderid", mOrderId);
        ApiClient.getInstance().getOrderInfo(this, params);
    }

    @Override
    public void onSuccess(Object result, String note) {
        // Once isDestroyed is set, the reply is dropped without dismissing dialogs or setting
        // text.
        if (isDestroyed) return;
        dismissDialog();
        // Any other result, including null, counts as bad data: the user gets a retry toast and
        // mServiceBean keeps its old value.
        if (!(result instanceof PainterServiceBean)) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }
        mServiceBean = (PainterServiceBean) result;
        bindOrder(mServiceBean);
    }

    @Override
    public void onFailure(Object result, String note) {
        if (isDestroyed) return;
        dismissDialog();
        // Every failure, whatever its result or note, is reported to the user as a network
        // problem.
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    /**
     * Blank info hides its row. Otherwise the row is made visible again, in case an earlier bind
     * had hidden it.
     */
    public void bindOrder(PainterServiceBean bean) {
        mTvNickname.setText(bean.getNickname());
        mTvTitle.setText(bean.getTitle());
        if (AppHelper.isBlank(bean.getInfo())) {
            mTvInfo.setVisibility(View.GONE);
        } else {
            mTvInfo.setVisibility(View.VISIBLE);
            mTvInfo.setText(bean.getInfo());
        }
        mTvStatus.setText(OrderStatusHelper.getStatusText(bean.getOrderstatus()));
        // Prices come in cents: "1234" shows 12.34.
        mTvPrice.setText(UiUtils.getString2(R.string.remuneration) + ": " + AppHelper.formatPrice(bean.getPrice(), 1));
        // The cash pledge uses the same price formatting as the remuneration, but without a label.
        mTvImprest.setText(AppHelper.formatPrice(bean.getImprest(), 1));
        mTvDeadline.setText(CalendarUtils.toChineseDate(bean.getEndtime()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_bar_left) {
            finish();
        }
    }

    /**
     * Empty overrides of SubBaseActivity hooks; this screen needs none of them.
     */
    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
