/*
 * Takes a coin amount from the user, checks it against rules chosen by the rangeType extra, and
 * stores it in HuabaApplication.coin or, for type 13, returns it in the result intent. onCreate
 * registers with ExitApplication, shows a progress dialog and starts a sync request whose replies
 * go to HuabarCoinInputHandler, then reads the extras and builds the view. The min and max bounds
 * used in onClick are the ones initData last read from settings, and they stay 0 until it runs.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.callback.HuabarCoinInputHandler;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.net.request.HttpManager;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class HuabarCoinInputActivity extends SubBaseActivity implements View.OnClickListener {

	public EditText etHbInput;
	public TextView tvHbRange;
	
	/**
	 * "min,max" strings used when the settings lack a stored range.
	 */
	public final String DEFAULT_DOWNLOAD_RANGE = "100,10000"; 
	public final String DEFAULT_PLAY_RANGE = "20,10000"; 

	public Handler mHandler = new HuabarCoinInputHandler(this);
	
	/**
	 * From "rangeType", default 4. Types 4 and 5 check the purchase and play ranges, 7 checks the
	 * inquiry minimum, and 13 returns the value to the caller unchecked.
	 */
	public int inputType;
	public int downloadMin;
	public int downloadMax;
	public int playMin;
	public int playMax;

	public int bringInputCoinNum;
	public static final String COIN_NUM = "coin_num";


	/**
	 * "100,10000" gives {100, 10000}; a null or empty string gives {0, 0}.
	 */
	private int[] getCoinRange(String range) {
		int[] result = new int[2];
		if (!TextUtils.isEmpty(range)) {// 100,10000
			String[] resultRange = range.split(",");
			result[0] = Integer.parseInt(resultRange[0]);
			result[1] = Integer.parseInt(resultRange[1]);
		}
		return result;
	}

	public final void initData() {
		if (inputType == 4) {// 购买设置
			String range = HuabaApplication.mSettings.getString(
					"download_coin_range", DEFAULT_DOWNLOAD_RANGE);
			int[] coinRange = getCoinRange(range);
			downloadMin = coinRange[0];
			downloadMax = coinRange[1];
			// The range text is shown with the comma replaced, so "100,10000" is displayed as "100
			// - 10000" after the label.
			tvHbRange.setText(AppHelper.getStringResource(R.string.coin_setting_range) + range.replace(",", " - "));
		}else if (inputType == 5) {// 播放设置
			String range = HuabaApplication.mSettings.getString(
					"play_coin_range", DEFAULT_PLAY_RANGE);
			int[] coinRange = getCoinRange(range);
			playMin = coinRange[0];
			playMax = coinRange[1];
			tvHbRange.setText(AppHelper.getStringResource(R.string.coin_setting_range) + range.replace(",", " - "));
		}else {
			// INVISIBLE hides the range text but keeps its space in the layout.
			tvHbRange.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void initView() {
		UiUtils.initTopBar(this, R.drawable.new_back, R.string.noteinfo_setting_hb, -1, this);

		findViewById(R.id.btn_hb_confirm).setOnClickListener(this);
		etHbInput = (EditText) findViewById(R.id.et_hb_input);
		// Only a positive amount from COIN_NUM is prefilled; 0, the default, leaves the field
		// empty.
		if(bringInputCoinNum >0){
			etHbInput.setText(""+bringInputCoinNum);
		}
		tvHbRange = (TextView) findViewById(R.id.tv_hb_range);
		if (inputType == 7 || inputType == 13) {// 求购设置
			((TextView) findViewById(R.id.tv_input_tip)).setText(R.string.noteinfo_input_inquiry);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_top_bar_left:
			finish();
			break;
		case R.id.btn_hb_confirm:
			String strCoin = etHbInput.getText().toString();
			int coin = 0;
			if (!TextUtils.isEmpty(strCoin)) {
				// An empty field counts as 0. Text that Integer.valueOf cannot parse, such as
				// 3000000000 (above Integer.MAX_VALUE), shows the too-big toast.
				try {
					coin = Integer.valueOf(strCoin);
				} catch (NumberFormatException e) {
					AppHelper.showToastRes(this, R.string.coin_setting_big);
					return;
				}
			}
			// Type 13 skips all checks, reuses the starting intent as the result and leaves
			// HuabaApplication.coin unchanged.
			if (inputType == 13) {
				Intent intent = getIntent();
				intent.putExtra("coin", coin);
				setResult(RESULT_OK, intent);
			} else {
				if (inputType == 4) {// 购买设置
					if (coin > downloadMax) {
						AppHelper.showToastRes(this, R.string.coin_setting_big);
						return;
					}
					if (coin < downloadMin) {
						AppHelper.showToastRes(this, R.string.coin_setting_small);
						return;
					}
				} else if (inputType == 5) {// 播放设置
					if (coin > playMax) {
						AppHelper.showToastRes(this, R.string.coin_setting_big);
						return;
					}
					if (coin < playMin) {
						AppHelper.showToastRes(this, R.string.coin_setting_small);
						return;
					}
				} else if (inputType == 7) {// 求购设置
					if (0 == coin) {
						AppHelper.showToastRes(this, R.string.coin_setting_zero);
						return;
					}
					// min_inquiry_coin defaults to 0, so without a stored value only the zero
					// check rejects anything.
					if (coin < SettingsPrefs.getIntPref("min_inquiry_coin", 0)) {
						AppHelper.showToastRes(this, R.string.coin_setting_system);
						return;
					}
				}
				// A zero amount is still stored, but without the success toast. For example, an
				// empty field with type 9 stores 0 silently.
				if (0 != coin) {
					AppHelper.showToastRes(this, R.string.noteinfo_setting_finish);
				}
				HuabaApplication.coin = coin;
			}
		
		    AppHelper.hideKeyboard(this, etHbInput);
	        finish();
			break;
		}
	}

	@Override
	public void onActivityStart() {

	}

	@Override
	public void onActivityRestart() {

	}

	@Override
	public void onActivityStop() {

	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onActivityPause() {
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {

	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hb_activity);

		ExitApplication.getInstance().addActivity(this);
		AppHelper.showProgressDialog(this, mHandler, R.string.loading);
		// The request starts before inputType is read, and its replies go to mHandler.
		HttpManager.getInstance().syncData(mHandler, HuabaApplication.mSettings.getString("account_username", ""), "1");
         inputType = getIntent().getIntExtra("rangeType", 4);
		bringInputCoinNum =getIntent().getIntExtra(COIN_NUM, 0);
         initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so ExitApplication drops this activity once it is
		// gone.
		ExitApplication.getInstance().removeActivity(this);
	}
	
	@Override
	public void onActivityDestroy() {

	}

	
    @Override
	public void onPause() {
		super.onPause();
		// Page tracking: onPageEnd here pairs with onPageStart in onResume.
		MobclickAgent.onPageEnd(HuabarCoinInputActivity.class.getSimpleName());

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(HuabarCoinInputActivity.class.getSimpleName());
	}

}
