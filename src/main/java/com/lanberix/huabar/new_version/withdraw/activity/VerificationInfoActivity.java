/*
 * Collects a user's name, location, gender, birthday and at least one payout account, checks them,
 * and sends them with the withdrawal amount to the server through HttpManager.updateUserInfo, with
 * the reply arriving in onSuccess or onFailure. initData reads the phone, area code, coin count
 * and withdrawal subtype from the launching Intent. When the "type" extra is true and the network
 * is up, it requests saved details through VerifyInfoCallback; bundleData can fill the form from a
 * UserBean. The activity adds itself to MyAccountActivity.mWithdrawActivities on create and
 * removes itself on destroy, and onClose finishes every activity in that shared list when the
 * result dialog reports it closed.
 */
package com.lanberix.huabar.new_version.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.util2.AppHelper;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.UiUtils;
import app.withdraw.ui.VerifyInfoCallback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.ApplyWithdrawToastDialog;
import com.lanberix.huabar.new_version.view.DatePickDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现信息补充
 */
public class VerificationInfoActivity extends SubBaseActivity implements DatePickDialog.OnDateChangedListener, ResultCallback, ApplyWithdrawToastDialog.OnDialogCloseListener {
    public EditText mEtName;
    public EditText mEtLocation;
    public EditText mEtWechat;
    public EditText mEtQQ;
    public EditText mEtAlipay;
    public TextView mTvGender;
    public TextView mTvBirthday;
    public PopupWindow mGenderPopWindow;
    public String mCurrentUserPhone;
    /**
     * Indexed by mAccountType (0 WeChat, 1 QQ, 2 Alipay) to label the chosen account in the
     * success dialog.
     */
    public int mAccountTypes[] = {R.string.wechat, R.string.qq, R.string.alipay};
    /**
     * The one account shown in the success dialog, with spaces removed; it is set in onClick.
     */
    public String mCurrentAccount;
    /**
     * initData overwrites this with the "section_code" extra, which becomes null if the launching
     * Intent lacks that extra.
     */
    public String mCurrentAreaCode = "86";
    /**
     * 1 means male and 2 means female. It stays at 1 (male) until bundleData prefills it or the
     * user picks from the gender popup, and onClick maps it to UserBean.setGender(mUserGender == 1).
     */
    public int mUserGender = 1;
    public int mAccountType = 0;
    /**
     * Falls back to "huabacoin" in initData when the "subType" extra is blank; it is sent to the
     * server and not read back here.
     */
    public String withDrawtype;
    /**
     * Defaults to 10000 when the Intent has no "coin" extra; it is the basis of the amount and fee
     * shown after success.
     */
    public int mWithdrawCoinCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_info);
        // Registers this screen so that onClose, here or in another withdrawal screen, can finish
        // it.
        MyAccountActivity.mWithdrawActivities.add(this);
        // initView must run before initData because bundleData writes into the fields that
        // initView looks up.
        initView();
        initData();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.input_personal_info, -1, this);
        mEtName = (EditText) findViewById(R.id.verify_name_input);
        mEtLocation = (EditText) findViewById(R.id.verify_location_input);
        mEtWechat = (EditText) findViewById(R.id.verify_wechat_input);
        mEtQQ = (EditText) findViewById(R.id.verify_qq_input);
        mEtAlipay = (EditText) findViewById(R.id.verify_alipay_input);
        mTvGender = (TextView) findViewById(R.id.verify_gender_text);
        mTvBirthday = (TextView) findViewById(R.id.verify_birth_text);

        // The activity is the single click listener; onClick tells the views apart by id.
        findViewById(R.id.verify_finish_register).setOnClickListener(this);
        mTvGender.setOnClickListener(this);
        mTvBirthday.setOnClickListener(this);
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
        MyAccountActivity.mWithdrawActivities.remove(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_finish_register:
                // Name, location and birthday are checked in that order; the first blank one shows
                // its own toast and stops the submit.
                String userName = mEtName.getText().toString();
                if (AppHelper.isBlank(userName)) {
                    UiUtils.showShortToastRes(R.string.please_input_name);
                    return;
                }
                String location = mEtLocation.getText().toString();
                if (AppHelper.isBlank(location)) {
                    UiUtils.showShortToastRes(R.string.please_input_location);
                    return;
                }
                // Birthday comes from the TextView text, which is set only by onDateSettled or
                // bundleData.
                String birth = mTvBirthday.getText().toString();
                if (AppHelper.isBlank(birth)) {
                    UiUtils.showShortToastRes(R.string.please_chose_birthday);
                    return;
                }
                String qq = mEtQQ.getText().toString();
                String wechat = mEtWechat.getText().toString();
                String alipay = mEtAlipay.getText().toString();
                // Spaces are stripped before the blank check, so an account of only spaces counts
                // as empty and at least one real account is required.
                if (AppHelper.isBlank(qq.replaceAll(" ", ""))
                        && AppHelper.isBlank(wechat.replaceAll(" ", ""))
                        && AppHelper.isBlank(alipay.replaceAll(" ", ""))) {
                    UiUtils.showShortToastRes(R.string.please_input_one_payment);
                    return;
                }
                // WeChat wins over QQ, which wins over Alipay; for example, empty WeChat, QQ "123
                // 456" and a filled Alipay give type 1 and account "123456".
                if (!AppHelper.isBlank(wechat.replaceAll(" ", ""))) {
                    mAccountType = 0;
                    mCurrentAccount = wechat.replaceAll(" ", "");
                } else if (!AppHelper.isBlank(qq.replaceAll(" ", ""))) {
                    mAccountType = 1;
                    mCurrentAccount = qq.replaceAll(" ", "");
                } else if (!AppHelper.isBlank(alipay.replaceAll(" ", ""))) {
                    mAccountType = 2;
                    mCurrentAccount = alipay.replaceAll(" ", "");
                }
                // The bean takes the raw, unstripped account strings; the stripped value is used
                // only in the success dialog.
                UserBean bean = new UserBean();
                bean.setTelephone(mCurrentUserPhone);
                bean.setNickName(userName);
                bean.setAddress(location);
                bean.setGender(mUserGender == 1);
                bean.setBirthday(birth);
                bean.setQq(qq);
                bean.setWeChat(wechat);
                bean.setAlipay(alipay);
                applyWithdraw(bean);
                break;
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.verify_gender_text:
                showGenderPop();
                break;
            case R.id.verify_birth_text:
                showPickerDialog();
                break;
            case R.id.tv_gender_male:
                closePopWindow(mGenderPopWindow);
                mUserGender = 1;
                mTvGender.setText(R.string.boy);
                break;
            case R.id.tv_gender_female:
                closePopWindow(mGenderPopWindow);
                mUserGender = 2;
                mTvGender.setText(R.string.girl);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog starts from the current birthday text with spaces removed and reports the choice
     * to onDateSettled.
     */
    private void showPickerDialog() {
        DatePickDialog pickerDialog = new DatePickDialog(this, mTvBirthday.getText().toString().replace(" ", ""), this);
        pickerDialog.setCancelable(true);
        pickerDialog.show();
    }

    @Override
    public void onDateSettled(int year, int month, int day) {
        // Month and day are zero-padded, so 1990, 3, 7 are passed to the format string as "1990",
        // "03", "07".
        String monStr = month < 10 ? "0" + month : month + "";
        String dayStr = day < 10 ? "0" + day : "" + day;
        mTvBirthday.setText(UiUtils.getFormattedString(R.string.settled_birthday, new Object[]{year + "", monStr, dayStr}));
    }

    /**
     * The arrow is reset only if the popup was actually showing, so a call with null or a hidden
     * popup does nothing.
     */
    private void closePopWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            mTvGender.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aliwx_arrow_down, 0);
        }
    }

    /**
     * Builds the popup once and reuses it; its width is the gender TextView's width at that first
     * call, and it is shown 1dp below that view.
     */
    private void showGenderPop() {
        if (mGenderPopWindow == null) {
            mGenderPopWindow = new PopupWindow(this);
            View popView = UiUtils.inflateLayout(this, R.layout.layout_gender_pop);
            popView.findViewById(R.id.tv_gender_male).setOnClickListener(this);
            popView.findViewById(R.id.tv_gender_female).setOnClickListener(this);
            mGenderPopWindow.setContentView(popView);
            mGenderPopWindow.setHeight(UiUtils.getDimenPx(R.dimen.new_dimen_60dp));
            mGenderPopWindow.setWidth(mTvGender.getWidth());
            mGenderPopWindow.setBackgroundDrawable(new ColorDrawable(UiUtils.getColor2(R.color.white)));
            mGenderPopWindow.setOutsideTouchable(true);
            mGenderPopWindow.showAsDropDown(mTvGender, 0, UiUtils.getDimenPx(R.dimen.new_dimen_1dp));
            mTvGender.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aliwx_arrow_up, 0);
            // Dismissal by an outside touch also resets the arrow to point down.
            mGenderPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mTvGender.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aliwx_arrow_down, 0);
                }
            });
        } else {
            mTvGender.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aliwx_arrow_up, 0);
            mGenderPopWindow.showAsDropDown(mTvGender, 0, UiUtils.getDimenPx(R.dimen.new_dimen_1dp));
        }
    }

    private void initData() {
        mCurrentUserPhone = getIntent().getStringExtra("user_phone");
        // Only when this extra is true are saved details requested, behind a loading dialog.
        boolean isAllback = getIntent().getBooleanExtra("type", false);
        mWithdrawCoinCount = getIntent().getIntExtra("coin", 10000);
        mCurrentAreaCode = getIntent().getStringExtra("section_code");
        withDrawtype = getIntent().getStringExtra("subType");
        if (AppHelper.isBlank(withDrawtype)) {
            withDrawtype = "huabacoin";
        }
        if (AppUtils.isNetworkConnected()) {
            if (isAllback) {
                showLoadingDialog(null, null, false);
                HttpManager.getInstance().getVerifyInfo(new VerifyInfoCallback(this), null);
            }
        } else {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        }
    }

    /**
     * Keeps mUserGender in step with the gender label, so a prefilled female user still submits
     * "2".
     */
    public final void bundleData(UserBean userBean) {
        mEtName.setText(userBean.getNickName());
        mTvGender.setText(userBean.isMale() ? R.string.boy : R.string.girl);
        mUserGender = userBean.isMale() ? 1 : 2;
        mEtLocation.setText(userBean.getAddress());
        mTvBirthday.setText(userBean.getBirthday());
        mEtAlipay.setText(userBean.getAlipay());
        mEtWechat.setText(userBean.getWeChat());
        mEtQQ.setText(userBean.getQq());
    }

    /**
     * 按 Luhn 规则拆分卡号各位并输出奇偶位之和
     */
    private void checkCreditNumber(String number) {
        // Digits are stored right to left, so digits[0] is the last digit; a non-digit character
        // makes Integer.parseInt throw NumberFormatException.
        int[] digits = new int[number.length()];
        for (int j = 0; j < number.length(); j++) {
            digits[j] = Integer.parseInt(number.substring(number.length() - j - 1, number.length() - j));
            AppLogger.log("checkCreditNumber", digits.length - j + "位数字为: " + digits[j]);
        }
        int evenSum = 0;
        int oddSum = 0;
        // Even indexes are added to oddSum as they are. Odd indexes are doubled, minus 9 when over
        // 9. For "79": digits [9,7], oddSum 9, 7*2=14 gives 5, evenSum 5. The sums are only
        // logged.
        for (int i = 0; i < digits.length; i++) {
            int remainder = i % 2;
            if (remainder == 0) {
                oddSum += digits[i];
            } else if (remainder == 1) {
                if (digits[i] * 2 > 9) {
                    digits[i] = digits[i] * 2 - 9;
                } else {
                    digits[i] *= 2;
                }
                evenSum += digits[i];
            }
        }
        AppLogger.log("checkCreditNumber", "偶数和为: " + evenSum + "  奇数和为: " + oddSum);
    }

    private void applyWithdraw(UserBean userBean) {
        // This loading dialog is dismissed in onSuccess or onFailure.
        showLoadingDialog(null, UiUtils.getString2(R.string.info_submitting), false);
        // Gender goes out as "1" for male and "2" for female, and no image URL is sent.
        updateUserInfo(userBean.getNickName(), userBean.getAddress(), userBean.isMale() ? "1" : "2", userBean.getWeChat(),
                userBean.getAlipay(), userBean.getQq(), userBean.getBirthday(), null);
    }

    private void updateUserInfo(String name, String address, String gender, String wechat, String alipay, String qq,
                               String birth, String imgurl) {
        // Phone, area code, coin count and subtype come from the fields set in initData, not from
        // the bean; this activity receives the result.
        HttpManager.getInstance().updateUserInfo(this, name, mCurrentUserPhone, mCurrentAreaCode, address, gender,
                wechat, alipay, qq, birth, mWithdrawCoinCount, imgurl, withDrawtype);
    }

    @Override
    public void onSuccess(Object source, String state) {
        // A reply that arrives after the screen is destroyed is dropped before it touches dialogs
        // or views.
        if (isDestroyed) return;
        dismissDialog();
        if (source != null && source instanceof Map) {
            HashMap<String, String> map = (HashMap) source;
            String status = map.get("status");
            String reqType = map.get("reqtype");
            String money = map.get("money");
            String serviceCharge = map.get("service_charge");
            if (status.equals("1")) {
                String serviceMoney;
                // Integer division drops the remainder, so 1050 coins show as "10.00".
                String huabi_money = mWithdrawCoinCount / 100 + ".00";
                if (AppHelper.isBlank(serviceCharge)) {
                    if (reqType.equals("huabacoin")) {
                        // Without a server fee, huabacoin requests charge 15% of the whole-yuan
                        // amount, truncated: 10000 coins give 15.0, shown as "15.00"; 150 coins
                        // give 0.15, shown as "0.00".
                        serviceMoney = (int) (mWithdrawCoinCount / 100 * 0.15) + ".00";
                    } else {
                        serviceMoney = "0.00";
                    }
                }else{
                    // A fee sent by the server is formatted with AppHelper.formatCents instead of
                    // being computed.
                    serviceMoney = AppHelper.formatCents(serviceCharge, 2);
                }
                // Passing this as the close listener makes onClose run when the dialog closes.
                UiUtils.showApplyWithdrawToast(this, UiUtils.getString2(mAccountTypes[mAccountType]),
                        mCurrentAccount, "¥ " + huabi_money, "¥ " + serviceMoney, this);
                //广播
                if (reqType.equals("huabacoin")) {
                    // Huabacoin withdrawals send a broadcast with no extras; other types send the
                    // server's money value in the "money" extra.
                    sendBroadcast(new Intent("com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess1"));
                } else {
                    Intent intent = new Intent("com.lanberix.huabar.ui.buyhuabiactivity.withdrawmoney");
                    intent.putExtra("money", money);
                    sendBroadcast(intent);
                }
            } else {
                UiUtils.showShortToastRes(R.string.apply_failed);
            }
        } else {
            UiUtils.showShortToastRes(R.string.apply_failed);
        }
    }


    @Override
    public void onFailure(Object source, String state) {
        if (isDestroyed) return;
        dismissDialog();
        UiUtils.showShortToastRes(R.string.apply_failed);
    }


    @Override
    public void onClose() {
        // Finishes every registered withdrawal screen, this one included, and skips null entries.
        for (Activity activity : MyAccountActivity.mWithdrawActivities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
