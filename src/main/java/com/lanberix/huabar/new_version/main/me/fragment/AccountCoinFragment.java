/*
 * Shows a grid of coin packages for purchase and runs the payment for the one tapped. initData
 * requests the discount list, and CoinPriceAdapter draws mList, building each amount from
 * per-digit images; addPointExchange can append a point-exchange tile. Tapping a package opens
 * BottomPayMethodDialog, whose choice either starts HBPaymentActivity or creates an order through
 * payForCoin; onSuccess then hands the returned charge to Ping++. The outcome returns through
 * onActivityResult or, for QQ wallet, through a delayed query posted from onResume, and both can
 * reach getPayResult, which shares mPayId.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.net.request.HttpManager;
import app.me.callback.AccountCoinLoadCallback;
import app.me.callback.BuyHuabiResultCallback;
import app.me.callback.ExchangeSwitchCallback;
import app.pay.PaymentUtils;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.model.DiscountInfo;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.payment.PointsExchangeCoinActivity;
import com.lanberix.huabar.new_version.payment.QPayResultCallback;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.new_version.view.dialog.BottomPayMethodDialog;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.huabar.view.ImageViewCatch;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback for the HTTP order request through onSuccess and onFailure, for the
 * pay-method dialog, and as the main-thread Runnable that queries QQ pay status.
 */
public class AccountCoinFragment extends BaseDataFragmentImpl implements AdapterView.OnItemClickListener, BottomPayMethodDialog.OnPayMethodSelectedCallback, QPayResultCallback, Runnable {
    /**
     * Backing list for the grid; the adapter reads it directly, so any change must be followed by
     * notifyDataSetChanged on mAdapter.
     */
    public ArrayList<DiscountInfo> mList = new ArrayList<>();
    public CoinPriceAdapter mAdapter;

    /**
     * Set in onSuccess from the third response element once a charge starts, and sent with the
     * admin report at the end of onActivityResult.
     */
    public String mMarketId;
    /**
     * Charge id parsed from the order response; getPayResult sends it as payid, and
     * onActivityResult queries the server only when it is not blank.
     */
    public String mPayId;
    public ContainerDialog mConfirmDialog;
    public String comeFrom;

    /**
     * Read from the status argument; when true, a successful payment finishes the host activity.
     */
    public boolean autoDestroy = false;

    /**
     * -1 stands for a balance not yet known until setAccountMoneyBalance is called; it is passed
     * unchanged to the pay-method dialog.
     */
    public double mAccountMoneyBalance = -1d;//我的提花吧钞票的总余额

    /**
     * True from the moment a QQ wallet charge starts until run() queries its status; while set,
     * onActivityResult ignores results and onResume and onPause schedule or cancel that query.
     */
    public boolean isQQPaying;

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_account_coin_fragment);
    }

    @Override
    public void initData() {
        // getArguments is null when the fragment was created without a bundle, and autoDestroy
        // then stays false.
        if (getArguments() != null) {
            autoDestroy = getArguments().getBoolean("status");
        }
        // getActivity is only dereferenced while the fragment is attached; otherwise comeFrom
        // keeps its current value, possibly null, and the event is reported with it.
        if (isAdded()) {
            comeFrom = getActivity().getIntent().getStringExtra("key_come_from");
        }
        AppHelper.reportEvent(getActivity(), "buy_huabi_activity", comeFrom, null);
        getDiscountInfo(new AccountCoinLoadCallback(this));
    }

    private void getDiscountInfo(ResultCallback resultCallback) {
        HttpManager.getInstance().getDiscountList(resultCallback, null);
    }

    @Override
    public void fragmentReloadData() {
        // Reloading repeats the whole start sequence, including the analytics event and the
        // discount request.
        initData();
    }

    @Override
    public void initView(View root) {
        String url = SettingsPrefs.getStringPref("main_action", "");
        SimpleDraweeView imageView = (SimpleDraweeView) root.findViewById(R.id.iv_buygoods_banner2);
        // The literal-first equals tolerates null, so an absent or empty preference hides the
        // banner instead of loading it.
        if (!"".equals(url) && url != null) {
            imageView.setImageURI(url);
            // The click is handled in this fragment's onClick, which opens a web page for the
            // banner id.
            imageView.setOnClickListener(this);
        } else {
            imageView.setVisibility(View.GONE);
        }

        GridView mGrid = (GridView) root.findViewById(R.id.account_discount_grid);
        mAdapter = new CoinPriceAdapter();
        mGrid.setAdapter(mAdapter);
        mGrid.setOnItemClickListener(this);

    }

    //积分加到列表中
    public final void addPointExchange() {
        // Does nothing before initView has created the adapter, so a call made too early adds no
        // tile; otherwise the exchange entry is appended after the loaded packages.
        if (mAdapter == null) return;

        DiscountInfo pointDiscountInfo = new DiscountInfo();
        pointDiscountInfo.setGoodsId("00000");
        mList.add(mList.size(), pointDiscountInfo);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Renders each DiscountInfo as a 162 by 235 dp cell; regular packages show their bought and
     * bonus amounts as digit images, while a point-exchange entry hides both rows and uses its own
     * background and button.
     */
    private class CoinPriceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public DiscountInfo getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DiscountInfo mDiscountInfo = getItem(position);
            // Only a newly inflated view gets layout params; recycled views keep theirs, and every
            // row below is rebuilt so that no digits from a previous item remain.
            if (convertView == null) {
                convertView = UiUtils.inflateView(R.layout.item_grid_coin_price);
                convertView.setLayoutParams(new AbsListView.LayoutParams(UiUtils.dpToPx(162), UiUtils.dpToPx(235)));
            }
            View root = convertView.findViewById(R.id.item_bg_root);
            LinearLayout costRoot = (LinearLayout) convertView.findViewById(R.id.item_coin_cost_root);
            LinearLayout giveRoot = (LinearLayout) convertView.findViewById(R.id.item_coin_give_root);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.account_get_coin);

            if (mDiscountInfo.isPointExchange()) {
                costRoot.setVisibility(View.INVISIBLE);
                giveRoot.setVisibility(View.INVISIBLE);
                root.setBackgroundResource(R.drawable.bg_jifendianziquan);
                imageView.setImageResource(R.drawable.btn_duihuan);
            } else {
                costRoot.setVisibility(View.VISIBLE);
                giveRoot.setVisibility(View.VISIBLE);
                setRootBg(root, mDiscountInfo, imageView);
                addCostView(costRoot, mDiscountInfo.getCoinBought(), false);
                String give = mDiscountInfo.getCoinGive();
                // A bonus of exactly "0" shows nothing, but the row still has to be cleared
                // because a recycled cell may hold another item's bonus digits.
                if (!"0".equals(give)) {
                    addCostView(giveRoot, give, true);
                } else {
                    giveRoot.removeAllViews();
                }
            }

            return convertView;
        }
    }

    /**
     * Clears the row, then builds the amount from digit images plus a 27 by 14 dp icon, with the
     * bonus icon before the digits and the coin icon after them. For example, "60" as a paid
     * amount yields 6, 0, coin icon, and as a bonus yields reward icon, 6, 0.
     */
    private void addCostView(LinearLayout root, String coinBought, boolean givenCoin) {
        root.removeAllViews();
        ImageView imageView = new ImageViewCatch(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(27), UiUtils.dpToPx(14));
        imageView.setLayoutParams(layoutParams);
        if (givenCoin) {
            imageView.setImageResource(R.drawable.icon_coin_reward);
            root.addView(imageView);
            add(root, coinBought);
        } else {
            add(root, coinBought);
            imageView.setImageResource(R.drawable.icon_huaba_coin);
            root.addView(imageView);
        }
    }

    private void add(LinearLayout root, String coinBought) {
        // Adds one image per character in order, so an empty string adds no digits and the row
        // holds only the icon.
        int length = coinBought.length();
        for (int i = 0; i < length; i++) {
            char c = coinBought.charAt(i);
            String ch = String.valueOf(c);
            appendView(root, ch);
        }
    }

    private void appendView(LinearLayout root, String ch) {
        // Digits use 10 by 13 dp images, except 1, which is 7 by 13 dp. Any other character still
        // adds an ImageView, but with no image and none of these params, so it gets the
        // LinearLayout's default params.
        ImageView imageView = new ImageViewCatch(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(10), UiUtils.dpToPx(13));
        switch (ch) {
            case "0":
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.new_0_num);
                break;
            case "1":
                imageView.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(7), UiUtils.dpToPx(13)));
                imageView.setImageResource(R.drawable.new_1_num);
                break;
            case "2":
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.new_2_num);
                break;
            case "3":
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.new_3_num);
                break;
            case "4":
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.new_4_num);
                break;
            case "5":
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.new_5_num);
                break;
            case "6":
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.new_6_num);
                break;
            case "7":
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.new_7_num);
                break;
            case "8":
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.new_8_num);
                break;
            case "9":
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.new_9_num);
                break;
        }
        root.addView(imageView);
    }

    private void setRootBg(View root, DiscountInfo mDiscountInfo, ImageView button) {
        // Only the ten listed counts have a style; any other count leaves both views as they were,
        // which for a recycled cell is the previous item's look.
        switch (mDiscountInfo.getRmbCount()) {
            case 100:
                root.setBackgroundResource(R.drawable.coin_bg_1);
                button.setImageResource(R.drawable.coin_btn_1);
                break;
            case 600:
                root.setBackgroundResource(R.drawable.coin_bg_6);
                button.setImageResource(R.drawable.coin_btn_6);
                break;
            case 1200:
                root.setBackgroundResource(R.drawable.coin_bg_12);
                button.setImageResource(R.drawable.coin_btn_12);
                break;
            case 3000:
                root.setBackgroundResource(R.drawable.coin_bg_30);
                button.setImageResource(R.drawable.coin_btn_30);
                break;
            case 10000:
                root.setBackgroundResource(R.drawable.coin_bg_100);
                button.setImageResource(R.drawable.coin_btn_100);
                break;
            case 20000:
                root.setBackgroundResource(R.drawable.coin_bg_200);
                button.setImageResource(R.drawable.coin_btn_200);
                break;
            case 50000:
                root.setBackgroundResource(R.drawable.coin_bg_500);
                button.setImageResource(R.drawable.coin_btn_500);
                break;
            case 99900:
                root.setBackgroundResource(R.drawable.coin_bg_999);
                button.setImageResource(R.drawable.coin_btn_999);
                break;
            case 199800:
                root.setBackgroundResource(R.drawable.coin_bg_1998);
                button.setImageResource(R.drawable.coin_btn_1998);
                break;
            case 500000:
                root.setBackgroundResource(R.drawable.coin_bg_5000);
                button.setImageResource(R.drawable.coin_btn_5000);
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        // Confirming in the dialog closes it and queries the status of the current mPayId with an
        // empty result string.
        switch (v.getId()) {
            case R.id.iv_buygoods_banner2:
                HIntent.create(getActivity(), HuabaWebViewActivity.class).putExtra("url", "http://web.example/activities/advs01/shennong/shennong.html").start();

                break;
            case R.id.confirm_button:
                AppUtils.dismissDialog(mConfirmDialog);
                getPayResult("", false);
                break;
            case R.id.cancel_button:
                AppUtils.dismissDialog(mConfirmDialog);
                break;
        }
    }

    @Override
    public void onSuccess(Object obj, String url) {
        // The response must be a String[] of at least three entries, with element 1 as the charge
        // JSON; elements 0 and 2 must match before any payment starts, and otherwise the response
        // is dropped without a message.
        if (obj != null && obj instanceof String[]) {
            String[] results = (String[]) obj;
            String result0 = results[0];
            String result1 = results[1];
            String result2 = results[2];
            if (result2.equals(result0)) {//marketId相等
                if (!AppHelper.isBlank(result1)) {
                    String channel = "";
                    // A parse failure leaves channel empty and mPayId as it was, and
                    // PaymentUtils.isQpay then decides the branch from that empty value.
                    try {
                        JSONObject object = new JSONObject(result1);
                        mPayId = object.getString("id");
                        channel = object.getString("channel");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The flag must be set before the payment starts, because onResume, which runs
                    // when the payment screen returns, decides from it whether to poll.
                    isQQPaying = PaymentUtils.isQpay(channel);
                    mMarketId = result2;
                    // QQ wallet charges pass one extra argument to Ping++; all other channels use
                    // the two-argument call.
                    if (isQQPaying) {
                        Pingpp.createPayment(mActivity, result1, "qwalletYOUR_QQ_APP_ID");
                    } else {
                        Pingpp.createPayment(mActivity, result1);
                    }
                }
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onFailure(Object obj, String url) {
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The checks run in order: network first, then the account reminder, which ends the tap
        // when it returns true; only after both is the tapped entry read.
        if (!AppUtils.isNetworkConnected()) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
            return;
        }
        if (AppUtils.openAccountRemind(mActivity)) return;
        DiscountInfo mDiscountInfo = mList.get(position);
        // The point-exchange tile opens the exchange screen instead of the payment dialog.
        if (mDiscountInfo.isPointExchange()) {
            HIntent.create(mActivity, PointsExchangeCoinActivity.class).start();
        } else {
            showPayTypeDialog(mDiscountInfo);
        }
    }

    private void showPayTypeDialog(DiscountInfo mDiscountInfo) {
        // The static isShowing flag stops a second dialog from opening while one is visible, for
        // example on a quick double tap.
        if(BottomPayMethodDialog.isShowing) return;
        BottomPayMethodDialog dialog = new BottomPayMethodDialog(mActivity);
        dialog.setType(0);//购买画吧币
        dialog.show(this, mAccountMoneyBalance, mDiscountInfo);
        AppHelper.reportEvent(getActivity(), "buy_huabi_clickbuy", comeFrom, null);
    }

    @Override
    public void onPayMethodSelected(int which, DiscountInfo mDiscountInfo) {
        // A blank username stops every pay method before any order or screen is created.
        if (AppHelper.isBlank(AppUtils.getAccountUsername())) {
            UiUtils.showShortToastRes(R.string.account_wrong);
            return;
        }
        // which 0, 1 and 3 create alipay, wx and qpay orders through payForCoin, and 2 opens
        // HBPaymentActivity with the cost and coin count as extras; any other value does nothing.
        if (which == 0) {
            payForCoin(mDiscountInfo.getCoinBought(), mDiscountInfo.getRmbCost(), "alipay");
        }
        if (which == 1) {
            payForCoin(mDiscountInfo.getCoinBought(), mDiscountInfo.getRmbCost(), "wx");
        }
        if (which == 2) {
            Intent intent = new Intent(mActivity, HBPaymentActivity.class);
            intent.putExtra("type", 112);
            intent.putExtra("have_pay_password", true);
            intent.putExtra("count", mDiscountInfo.getRmbCost());
            intent.putExtra("coin", mDiscountInfo.getCoinBought());
            mActivity.startActivity(intent);
        }
        if(which == 3) {
            payForCoin(mDiscountInfo.getCoinBought(), mDiscountInfo.getRmbCost(), "qpay");
        }
    }

    @Override
    public void onQPayResult(String payResult) {

    }

    private void payForCoin(String coinBought, String rmbCost,String channel) {
        // A blank order id stops before the request. Otherwise createPayOrder reports back to this
        // fragment's onSuccess or onFailure, and the same subject string fills both of its text
        // fields.
        String orderNumber = PaymentUtils.createOrderId(channel);
        if (AppHelper.isBlank(orderNumber)) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }
        String subject = getString(R.string.suject_buy_huabi, coinBought);
        HttpManager.getInstance().createPayOrder(this, coinBought, orderNumber, 1, rmbCost, channel, subject, subject);
    }

    public void onActivityResult(Intent data) {
        // QQ payments return here at once, because run() queries their status instead. The extras
        // must contain pay_result, since the value is read and compared with no null checks.
        if(isQQPaying) return;
        String result = data.getExtras().getString("pay_result");
        AppHelper.reportEvent(getActivity(), "buy_huabi_result", comeFrom, result);
        // Success is judged from the client result alone: the method broadcasts the success
        // action, reports, shows a toast and, if autoDestroy is set, finishes the host.
        if (result.equals("success")) {
            Intent buySuccessIntent = new Intent("com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess1");
            mActivity.sendBroadcast(buySuccessIntent);
            AppHelper.reportEvent(getActivity(), "buy_huabi_success", comeFrom, result);
            UiUtils.showShortToastRes(R.string.pay_success);
            if (autoDestroy) {
                mActivity.finish();
            }
        } else {
            // Without a charge id, the result string picks the toast: fail, cancel, or any other
            // value. With an id, the server is asked for the real status, and the result string is
            // passed on to BuyHuabiResultCallback.
            if (AppHelper.isBlank(mPayId)) {
                UiUtils.showShortToastRes(result.equals("fail") ? R.string.pay_fail : result.equals("cancel") ? R.string.pay_cancel : R.string.pay_invisible);
            } else {
                getPayResult(result, false);
            }
        }
        // Runs for every non-QQ result, success or not, and uses the last mMarketId set in
        // onSuccess.
        HttpManager.getInstance().adminOperateWithString(new Handler(), AppUtils.getAccountUsername(), 2, mMarketId);
    }

    private void getPayResult(String result, boolean qpay) {
        // Shows a loading dialog, then asks the server for the status of mPayId;
        // BuyHuabiResultCallback receives this fragment, the qpay flag and the client result.
        showLoadingDialog(UiUtils.getString2(R.string.handling), false);
        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "pingxx_pay_status");
        params.put("payid", mPayId);
        HttpManager.getInstance().smallBusiness(new BuyHuabiResultCallback(this, qpay, result), params);
    }

    public void setAccountMoneyBalance(double moneyBalance) {
        this.mAccountMoneyBalance = moneyBalance;
    }

    @Override
    public void run() {
        // Posted from onResume 400 ms after a QQ wallet payment returns. It queries the status
        // with qpay true, clears the flag so later resumes do not query again, and drops any other
        // pending post of itself.
        getPayResult("", true);
        isQQPaying = false;
       UiUtils.getMainHandler().removeCallbacks(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isQQPaying) {
            // Each resume while a QQ payment is pending schedules one status query on the main
            // handler.
            UiUtils.getMainHandler().postDelayed(this,400);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isQQPaying) {
            // Cancels the pending query if the fragment pauses before it runs; the next onResume
            // posts it again because isQQPaying is still true.
            UiUtils.getMainHandler().removeCallbacks(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    //积分兑换画吧币的开关
    public final void checkExchangeSwitch() {
        // Asks the server for the state of the exchange switch; ExchangeSwitchCallback receives
        // this fragment and handles the answer.
        Map param = ParamMap.create().add("reqtype", "VirtualCodeUse");
        HttpManager.getInstance().getRankWithMap(new ExchangeSwitchCallback(this), param);
    }
}
