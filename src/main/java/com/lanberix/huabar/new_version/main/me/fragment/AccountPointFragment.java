/*
 * Lets the user exchange coins for points in three fixed amounts. Tapping one of three tiles
 * stores the amount in mExchangeCount. If the stored coin balance covers a tenth of that amount, a
 * confirm dialog opens with this fragment as its listener. Confirming opens HBPaymentActivity with
 * the coin cost and TYPE_BUY_POINTS. A local receiver, registered just before that screen starts,
 * waits for the payment broadcast; for this subtype it shows a success toast and sends a further
 * broadcast announcing that points were bought.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.AppUtils;
import app.util.EmptyActions;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.view.ContainerDialog;

/**
 * 积分兑换页面
 */

public class AccountPointFragment extends BaseFragmentImpl {

    /**
     * The point amounts for the three tiles, in the same order as the root_point100,
     * root_point1000 and root_point10000 ids. Each amount costs a tenth of itself in coins, so
     * 10000 points cost 1000 coins.
     */
    public int[] mPoint = new int[]{100, 1000, 10000};
    public ContainerDialog mBuyPointDialog;
    /**
     * Set when a tile is tapped and read when the confirm button is pressed, so confirming always
     * buys the amount chosen last.
     */
    public int mExchangeCount;
    public BroadcastReceiver mReceiver;
    // 购买积分
    public final int TYPE_BUY_POINTS = 4;

    @Override
    public void initData() {
    }

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_account_point_fragment);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.root_point100).setOnClickListener(this);
        view.findViewById(R.id.root_point1000).setOnClickListener(this);
        view.findViewById(R.id.root_point10000).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_point100: {
                mExchangeCount = mPoint[0];
                exchangePoint(mExchangeCount / 10, mExchangeCount);
                break;
            }
            case R.id.root_point1000: {
                mExchangeCount = mPoint[1];
                exchangePoint(mExchangeCount / 10, mExchangeCount);
                break;
            }
            case R.id.root_point10000: {
                mExchangeCount = mPoint[2];
                exchangePoint(mExchangeCount / 10, mExchangeCount);
                break;
            }
            // confirm_button and cancel_button belong to the dialog that exchangePoint shows with
            // this fragment as its listener. Both dismiss the dialog first.
            case R.id.confirm_button:
                AppUtils.dismissDialogSafely(mBuyPointDialog);
                // The network is checked only at confirm time. Without a connection, a toast is
                // shown and nothing else happens.
                if (!AppUtils.isNetworkConnected()) {
                    UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
                    return;
                }
                buyPoint(null, mExchangeCount);
                break;

            case R.id.cancel_button:
                AppUtils.dismissDialogSafely(mBuyPointDialog);
                break;
        }
    }

    /**
     * 显示dialog提示兑换
     *
     * @param coin  兑换需要的金币数
     * @param count 要兑换的积分数
     */
    private void exchangePoint(int coin, int count) {
        // When openAccountRemind returns true, the method stops before it checks any coins.
        if (AppUtils.openAccountRemind(mActivity)) return;
        // The balance is the stored my_coins preference, which defaults to 0. For example, 1000
        // points need 100 coins, so a stored balance of 99 gets the not-enough toast.
        int myCoin = SettingsPrefs.getIntPref("my_coins", 0);
        if (myCoin >= coin) {
            mBuyPointDialog = UiUtils.showAlertDialog(mActivity, UiUtils.getFormattedString(R.string.alert_buy_point, count), this);
        } else {
            UiUtils.showShortToastRes(R.string.coin_not_enough);
        }
    }

    /**
     * 兑换
     *
     * @param point 要购买的积分数
     */
    private void buyPoint(ResultCallback rsc, int point) {
        // The payment description is the buy_point_detail string, formatted with the point count.
        String key = getString(R.string.buy_point_detail, point);

        EmptyActions.doNothing();
        // The receiver is registered before the payment screen starts, so its result broadcast has
        // a listener waiting.
        registerReceiver();
        Intent newIntent = new Intent(mActivity, HBPaymentActivity.class);
        // The payment screen is given the coin cost, which is the point count divided by ten, not
        // the point count itself.
        newIntent.putExtra("coin", point / 10);
        newIntent.putExtra("subType", TYPE_BUY_POINTS);
        newIntent.putExtra("key", key);
        newIntent.putExtra("jid", "");
        startActivity(newIntent);
    }

    private void registerReceiver() {
        // The receiver is created and registered at most once per fragment, and later purchases
        // reuse it.
        if (mReceiver != null) return;
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.haowanlab.huabar.PAY".equals(intent.getAction())) {
                    int subType = intent.getIntExtra("subType", 0);
                    // Payment broadcasts with any other subtype are ignored.
                    if (TYPE_BUY_POINTS == subType) {
                        UiUtils.showShortToastRes(R.string.buy_success);
                        Intent newIntent = new Intent("com.lanberix.huabar.ui.buypointactivity.buypointsuccess1");
                        mActivity.sendBroadcast(newIntent);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.haowanlab.huabar.PAY");
        AppUtils.registerLocalReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when the fragment is destroyed, so it stays registered
        // across several purchases.
        AppUtils.unregisterLocalReceiver(mReceiver);
    }

}
