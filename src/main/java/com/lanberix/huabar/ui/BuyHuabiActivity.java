/*
 * Lets the user pick a payment channel to buy coins and takes the order through to an external pay
 * screen. On create it reads the account name from shared settings and asks for promotion text,
 * which message 79 shows in the discount banner. Tapping one of the first rows opens
 * BuyStylePopWindow, which calls back into buyHuabi; that makes a fresh markid and asks
 * HttpManager for an order. The reply, message 71, is used only when its markid matches, and its
 * charge string starts WXPayEntryActivity for a result. onActivityResult shows the outcome,
 * broadcasts BUY_HUABI_SUCCESS and reports the markid back, so markid ties all three steps
 * together.
 */
package com.lanberix.huabar.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.BuyHuabiAdapter;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.utils.MD5Util;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.view.BuyStylePopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list item listener and as the popup's callback, so the chosen channel comes back
 * through buyHuabi.
 */
public class BuyHuabiActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		BuyStylePopWindow.CallBack {
	private static final String TAG = "BuyHuabiActivity";
	private RelativeLayout rootRelative;
	private ListView dialog_list;
	/**
	 * Broadcast action sent after every RESULT_OK payment result, whether it succeeded, failed or
	 * was cancelled.
	 */
	public static final String BUY_HUABI_SUCCESS = "com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess";
	/**
	 * Request code given to startActivityForResult and checked again in onActivityResult.
	 */
	public static final int REQUEST_CODE_PAYMENT = 1;
	/**
	 * Three rows of two resource ids each: icon drawables, then title strings, then description
	 * strings; column 0 and column 1 each describe one payment choice for the popup.
	 */
	private int[][] resid = { { R.drawable.pay_zhifubao, R.drawable.pay_wexin },
			{ R.string.pay_zhifubao, R.string.pay_weixin }, { R.string.pay_zhifubao_style, R.string.pay_weixin_style } };
	/**
	 * Id of the latest order: set in buyHuabi, compared against replies in message 71 and sent to
	 * the server in onActivityResult.
	 */
	private String markid;
	/**
	 * Account name from settings, or an empty string if none is stored; buyHuabi will not order
	 * while it is empty.
	 */
	private String jid;
	private TextView buy_zhekou_toast;
	private String discountStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_huabi_layout);
		ExitApplication.getInstance().addActivity(this);
		initData();
		initView();
		// Must run after initView, because the reply (message 79) writes into buy_zhekou_toast;
		// the stored discount_key is sent, or 0 if it was never saved.
		HttpManager.getInstance().syncHuabaCoinPromotion(handler, jid, HuabaApplication.mSettings.getInt("discount_key", 0));
	}

	private void initData() {
		jid = HuabaApplication.mSettings.getString("account_username", "");
	}

	private void initView() {
		rootRelative = (RelativeLayout) findViewById(R.id.root_relative);
		dialog_list = (ListView) findViewById(R.id.dialog_list);
		dialog_list.setAdapter(new BuyHuabiAdapter(this));
		dialog_list.setOnItemClickListener(this);
		TextView headTextView = (TextView) findViewById(R.id.dialog_head);
		headTextView.setText(R.string.buy_huabi_title);
		buy_zhekou_toast = (TextView)findViewById(R.id.buy_zhekou_toast);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees touches no view consumed; y above 0 or below the root's
		// height means outside the panel, e.g. root 500 high and y 600 closes the screen.
		float y = event.getY();
		if (y < 0 || y > rootRelative.getHeight()) {
			finish();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows 0 to 2 open the payment style popup anchored on the tapped row; every later row
		// only explains free coins.
		if (position < 3) {
			showStyleCheckDialog(view);
		} else {
			showFreeDialog();
		}
	}

	private void showFreeDialog() {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle(R.string.haubi_free);
		View view = LayoutInflater.from(this).inflate(R.layout.free_huabi_dialog, null);
		TextView contentText = (TextView) view.findViewById(R.id.free_content);
		Button button = (Button) view.findViewById(R.id.confirm_button);
		// Fills the two placeholders of how_free_content with coloured numbers; Html.fromHtml
		// turns the font tags into styled spans.
		contentText.setText(Html.fromHtml(getString(R.string.how_free_content,
				"<font color='#fbc531' size='40px'>1</font>", "<font color='#fbc531'>5</font>")));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void showStyleCheckDialog(View view) {
		// The tapped row view is the popup's anchor, and passing this as the callback routes the
		// choice to buyHuabi.
		BuyStylePopWindow popWindow = new BuyStylePopWindow(this, view, resid, this);
		popWindow.initPop();
		popWindow.show();
	}

	@Override
	public void buyHuabi(String type, String amount, String channel) {
		// MD5 of user name, current milliseconds and a random UUID, lowercased, so each order gets
		// its own id even for repeated taps.
		markid = MD5Util.getMD5String(
				PGUtil.getNameFromJID() + System.currentTimeMillis() + UUID.randomUUID().toString()).toLowerCase();
		String buyHuabaiDetail = getString(R.string.suject_buy_huabi, amount);
		// With no account a toast is shown and no request is sent, but markid has already been
		// replaced, so any older reply will no longer match.
		if (!PGUtil.isStringNull(jid)) {
			HttpManager.getInstance().addHuabaCoin(handler, this, jid, amount, markid, 1, channel, type,
					buyHuabaiDetail, buyHuabaiDetail);
		} else {
			PGUtil.showToast(this, R.string.account_wrong);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reply to addHuabaCoin; a missing or mismatched markid, a missing or empty charge, or
			// bad JSON all end here without any message to the user.
			case 71:
				String json = "";
				if (null != msg.obj) {
					json = msg.obj.toString();
				}
				if (!PGUtil.isStringNull(json)) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject.has("markid")) {
							String resultMark = jsonObject.getString("markid");
							// Only the reply for the most recent order may start payment; replies
							// for earlier orders are dropped.
							if (!PGUtil.isStringNull(markid) && markid.equals(resultMark)) {
								if (jsonObject.has("charge")) {
									String charge = jsonObject.getString("charge");
									if (!PGUtil.isStringNull(charge))
										callThirdPay(charge);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Promotion text: non-empty shows the banner with it, empty hides the banner.
			case 79:
				discountStr = msg.obj.toString();
				if(!PGUtil.isStringNull(discountStr)) {
					buy_zhekou_toast.setVisibility(View.VISIBLE);
					buy_zhekou_toast.setText(discountStr);
				} else {
					buy_zhekou_toast.setVisibility(View.GONE);
				}
				break;
			}
		}

	};

	private void callThirdPay(String charge) {
		Intent intent = new Intent();
		String packageName = getPackageName();
		// Explicit component built from the app's own package name plus
		// ".wxapi.WXPayEntryActivity", so that class must live in this package.
		ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
		// Started for a result so onActivityResult receives pay_result under REQUEST_CODE_PAYMENT.
		startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code or request code is ignored: no toast, no broadcast and no report.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PAYMENT) {
			String result = data.getExtras().getString("pay_result");
			// Kept for any pay_result other than success, fail or cancel.
			int messageId = R.string.pay_invisible;
			/**
			 * 处理返回值 "success" - payment succeed "fail" - payment failed
			 * "cancel" - user canceled
			 */
			if (result.equals("success")) {
				messageId = R.string.pay_success;
			} else if (result.equals("fail")) {
				messageId = R.string.pay_fail;
			} else if (result.equals("cancel")) {
				messageId = R.string.pay_cancel;
			}
			PGUtil.showToast(this, messageId);
			sendBroadcast(new Intent(BUY_HUABI_SUCCESS));
			// Reports markid with the constant 2; the new Handler has no handleMessage of its own,
			// so the reply is not used here.
			HttpManager.getInstance().huabaCoin(new Handler(), jid, 2, markid);
			String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
			String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
		}
	}
}
