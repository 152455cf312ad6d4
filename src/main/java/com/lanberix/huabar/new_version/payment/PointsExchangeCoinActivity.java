/*
 * Redeems a card number and card password for coins. onClick checks the network and the minimum
 * input lengths, disables the exchange button and sends useVirtualCode with an
 * ExchangeCoinCallback. normalUi undoes that busy state.
 */
package com.lanberix.huabar.new_version.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.net.request.ApiClient;
import app.pay.ExchangeCoinCallback;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

import java.util.Map;

public class PointsExchangeCoinActivity extends SubBaseActivity {
    /**
     * These are minimum lengths: the checks use "<", so a 13-character card number still passes.
     */
    public final int CODE_LENGTH = 12;
    public final int PASSWORD_LENGTH = 6;

    public EditText mEtCardNumber;
    public EditText mEtCardPassword;
    public View mImageDoExchange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_exchange_coin);
        initView();
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityRestart() {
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
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void initView() {
        // Passing this as the listener routes back-button clicks to onClick's iv_top_bar_left
        // branch.
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, "移动积分电子券兑换画币", -1, this);
        mEtCardNumber = (EditText) findView(R.id.et_card_number);
        mEtCardPassword = (EditText) findView(R.id.et_card_password);
        mImageDoExchange = findView(R.id.iv_do_exchange);
        mImageDoExchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_do_exchange) {//确定
            if (!AppUtils.isNetworkConnected()) {
                UiUtils.showNetworkErrorToast();
                return;
            }
            String cardNumStr = mEtCardNumber.getText().toString();
            // Example: an 11-character number shows "请输入12位完整卡号" and sends nothing.
            if (cardNumStr.length() < CODE_LENGTH) {
                UiUtils.showToast("请输入" + CODE_LENGTH + "位完整卡号");
                return;
            }
            String cardPwdStr = mEtCardPassword.getText().toString();
            if (cardPwdStr.length() < PASSWORD_LENGTH) {
                UiUtils.showToast("请输入" + PASSWORD_LENGTH + "位完整密码");
                return;
            }
            // The button stays disabled, blocking repeat submissions, until normalUi runs.
            mImageDoExchange.setClickable(false);
            ParamMap params = ParamMap.create()
                    .add("jid", AppHelper.getUserDirectory())
                    .add("code", cardNumStr)
                    .add("codepwd", cardPwdStr);
            // Only the jid, the card number and the card password are sent, with no hashing.
            exchangeCoin(params);
        } else if (id == R.id.iv_top_bar_left) {
            finish();
        }
    }

    private void exchangeCoin(Map<String, String> params) {
        showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        ApiClient.getInstance().useVirtualCode(new ExchangeCoinCallback(this), params);
    }

    /**
     * Dismisses the loading dialog that exchangeCoin opened and re-enables the exchange button.
     */
    public final void normalUi() {
        dismissDialog();
        mImageDoExchange.setClickable(true);

    }
}
