/*
 * One screen serves several phone-security flows, chosen by the "type" intent extra: binding a
 * phone, verifying the bound phone before a change, binding the new phone, showing the bound
 * phone, and resetting the pay password by phone. initView shows or hides layout sections and sets
 * the title and button text for the chosen type. Tapping get-code opens a drag-auth dialog for the
 * typed or stored number. Tapping next sends the code to PhoneSmsManager, whose onCheckPass
 * callback calls nextStep. nextStep then starts the following screen or sends the bind,
 * modify-phone or pay-password request. The SMS listener is set on each resume and removed on
 * destroy, along with the local receiver and the countdown.
 */
package com.lanberix.huabar.new_version.security.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util2.Md5Util;
import com.lanberix.huabar.new_version.security.phone.BindAccountCallback;
import com.lanberix.huabar.new_version.security.phone.BindPhoneAuthCallback;
import com.lanberix.huabar.new_version.security.phone.BindPhoneCheckCallback;
import com.lanberix.huabar.new_version.security.phone.BindPhoneUpdateCallback;
import com.lanberix.huabar.new_version.security.phone.SmsCountdownHandler;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.net.request.ApiClient;
import app.net.request.HttpManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.common.sectioncode.SectionCodeActivity;
import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;
import com.lanberix.huabar.new_version.model.AreaCode;
import com.lanberix.huabar.new_version.view.dialog2.SmsDragAuthDialog;
import com.lanberix.huabar.new_version.view.pops.interfaces.OnItemClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks from the area-code list arrive through onItemClick, and SMS code results arrive through
 * the PhoneSmsResultListener callbacks.
 */
public class BindPhoneActivity extends SubBaseActivity implements OnItemClickListener<AreaCode>,
		PhoneSmsManager.PhoneSmsResultListener {

	public TextView mTvChangePhone;

	public TextView mTvNextStep, mTvAreaCode, mTvGetVerifyCode;

	// 当前需要修改的手机号,登录的账号;
	public String mPhoneBound = "";

	public EditText mEtPhoneNumber, mEtVerifyCode, mEtPassword1, mEtPassword2;

	/**
	 * Sent as the area code unless the picker, or the stored "section_code" pref in the
	 * bound-phone types, replaces it.
	 */
	public String mAreaCode = "86";

	/**
	 * Created only for TYPE_ALREADY_BOUND_PHONE and left null in every other type, yet
	 * onActivityDestroy passes it to unregisterLocalReceiver in all types.
	 */
	public BroadcastReceiver mReceiver;

	// 当前要执行的操作类型
	public int mCurrentPageType, mSubPageType = 0;

	/**
	 * Built at the end of initView. Both onActivityDestroy and onRequestCodeFailed call
	 * endCountdown on it.
	 */
	public SmsCountdownHandler mTimerHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		// A missing "type" extra falls back to TYPE_BIND_PHONE.
		mCurrentPageType = getIntent().getIntExtra("type", Account.TYPE_BIND_PHONE);
		mSubPageType = getIntent().getIntExtra("subType", mSubPageType);
		initView();
	}

	@Override
	public void onActivityDestroy() {
		PhoneSmsManager.getInstance().removeResultListener(this);
		AppUtils.unregisterLocalReceiver(mReceiver);
		mTimerHandler.endCountdown();
	}

	@Override
	public void onActivityResume() {
		PhoneSmsManager.getInstance().setResultListener(this);
	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityStart() {

	}

	@Override
	public void onActivityStop() {

	}

	@Override
	public void onActivityRestart() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			// Request 2 is the change-phone screen started from onClick. That child sets RESULT_OK
			// once its old-phone check passes, so this screen closes too.
			if (requestCode == 2) {// 绑定手机页面
				finish();
			}
			// Result from the area-code picker. For example, a "section_code" of "852" becomes
			// mAreaCode and shows as "+852".
			if (requestCode == 999) {// 选择区号页面
				mAreaCode = data.getStringExtra("section_code");
				mTvAreaCode.setText("+".concat(mAreaCode));
			}
		}
	}

	@Override
	public void initView() {
		// Read again on every initView, with "" when no phone is stored. Every type except the two
		// new-number types sends this value instead of the input field.
		mPhoneBound = SettingsPrefs.getStringPref("user_phone", "");
		View rootPhone = findView(R.id.ll_root_phone_bound);
		View rootPhoneInput = findView(R.id.ll_root_input_phone);
		TextView tvPhoneBound = findView(R.id.tv_phone_bound);
		mTvChangePhone = findView(R.id.tv_change_phone);
		mTvAreaCode = findView(R.id.tv_area_code);
		mTvAreaCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_arrow_right, 0);
		mEtPhoneNumber = findView(R.id.et_phone_number);
		mEtVerifyCode = findView(R.id.et_verify_code);
		mTvGetVerifyCode = findView(R.id.tv_get_verify_code);
		mTvNextStep = findView(R.id.tv_next_step);
		// Only the types handled below set a title, so any other type keeps titleRes at 0. The
		// button text stays next_step unless a branch changes it.
		int titleRes = 0;
		int btnRes = R.string.next_step;
		if (mCurrentPageType == Account.TYPE_BIND_PHONE) {
			titleRes = R.string.bind_phone_number;
			btnRes = R.string.confirm_bind_this_phone;
			// The area code is only pickable where the user types a new number. The bound-phone
			// types load the stored "section_code" instead.
			mTvAreaCode.setOnClickListener(this);
		}
		if (mCurrentPageType == Account.TYPE_MODIFY_BIND_NEW_PHONE) {
			titleRes = R.string.bind_new_phone_number;
			btnRes = R.string.confirm;
			mTvAreaCode.setOnClickListener(this);
		}
		if (mCurrentPageType == Account.TYPE_MODIFY_BOUND_PHONE_VERIFY) {
			titleRes = R.string.modify_bounded_phone;
			// btnRes已经设置为next step
			rootPhone.setVisibility(View.VISIBLE);
			mTvChangePhone.setVisibility(View.GONE);
			rootPhoneInput.setVisibility(View.GONE);
			tvPhoneBound.setText(AppUtils.maskPhoneNumber(mPhoneBound));
			findView(R.id.tv_change_phone_remind).setVisibility(View.VISIBLE);
			mAreaCode = SettingsPrefs.getStringPref("section_code", mAreaCode);
		}
		if (mCurrentPageType == Account.TYPE_ALREADY_BOUND_PHONE) {
			rootPhone.setVisibility(View.VISIBLE);
			rootPhoneInput.setVisibility(View.GONE);
			mTvChangePhone.setVisibility(View.VISIBLE);
			mTvChangePhone.setOnClickListener(this);
			mTvChangePhone.setText(getUnderlineText(UiUtils.getString2(R.string.change_phone_number)));
			titleRes = R.string.verify_phone_number;
			tvPhoneBound.setText(AppUtils.maskPhoneNumber(mPhoneBound));
			// Refreshes the masked number when ACTION_ACCOUNT_CHANGE arrives, for example after
			// the change-phone flow started from this screen succeeds.
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (Account.ACTION_ACCOUNT_CHANGE.equals(intent.getAction())) {
						mPhoneBound = SettingsPrefs.getStringPref("user_phone", "");
						tvPhoneBound.setText(AppUtils.maskPhoneNumber(mPhoneBound));
					}
				}
			};
			IntentFilter filter = new IntentFilter(Account.ACTION_ACCOUNT_CHANGE);
			AppUtils.registerLocalReceiver(mReceiver, filter);
			mAreaCode = SettingsPrefs.getStringPref("section_code", mAreaCode);
		}
		if (mCurrentPageType == Account.TYPE_MODIFY_PAY_PASSWORD_BY_PHONE) {
			rootPhone.setVisibility(View.VISIBLE);
			rootPhoneInput.setVisibility(View.GONE);
			tvPhoneBound.setText(AppUtils.maskPhoneNumber(mPhoneBound));
			mTvChangePhone.setVisibility(View.VISIBLE);
			mTvChangePhone.setOnClickListener(this);
			mTvChangePhone.setText(getUnderlineText(UiUtils.getString2(R.string.change_phone_number)));
			// The password fields are looked up only in this type. nextStep reads them only in
			// this same type, so they are never used while null.
			mEtPassword1 = findView(R.id.et_pay_password1);
			mEtPassword2 = findView(R.id.et_pay_password2);
			titleRes = R.string.set_pay_password;
			btnRes = R.string.confirm1;
			findView(R.id.ll_root_input_password).setVisibility(View.VISIBLE);
			mAreaCode = SettingsPrefs.getStringPref("section_code", mAreaCode);
		}
		mTvNextStep.setText(btnRes);
		mTvNextStep.setOnClickListener(this);
		mTvGetVerifyCode.setOnClickListener(this);
		UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, UiUtils.getString2(titleRes), -1, this);
		// Created after mTvGetVerifyCode is found, because the handler needs that view.
		mTimerHandler = new SmsCountdownHandler(mTvGetVerifyCode);
	}

	// utils--------------------------------------------------------------
	// 包含下滑线的文字
	private SpannableString getUnderlineText(String text) {
		SpannableString spannableString = new SpannableString(text);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		// The underline covers the whole text, from 0 to its length.
		spannableString.setSpan(underlineSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_bar_left:
			finish();
			break;
		case R.id.tv_change_phone:// 修改手机号按钮
			Intent phone = new Intent(this, BindPhoneActivity.class);
			phone.putExtra("type", Account.TYPE_MODIFY_BOUND_PHONE_VERIFY);
			// Opens a second copy of this screen in verify-old-phone mode with request code 2,
			// which onActivityResult watches.
			startActivityForResult(phone, 2);
			break;
		case R.id.tv_area_code:
			SectionCodeActivity.choseSectionCode(this);
			break;
		case R.id.tv_get_verify_code:
			String phoneNumberText = mEtPhoneNumber.getText().toString();
			// Only the bind and new-phone types read the input field and reject a blank entry. The
			// others always use mPhoneBound.
			if (mCurrentPageType == Account.TYPE_BIND_PHONE || mCurrentPageType == Account.TYPE_MODIFY_BIND_NEW_PHONE) {
				if (AppHelper.isBlank(phoneNumberText)) {
					UiUtils.showShortToastRes(R.string.input_phone_number);
					return;
				}
			} else {
				phoneNumberText = mPhoneBound;
			}
			SmsDragAuthDialog authDialog = new SmsDragAuthDialog(this);
			authDialog.show();
			// The code request goes through the drag-auth dialog. BindPhoneAuthCallback receives
			// this activity so it can report back.
			authDialog.startUserAuth(phoneNumberText, new BindPhoneAuthCallback(this));
			break;
		case R.id.tv_next_step:
			String phoneNumber = mEtPhoneNumber.getText().toString();
			if (mCurrentPageType == Account.TYPE_BIND_PHONE || mCurrentPageType == Account.TYPE_MODIFY_BIND_NEW_PHONE) {
				if (AppHelper.isBlank(phoneNumber)) {
					UiUtils.showShortToastRes(R.string.input_phone_number);
					return;
				}
			} else {
				phoneNumber = mPhoneBound;
			}
			String verifyCode = mEtVerifyCode.getText().toString();
			// An empty code is rejected here before any network check.
			if (AppHelper.isBlank(verifyCode)) {
				UiUtils.showShortToastRes(R.string.input_verify_code);
				return;
			}
			// The result comes back asynchronously. onCheckPass leads to nextStep, and
			// onCheckFailed does nothing.
			PhoneSmsManager.getInstance().checkVerifyCode(mAreaCode, phoneNumber, verifyCode);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, AreaCode item) {
		// A pick updates both the label and mAreaCode, just like the picker result in
		// onActivityResult.
		mTvAreaCode.setText("+".concat(item.areaCode));
		mAreaCode = item.areaCode;
	}

	// interface callbacks-------------------------------------------------
	@Override
	public void onRequestCodeSuccess() {

	}

	@Override
	public void onRequestCodeFailed() {
		// Ends the countdown shown on mTvGetVerifyCode when the code request fails.
		mTimerHandler.endCountdown();
	}

	@Override
	public void onCheckPass() {
		// Every flow moves forward only from here, after the SMS code passes.
		nextStep();
	}

	@Override
	public void onCheckFailed() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	// request -----------------------------------------------------------
	private void nextStep() {
		if (Account.TYPE_BIND_PHONE == mCurrentPageType) {
			bindPhone();
		} else if (Account.TYPE_ALREADY_BOUND_PHONE == mCurrentPageType) {// 设置支付密码
			Intent intent = new Intent(this, PayPasswordInputActivity.class);
			intent.putExtra("type", Account.TYPE_SET_PAY_PASSWORD);
			startActivity(intent);
			finish();
		} else if (Account.TYPE_MODIFY_BOUND_PHONE_VERIFY == mCurrentPageType) {// 修改绑定手机短信验证成功
			// The flow runs from the bound-phone view, to verifying the old phone, to binding the
			// new one. RESULT_OK lets the screen waiting on request 2 close as well.
			Intent intent = new Intent(this, BindPhoneActivity.class);
			intent.putExtra("type", Account.TYPE_MODIFY_BIND_NEW_PHONE);
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
		} else if (Account.TYPE_MODIFY_BIND_NEW_PHONE == mCurrentPageType) {
			modifyBindTel();
		} else if (Account.TYPE_MODIFY_PAY_PASSWORD_BY_PHONE == mCurrentPageType) {
			// Both entries must be non-blank, exactly 4 characters long and equal. For example,
			// "1234" and "1243" pass the first two checks but fail the third. Each failure
			// re-enables the controls through reset.
			String password1 = mEtPassword1.getText().toString();
			String password2 = mEtPassword2.getText().toString();
			if (AppHelper.isBlank(password1) || AppHelper.isBlank(password2)) {
				UiUtils.showShortToastRes(R.string.please_input_password);
				reset();
				return;
			}
			if (password1.length() != 4 || password2.length() != 4) {
				UiUtils.showShortToastRes(R.string.please_input_4bit_password);
				reset();
				return;
			}
			if (!password1.equals(password2)) {
				UiUtils.showShortToastRes(R.string.password_inconsistent);
				reset();
				return;
			}
			modifyPayPassword();
		}
	}

	/**
	 * Re-enables the next button, area code, inputs and change-phone link. All of these are found
	 * in initView for every type. The password fields are not touched.
	 */
	public final void reset() {
		mTvNextStep.setClickable(true);
		mTvAreaCode.setClickable(true);
		mEtPhoneNumber.setEnabled(true);
		mEtVerifyCode.setEnabled(true);
		mTvChangePhone.setClickable(true);
	}

	// 手机绑定操作
	private void bindPhone() {
		HashMap<String, String> paramMap = new HashMap<>();
		// The bind request sends type "tel" with an empty token, the current area code and the
		// typed number.
		paramMap.put("type", "tel");
		paramMap.put("token", "");
		paramMap.put("international_section_number", mAreaCode);
		paramMap.put("tel", mEtPhoneNumber.getText().toString());
		ApiClient.getInstance().bindJid(new BindAccountCallback(this, paramMap), paramMap);
	}

	// 修改手机号 此请求大多是在用户的验证信息无误后的操作
	private void modifyBindTel() {
		// The old area code and phone come from prefs, and the new ones come from mAreaCode and
		// the input field.
		String oldSectionCode = SettingsPrefs.getStringPref("section_code", "");
		String oldPhone = SettingsPrefs.getStringPref("user_phone", "");
		showLoadingDialog(null, UiUtils.getString2(R.string.data_updating), true);
		HashMap<String, String> paramsInfoMap = new HashMap<>();
		paramsInfoMap.put("reqtype", "modifyBindTel");
		paramsInfoMap.put("jid", AppHelper.getUserDirectory());
		paramsInfoMap.put("old_international_section_number", oldSectionCode);
		paramsInfoMap.put("oldtel", oldPhone);
		paramsInfoMap.put("new_international_section_number", mAreaCode);
		paramsInfoMap.put("newtel", mEtPhoneNumber.getText().toString());
		// The signature is built from the new number first, then the old one.
		paramsInfoMap.put("signature",
				AppUtils.getPhoneSignature(mEtPhoneNumber.getText().toString(), oldPhone));
		HttpManager.getInstance().adminOperate(new BindPhoneUpdateCallback(this, paramsInfoMap), paramsInfoMap);
	}

	// 支付密码修改
	private void modifyPayPassword() {
		showLoadingDialog(null, UiUtils.getString2(R.string.data_updating), true);
		Map<String, String> params = new HashMap<>();
		params.put("reqtype", "modifypaypassword");
		params.put("jid", AppHelper.getUserDirectory());
		// The old password is sent empty. This request only runs after the SMS code has passed and
		// both entries have matched.
		params.put("oldpaypassword", "");
		// 支付密码经MD5处理后提交
		params.put("paypassword", Md5Util.md5(mEtPassword1.getText().toString()));
		// The cast holds because params was created as a HashMap.
		HttpManager.getInstance().adminOperate(new BindPhoneCheckCallback(this), (HashMap<String, String>) params);
	}
}
