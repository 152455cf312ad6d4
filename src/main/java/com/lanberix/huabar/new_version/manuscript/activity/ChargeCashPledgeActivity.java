/*
 * Lets the user confirm a new commission for an order and top up the deposit it needs, either
 * through an external payment screen or from an account balance. The amounts, page type, order and
 * counterpart come from the launching intent, and a balance request is sent at startup. In page
 * type 1 a price form leads to a bottom dialog of payment options; in type 2 the form is hidden
 * and that dialog is the only UI. Picking a channel either sends a price change (type 2) or
 * requests a payment charge, whose JSON starts the payment screen under request code 6. A
 * successful outcome ends in notifyRemunerationChanged, which broadcasts the new amounts and
 * finishes.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.manuscript.callback.CashPledgeCallback;
import app.manuscript.callback.ChargeAmountWatcher;
import app.manuscript.callback.ChargePayStatusCallback;
import app.manuscript.callback.ChargeResultCallback;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.alibaba.mobileim.conversation.YWMessage;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class ChargeCashPledgeActivity extends BaseActivity implements ResultCallback {
    /**
     * Channel codes sent to the server: index 0 for the Alipay option, index 1 for the WeChat
     * option; "qpay" is written inline.
     */
    public final String[] mChannel = {"alipay","wx"};
    public String mChannelSelected;
    public String mOrderId;
    public String mPainterJid;
    public TextView mTvConfirm;
    public TextView mTvCancel;
    public EditText mEtPrice;

    /**
     * Commission in yuan; the value from the intent is replaced by the entered price when the user
     * confirms.
     */
    public float mCurrentRemuneration;

    /**
     * Deposit already paid, in cents, matching the "分" unit noted at the deposit calculation.
     */
    public float mCashPledge;
    public float mExtraCashPledge;
    /**
     * Chooses the confirm path: 1 and 3 only show an error toast, 0 checks the field, and any
     * other value opens the payment dialog.
     */
    public int nextStep = 0;
    public final float MIN_PRICE = 10;
    public int mPageType = 1;
    public BottomStyledDialog mPayMethodDialog;
    public boolean isDialogShowing = false;
    public TextView mTvRemind;
    /**
     * Balance compared with the deposit in cents in showPayTypeDialog; at -1 the balance option
     * appears only for amounts of -1 or less.
     */
    public double mLocalRemuneration = -1;
    /**
     * Id of the server charge, set in onSuccess; it is used for the status query and picks the
     * "key" extra in the broadcast.
     */
    public String mChargeId = null;
    /**
     * Set once the result has been broadcast, so further confirm or balance taps do nothing while
     * the activity finishes.
     */
    public boolean isClicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_cash_pledege);
        initView();
        // Balance request; its result handling is in CashPledgeCallback.
        syncRemunerationBalance();
    }

    @Override
    public void initView() {
        mPageType = getIntent().getIntExtra("type", 1);
        mCashPledge = getIntent().getFloatExtra("cashPledge", 0);
        mCurrentRemuneration = getIntent().getFloatExtra("remuneration", 0);
        mPainterJid = getIntent().getStringExtra("painterJid");
        mOrderId = getIntent().getStringExtra("orderId");

        // Type 2 hides the form, and its widgets are never looked up, so every later step goes
        // through the payment dialog.
        if (mPageType == 2) {
            findViewById(R.id.root_charge_cash_pledge).setVisibility(View.GONE);
        } else {
            mEtPrice = (EditText) findViewById(R.id.et_dialog_price);
            EditText etPrice = mEtPrice;
            mTvRemind = (TextView) findViewById(R.id.tv_payment_remind);
            mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
            mTvCancel = (TextView) findViewById(R.id.tv_cancel);
            etPrice.addTextChangedListener(new ChargeAmountWatcher(this));

            mTvCancel.setOnClickListener(this);
            mTvConfirm.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                switch (nextStep) {
                    case 1:
                        UiUtils.showToast("稿酬不能低于10元!");
                        break;

                    case 3:
                        UiUtils.showToast("稿酬不能低于押金数额");
                        break;

                    case 0:
                        if (AppHelper.isBlank(mEtPrice.getText().toString())) {
                            UiUtils.showToast("稿酬不能为空!");
                            break;
                        } else {
                            if (isClicked) {
                                return;
                            }

                            // Broadcasts the entered price with a zero deposit and finishes,
                            // without opening any payment option.
                            mCurrentRemuneration = Float.valueOf(mEtPrice.getText().toString());
                            notifyRemunerationChanged(mCurrentRemuneration, 0);
                            break;
                        }
                    default:
                        mCurrentRemuneration = Float.valueOf(mEtPrice.getText().toString());
                        // 需补充的押金：稿酬的一半（分）减去已付押金
                        showPayTypeDialog(1.f * mCurrentRemuneration * 0.5f * 100 - mCashPledge);
                        break;
                }
                break;
            case R.id.bottom_dialog_alipay:
            case R.id.bottom_dialog_wxpay:
            case R.id.bottom_dialog_qpay:

                // The tag, set in showPayTypeDialog, holds the deposit to pay in cents as a Float;
                // without it there is no amount.
                if(v.getTag() == null) {
                    return ;
                }
                if(!AppUtils.isNetworkConnected()) {
                    UiUtils.showToastRes(R.string.please_ensure_network_connection);
                    return;
                }

                if(AppHelper.isBlank(AppUtils.getAccountUsername())) {
                    UiUtils.showToastRes(R.string.account_wrong);
                    return;
                }
                float extraCashPledge = (Float) v.getTag();

                switch (v.getId()) {
                    case R.id.bottom_dialog_alipay:
                        mChannelSelected = mChannel[0];
                        break;
                    case R.id.bottom_dialog_wxpay:
                        mChannelSelected = mChannel[1];
                        break;
                    default:
                        mChannelSelected = "qpay";
                        break;
                }
                mExtraCashPledge = extraCashPledge;
                // Type 2 sends the price change together with the deposit, while type 1 closes the
                // dialog and asks the server for a payment charge.
                if (mPageType == 2) {
                    modifyRemuneration(mCurrentRemuneration + "", mExtraCashPledge);
                } else {
                    AppUtils.dismissDialogSafely(mPayMethodDialog);
                    showLoadingDialog(null, UiUtils.getString2(R.string.handling), false);
                    getPayCharge(mExtraCashPledge + "");
                }
                break;

            case R.id.root_money:
                if (isClicked) {
                    return;
                }
                // Balance payment: clearing mChargeId makes the broadcast carry the "0000000000"
                // key instead of "2222222222".
                float totalCashPledge = (float) v.getTag();
                mChargeId = null;
                notifyRemunerationChanged(mCurrentRemuneration, totalCashPledge);
                break;

        }
    }

    @Override
    public void onActivityStart() {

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
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 matches the startActivityForResult call in onSuccess, which opens the
        // payment screen.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            String view_code = data.getExtras().getString("pay_result");
            if (view_code.equals("success")) {
                if (mPageType == 2) {
                    AppUtils.dismissDialogSafely(mPayMethodDialog);
                }
                notifyRemunerationChanged(mCurrentRemuneration, mExtraCashPledge);
            } else {

                // Any result other than "success" is checked with the server, using the charge id
                // stored in onSuccess.
                getPayResult(view_code);
            }
        }
    }

    private void getPayResult(String view_code) {
        showLoadingDialog(null, UiUtils.getString2(R.string.handling), false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("reqtype", "pingxx_pay_status");
        params.put("payid",mChargeId);
        HttpManager.getInstance().getPayStatus(new ChargePayStatusCallback(this, view_code), params);
    }

    /**
     * 向服务器拿取支付信息
     */
    public final void getPayCharge(String price) {
        // Drops the fraction by cutting the text at the dot, e.g. "2000.0" from a float becomes
        // "2000".
        String priceInteger = price;
        if (price.contains(".")) {
            priceInteger = price.substring(0, priceInteger.indexOf("."));
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("reqtype", "add_imprest");
        params.put("price", priceInteger);
        params.put("painterjid", mPainterJid);
        params.put("channel", mChannelSelected);
        params.put("orderid", mOrderId);
        params.put("os", "android");
        params.put("subject", "补充押金");
        params.put("body", "补充押金" + AppHelper.formatCents(price, 2));

        ApiClient.getInstance().getPayCharge(this, params);
    }


    /**
     * 修改稿酬
     */
    private void modifyRemuneration(String localRemuneration, float extraCashPledge) {
        showLoadingDialog(null, UiUtils.getString2(R.string.handling), false);

        // The message id, if the intent carries one, is sent as "operateid"; otherwise an empty
        // string is sent.
        Serializable ywMessage = getIntent().getSerializableExtra("ywMsg");
        String messageID = "";
        if (ywMessage != null) {
            YWMessage ywMsg = (YWMessage) getIntent().getSerializableExtra("ywMsg");
            messageID = "" + ywMsg.getMsgId();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        String priceInteger = localRemuneration;
        // Both amounts are cut at the dot, e.g. a commission of "150.0" is sent as "150" and a
        // deposit of 2000.0 as "2000".
        String extraCashPledgeInteger = "" + extraCashPledge;
        if (localRemuneration.contains(".")) {
            priceInteger = priceInteger.substring(0, priceInteger.indexOf("."));
        }
        if (extraCashPledgeInteger.contains(".")) {
            extraCashPledgeInteger = extraCashPledgeInteger.substring(0, extraCashPledgeInteger.indexOf("."));
        }
        params.put("jid", AppHelper.getUserDirectory());
        params.put("orderid", mOrderId);
        params.put("reqtype", "modifiprice");
        params.put("ctext", priceInteger);
        params.put("operateid", messageID + "");
        params.put("payid", "2222222222");
        params.put("money", extraCashPledgeInteger);

        // ChargeResultCallback receives the original float deposit, not the truncated text.
        ApiClient.getInstance().actionDemand(new ChargeResultCallback(this, extraCashPledge), params);
    }


    /**
     * Sends the amounts, the original message extra and the page type as a broadcast, then
     * finishes; isClicked blocks repeat taps meanwhile.
     */
    public final void notifyRemunerationChanged(float remuneration, float cashPledge) {
        isClicked = true;
        Intent intent = new Intent("com.taobao.openimui.sample.ChattingUICustomSample.ChargeCashPledgeSuccess");
        intent.putExtra("remuneration", remuneration);
        intent.putExtra("cashPledge", cashPledge);
        intent.putExtra("ywMsg", getIntent().getSerializableExtra("ywMsg"));
        intent.putExtra("type", mPageType);
        if (mChargeId != null) {
            intent.putExtra("key", "2222222222");
        } else {
            intent.putExtra("key", "0000000000");
        }
        sendBroadcast(intent);
        finish();
    }

    public final void showPayTypeDialog(float totalCashPledge) {
        DecimalFormat df=new DecimalFormat("#.##");
        // The amount arrives in cents and is shown in yuan with at most two decimals, e.g. 2050
        // becomes "20.5".
        float price = totalCashPledge/100;
        String priceStr = df.format(price);

        View contentView = UiUtils.inflateLayout(this, R.layout.layout_pay_method);
        View bottom_dialog_alipay = contentView.findViewById(R.id.bottom_dialog_alipay);
        bottom_dialog_alipay.setTag(totalCashPledge);
        bottom_dialog_alipay.setOnClickListener(this);
        View bottom_dialog_wxpay = contentView.findViewById(R.id.bottom_dialog_wxpay);
        bottom_dialog_wxpay.setTag(totalCashPledge);
        bottom_dialog_wxpay.setOnClickListener(this);
        View qpay = contentView.findViewById(R.id.bottom_dialog_qpay);
        qpay.setTag(totalCashPledge);
        qpay.setOnClickListener(this);
        // The balance option appears only when the balance covers the amount; its tag gives the
        // total for the root_money click.
        if (mLocalRemuneration >= totalCashPledge) {
            View rootMoney = contentView.findViewById(R.id.root_money);
            rootMoney.setTag(totalCashPledge);
            rootMoney.setVisibility(View.VISIBLE);
            rootMoney.setOnClickListener(this);
        }
        TextView bottom_dialog_title = (TextView) contentView.findViewById(R.id.bottom_dialog_detail);
        bottom_dialog_title.setText(R.string.you_need_pay_for_imprest);
        TextView bottom_dialog_message = (TextView) contentView.findViewById(R.id.bottom_dialog_price);
        bottom_dialog_message.setText("¥ " + priceStr);
        mPayMethodDialog = UiUtils.showBottomDialog(this, contentView);
        // In type 2 the form is hidden, so closing the dialog finishes the activity instead of
        // leaving a blank screen.
        if (mPageType == 2) {
            mPayMethodDialog.setOnDismissListener(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog == mPayMethodDialog) {
            finish();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onSuccess(Object object, String tag) {
        if(isDestroyed)
            return ;
        dismissDialog();
        // The payment request's result must be a String[] whose first entry is the charge JSON.
        if(object == null || !(object instanceof String[])) {
            UiUtils.showToastRes(R.string.data_wrong_retry);
            return;
        }
        String json = ((String[])object)[0];
        JSONObject charge = null;
        try {
            if (!AppHelper.isBlank(json)) {
                charge = new JSONObject(json);
                // Stores the charge id for the status query and the broadcast key; if "id" is
                // missing, getString throws and the catch below shows the error toast.
                mChargeId = charge.getString("id");
                Intent intent = new Intent();
                String packageName = getPackageName();
                // Payment runs in the package's wxapi.WXPayEntryActivity, which receives the raw
                // charge JSON under the ping++ CHARGE extra.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", json);
                startActivityForResult(intent, 6);
            } else {
                UiUtils.showToastRes(R.string.data_wrong_retry);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onFailure(Object object, String errorMsg) {
        if(isDestroyed)
            return ;
        dismissDialog();
        UiUtils.showToastRes(R.string.please_ensure_network_connection);
    }

    private void syncRemunerationBalance() {
        CashPledgeCallback callback = new CashPledgeCallback(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("reqtype", "getMoney");
        HttpManager.getInstance().getRankWithMap(callback, params);
    }
}
