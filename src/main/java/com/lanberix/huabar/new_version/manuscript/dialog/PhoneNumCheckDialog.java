/*
 * Lets the user either confirm a phone number that was passed in or enter a new one with an area
 * code and an SMS verification code. One of two panels is shown depending on whether that number
 * is blank, and the other panel appears when the user asks to change the number. Code requests and
 * checks go through the shared PhoneSmsManager. Its results reach a PhoneSmsCheckListener that is
 * registered when the content view is built and removed on dismiss. Text watchers and a timer
 * handler are given this dialog, and changeNextStepState and changeGetCodeState restyle and enable
 * its two buttons.
 */
package com.lanberix.huabar.new_version.manuscript.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.AppHelper;
import app.net.request.HttpManager;
import phone.verify.PhoneCodeResultCallback;
import phone.verify.PhoneCodeTimerHandler;
import phone.verify.PhoneNumberTextWatcher;
import phone.verify.PhoneSmsCheckListener;
import phone.verify.VerifyCodeWatcher;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnChoseSectionCodeCallback;
import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.HashMap;
import java.util.Map;

public abstract class PhoneNumCheckDialog extends BaseDialog {
    public LinearLayout ll_root_new_phone;
    public LinearLayout ll_root_has_phone;
    public View root_area_code; //国家区号的选择
    public TextView tv_area_code;
    public EditText et_phone_number;
    public EditText et_verify_code;
    public TextView tv_get_verify_code;
    public TextView tv_next;
    public TextView tv_phone_num;
    public View tv_go_on;

    public OnChoseSectionCodeCallback mCallback;

    public PhoneSmsManager smsManager;
    public PhoneSmsManager.PhoneSmsResultListener listener;

    /**
     * Kept without a leading plus. It is replaced only by a non-blank constructor argument or by
     * setCurrentAreaCode.
     */
    public String mCurrentAreaCode = "86";
    /**
     * Overwritten from the phone field on every accepted verify-code or next tap, so from then on
     * it holds the typed number rather than the one passed in.
     */
    public String mCurrentPhone = "";
    public int mTime = 60;
    public Handler mTimerHandler;
    public final int CHANGE_TIMER = 1;

    public PhoneNumCheckDialog(Context context, String phoneNum, String areaCode) {
        super(context);
        mTimerHandler = new PhoneCodeTimerHandler(this);
        mCurrentPhone = phoneNum;
        // A blank or null areaCode keeps the default.
        if (!AppHelper.isBlank(areaCode)) {
            mCurrentAreaCode = areaCode;
        }
        setShowPhone();
    }

    private void initView(View view) {
        ll_root_new_phone = (LinearLayout) view.findViewById(R.id.ll_root_new_phone);
        ll_root_has_phone = (LinearLayout) view.findViewById(R.id.ll_root_has_phone);
        root_area_code = view.findViewById(R.id.root_area_code);
        tv_area_code = (TextView) view.findViewById(R.id.tv_area_code);
        et_phone_number = (EditText) view.findViewById(R.id.et_phone_number);
        et_verify_code = (EditText) view.findViewById(R.id.et_verify_code);
        tv_get_verify_code = (TextView) view.findViewById(R.id.tv_get_verify_code);
        tv_next = (TextView) view.findViewById(R.id.tv_next);

        et_phone_number.addTextChangedListener(new PhoneNumberTextWatcher(this));
        et_verify_code.addTextChangedListener(new VerifyCodeWatcher(this));
        tv_next.setOnClickListener(this);
        // setOnClickListener marks a view clickable, so clickability is turned off only after the
        // listener is attached. The button stays inactive until changeNextStepState(true).
        tv_next.setClickable(false);

        root_area_code.setOnClickListener(this);
        tv_get_verify_code.setOnClickListener(this);

        tv_phone_num = (TextView) view.findViewById(R.id.tv_phone_num);
        tv_go_on = view.findViewById(R.id.tv_go_on);
        view.findViewById(R.id.tv_change_phone).setOnClickListener(this);

        // Created here, but registered with the SMS manager only in getDialogContentView after
        // initView returns.
        listener = new PhoneSmsCheckListener(this);
    }

    @Override
    public String getDialogTitle() {
        return null;
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_check_phonenum);
        initView(view);
        // The manager is a shared instance, so the listener stays attached until dismiss removes
        // it.
        smsManager = PhoneSmsManager.getInstance();
        smsManager.setResultListener(listener);
        return view;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_area_code:
                if (mCallback != null) {
                    mCallback.onChoseSectionCode();
                }
                break;
            case R.id.tv_get_verify_code:
                // Taps that UiUtils reports as rapid are ignored.
                if (UiUtils.isRapidClick()) {
                    return;
                }
                mCurrentPhone = et_phone_number.getText().toString();
                if (AppHelper.isBlank(mCurrentPhone)) {
                    UiUtils.showShortToastRes(R.string.input_phone_number);
                    return;
                }
                // The outcome is not returned here. It is delivered to the result listener
                // registered in getDialogContentView.
                tv_get_verify_code.setText(R.string.is_sending);
                smsManager.requestRegularCode(mCurrentAreaCode, mCurrentPhone);
                break;
            case R.id.tv_next:
                if (UiUtils.isRapidClick()) {
                    return;
                }
                mCurrentPhone = et_phone_number.getText().toString();
                if (AppHelper.isBlank(mCurrentPhone)) {
                    UiUtils.showShortToastRes(R.string.input_phone_number);
                    return;
                }
                // An empty code is not rejected here and is passed on to checkVerifyCode as typed.
                String digitCode = et_verify_code.getText().toString();
                smsManager.checkVerifyCode(mCurrentAreaCode, mCurrentPhone, digitCode);
                break;
            case R.id.tv_change_phone:
                if (UiUtils.isRapidClick()) {
                    return;
                }
                // Switches to the entry panel, so the typed number rather than the supplied one is
                // used afterwards.
                ll_root_has_phone.setVisibility(View.GONE);
                ll_root_new_phone.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_go_on:
                // tv_go_on has this listener only when a non-blank phone number was supplied, as
                // set up in setShowPhone.
                dismiss();
                break;
        }
    }

    public void setCurrentAreaCode(String area) {
        mCurrentAreaCode = area;
        // Stored bare and displayed with a plus, so 44 is shown as +44. tv_area_code must already
        // be bound, which means this runs only after the content view exists.
        tv_area_code.setText("+" + mCurrentAreaCode);
    }

    public void setCallback(OnChoseSectionCodeCallback callback) {
        this.mCallback = callback;
    }

    private void setShowPhone() {
        // A blank number shows the entry panel. Otherwise the existing number is displayed, and
        // the continue button gets its active background and click handling.
        if (AppHelper.isBlank(mCurrentPhone)) {
            ll_root_has_phone.setVisibility(View.GONE);
            ll_root_new_phone.setVisibility(View.VISIBLE);
        } else {
            ll_root_has_phone.setVisibility(View.VISIBLE);
            ll_root_new_phone.setVisibility(View.GONE);
            tv_phone_num.setText(mCurrentPhone);
            tv_go_on.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
            tv_go_on.setOnClickListener(this);
        }
    }

    public final void changeNextStepState(boolean clickable) {
        if (clickable) {
            tv_next.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
            tv_next.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
        } else {
            tv_next.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF_half_alpha));
            tv_next.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22_half_alpha);
        }
        // The clickable flag always matches the visual state, so the button responds only when it
        // looks active.
        tv_next.setClickable(clickable);
    }

    public final void changeGetCodeState(boolean clickable) {
        if (clickable) {
            tv_get_verify_code.setBackgroundResource(R.drawable.shape_bg_29cc88a_no_corners);
            tv_get_verify_code.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));

        } else {
            tv_get_verify_code.setBackgroundResource(R.color.transparent);
            tv_get_verify_code.setTextColor(UiUtils.getColor2(R.color.new_color_999999));
        }
        // In the inactive state the background becomes transparent, the text turns grey, and taps
        // are disabled.
        tv_get_verify_code.setClickable(clickable);
    }

    public final void updateCutomerTel() {
        // Nothing is sent for a blank number. The request carries AppHelper.getUserDirectory() as
        // jid, along with the number and the bare area code. The response goes to
        // PhoneCodeResultCallback.
        if (AppHelper.isBlank(mCurrentPhone)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("reqtype", "updateTelNew");
        map.put("use", "custom");
        map.put("jid", AppHelper.getUserDirectory());
        map.put("tel", mCurrentPhone);
        map.put("international_section_number", mCurrentAreaCode);
        HttpManager.getInstance().getRankWithMap(new PhoneCodeResultCallback(this), map);
    }

    @Override
    public void dismiss() {
        // smsManager is null if the content view was never built. Removing the listener from the
        // shared manager stops later SMS results from reaching this dismissed dialog.
        if (smsManager != null) {
            smsManager.removeResultListener(listener);
        }
        super.dismiss();
    }

}
