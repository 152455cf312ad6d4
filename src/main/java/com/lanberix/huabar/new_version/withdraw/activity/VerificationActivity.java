/*
 * Collects a phone number and an SMS code before a withdrawal and passes both to SMSSDK. initView
 * fills the area code list; when a phone number is stored, it asks the server about that number
 * through PhoneRegisteredCallback. Tapping get-code asks SMSSDK for a code at once when
 * isRegistered is set; otherwise it first checks the number with the server through
 * SendCodeCallback. Next submits the code, and SMSSDK reports results to SmsEventHandler. That
 * handler is registered in onCreate and unregistered in onActivityDestroy, where the pending TIMER
 * messages are also removed.
 */
package com.lanberix.huabar.new_version.withdraw.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.withdraw.ui.PhoneRegisteredCallback;
import app.withdraw.ui.SendCodeCallback;
import app.withdraw.ui.SmsEventHandler;
import app.withdraw.ui.VerifyCountdownHandler;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VerificationActivity extends SubBaseActivity {
    public EditText mEtPhoneNumber;
    public EditText mEtVerifyCode;
    public Button mBtnNext;
    public Button mBtnVerify;

    /**
     * The order here must match mCodeStr, which is built from this array, because a list position
     * indexes both.
     */
    public static String[] mAreaCode = new String[]{"86", "886", "852", "853", "81", "1", "60", "61", "66", "39", "1", "82", "44", "84", "34", "33", "65",};
    public ArrayList<String> mCodeStr = new ArrayList<>();
    public PopupWindow mPhoneCodePopWindow;
    public TextView mTvPhoneArea;
    public EventHandler mEventHandlerGet;
    /**
     * This is the message code sent to mTimerHandler when a code is requested.
     */
    public final int TIMER = 1;
    public final String PHONE_REGEX = "^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9])|(147))\\d{8}$|^([6|9])\\d{7}$|^[6]([8|6])\\d{5}$|^[0][9]\\d{8}$";
    /**
     * Sent with every server phone check and every SMSSDK call; changed by the popup or by a
     * stored section code.
     */
    public String mCurrentAreaCode = "86";
    public int mTime = 60;
    public String mCurrentPhone = null;
    public String mCurrentCode = null;
    public boolean isRegistered = false;

    public Handler mTimerHandler = new VerifyCountdownHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        MyAccountActivity.mWithdrawActivities.add(this);
        initSmsSDK();
        initView();
    }

    private void closePopWindow(PopupWindow popWindow) {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    private void initSmsSDK() {
        mEventHandlerGet = new SmsEventHandler(this);
        SMSSDK.registerEventHandler(mEventHandlerGet);
    }

    private void showAreaCodePop() {

        // The popup is built once and reused; later calls only show it again below the area text.
        if (mPhoneCodePopWindow == null) {
            mPhoneCodePopWindow = new PopupWindow(this);
            View root = UiUtils.inflateLayout(this, R.layout.layout_list_view_single);
            ListView lvPopCount = (ListView) root;
            mPhoneCodePopWindow.setContentView(lvPopCount);
            mPhoneCodePopWindow.setHeight(UiUtils.dpToPx(220));
            mPhoneCodePopWindow.setWidth(UiUtils.dpToPx(60));
            mPhoneCodePopWindow.setBackgroundDrawable(new ColorDrawable());
            mPhoneCodePopWindow.setOutsideTouchable(true);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_list_exchange_count_pop, mCodeStr);
            lvPopCount.setAdapter(adapter);

            lvPopCount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mAreaCode and mCodeStr alike: position 1 gives "886"
                    // and displays "+886".
                    mCurrentAreaCode = mAreaCode[position];
                    closePopWindow(mPhoneCodePopWindow);
                    mTvPhoneArea.setText(mCodeStr.get(position));
                }
            });
        }
        mPhoneCodePopWindow.showAsDropDown(mTvPhoneArea, 0, UiUtils.getDimenPx(R.dimen.new_dimen_1dp));
    }

    @Override
    public void initView() {
        for (int i = 0; i < mAreaCode.length; i++) {
            mCodeStr.add("+" + mAreaCode[i]);
        }

        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.verification, -1, this);
        mEtPhoneNumber = (EditText) findViewById(R.id.verify_phone_input);
        mEtVerifyCode = (EditText) findViewById(R.id.verify_code_input);
        mBtnVerify = (Button) findViewById(R.id.verify_get_code);
        mBtnVerify.setOnClickListener(this);
        mBtnNext = (Button) findViewById(R.id.verify_next);
        mBtnNext.setOnClickListener(this);
        mTvPhoneArea = (TextView) findViewById(R.id.verify_area_chose);
        mTvPhoneArea.setOnClickListener(this);
        String userPhone = SettingsPrefs.getStringPref("user_phone", "");
        String userCode = SettingsPrefs.getStringPref("section_code", "");
        PhoneRegisteredCallback callback = new PhoneRegisteredCallback(this, userPhone);
        // The server check runs only when the stored phone is not blank.
        if (!AppHelper.isBlank(userPhone)) {
            isPhoneLegal(callback, userPhone);
        }
        // The area selector is locked to the stored code only if isRegistered is already true at
        // this point.
        if (!AppHelper.isBlank(userCode) && isRegistered) {
            mTvPhoneArea.setClickable(false);
            mTvPhoneArea.setText("+" + userCode);
            mCurrentAreaCode = userCode;
        }
    }

    public void isPhoneLegal(ResultCallback callback, String phone) {
        Map<String, String> contentMap = new HashMap<>();
        contentMap.put("reqtype", "regular");
        contentMap.put("tel", phone);
        // The request carries mCurrentAreaCode as it stands when this method is called.
        contentMap.put("international_section_number", mCurrentAreaCode);
        HttpManager.getInstance().getRankWithMap(callback, contentMap);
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
        SMSSDK.unregisterEventHandler(mEventHandlerGet);
        // Pending TIMER messages are removed so none reach the handler after destroy.
        mTimerHandler.removeMessages(TIMER);
        MyAccountActivity.mWithdrawActivities.remove(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The popup is closed after the default back handling.
        closePopWindow(mPhoneCodePopWindow);
    }

    @Override
    public void onClick(View v) {
        String phone;
        switch (v.getId()) {
            case R.id.verify_area_chose:
                // A tap while the popup is showing does nothing.
                if (mPhoneCodePopWindow != null && mPhoneCodePopWindow.isShowing()) {
                    return;
                }
                showAreaCodePop();
                break;

            case R.id.verify_get_code:
                phone = mEtPhoneNumber.getText().toString();
                if (isRegistered) {
                    // The button and the area selector are disabled and the listener is removed,
                    // so repeated taps cannot request more codes. Any earlier TIMER message is
                    // cleared before a new one is sent.
                    mBtnVerify.setClickable(false);
                    mTvPhoneArea.setClickable(false);
                    mBtnVerify.setOnClickListener(null);
                    mTimerHandler.removeMessages(TIMER);
                    mTimerHandler.sendEmptyMessage(TIMER);
                    SMSSDK.getVerificationCode(mCurrentAreaCode, phone);
                } else {
                    if (AppHelper.isBlank(phone)) {
                        UiUtils.showToastRes(R.string.input_phone_number);
                        return;
                    }
                    // Numbers shorter than 8 characters are rejected before any server request.
                    if (phone.length() < 8) {
                        UiUtils.showToastRes(R.string.phone_number_incorrect);
                        return;
                    }
                    isPhoneLegal(new SendCodeCallback(this, phone), phone);
                }
                break;

            case R.id.verify_next:
                phone = mEtPhoneNumber.getText().toString();
                if (AppHelper.isBlank(phone)) {
                    UiUtils.showToastRes(R.string.input_phone_number);
                    return;
                }
                mCurrentCode = mEtVerifyCode.getText().toString();
                if (AppHelper.isBlank(mCurrentCode)) {
                    UiUtils.showToastRes(R.string.input_verify_code);
                    return;
                }
                // The listener is removed before submitting so a second tap cannot send the code
                // twice; nothing in this class restores it.
                mBtnNext.setClickable(false);
                mBtnNext.setOnClickListener(null);
                mCurrentPhone = phone;
                SMSSDK.submitVerificationCode(mCurrentAreaCode, mCurrentPhone, mCurrentCode);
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
}
