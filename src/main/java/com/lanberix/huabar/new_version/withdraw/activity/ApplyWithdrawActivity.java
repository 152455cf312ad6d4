/*
 * Lets the user enter an amount to withdraw, checks it against what the loaded balance allows,
 * then opens VerificationActivity with that amount. onCreate reads the "subType" extra, registers
 * the screen in MyAccountActivity.mWithdrawActivities and starts the requests in initData;
 * onActivityDestroy removes the screen from that list again. For the coin type, the user info
 * reply arrives in onSuccess, which sets mAccountBalance, mCanWithdrawCount and canWithdraw.
 * onClick reads those values to decide whether to go on. The charge ratio and the money balance
 * are sent to their own callback objects instead.
 */
package com.lanberix.huabar.new_version.withdraw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.brush.UserInfo;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.withdraw.ui.ApplyWithdrawResultCallback;
import app.withdraw.ui.WithdrawBalanceCallback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class ApplyWithdrawActivity extends SubBaseActivity implements ResultCallback {
    /**
     * This is the smallest amount onClick accepts, and the amount must also be a multiple of 100.
     */
    public final int WITHDRAW_MIN_COUNT = 100;
    /**
     * Each full block of this many balance units allows 100 to be withdrawn (see onSuccess).
     */
    public static final int WITHDRAW_LEVEL = 10000;
    public TextView mTvAccountBalance;
    public TextView mTvWithdrawCount;//提现额度
    public EditText mEtCountInput;//提现花币
    public TextView apply_withdraw_tip;//提现额度提示
    public View mBtnApply;
    public int mAccountBalance = 0;
    public int mCanWithdrawCount = 0;
    /**
     * Only onSuccess sets this to true, and only when a user info reply shows a balance of at
     * least WITHDRAW_LEVEL.
     */
    public boolean canWithdraw = false;
    public static final String WITHDRAW_TYPE_COIN = "huabacoin";//余额
    public static final String WITHDRAW_TYPE_PAYMENT = "money";
    public String withDrawType = WITHDRAW_TYPE_COIN;
    public String paniterType;//画家类型
    public Double payment = 0.0;//返点金额

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_withdraw);
        // A missing or blank extra falls back to the coin type.
        withDrawType = getIntent().getStringExtra("subType");
        if (AppHelper.isBlank(withDrawType)) {
            withDrawType = WITHDRAW_TYPE_COIN;
        }
        MyAccountActivity.mWithdrawActivities.add(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.apply_withdraw, -1, this);
        mTvAccountBalance = (TextView) findViewById(R.id.apply_withdraw_balance);
        mTvWithdrawCount = (TextView) findViewById(R.id.apply_withdraw_count);
        mEtCountInput = (EditText) findViewById(R.id.apply_withdraw_input);
        apply_withdraw_tip = (TextView) findViewById(R.id.apply_withdraw_tip);
        mBtnApply = findViewById(R.id.apply_withdraw_apply);
        mBtnApply.setOnClickListener(this);
        View contentRoot = findViewById(R.id.scroll_root);
        // The scroll root is fixed to the screen height minus 69dp. For example, a 1920px screen
        // at 3x density gives 1920 - 207 = 1713px.
        int height = UiUtils.getScreenHeight() - UiUtils.dpToPx(69);
        ViewGroup.LayoutParams params = contentRoot.getLayoutParams();
        params.height = height;
        contentRoot.setLayoutParams(params);
        paniterType = SettingsPrefs.getStringPref("user_painter_type", "no_cer");
    }

    private void getAccountMoney() {
        Map<String, String> contentMap = new HashMap<>();
        contentMap.put("reqtype", "getMoney");
        contentMap.put("jid", AppHelper.getUserDirectory());
        // The reply goes to WithdrawBalanceCallback, not to this activity's onSuccess.
        HttpManager.getInstance().getRankWithMap(new WithdrawBalanceCallback(this), contentMap);
    }

    //获取提现比例
    private void getShowCharge() {
        Map<String, String> contentMap = new HashMap<>();
        contentMap.put("reqtype", "servicechager_ratio");
        HttpManager.getInstance().getRankWithMap(new ApplyWithdrawResultCallback(this), contentMap);
    }

    private void getUserInfo() {
        // The loading dialog is closed in onSuccess or onFailure, which receive this request's
        // reply because this activity is passed as the callback.
        showLoadingDialog(null, null, false);
        HttpManager.getInstance().getUserInfo(this, AppUtils.getAccountUsername(), AppUtils.getAccountUsername());
    }

    private void initData() {
        if (AppUtils.isNetworkConnected()) {
            // The ratio request runs for both types; only the source of the balance differs.
            getShowCharge();
            if (withDrawType.equals(WITHDRAW_TYPE_COIN)) {
                getUserInfo();
            } else {
                getAccountMoney();
            }
        } else {
            // Without a network nothing is requested, so canWithdraw stays false.
            UiUtils.showToastRes(R.string.please_ensure_network_connection);
        }
    }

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
        MyAccountActivity.mWithdrawActivities.remove(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_withdraw_apply:
                if (canWithdraw) {
                    String withdrawCount = mEtCountInput.getText().toString();
                    if (AppHelper.isBlank(withdrawCount)) {
                        UiUtils.showToastRes(R.string.please_input_withdraw_count);
                        return;
                    }
                    int count;
                    try {
                        // Input that is not numeric, or too large for an int, throws here and is
                        // caught below, which shows the data-error toast.
                        count = Integer.parseInt(withdrawCount);

                        // The checks run in this order: upper limit, then minimum, then multiple
                        // of 100. With mCanWithdrawCount at 200, an input of 150 passes the first
                        // two and fails the multiple check, while 300 fails the first.
                        if (count > mCanWithdrawCount) {
                            UiUtils.showToastRes(R.string.current_balance_not_enough);
                            return;
                        }

                        if (count < WITHDRAW_MIN_COUNT) {
                            UiUtils.showToastRes(R.string.cannot_less_withdraw_min);
                            return;
                        }

                        int multiple = count % 100;
                        if (multiple > 0) {
                            UiUtils.showToastRes(R.string.input_multiple_of_100);
                            return;
                        }

                        if (AppUtils.isNetworkConnected()) {
                            Intent intent = new Intent(this, VerificationActivity.class);
                            // The amount is passed multiplied by 100, so 200 becomes 20000 in the
                            // "coin" extra.
                            intent.putExtra("coin", count * 100);
                            if (withDrawType.equals(WITHDRAW_TYPE_COIN)) {
                                intent.putExtra("subType", WITHDRAW_TYPE_COIN);
                            } else {
                                intent.putExtra("subType", WITHDRAW_TYPE_PAYMENT);
                            }
                            startActivity(intent);
                        } else {
                            UiUtils.showToastRes(R.string.please_ensure_network_connection);
                        }

                    } catch (Exception e) {
                        UiUtils.showToastRes(R.string.data_wrong_retry);
                    }
                } else {
                    // When withdrawal is not allowed, a positive balance or payment gives the
                    // not-enough message; otherwise the generic cannot-withdraw message is shown.
                    if (mAccountBalance > 0 && !canWithdraw) {
                        UiUtils.showToastRes(R.string.current_balance_not_enough);
                        return;
                    }
                    if (payment > 0 && !canWithdraw) {
                        UiUtils.showToastRes(R.string.current_balance_not_enough);
                        return;
                    }
                    UiUtils.showToastRes(R.string.cannot_withdraw_temporary);
                }
                break;
            case R.id.iv_top_bar_left:
                finish();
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
    public void onSuccess(Object result, String resultCode) {
        // Replies that arrive after the activity is destroyed are ignored, so no view is touched.
        if (isDestroyed) {
            return;
        }
        if (result != null) {
            // The result is cast to UserInfo because this activity is the callback only for the
            // getUserInfo request.
            UserInfo userInfo = (UserInfo) result;
            mAccountBalance = userInfo.getAccountBalance();
            if (mAccountBalance >= 0) {
                mTvAccountBalance.setText(UiUtils.formatString(R.string.account_balance, new Object[]{mAccountBalance}));
                // every full WITHDRAW_LEVEL of balance allows 100 to be withdrawn
                if (mAccountBalance >= WITHDRAW_LEVEL) {
                    canWithdraw = true;
                    // For a balance of 25000, 25000 / 10000 = 2 with the remainder dropped, so 200
                    // may be withdrawn; a balance of 9999 goes to the else branch.
                    mCanWithdrawCount = mAccountBalance / WITHDRAW_LEVEL * 100;
                } else {
                    canWithdraw = false;
                    mCanWithdrawCount = 0;
                }
                mTvWithdrawCount.setText(UiUtils.formatString(R.string.withdraw_count, new Object[]{mCanWithdrawCount}));
            } else {
                mTvAccountBalance.setText(UiUtils.formatString(R.string.account_balance, new Object[]{0}));
                mTvWithdrawCount.setText(UiUtils.formatString(R.string.withdraw_count, new Object[]{0}));
                canWithdraw = false;
                mCanWithdrawCount = 0;
            }
        } else {
            UiUtils.showToastRes(R.string.data_wrong_retry);
        }
        // The dialog is also dismissed after a null result.
        dismissDialog();
    }

    @Override
    public void onFailure(Object failedResult, String failedResultCode) {
        if (isDestroyed) {
            return;
        }
        dismissDialog();
        UiUtils.showToastRes(R.string.data_wrong_retry);
    }
}
