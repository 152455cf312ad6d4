/*
 * Runs the withdrawal screen, where the user cashes out either coin balance or remuneration to a
 * WeChat or Alipay account. onCreate binds the views and fires a balance request and a
 * charge-ratio request through callback objects that receive this activity. Typed amounts are
 * debounced by afterTextChanged and checked in run(), which also sets the withdrawal way and
 * enables or disables the withdraw button. A tap on withdraw either sends a normal request through
 * updateUserInfo or opens a confirm dialog that starts WeChat authorization, after which
 * onComplete posts a quick_withdraw request. Both kinds of reply arrive in onSuccess and are told
 * apart by the sign argument.
 */
package com.lanberix.huabar.new_version.withdraw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util2.Md5Util;
import app.net.request.HttpManager;
import app.share.WechatAuthHelper;
import app.util.SettingsPrefs;
import app.util.StatusBarUtil;
import app.util.UiUtils;
import app.withdraw.ui.ChargeRatioCallback;
import app.withdraw.ui.ContactDialog;
import app.withdraw.ui.PopupCloseClickListener;
import app.withdraw.ui.WithdrawBroadcastCallback;
import app.withdraw.ui.WithdrawInfoCallback;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.model.OrderType;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.AuthCallback;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.WithdrawAmountOptionsDialog;
import com.lanberix.huabar.new_version.view.pops.adapters.ListPopAdapter;
import com.lanberix.huabar.new_version.view.pops.interfaces.OnItemClickListener;
import com.lanberix.huabar.new_version.withdraw.view.WithdrawListAdapter;
import com.lanberix.huabar.new_version.withdraw.view.WithdrawPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WithdrawActivity extends SubBaseActivity implements OnItemClickListener<Object>, TextWatcher,
		PlatformActionListener, ResultCallback, AuthCallback,
		BaseDialog.OnDialogOperateListener, Runnable,
		WithdrawAmountOptionsDialog.OnOptionSelectedListener {

	public static final String CUSTOMER_SERVICE_QQ = "1000000000";
	public final static String WITHDRAW_TYPE_PAYMENT = "money";
	public final static String WITHDRAW_TYPE_COIN = "huabacoin";
	/**
	 * Index 0 is the WeChat code and index 1 the Alipay code; each is sent as the account type of
	 * a quick_withdraw request and compared with the reply's sign in onSuccess to recognise
	 * quick-withdraw results.
	 */
	public final String WITHDRAW_PLATFORM[] = new String[] { "wx", "alipay" };

	/**
	 * view
	 */
	public TextView mTvToAccountType;
	public TextView mTvWithdrawType;
	public TextView mTvAccountBalanceRemind;
	public TextView mTvDynamicRemind;
	public TextView mTvManualFeeRemind;
	public TextView mTvWithdraw;

	public EditText mEtWithdrawAmount;
	public TextView mTvWithdrawAccountTitle;
	public EditText mEtWithdrawAccount;
	public TextView mTvChoseAmount;

	public TextView mTvCoinNotEnoughRemind;

	/**
	 * Position picked in the account popup: 0 means WeChat and 1 means Alipay; run() allows the
	 * quick path only for 0.
	 */
	public int mToAccountType = 0;
	/**
	 * Position picked in the type popup: 0 withdraws coins and 1 withdraws remuneration; this
	 * picks the balance that isNormalAmountLegal checks and the type string that updateUserInfo
	 * sends.
	 */
	public int mWithdrawType = 0;
	// 0：普通提现，1：快速提现
	public int mWithdrawWay = 0;

	/**
	 * Amount in yuan as text; the senders multiply it by 100 (fen), so 200 becomes 20000. It is
	 * reset to null whenever the withdrawal type changes.
	 */
	public String mWithdrawRmbCount;

	/**
	 * -1 means the balance has not been loaded; onClick refuses to withdraw while either balance
	 * is -1, and changeWithdrawStatus shows the coin-not-enough hint only once the coins are
	 * known.
	 */
	public int mCurrentCoins = -1;
	public double mCurrentRemuneration = -1;
	/**
	 * Charge ratios keyed by user class, read by getCurrentHbChargeRatio; while null, the default
	 * ratio is used.
	 */
	public HashMap<String, String> mChargeMap;

	/**
	 * Editable last passed to afterTextChanged; run() reads it after the delay and edits it in
	 * place.
	 */
	public Editable mInputText;
	
	/**
	 * run() takes the quick-withdraw branch only while this is true.
	 */
	public boolean isVip = false;// 判断是否是V

	@Override
	public void onActivityResume() {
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
	public void onActivityDestroy() {
	}

	@Override
	public void onActivityRestart() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData writes into mTvDynamicRemind.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		initView();
		initData();
	}

	/**
	 * Besides the button look and clickability, this swaps the hint rows: in coin mode, with coins
	 * loaded and no amount options, only the coin-not-enough hint is shown.
	 */
	public final void changeWithdrawStatus(boolean enable) {
		if (enable) {
			mTvWithdraw.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_rec_29cc88_r5));
		} else {
			mTvWithdraw.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_rec_ccc_r5));
		}
		mTvWithdraw.setClickable(enable);
		
		if (mWithdrawType == 0 && AppHelper.isListEmpty(mOptionsList) && mCurrentCoins != -1) {
			mTvDynamicRemind.setVisibility(View.GONE);
			mTvAccountBalanceRemind.setVisibility(View.GONE);
			mTvCoinNotEnoughRemind.setVisibility(View.VISIBLE);
		} else {
			mTvDynamicRemind.setVisibility(View.VISIBLE);
			mTvAccountBalanceRemind.setVisibility(View.VISIBLE);
			mTvCoinNotEnoughRemind.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView() {
		mTvToAccountType = (TextView) findView(R.id.tv_to_account_type);
		mTvWithdrawType = (TextView) findView(R.id.tv_withdraw_type);
		mTvAccountBalanceRemind = (TextView) findView(R.id.tv_account_balance_remind);
		mTvDynamicRemind = (TextView) findView(R.id.tv_dynamic_remind);
		mTvManualFeeRemind = (TextView) findView(R.id.tv_manual_fee_remind);
		mTvWithdraw = (TextView) findView(R.id.tv_withdraw);

		mEtWithdrawAmount = (EditText) findView(R.id.et_withdraw_amount);
		mTvWithdrawAccountTitle = (TextView) findView(R.id.tv_withdraw_account_title);
		mEtWithdrawAccount = (EditText) findView(R.id.et_withdraw_account);
		mTvChoseAmount = (TextView) findView(R.id.tv_chose_amount);
		mTvCoinNotEnoughRemind = (TextView) findView(R.id.tv_coin_not_enough_remind);
		mTvToAccountType.setOnClickListener(this);
		mTvWithdrawType.setOnClickListener(this);
		mTvChoseAmount.setOnClickListener(this);
		mTvWithdraw.setOnClickListener(this);
		mEtWithdrawAmount.addTextChangedListener(this);
		// Decimal input is allowed because a quick withdrawal may carry fractions; the normal path
		// strips them later.
		mEtWithdrawAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The button starts disabled and stays so until an amount passes validation.
		changeWithdrawStatus(false);
		UiUtils.setupTopBar(this, R.drawable.new_back, R.string.apply_withdraw, R.drawable.new_detail_more, this);
	}

	private void initData() {
		// The loading dialog is closed by dismissDialog in onSuccess or onFailure.
		showLoadingDialog(null, UiUtils.getString2(R.string.wait_for_getdata), true);
		
		String jid = AppHelper.getUserDirectory();
		HttpManager.getInstance().getUserInfoWithCallback(new WithdrawInfoCallback(this), jid, jid);// 获取账户余额

		getChargeRatio();

		mTvDynamicRemind.setText(R.string.coin_and_money_rate);
	}

	/**
	 * Asks for the money figure again after a quick withdrawal succeeds; the reply goes to
	 * WithdrawBroadcastCallback.
	 */
	private void refreshMoney() {
		HashMap<String, String> map = new HashMap<>();
		map.put("reqtype", "getMoney");
		map.put("jid", AppHelper.getUserDirectory());
		HttpManager.getInstance().getRankWithMap(new WithdrawBroadcastCallback(this), map);
	}

	private void getChargeRatio() {
		HashMap<String, String> map = new HashMap<>();
		map.put("reqtype", "servicechager_ratio");
		HttpManager.getInstance().getRankWithMap(new ChargeRatioCallback(this), map);
	}

	private void showContactDialog() {
		new ContactDialog(this, this).show();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch (i) {
		case R.id.iv_top_bar_left: {
			finish();
			break;
		}
		case R.id.iv_top_bar_right: {
			showMorePopupWindow(v);
			break;
		}
		case R.id.tv_to_account_type:
		case R.id.tv_withdraw_type: {
			showPopupWindow(v);
			break;
		}
		case R.id.tv_chose_amount: {
			showWithdrawOptionsDialog();
			break;
		}
		case R.id.tv_withdraw: {
			// Checks run in this order: balances loaded, account entered, then an amount valid for
			// the current type and way; each failure shows a toast and stops.
			if (mCurrentCoins == -1 || mCurrentRemuneration == -1) {
				UiUtils.showShortToastRes(R.string.data_wrong_retry);
				return;
			}
			String accountId = mEtWithdrawAccount.getText().toString();
			if (AppHelper.isBlank(accountId)) {
				UiUtils.showShortToastRes(R.string.please_enter_withdraw_account);
				return;
			}
			if (mWithdrawType == 0) {
				if (AppHelper.isBlank(mWithdrawRmbCount)) {
					UiUtils.showShortToastRes(R.string.please_chose_withdraw_amount);
					return;
				}
				// Coin mode takes the amount chosen in the options dialog, for example 300 yuan
				// sent as 30000.
				updateUserInfo(Long.parseLong(mWithdrawRmbCount) * 100);
			} else {
				String inputText = mEtWithdrawAmount.getText().toString();
				if(AppHelper.isBlank(inputText)) {
					UiUtils.showShortToastRes(R.string.please_enter_withdraw_amount);
					return;
				}
				// The quick way does not send at once: the confirm dialog's right button calls
				// onRightBtnClicked, which starts WeChat authorization.
				if (mWithdrawWay == 1) {
					if (!isSpeedAmountLegal(inputText)) {
						UiUtils.showShortToastRes(R.string.money_not_enough_or_in_scope);
						return;
					}
					mWithdrawRmbCount = inputText;
					// 提现提示
					UiUtils.createOperateDialog(this, UiUtils.getString2(R.string.reminder), 
							UiUtils.getString2(R.string.withdraw_account_reminder),
							 UiUtils.getString2(R.string.cancel), UiUtils.getString2(R.string.confirm),
						     false, -1, -1, this);
				} else {
					// The normal way drops any fractional part: "150.5" becomes "150", while ".5"
					// becomes empty and is rejected by the blank check below.
					if (inputText.contains(".")) {
						int index = inputText.indexOf(".");
						if (index == 0)
							inputText = "";
						else
							inputText = inputText.substring(0, index);
					}
					if (AppHelper.isBlank(inputText)) {
						UiUtils.showShortToastRes(R.string.please_enter_withdraw_amount);
						return;
					}
					if (!isNormalAmountLegal(inputText)) {
						UiUtils.showShortToastRes(R.string.money_not_enough_or_mod100_remind);
						return;
					}
					mWithdrawRmbCount = inputText;
					updateUserInfo(Long.parseLong(mWithdrawRmbCount) * 100);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView, int position, Object o) {
		// String items come from the more-menu popup (0 opens contact, 1 opens trading records);
		// any other item is an OrderType whose type tells which selector produced it.
		if (o instanceof String) {
			if (position == 0) {
				showContactDialog();
			}
			if (position == 1) {
				startActivity(new Intent(this, TradingRecordsActivity.class));
			}
			return;
		}
		OrderType orderType = (OrderType) o;
		switch (orderType.type) {
		case "1": {
			mTvToAccountType.setCompoundDrawablesWithIntrinsicBounds(orderType.typeId, 0, R.drawable.new_arrow_down, 0);
			mTvToAccountType.setText(orderType.typeName);
			mToAccountType = position;
			if (position == 0) {
				mTvWithdrawAccountTitle.setText(R.string.please_enter_wechat_);
			} else {
				mTvWithdrawAccountTitle.setText(R.string.please_enter_alipay_);
			}
			if (mWithdrawType == 0) {
				// Re-checks the stored amount against the new account; a null amount counts as
				// blank, so both checks return false and the button is disabled.
				changeWithdrawStatus(isNormalAmountLegal(mWithdrawRmbCount) || isSpeedAmountLegal(mWithdrawRmbCount));
			} else {
				// Runs the text pipeline again, because the quick path depends on the account
				// being WeChat.
				afterTextChanged(mEtWithdrawAmount.getText());
			}
			break;
		}
		case "2": {
			mTvWithdrawType.setCompoundDrawablesWithIntrinsicBounds(orderType.typeId, 0, R.drawable.new_arrow_down, 0);
			mTvWithdrawType.setText(orderType.typeName);
			mWithdrawType = position;
			// Clearing the field triggers afterTextChanged, which disables the button for the
			// empty amount.
			mEtWithdrawAmount.setText("");
			if (position == 0) {
				// Coin mode hides the free input and uses the fixed amount options dialog instead.
				mEtWithdrawAmount.setVisibility(View.INVISIBLE);
				mTvChoseAmount.setVisibility(View.VISIBLE);
				mTvChoseAmount.setText(R.string.please_chose_withdraw_amount);
			} else {
				mTvChoseAmount.setVisibility(View.INVISIBLE);
				mEtWithdrawAmount.setVisibility(View.VISIBLE);
			}
			mWithdrawRmbCount = null;
			mWithdrawWay = 0;
			changeWithdrawStatus(false);
			mTvDynamicRemind.setText(R.string.coin_and_money_rate);
			break;
		}
		case "3": {
			// The quick way is set only for position 1 and only when the stored member flag equals
			// 1; otherwise mWithdrawWay is left as it was.
			boolean isMember = SettingsPrefs.getIntPref("user_is_member", 0) == 1;
			if (position == 1 && isMember) {
				mWithdrawWay = position;
			}
			break;
		}
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	private void showPopupWindow(View v) {
		List<OrderType> list = new ArrayList<>();
		switch (v.getId()) {
			case R.id.tv_to_account_type: {
				list.add(new OrderType(R.drawable.icon_wechat_withdraw, UiUtils.getString2(R.string.wechat_money), "1"));
				list.add(new OrderType(R.drawable.icon_alipay_withdraw, UiUtils.getString2(R.string.alipay_balance), "1"));
				break;
			}
			case R.id.tv_withdraw_type: {
				list.add(new OrderType(R.drawable.icon_coin_withdraw, UiUtils.getString2(R.string.new_huaba_coin), "2"));
				list.add(new OrderType(R.drawable.icon_remuneration_withdraw, UiUtils.getString2(R.string.remuneration), "2"));
				break;
			}
		}
		WithdrawPopupWindow popupWindow = new WithdrawPopupWindow(this) {
			@Override
			public int getPopHeight() {
				// Each row is 40dp high; the popup is as wide as the view it drops from.
				return UiUtils.dpToPx(40) * list.size();
			}

			@Override
			public int getPopWidth() {
				return v.getMeasuredWidth();
			}
		};
		WithdrawListAdapter adapter = new WithdrawListAdapter(this, list) {
			@Override
			public View.OnClickListener getVipClickListener() {
				return new PopupCloseClickListener(popupWindow, WithdrawActivity.this);
			}
		};
		popupWindow.setAdapter(adapter);
		popupWindow.setItemClickListener(this);
		// The -40dp offset lays the popup over its anchor rather than below it.
		popupWindow.showAsDropDown(v, 0, -UiUtils.dpToPx(40));
	}

	private void showMorePopupWindow(View v) {
		List<String> list = new ArrayList<>();
		list.add(UiUtils.getString2(R.string.contact_service));
		list.add(UiUtils.getString2(R.string.withdraw_records));
		WithdrawPopupWindow popupWindow = new WithdrawPopupWindow(this) {
			@Override
			public int getPopHeight() {
				return UiUtils.dpToPx(30) * list.size();
			}

			@Override
			public int getPopWidth() {
				return UiUtils.dpToPx(110);
			}
		};
		ListPopAdapter<String> adapter = new ListPopAdapter<>(this, list);
		popupWindow.setAdapter(adapter);
		popupWindow.setItemClickListener(this);
		// When the fullscreen pref is off, the status bar height is added to the offset so the
		// menu clears it.
		int topOffset = SettingsPrefs.getBooleanPref("if_fullscreen", true) ?
				UiUtils.getDimenPx(R.dimen.new_dimen_33dp) :
				UiUtils.getDimenPx(R.dimen.new_dimen_33dp) + StatusBarUtil.getStatusBarHeight();
		popupWindow.showAtLocation(v, Gravity.END | Gravity.TOP,
				UiUtils.dpToPx(25), topOffset);
	}

	private void showWithdrawOptionsDialog() {
		// A null list means the options never arrived and is reported as a data error; an empty
		// list means no amount can be chosen, so nothing opens.
		if (mOptionsList == null) {
			UiUtils.showDataErrorToast();
			return;
		}
		if (mOptionsList.size() == 0) {
			return;
		}
		WithdrawAmountOptionsDialog withdrawOptionsDialog = new WithdrawAmountOptionsDialog(this);
		withdrawOptionsDialog.setOnOptionSelectedListener(this);
		withdrawOptionsDialog.show(mOptionsList);
	}

	@Override
	public void onSuccess(Object obj, String sign) {
		// The reply may arrive after the screen has closed, so the UI is left alone in that case.
		if (isDestroyed) return;
		dismissDialog();
		if (obj != null && !AppHelper.isBlank(obj.toString()) && obj instanceof Map) {
			Map<String, String> map = (HashMap<String, String>) obj;
			// A sign of wx or alipay marks a quick_withdraw reply (code and key fields); any other
			// sign is taken as the updateUserInfo reply (status, reqtype, money).
			if (WITHDRAW_PLATFORM[0].equals(sign) || WITHDRAW_PLATFORM[1].equals(sign)) {
				String code = map.get("code");
				String key = map.get("key");
				if ("1".equals(code)) {
					UiUtils.showShortToastRes(R.string.withdraw_succeed);
					refreshMoney();
					startActivity(new Intent(this, WithdrawSucceedActivity.class));
					finish();
				} else {
					if (!AppHelper.isBlank(key)) {
						UiUtils.showToast(key);
					} else {
						UiUtils.showShortToastRes(R.string.withdraw_failed);
					}
				}
			} else {
				String status = map.get("status");
				String reqtype = map.get("reqtype");
				String money = map.get("money");
				String serviceCharge = map.get("service_charge");
				if (status.equals("1")) {
					if (reqtype.equals(WITHDRAW_TYPE_COIN)) {
						// The coin and money replies send different broadcast actions; only the
						// money one carries the amount as an extra.
						Intent intent = new Intent("com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess1");
						sendBroadcast(intent);
					} else {
						Intent intent = new Intent("com.lanberix.huabar.ui.buyhuabiactivity.withdrawmoney");
						intent.putExtra("money", money);
						sendBroadcast(intent);
					}
					startActivity(new Intent(this, WithdrawSucceedActivity.class));
					finish();
				} else {
					UiUtils.showShortToastRes(R.string.apply_failed);
				}
			}
		} else {
			UiUtils.showShortToastRes(R.string.data_wrong_retry);
		}
	}

	@Override
	public void onFailure(Object o, String sign) {
		if (isDestroyed) return;
		UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
		dismissDialog();
	}

	/**
	 * coinCount is the amount already multiplied by 100. The account text goes into the WeChat or
	 * the Alipay slot according to mToAccountType, and the reply comes back to onSuccess with a
	 * sign other than the platform codes.
	 */
	private void updateUserInfo(long coinCount) {
		showLoadingDialog(null, UiUtils.getString2(R.string.handling), false);
		String phoneNum = SettingsPrefs.getStringPref("user_phone", "");
		String verificationCode = SettingsPrefs.getStringPref("section_code", "");
		String wechat = mToAccountType == 0 ? mEtWithdrawAccount.getText().toString() : "";
		String alipay = mToAccountType == 1 ? mEtWithdrawAccount.getText().toString() : "";
		String withdrawType = mWithdrawType == 0 ? WITHDRAW_TYPE_COIN : WITHDRAW_TYPE_PAYMENT;

		HttpManager.getInstance().updateUserInfo(this,
				"",
				phoneNum,
				verificationCode,
				"",
				"1",
				wechat,
				alipay,
				"",
				"",
				coinCount,
				null,
				withdrawType);
	}

	// 普通提现：金额需为100的整数倍，且折算后不超过对应余额
	private boolean isNormalAmountLegal(String coins) {
		// Expects integer text, so callers strip decimals first. Example in coin mode: "300" gives
		// 30000, which fails against 25000 coins; "250" fails the multiple-of-100 rule; "0" is
		// always rejected.
		if (AppHelper.isBlank(coins)) return false;
		long coin = Long.parseLong(coins);
		if (coin == 0) return false;
		if (mWithdrawType == 0) {
			return coin * 100 <= mCurrentCoins && (coin % 100 == 0);
		} else {
			return coin * 100 <= mCurrentRemuneration && (coin % 100 == 0);
		}
	}

	// 快速提现：金额需在10到100之间，且折算后不超过稿酬余额
	private boolean isSpeedAmountLegal(String amountStr) {
		if (AppHelper.isBlank(amountStr)) return false;
		// Example: "12.5" passes the 10 to 100 range and needs a remuneration of at least 1250.
		double amountDouble = Double.parseDouble(amountStr);
		return amountDouble >= 10 && amountDouble <= 100
				&& amountDouble * 100 <= mCurrentRemuneration;
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		// Called when WeChat authorization fails; the loading dialog opened by onRightBtnClicked
		// is closed here.
		UiUtils.showShortToastRes(R.string.data_wrong_auth_failed);
		if (throwable != null) {
			throwable.printStackTrace();
		}
		dismissDialog();
	}

	@Override
	public void onError(String error) {

	}

	@Override
	public void onAuthResult(String result) {
		// A blank authorization result goes through onError("-1") and sends nothing.
		if (AppHelper.isBlank(result)) {
			onError("-1");
			return;
		}
		// Builds an Alipay quick_withdraw request, using the authorization result as the
		// recipient's Alipay user id.
		LinkedHashMap<String, String> post = new LinkedHashMap<>();
		post.put("reqtype", "quick_withdraw");
		post.put("jid", AppHelper.getUserDirectory());
		post.put("accounttype", WITHDRAW_PLATFORM[1]);
		post.put("accountid", mEtWithdrawAccount.getText().toString());
		post.put("loadType", WITHDRAW_PLATFORM[1]);
		String temp_amount = String.valueOf(Long.parseLong(mWithdrawRmbCount) * 100);
		post.put("amount", temp_amount);// 提现金额，单位为 分
		// The signature is md5(md5(jid + platform code + amount in fen) + jid), so it is built
		// from the same amount string that is sent.
		post.put("signature", Md5Util.md5(Md5Util.md5(AppHelper.getUserDirectory() + WITHDRAW_PLATFORM[1] + temp_amount)
				+ AppHelper.getUserDirectory()));
		post.put("recipient", result);// 收款人支付宝登录号,或 支付宝用户ID
		post.put("recipient_name", "");
		post.put("recipient_account_type", "ALIPAY_USERID");//ALIPAY_LOGONID为支付宝登录号,ALIPAY_USERID为支付宝用户ID
		HttpManager.getInstance().getRankWithMap(this, post);
	}

	@Override
	public void onCancel(Platform platform, int i) {
		dismissDialog();
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		// Called on successful WeChat authorization; it builds the WeChat quick_withdraw request,
		// with the recipient taken from the authorized platform's user id.
		LinkedHashMap<String, String> post = new LinkedHashMap<>();
		post.put("reqtype", "quick_withdraw");
		post.put("jid", AppHelper.getUserDirectory());
		post.put("accounttype", WITHDRAW_PLATFORM[0]);
		post.put("accountid", mEtWithdrawAccount.getText().toString());
		post.put("loadType", WITHDRAW_PLATFORM[0]);
		// Math.round turns the yuan text into whole fen, for example "12.5" into 1250.
		String temp_amount = String.valueOf(Math.round(Double.parseDouble(mWithdrawRmbCount) * 100));
		if (temp_amount.contains(".")) {
			temp_amount = temp_amount.substring(0, temp_amount.indexOf("."));
		}
		post.put("amount", temp_amount);// 提现金额，单位为 分
		post.put("recipient", platform.getDb().getUserId());
		post.put("recipient_name", "");
		post.put("recipient_account_type", "");
		post.put("signature", Md5Util.md5(Md5Util.md5(AppHelper.getUserDirectory() + WITHDRAW_PLATFORM[0] + temp_amount)
				+ AppHelper.getUserDirectory()));
		HttpManager.getInstance().getRankWithMap(this, post);
	}

	@Override
	public void onRightBtnClicked(Object extra) {
		// This activity is passed as the PlatformActionListener, so authorization ends in
		// onComplete, onError or onCancel, and each of them closes this loading dialog.
		WechatAuthHelper.getInstance().authorize(this);
		showLoadingDialog(null, UiUtils.getString2(R.string.handling), false);
	}

	@Override
	public void onLeftBtnClicked() {

	}

	@Override
	public void onCloseBtnClicked() {

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Debounces typing: each change cancels the pending run() and schedules it 200 ms later,
		// while an empty field disables the button at once.
		mInputText = editable;
		mEtWithdrawAmount.removeCallbacks(this);
		if (AppHelper.isBlank(mInputText.toString())) {// 金额为空时不可点击提现
			mTvDynamicRemind.setText(R.string.coin_and_money_rate);
			changeWithdrawStatus(false);
		} else {
			mEtWithdrawAmount.postDelayed(this, 200);
		}
	}

	public List<Integer> mOptionsList;
	/**
	 * Gives one option for every whole 10000 of maxAmount, valued 100, 200 and so on; 35000 gives
	 * [100, 200, 300], and anything under 10000 gives an empty list.
	 */
	public final List<Integer> getOptionsList(int maxAmount) {
		List<Integer> optionsList = new ArrayList<>();
		int times = maxAmount / 10000;
		if (times == 0) {
			return optionsList;
		}
		for (int i = 1; i <= times; i++) {
			optionsList.add(i * 100);
		}
		return optionsList;
	}

	private SpannableString getCoinRemind(String text, boolean legal, boolean isCoinWithdraw) {
		String hint;
		if (isCoinWithdraw) {
			// In coin mode the hint shows the coin cost, so "300" displays 30000.
			long coins = Long.parseLong(text) * 100;
			hint = UiUtils.getFormattedString(R.string._withdraw_coin_remind, String.valueOf(coins));
		} else {
			hint = UiUtils.getFormattedString(R.string._withdraw_money_remind, text);
		}
		SpannableString string = new SpannableString(hint);
		ForegroundColorSpan colorSpanGray = new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_999999));
		int colorId = legal ? R.color.new_color_333333 : R.color.new_color_DF2E4F;
		ForegroundColorSpan colorSpanBlack = new ForegroundColorSpan(UiUtils.getSkinColor(colorId));
		ForegroundColorSpan colorSpanGray2 = new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_999999));
		// The hint is coloured in three parts split at its first and last space: a grey prefix,
		// the middle part dark if legal or red if not, and a grey suffix, so the formatted text
		// needs spaces around the value.
		string.setSpan(colorSpanGray, 0, hint.indexOf(" "),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		string.setSpan(colorSpanBlack, hint.indexOf(" "), hint.lastIndexOf(" "),
				 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		string.setSpan(colorSpanGray2, hint.lastIndexOf(" "), hint.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return string;
	}

	public final String getCurrentHbChargeRatio() {
		// Falls back to "15" when the ratios are not loaded, when the user type is neither
		// unaccredited nor normal, or when the entry is blank.
		if (mChargeMap == null) return "15";
		String userType = SettingsPrefs.getStringPref("user_painter_type", "no_cer");
		String ratioStr = "";
		if (userType.equals("no_cer") || userType.equals("noaccess")) {
			ratioStr = mChargeMap.get("huabacoin_noaccess");
		} else if (userType.equals("normal")) {
			ratioStr = mChargeMap.get("huabacoin_normal");
		}
		return AppHelper.isBlank(ratioStr) ? "15" : ratioStr;
	}

	@Override
	public void onOptionSelected(int option) {
		// option is an index into mOptionsList, so the stored amount is the option's yuan value.
		mWithdrawRmbCount = String.valueOf(mOptionsList.get(option));
		mTvChoseAmount.setText(mWithdrawRmbCount);
		changeWithdrawStatus(true);
	}

	@Override
	public void run() {
		String inputStr = mInputText.toString();
		// Edits made to mInputText here trigger afterTextChanged again, which schedules another
		// run() on the edited text.
		AppHelper.limitDecimalInput(mInputText, 8, 2);
		if (inputStr.contains(".")) {
			int indexOfPoint = inputStr.indexOf(".");
			// A point at index 0 or 1 (for example "5.3") or a trailing point ("12.") disables the
			// button, since a quick amount needs at least two integer digits to reach 10.
			if (indexOfPoint < 2 || indexOfPoint == inputStr.length() - 1) {
				changeWithdrawStatus(false);
				return;
			}
		}
		// The quick way needs all four conditions: VIP, a legal speed amount, the WeChat account
		// and remuneration mode; anything else falls back to a normal withdrawal.
		if (!isVip || !isSpeedAmountLegal(mInputText.toString()) || mToAccountType != 0 || mWithdrawType != 1) {
			mWithdrawWay = 0;
			AppHelper.limitDecimalInput(mInputText, 8, 0);
			inputStr = mInputText.toString();
			// The normal way works in whole yuan, so the fractional part is cut from the field
			// itself.
			if (inputStr.contains(".")) {
				int index = inputStr.indexOf(".");
				if (index == 0) {
					mInputText.replace(0, 0, "0");
				} else {
					mInputText.delete(index, inputStr.length());
				}
			}
			boolean isMoneyEnough = isNormalAmountLegal(mInputText.toString());
			// Amounts under 100 always leave the button disabled, because normal amounts must be
			// multiples of 100.
			if (Double.parseDouble(mInputText.toString()) >= 100) {
				if (mWithdrawType == 0) {
					mTvDynamicRemind.setText(getCoinRemind(mInputText.toString(), isMoneyEnough, true));
					if (!isMoneyEnough) {
						UiUtils.showShortToastRes(R.string.coin_not_enough_or_mod100_remind);
						changeWithdrawStatus(false);
						return;
					}
				} else {
					mTvDynamicRemind.setText(getCoinRemind(mInputText.toString(), isMoneyEnough, false));
					// Remuneration withdrawals above 500 are rejected before the balance check.
					if (Double.parseDouble(mInputText.toString()) > 500) {
						UiUtils.showShortToastRes(R.string.maximum_withdraw_amount_remind);
						changeWithdrawStatus(false);
						return;
					}
					if (!isMoneyEnough) {
						UiUtils.showShortToastRes(R.string.money_not_enough_or_mod100_remind);
						changeWithdrawStatus(false);
						return;
					}
				}
				changeWithdrawStatus(true);
			} else {
				if (mWithdrawType == 0) {
					mTvDynamicRemind.setText(getCoinRemind(mInputText.toString(), isMoneyEnough, true));
				} else {
					mTvDynamicRemind.setText(getCoinRemind(mInputText.toString(), isMoneyEnough, false));
				}
				changeWithdrawStatus(false);
			}
		} else {
			// Quick path: the button is enabled at once, since isSpeedAmountLegal already passed
			// in the condition above.
			mWithdrawWay = 1;
			changeWithdrawStatus(true);
			if (Double.parseDouble(mInputText.toString()) != 100) {
				AppHelper.limitDecimalInput(mInputText, 2, 2);
			}
			mTvDynamicRemind.setText(getCoinRemind(mInputText.toString(), isSpeedAmountLegal(mInputText.toString()), false));
		}
	}

}
