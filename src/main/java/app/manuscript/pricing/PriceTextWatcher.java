/*
 * Checks the fee typed into a ManuscriptPaymentRemindDialog after each edit, shows a warning in
 * mTvRemind and records the outcome in the dialog's nextStep field. nextStep is 0 when the fee is
 * valid, 1 when it is below 10, 2 when it is above the cap for the painter type and 3 when it is
 * below the cash pledge. The rules are checked in that order, and the first one that fails decides
 * the result.
 */
package app.manuscript.pricing;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.view.dialog.ManuscriptPaymentRemindDialog;

/**
 * 自定义 TextWatcher 作监听
 * -------------------------
 * 主要功能：动态监听用户输入内容
 */
public class PriceTextWatcher implements TextWatcher {
	public final ManuscriptPaymentRemindDialog dialog;

	public PriceTextWatcher(ManuscriptPaymentRemindDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs before the text is read, so the checks below see the Editable as
		// limitDecimalInput leaves it.
		AppHelper.limitDecimalInput(s, 4, 1);
		String money = s.toString();
		// Blank input hides the warning but returns without setting nextStep, so nextStep keeps
		// the value from the previous edit.
		if (AppHelper.isBlank(money)) {
			dialog.mTvRemind.setVisibility(View.INVISIBLE);
			dialog.mTvConfirm.setText("发送");
			return;
		} else {
			// 过滤 . 号，转为Float类型
			Float f = Float.valueOf(money.indexOf(".") == money.length() ? money.substring(0, money.indexOf(".")) : money);
			if (f < 10) {
				dialog.mTvRemind.setVisibility(View.VISIBLE);
				dialog.mTvRemind.setText("稿酬不能低于10元!");
				dialog.mTvConfirm.setText("发送");
				dialog.nextStep = 1; // 最低10元
				return;
			}
			// Only the "noaccess" and "normal" types have an upper cap; any other painter type
			// goes straight to the pledge check.
			if ("noaccess".equals(dialog.mPainterType)) {
				if (f > 30) {
					dialog.mTvRemind.setVisibility(View.VISIBLE);
					dialog.mTvRemind.setText("普通画师稿酬不能高于30元!");
					dialog.mTvConfirm.setText("发送");
					dialog.nextStep = 2; // 普通画师
					return;
				}
			} else if ("normal".equals(dialog.mPainterType)) {
				if (f > 10000) {
					dialog.mTvRemind.setVisibility(View.VISIBLE);
					dialog.mTvRemind.setText("认证画师稿酬不能高于10000元!");
					dialog.mTvConfirm.setText("发送");
					dialog.nextStep = 2; // 认证画师
					return;
				}
			}
			// mCashPledge is compared with the typed amount times 100: with 25 typed and a pledge
			// of 3000, 2500 < 3000, so nextStep becomes 3; this branch shows a toast and leaves
			// mTvRemind unchanged.
			if (f * 100 < dialog.mCashPledge ) {
				UiUtils.showToast("修改后稿酬不能低于押金数额");
				dialog.nextStep = 3; // 低于押金
				return;
			}
		}

		// Reached only when every check above passes.
		dialog.nextStep = 0;
		dialog.mTvRemind.setVisibility(View.INVISIBLE);
		dialog.mTvConfirm.setText("发送");
	}
}
