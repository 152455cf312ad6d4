/*
 * Runs the step where a user without painter certification binds a phone number with an SMS code
 * and accepts the agreements before moving on. onCreate reads the stored painter type: a certified
 * type shows only a link to the authentication screen, while "no_cer" or an empty value shows the
 * rights, required-info notice and phone form, and sets up a countdown handler. Code requests and
 * checks go to the shared PhoneSmsManager, whose results reach PhoneSmsListener. That listener is
 * attached in onCreate and removed in onActivityDestroy. Rights, required-info checks and the
 * phone update go to the server through HttpManager, each with its own callback class.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.manuscript.callback.CountdownHandler;
import app.manuscript.callback.PainterAuthCallback2;
import app.manuscript.callback.PainterNecessaryCallback;
import app.manuscript.callback.PhoneInputWatcher;
import app.manuscript.callback.PhoneSmsListener;
import app.manuscript.callback.SmsVerifyCallback;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.main.common.sectioncode.SectionCodeActivity;
import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

import java.util.HashMap;

/**
 * Views and state are public fields, so the separate callback, watcher and handler classes it
 * passes itself to can update them.
 */
public class PainterSmsInputActivity extends SubBaseActivity {

    public LinearLayout ll_root_necessary, ll_root_input_phone;
    public TextView tv_necessary, tv_painter_right,   //画师权利是否显示
            tv_validity_date,
            tv_check_failed_remind, tv_apply_access,//不需要填写验证信息
            mTvGetCode, //获取验证码
            mTvAreaCode, //地区码
            mTvCreateService;//下一步
    public CheckBox rb_manuscript_agree;
    /**
     * Initial area code. It is replaced by the picker result and sent with every SMS request and
     * phone update.
     */
    public String mCurrentAreaCode = "86";
    public TextView tv_painter_agreement, tv_manuscript_agreement;
    public ImageView mIvAreaArrow;
    public PopupWindow mAreaWindow;
    public EditText mEtPhoneNumber;
    public EditText mEtVerifyCode;
    public String mCurrentPhone = "";
    public View mAreaRoot;
    public String painterType;
    public Handler mHandler;
    public int mTime = 60;
    public String calledFrom;
    /**
     * Kept in a field so exactly this instance can be removed from the singleton manager on
     * destroy.
     */
    public PhoneSmsManager.PhoneSmsResultListener listener;
    public PhoneSmsManager smsManager;

    @Override
    public void initView() {
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, "普通画师", -1, this);
        ll_root_necessary = findViewById(R.id.ll_root_necessary);
        ll_root_input_phone = findViewById(R.id.ll_root_input_phone);

        tv_painter_right = findViewById(R.id.tv_painter_right);
        tv_necessary = findViewById(R.id.tv_necessary);
        tv_validity_date = findViewById(R.id.tv_validity_date);
        tv_check_failed_remind = findViewById(R.id.tv_check_failed_remind);
        tv_apply_access = findViewById(R.id.tv_apply_access);

        mTvGetCode = findViewById(R.id.tv_get_verify_code);
        mTvAreaCode = findViewById(R.id.tv_area_code);
        mTvCreateService = findViewById(R.id.tv_create_service);
        mIvAreaArrow = findViewById(R.id.iv_pop_arrow);
        mEtPhoneNumber = findViewById(R.id.et_phone_number);
        mEtVerifyCode = findViewById(R.id.et_phone_verify_code);
        mAreaRoot = findViewById(R.id.root_area_code);

        rb_manuscript_agree = findViewById(R.id.rb_manuscript_agree);
        tv_painter_agreement = findViewById(R.id.tv_painter_agreement);
        tv_manuscript_agreement = findViewById(R.id.tv_manuscript_agreement);
        rb_manuscript_agree.setOnClickListener(this);
        tv_painter_agreement.setOnClickListener(this);
        tv_manuscript_agreement.setOnClickListener(this);

        mTvCreateService.setOnClickListener(this);
        // Must follow setOnClickListener, because on Android setting a click listener makes the
        // view clickable again. The button stays off until the agreement box is ticked.
        mTvCreateService.setClickable(false);// 初始化默认不可用
        mAreaRoot.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        // 默认焦点放在画师权利文本上
        tv_painter_right.setFocusable(true);
        tv_painter_right.setFocusableInTouchMode(true);
        // Focus goes to the rights text so that neither input field holds it when the screen
        // opens.
        tv_painter_right.requestFocus();
        // The watcher is given this activity, so it can reach the get-code button and its state
        // method.
        mEtPhoneNumber.addTextChangedListener(new PhoneInputWatcher(this));

    }

    /**
     * true shows only the apply-access entry and hides the phone form. false shows the
     * required-info parts but leaves the phone form's visibility untouched.
     */
    private void changeVisibility(boolean hasType) {
        if (hasType) {
            ll_root_necessary.setVisibility(View.GONE);
            tv_necessary.setVisibility(View.GONE);
            tv_check_failed_remind.setVisibility(View.GONE);
            ll_root_input_phone.setVisibility(View.GONE);
            tv_apply_access.setVisibility(View.VISIBLE);
            tv_apply_access.setOnClickListener(this);
        } else {
            ll_root_necessary.setVisibility(View.VISIBLE);
            tv_necessary.setVisibility(View.VISIBLE);
            tv_check_failed_remind.setVisibility(View.VISIBLE);
            tv_apply_access.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityDestroy() {
        // The manager is a shared instance, so its listener and state are cleared here, or it
        // would keep a reference to this closed screen.
        if (smsManager != null) {
            smsManager.removeResultListener(listener);
            smsManager.clearState();

        }
        if (mHandler != null) {
            // Pending messages with what 1 are dropped so a running countdown cannot fire after
            // destroy. The handler is null on the certified path, where it is never created.
            mHandler.removeMessages(1);
            mHandler = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.rb_manuscript_agree:
                // A CheckBox toggles before its click listener runs, so isChecked already holds
                // the new state.
                boolean isSelected = rb_manuscript_agree.isChecked();
                changeNextStepState(isSelected);
                break;
            case R.id.tv_apply_access:
                // A rapid repeat tap is ignored, so the authentication screen is not opened twice.
                if (UiUtils.isRapidClick()) {
                    return;
                }
                startActivity(new Intent(this, PainterAuthenticationActivity.class));
                finish();
                break;
            //手机验证码
            case R.id.tv_get_verify_code:
                if (UiUtils.isRapidClick()) {
                    return;
                }
                // The phone is captured here, and updatePainterTel later sends this captured value
                // rather than re-reading the field.
                mCurrentPhone = mEtPhoneNumber.getText().toString();
                if (AppHelper.isEmpty(mCurrentPhone)) {
                    UiUtils.showShortToastRes(R.string.input_phone_number);
                } else if (!AppUtils.isNetworkConnected()) {
                    UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
                } else {
                    // The button text shows a sending state at once, and the outcome arrives later
                    // through the manager's listener.
                    mTvGetCode.setText(R.string.is_sending);
                    smsManager.requestRegularCode(mCurrentAreaCode, mCurrentPhone);
                }
                break;
            //开始创建服务
            case R.id.tv_create_service:
                if (UiUtils.isRapidClick()) {
                    return;
                }
                mCurrentPhone = mEtPhoneNumber.getText().toString();
                if (AppHelper.isEmpty(mCurrentPhone)) {
                    UiUtils.showShortToastRes(R.string.input_phone_number);
                } else if (AppHelper.isEmpty(mEtVerifyCode.getText().toString())) {
                    UiUtils.showShortToastRes(R.string.input_verify_code);
                } else {
                    // Both the phone and the code are known non-empty at this point, and the check
                    // result is reported through the listener, not returned.
                    String verifyCode = mEtVerifyCode.getText().toString();// 判断验证码
                    smsManager.checkVerifyCode(mCurrentAreaCode, mCurrentPhone, verifyCode);
                }
                break;
            case R.id.root_area_code:
                // The picker's answer comes back in onActivityResult under request code 999.
                SectionCodeActivity.choseSectionCode(this);
                break;
            case R.id.tv_painter_agreement:
                if (UiUtils.isRapidClick()) {
                    return;
                }
                Intent intent = new Intent(this, HuabaWebViewActivity.class);
                intent.putExtra("url", "http://www.drawing-app.example/PainterAgreement.html");
                // Both agreement pages open in the web view activity in dialog mode, and a rapid
                // repeat tap is ignored.
                intent.putExtra("is_dialog", true);
                startActivity(intent);
                break;
            case R.id.tv_manuscript_agreement:
                if (UiUtils.isRapidClick()) {
                    return;
                }
                Intent intent2 = new Intent(this, HuabaWebViewActivity.class);
                intent2.putExtra("url", "http://www.drawing-app.example/CustomAgreement.html");
                intent2.putExtra("is_dialog", true);
                startActivity(intent2);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painter_sms_input);
        // With no stored value, the default "no_cer" takes the uncertified form path.
        painterType = SettingsPrefs.getStringPref("user_painter_type", "no_cer");
        calledFrom = getIntent().getStringExtra("calledFrom");
        initView();
        // Any non-empty type other than "no_cer" counts as already typed, so no countdown handler
        // is created on that path.
        if (!AppHelper.isEmpty(painterType) && !painterType.equals("no_cer")) {
            changeVisibility(true);
        } else {
            initHandler();
            changeVisibility(false);
        }
        // Rights are requested on both paths, and their reply is handled by PainterAuthCallback2.
        getRights();
        // The listener is attached after initView, so the SMS buttons already exist when results
        // start to arrive.
        listener = new PhoneSmsListener(this);
        smsManager = PhoneSmsManager.getInstance();
        smsManager.setResultListener(listener);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 passes RESULT_OK back up and closes this screen.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1) {
                setResult(RESULT_OK);
                finish();
            }
            // Request code 999 carries a "section_code" extra, which is stored and shown with a
            // plus. For example, "852" is shown as "+852".
            if (999 == requestCode) {
                mCurrentAreaCode = data.getStringExtra("section_code");
                mTvAreaCode.setText("+" + mCurrentAreaCode);
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled request 1 also closes this screen, but sets no result.
            if (requestCode == 1) {
                finish();
            }
        }
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * 画师权限
     */
    private void getRights() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("reqtype", "getRights");
        paramMap.put("jid", AppHelper.getCurrentJid());
        // "noaccess" is the type sent for this uncertified flow, the same as the
        // "painter_noaccess" use in updatePainterTel.
        paramMap.put("type", "noaccess");
        HttpManager.getInstance().getRankWithMap(new PainterAuthCallback2(this), paramMap);
    }

    /**
     * 判断画师是否需要填写基本信息
     */
    public final void getNecessaryAndCheck() {
        // Public so callback classes can call it. The reply goes to PainterNecessaryCallback.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("reqtype", "checkNoAccessNormalPainter");
        paramMap.put("jid", AppHelper.getCurrentJid());
        HttpManager.getInstance().getRankWithMap(new PainterNecessaryCallback(this), paramMap);
    }

    private void initHandler() {
        // CountdownHandler gets this activity, and onActivityDestroy clears its messages with what
        // 1.
        mHandler = new CountdownHandler(this);
    }

    /*更新画师号码*/
    public final void updatePainterTel() {
        // Nothing is sent unless both the captured phone and the area code are non-empty.
        if (!AppHelper.isEmpty(mCurrentPhone) && !AppHelper.isEmpty(mCurrentAreaCode)) {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("reqtype", "updateTelNew");
            paramMap.put("use", "painter_noaccess");
            paramMap.put("jid", AppHelper.getCurrentJid());
            // The number and area code go as separate fields, for example tel "13800000000" with
            // section number "86".
            paramMap.put("tel", mCurrentPhone);
            paramMap.put("international_section_number", mCurrentAreaCode);
            HttpManager.getInstance().getRankWithMap(new SmsVerifyCallback(this), paramMap);
        }
    }

    /**
     * 下一步是否可用
     *
     * @param isSelected 协议是否被勾选了
     */
    private void changeNextStepState(boolean isSelected) {
        if (isSelected) {
            mTvCreateService.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
            mTvCreateService.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
        } else {
            mTvCreateService.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF_half_alpha));
            mTvCreateService.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22_half_alpha);
        }
        // Clickability follows the checkbox. The colors switch between full and half alpha to show
        // the same state.
        mTvCreateService.setClickable(isSelected);
    }

    /**
     * 改变获取验证码的状态
     *
     * @param enableStatus 获取验证码的状态
     */
    public final void changeGetCodeState(boolean enableStatus) {
        if (enableStatus) {
            mTvGetCode.setBackgroundResource(R.drawable.shape_bg_29cc88a_no_corners);
            mTvGetCode.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
        } else {
            mTvGetCode.setBackgroundResource(R.color.transparent);
            mTvGetCode.setTextColor(UiUtils.getColor2(R.color.new_color_999999));
        }
        // Set last so the clickable state always matches the style just applied.
        mTvGetCode.setClickable(enableStatus);
    }

}
