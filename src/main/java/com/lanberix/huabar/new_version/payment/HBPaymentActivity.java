/*
 * Runs one in-app payment or a payment-password check, chosen by the "type" intent extra, and
 * reports the outcome. The steps run in order: onCreate checks the network, initView reads
 * mPayType and needPassword, and initData either pays at once with an empty password or asks the
 * server whether a payment password exists. The entered password reaches onFinish, and startToPay
 * then sends the request that matches mPayType. onSuccess routes each reply by its type string to
 * a handler, which ends in paymentSucceed or paymentFailed. needPassword is shared state: it
 * decides whether a failure closes the screen or lets the user try again.
 */
package com.lanberix.huabar.new_version.payment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.pay.BuyCoinCallback;
import app.pay.CbListSyncCallback;
import app.pay.PayPasswordCallback;
import app.pay.PaymentSuccessRunnable;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.Md5Util;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.account.AccountLoginActivity;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.activities.BindPhoneActivity;
import com.lanberix.huabar.new_version.view.PayPwdEditText;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.PaymentPasswordRemindDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用画吧币消费类
 */
public class HBPaymentActivity extends BaseActivity implements PayPwdEditText.OnTextFinishListener, ResultCallback, BaseDialog.OnDialogOperateListener {
    /**
     * Preference key that holds, as a string, the epoch milliseconds of the last "no password"
     * reminder. needNoPasswordDialog reads it and showNoPasswordDialog writes it.
     */
    public final String KEY_SECURITY_REMIND_TIME = "security_remind_time";
    public final String KEY_HAVE_PASSWORD = "havepaypassword";

    /**
     * Replaced by the "type" extra in initView. It selects the request that startToPay sends and
     * the branches taken in onSuccess and onLeftBtnClicked.
     */
    public int mPayType = 1;//画吧币消费
    /**
     * Read from the "have_pay_password" extra. When false, initData pays at once and failures
     * finish the activity instead of re-enabling input.
     */
    public boolean needPassword; // 是否需要支付密码

    /**
     * Password panel, shown in onSuccess when the server answers "y" to the password query.
     */
    public View mPaymentRoot;
    public TextView mTvPasswordRemind;
    public TextView mTvPasswordIncorrectRemind;
    public TextView mTvPasswordForgetRemind;
    public PayPwdEditText mEtPayPassword;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exits before setContentView, so initView and initData never run and no request is sent.
        if (!AppUtils.isNetworkConnected()) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
            finish();
            return;
        }
        setContentView(R.layout.activity_payment);
        initView();
        initData();
    }

    @Override
    public boolean isChangeSkin() {
        // Defaults to true when the launching intent has no "changeSkin" extra.
        return getIntent().getBooleanExtra("changeSkin", true);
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
        // Keeps the default of 1, coin spending, when the intent has no "type" extra.
        mPayType = getIntent().getIntExtra("type", mPayType);
        needPassword = getIntent().getBooleanExtra("have_pay_password", false);
        mPaymentRoot = findView(R.id.ll_root_payment);
        TextView mDialogTitle = (TextView) findView(R.id.tv_dialog_title);
        mDialogTitle.setText(R.string.payment_password);
        mTvPasswordRemind = (TextView) findView(R.id.tv_password_remind);
        mTvPasswordIncorrectRemind = (TextView) findView(R.id.tv_password_incorrect_remind);
        mTvPasswordForgetRemind = (TextView) findView(R.id.tv_forget_password);
        // Clicks on the forget link and the close image are both handled in onClick.
        mTvPasswordForgetRemind.setOnClickListener(this);
        findView(R.id.image_dialog_close).setOnClickListener(this);
        mEtPayPassword = (PayPwdEditText) findView(R.id.edit_password);
        mEtPayPassword.initStyle(R.drawable.edit_num_bg, 4, 0.33f, R.color.new_color_999999, R.color.new_color_999999, 20);
        mEtPayPassword.setShowPwd(false);
        // The entered password arrives in onFinish, which starts the payment.
        mEtPayPassword.setOnTextFinishListener(this);
        // setFinishOnTouchOutside exists from API 11 on. Passing false stops a tap outside the
        // window from closing the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
    }

    private void initData() {
        // The loading dialog is shown on both paths and is dismissed later in onSuccess or
        // onFailure.
        showLoadingDialog(null, UiUtils.getString2(R.string.wait_for_getdata), false);
        if(!needPassword) {//不需要密码 直接扣取
            // With an empty password, startToPay also clears needPassword for coin spending.
            startToPay("");
        } else {
            HashMap<String, String> param = new HashMap<String, String>();
            // The reply comes back to onSuccess with the type "havepaypassword". There, "y" means
            // a password is already set.
            param.put("reqtype", "havepaypassword");
            param.put("jid", AppHelper.getUserDirectory());
            HttpManager.getInstance().getRankWithMap(this, param);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.image_dialog_close) {
            finish();
        } else if (id == R.id.tv_forget_password) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("type", 7);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, String type) {
        // A reply can arrive after the activity is gone, so UI work is skipped.
        if (isDestroyed)
            return;
        dismissDialog();
        // Only in the password flow with a known request type is input re-enabled for a retry.
        // Every other case shows a toast and closes.
        if (needPassword && type != null) {
            mEtPayPassword.setInputable(true);
        } else {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
            finish();
        }
    }

    @Override
    public void onSuccess(Object obj, String type) {
        if (isDestroyed)
            return;
        // An empty reply re-enables input. The screen closes only when no password is in use.
        if (null == obj || "".equals(obj.toString())) {
            dismissDialog();
            mEtPayPassword.setInputable(true);
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            if(!needPassword) {
                finish();
            }
            return;
        }
        if ("havepaypassword".equals(type)) {
            if ("y".equalsIgnoreCase(obj.toString())) {//有支付密码
                dismissDialog();
                mPaymentRoot.setVisibility(View.VISIBLE);
            } else {
                // No password is set. The reminder dialog is shown at most once per 24 hours, and
                // otherwise the flow goes on without a password.
                if (needNoPasswordDialog()) { //无支付密码
                    dismissDialog();
                    showNoPasswordDialog();
                } else {
                    // With no password to check, a password check posts PaymentSuccessRunnable on
                    // the main handler after 800 ms instead of sending a request.
                    if(PaymentConstants.CHECK_PAY_PASSWORD != mPayType) {
                        startToPay("");
                    } else {
                        UiUtils.getMainHandler().postDelayed(new PaymentSuccessRunnable(this), 800);
                    }
                }
            }
        } else {
            dismissDialog();
            // These are three separate ifs, but the constants differ, so at most one branch
            // matches a given type.
            if (String.valueOf(PaymentConstants.PAY_TYPE_COST_HUABA_COIN).equals(type)) {
                if (AppHelper.isBlank(obj.toString())) {
                    mEtPayPassword.setInputable(true);
                    UiUtils.showShortToastRes(R.string.data_wrong_retry);
                    if (!needPassword) {
                        finish();
                    }
                    return;
                }
                handleCostHuabaCoin(obj.toString());
            }
            if (String.valueOf(PaymentConstants.PAY_TYPE_APPLY_COPYRIGHT).equals(type)) {//申请或者回复版权
                handleApplyOrReplyCopyright((HashMap<String, Object>) obj);
            }
            if (String.valueOf(PaymentConstants.PAY_TYPE_CHANGE_MONEY_TO_COIN).equals(type)) {
                handleChangeMontyToCoin((Map<String, String>) obj);
            }
        }
    }

    /**
     * 是否需要显示“未设置密码”弹窗：至少距离上一次提醒后24小时
     * @return true 是
     */
    private boolean needNoPasswordDialog() {
        // A missing or blank value counts as 0, so the first check is always true. A stored value
        // that is not a number makes Long.parseLong throw.
        String time = SettingsPrefs.getStringPref(KEY_SECURITY_REMIND_TIME, "");
        long remindTime = !AppHelper.isBlank(time) ? Long.parseLong(time) : 0;
        long now = System.currentTimeMillis();
        // Example: with a reminder at time T, now = T + 86,400,000 gives false, and one
        // millisecond later gives true.
        return now - remindTime > 24 * 60 * 60 * 1000;
    }

    private void showNoPasswordDialog() {
        // The timestamp is saved before the dialog appears, so a repeat check within 24 hours
        // skips it.
        SettingsPrefs.putStringPref(KEY_SECURITY_REMIND_TIME, String.valueOf(System.currentTimeMillis()));
        new PaymentPasswordRemindDialog(this).show();
        AppHelper.reportEvent(this, "pay_Prompt_pop", "", "");
    }

    @Override
    public void onLeftBtnClicked() { //继续支付
        // A password check with no password set rebroadcasts the launching intent locally under
        // ACTION_PAY, the same action paymentSucceed uses, then closes.
        if(PaymentConstants.CHECK_PAY_PASSWORD == mPayType) {//校验支付密码
            getIntent().setAction(PaymentConstants.ACTION_PAY);
            AppUtils.sendLocalBroadcast(getIntent());
            finish();
        } else {
            AppHelper.reportEvent(this, "pay_after_click", "", "");
            // Any other pay type goes ahead without a password.
            startToPay("");
        }
    }

    @Override
    public void onRightBtnClicked(Object obj) { //立即设置
        AppHelper.reportEvent(this, "pay_set_click", "", "");
        // Opens AccountLoginActivity with key=false and subType 5, then closes this screen.
        Intent intent = new Intent(this, AccountLoginActivity.class);
        intent.putExtra("key", false);
        intent.putExtra("subType", 5);
        startActivity(intent);
        finish();
    }

    @Override
    public void onNotFinish(String t, int error) {

    }

    @Override
    public void onFinish(String result) {
        // Input and the forget link stay locked while the request runs. paymentFailed and
        // handleChangeMontyToCoin unlock them again.
        mEtPayPassword.setInputable(false);
        mTvPasswordForgetRemind.setClickable(false);
        startToPay(result);
    }

    @Override
    public void onCloseBtnClicked() {
        finish();
    }

    private void startToPay(String password) {
        // This is a chain of independent ifs. Pay types with no branch here, such as
        // PAY_TYPE_REWARD_NOTE, send no request at all.
        if(PaymentConstants.PAY_TYPE_COST_HUABA_COIN == mPayType) {//画吧币消费
            if(AppHelper.isBlank(password)) {
                // Clearing needPassword makes later failures of a password-free payment close the
                // activity.
                needPassword = false;
            }
            costHuabaCoin( password);
        } //正版化
        if(PaymentConstants.PAY_TYPE_APPLY_COPYRIGHT == mPayType) {//申请或者回复版权
            applyOrReplyCopyright( password);
        }
        if(PaymentConstants.CHECK_PAY_PASSWORD == mPayType) {//校验支付密码
            checkPayPassword( password);
        }
        if(PaymentConstants.PAY_TYPE_CHANGE_MONEY_TO_COIN == mPayType) {//人民币兑换画吧币
            changeMoneyToCoin( password);
        }
        if(PaymentConstants.PAY_TYPE_BUY_CB == mPayType) {//购买自定义笔刷
            buySaleCBbyCoin(password);
        }
    }

    /**
     * 在画吧进行消费
     */
    private void costHuabaCoin(String password) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("costhuabacoin", "" + getIntent().getIntExtra("coin", 0));
        params.put("type", "" + getIntent().getIntExtra("subType", 0));
        // A missing "key" or "jid" extra is sent as an empty string rather than null.
        params.put("detail", getIntent().getStringExtra("key") == null ? "" : getIntent().getStringExtra("key"));
        params.put("fromaccount", AppHelper.getUserDirectory());
        params.put("toaccount", getIntent().getStringExtra("jid") != null ? getIntent().getStringExtra("jid") : "");
        // A non-blank password is sent as its MD5 hash, and a blank one is sent unchanged.
        params.put("paypassword", !AppHelper.isBlank(password) ? Md5Util.md5(password) : password);
        params.put("loadType", String.valueOf(mPayType));
        // The activity is passed as the callback only when the "page_start_type" extra is true.
        // Otherwise null is passed.
        ApiClient.getInstance().costHuabaCoin(this, params, getIntent().getBooleanExtra("page_start_type", false) ? this : null);
    }

    /**
     * 处理画吧支付结果的逻辑
     * @param huabacoinResult 服务器接口返回结果
     */
    private void handleCostHuabaCoin(String huabacoinResult) {
        try {
            JSONObject json = new JSONObject(huabacoinResult);
            // status starts at 2, so a reply without "status" counts as a failure.
            int status = 2;
            int type = 0;
            if (json.has("status")) {
                status = json.getInt("status");
            }
            if (json.has("type")) {
                type = json.getInt("type");
            }
            if (1 == status) {
                // On success, the returned balance is cached under the "my_coins" preference.
                if (json.has("huabacoin")) {
                    SettingsPrefs.putIntPref("my_coins", json.getInt("huabacoin"));
                }
                paymentSucceed();
            } else {
                // paymentFailed runs first; if needPassword is false, it has already finished the
                // activity. Example: {"status":0,"message":"X"} puts X into the incorrect-password
                // text.
                paymentFailed();
                if (json.has("message")) {
                    String failReason = json.getString("message");
                    if (!AppHelper.isBlank(failReason)) {
                        setIncorrectRemind(failReason);
                    } else {
                        UiUtils.showShortToastRes(R.string.pay_fail);
                    }
                } else {
                    UiUtils.showShortToastRes(R.string.pay_fail);
                }
            }

        } catch (JSONException e) {
            UiUtils.showShortToastRes(R.string.pay_fail);
            paymentFailed();
        }
    }

    /**
     * 购买画吧
     */
    private void changeMoneyToCoin(String password) {
        // LinkedHashMap keeps the parameters in the order they are added.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        String mJID = AppHelper.getUserDirectory();
        // "count" and "coin" are read as String extras here, unlike the int "coin" that
        // costHuabaCoin uses.
        String money = getIntent().getStringExtra("count");
        String coin = getIntent().getStringExtra("coin");
        params.put("jid", mJID);
        params.put("amount", money);
        params.put("huabacoin", coin);
        params.put("password", !AppHelper.isBlank(password) ? Md5Util.md5(password) : password);
        // The signature is the MD5 of the jid joined directly to the money string.
        params.put("signature", Md5Util.md5(mJID + money));
        params.put("loadType", String.valueOf(mPayType));
        ApiClient.getInstance().moneyToHuabacoin(this, params);
    }

    /**
     * 处理画吧币兑换画币接口返回结果
     * @param result 接口返回结果
     */
    private void handleChangeMontyToCoin(Map<String, String> result) {
        String code = result.get("code");
        String key = result.get("key");
        // Code "1" sends a global broadcast with the "result" value as "money", then closes.
        if ("1".equals(code)) {
            Intent intent = new Intent();
            intent.setAction("com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess1");
            intent.putExtra("money", result.get("result"));
            sendBroadcast(intent);
            finish();
        } else {
            // This repeats paymentFailed's UI reset but never closes the screen, even when
            // needPassword is false.
            mTvPasswordRemind.setVisibility(View.GONE);
            mTvPasswordIncorrectRemind.setVisibility(View.VISIBLE);
            mEtPayPassword.setInputable(true);
            mTvPasswordForgetRemind.setVisibility(View.VISIBLE);
            mTvPasswordForgetRemind.setClickable(true);
            if (!AppHelper.isBlank(key)) {
                setIncorrectRemind(key);
            } else {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        }
    }

    /**
     * 正版化申请
     */
    private void applyOrReplyCopyright(String password) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        entity.put("type", "apply");
        entity.put("jid", AppHelper.getUserDirectory());
        // The coin amount and note id are sent as the text of int extras, each defaulting to 0.
        entity.put("huabacoin", String.valueOf(getIntent().getIntExtra("coin", 0)));
        entity.put("paypassword", !AppHelper.isBlank(password) ? Md5Util.md5(password) : password);
        entity.put("noteid", String.valueOf(getIntent().getIntExtra("noteid", 0)));
        entity.put("loadType", String.valueOf(mPayType));
        HttpManager.getInstance().aboutApplyCopyRight(this, entity);
    }

    /**
     * 处理申请版权接口返回结果
     * @param result 接口返回结果
     */
    private void handleApplyOrReplyCopyright(HashMap<String, Object> result) {
        // The reply must carry an Integer "status" and a String "key", or the casts throw.
        Integer status = (Integer) result.get("status");
        String key = (String) result.get("key");
        // A null status skips both toasts but still falls through to paymentFailed.
        if (status != null) {
            if (status.intValue() == 1) {// 申请成功
                UiUtils.showShortToastRes(R.string.apply_exchange_success);
                finish();
                return;
            } else {// 申请失败
                UiUtils.showShortToastRes(R.string.apply_exchange_failed);
            }
        }
        paymentFailed();
        if (!AppHelper.isBlank(key)) {// 错误信息不为空
            setIncorrectRemind(key);
        }
    }
    
    private void checkPayPassword(String password) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("reqtype", "checkpaypassword");
        params.put("jid", AppHelper.getUserDirectory());
        // The password is always hashed. The reply goes to PayPasswordCallback, not to onSuccess.
        params.put("paypassword", Md5Util.md5(password));
        HttpManager.getInstance().getRankWithMap(new PayPasswordCallback(this), params);
    }

    /**
     * Requests the custom brush list for subType. CbListSyncCallback receives the reply along with
     * sortData.
     */
    public final void loadCBListOnlyForSort(int subType, String sortData) {
        ApiClient.getInstance().getCustomBrushList(new CbListSyncCallback(this, sortData),
                ParamMap.create().add("jid", AppHelper.getUserDirectory()).add("reqtype", "getcblist").add("subtype", String.valueOf(subType)));
    }

    private void paymentFailed() {
        // Without a password in use, the screen closes at once and no event is reported.
        if (!needPassword) {
            finish();
            return;
        }
        if (getIntent().getStringExtra("eventId") != null) {
            String desc = getIntent().getStringExtra("result");
            // A "result" extra equal to "key" is reported as "2" on failure. paymentSucceed
            // reports it as "1".
            if ("key".equals(desc)) {
                desc = "2";
            }
            AppHelper.reportEvent(this, getIntent().getStringExtra("eventId"), getIntent().getStringExtra("key_come_from"), desc);
        }
        mTvPasswordRemind.setVisibility(View.GONE);
        mTvPasswordIncorrectRemind.setVisibility(View.VISIBLE);
        mEtPayPassword.setInputable(true);
        mTvPasswordForgetRemind.setVisibility(View.VISIBLE);
        mTvPasswordForgetRemind.setClickable(true);
    }

    private void paymentSucceed() {
        if (getIntent().getStringExtra("eventId") != null) {
            String desc = getIntent().getStringExtra("result");
            if ("key".equals(desc)) {
                desc = "1";
            }
            AppHelper.reportEvent(this, getIntent().getStringExtra("eventId"), getIntent().getStringExtra("key_come_from"), desc);
        }
        UiUtils.showShortToastRes(R.string.pay_success);
        // ACTION_PAY is set on the launching intent itself, so local receivers get all of its
        // extras.
        AppUtils.sendLocalBroadcast(getIntent().setAction(PaymentConstants.ACTION_PAY));
        finish();
    }

    private void setIncorrectRemind(String remind) {
        mTvPasswordIncorrectRemind.setText(remind);
    }

    private void buySaleCBbyCoin(String password) {
        String jid = AppHelper.getUserDirectory();
        String coin = getIntent().getStringExtra("coin");
        // The brush id comes from "key", the invite code from "key_invcode", and the cost from the
        // String "coin" extra.
        ParamMap params = ParamMap.create()
                .add("jid", jid)
                .add("reqtype", "buysalecbbycoin")
                .add("salecbid", getIntent().getStringExtra("key"))
                .add("invcode", getIntent().getStringExtra("key_invcode"))
                .add("cost", coin)
                .add("password", !AppHelper.isBlank(password) ? Md5Util.md5(password) : password)
                .add("signature", Md5Util.md5(jid + coin));
        // The whole parameter map is sent as one JSON string under "data". The reply goes to
        // BuyCoinCallback.
        ApiClient.getInstance().loadCustomBrushPlusItem(new BuyCoinCallback(this), ParamMap.create().add("data", JSON.toJSONString(params)));
    }
}
