/*
 * Sells four point packages for coins from a list. Tapping a row opens a confirm dialog; on
 * confirm the stored my_coins balance is checked against the package price. With enough coins,
 * costHuabaCoin is sent with type 4, otherwise a toast is shown and BuyHuabiActivity opens. The
 * reply, message 72, is applied only when it has type 4 and a row was confirmed: on status 1 it
 * adds the package's points, stores the server's coin balance and broadcasts BUY_POINT_SUCCESS.
 * buyPointPos carries the confirmed row from the dialog to the reply.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.ListDialogAdapter;
import com.lanberix.huabar.utils.PGUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyPointActivity extends BaseActivity {

	/**
	 * Broadcast only after a type 4 reply with status 1 has been saved to settings.
	 */
	public static final String BUY_POINT_SUCCESS = "com.lanberix.huabar.ui.buypointactivity.buypointsuccess";
	private RelativeLayout rootRelative;
	private ListView dialog_list;
	/**
	 * Row 0 holds points granted and row 1 coins charged, per package; e.g. list position 2 gives
	 * 100 points for 10 coins, so the columns must stay in the same order as the list labels.
	 */
	private static final int buyPoint[][] = { { 10, 100, 1000, 10000 },
			{ 1, 10, 100, 1000 } };
	/**
	 * Passed to ListDialogAdapter: first row colour resources, second row label strings, four
	 * entries each in the same column order as buyPoint.
	 */
	private static final int array[][] = {
			{R.color.transparent,R.color.transparent,R.color.transparent,R.color.transparent },
			{ R.string.pay_one, R.string.pay_two,
			R.string.pay_ten, R.string.pay_ten1 } };
	/**
	 * The list position is used directly as the column index into buyPoint.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			showBuyPointDialog(position);
		}
	};
	/**
	 * Stays -1 until a confirm button is pressed; while negative, replies in message 72 are
	 * ignored.
	 */
	private int buyPointPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the coin purchase layout, so it relies on root_relative, dialog_list and
		// dialog_head existing there.
		setContentView(R.layout.buy_huabi_layout);
		ExitApplication.getInstance().addActivity(this);
		initView();

	}

	private void initView() {

		TextView headTextView = (TextView) findViewById(R.id.dialog_head);
		headTextView.setText(R.string.buy_point_title);

		rootRelative = (RelativeLayout) findViewById(R.id.root_relative);
		dialog_list = (ListView) findViewById(R.id.dialog_list);
		dialog_list.setAdapter(new ListDialogAdapter(array, this));
		dialog_list.setOnItemClickListener(listener);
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
	protected void onDestroy() {
	
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	
		float y = event.getY();
		// Same outside-tap rule as the coin screen: a y above 0 or below the root's height closes
		// the activity.
		if (y < 0 || y > rootRelative.getHeight())
			finish();
		return super.onTouchEvent(event);
	}

	private void showBuyPointDialog(final int pos) {
		final CommonDialog dialog = new CommonDialog(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.two_button_dialog, null);
		TextView title = (TextView) view.findViewById(R.id.delete);
		// Confirm text shows the points of the tapped package.
		title.setText(getString(R.string.buy_point_confirm_toast,
				buyPoint[0][pos]));
		Button cancel = (Button) view.findViewById(R.id.cancel_button);
		Button confirm = (Button) view.findViewById(R.id.confirm_button);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recorded before the balance check, so the reply handler knows which package to
				// credit.
				buyPointPos = pos;
				final String detail = getString(R.string.buy_point_detail,
						buyPoint[0][pos]);
				// Local balance, 0 if never stored; it decides only whether to send the request,
				// and the server reply carries the new balance.
				int coins = HuabaApplication.mSettings.getInt(
						"my_coins", 0);
				int needCoin = buyPoint[1][pos];
				// e.g. 50 stored coins buy position 1 (cost 10), but position 3 (cost 1000) shows
				// a toast and opens the coin purchase screen.
				if (coins >= needCoin) {

					final String username = HuabaApplication.mSettings
							.getString("account_username",
									"");
					// Sends the price and type 4; the reply comes back to handler as message 72,
					// where type 4 is checked.
					HttpManager.getInstance().costHuabaCoin(handler,
							BuyPointActivity.this, username,
							buyPoint[1][pos], 4, detail, "", "");

				} else {
					PGUtil.showToast(BuyPointActivity.this,
							R.string.coin_no_enough);
					Intent intent = new Intent(BuyPointActivity.this,
							BuyHuabiActivity.class);
					startActivity(intent);
				}
				// Closed on both paths, after the request or after opening the coin screen.
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void showBuyPointDialog(int point, int costcoin) {
		final CommonDialog dialog = new CommonDialog(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.one_button_dialog, null);
		TextView text = (TextView) view.findViewById(R.id.sd_text);
		// Fills buy_result with the points and the coin cost in that order.
		text.setText(getString(R.string.buy_result, point, costcoin));
		Button confirm = (Button) view.findViewById(R.id.confirm_button);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 72:
				if (null != msg.obj && !PGUtil.isStringNull(msg.obj.toString())) {
					try {
						JSONObject jsonObject = new JSONObject(msg.obj
								.toString());
						// Defaults mean a reply without status counts as failed (not 1) and a
						// reply without type is ignored (not 4).
						int status = 2;
						if (jsonObject.has("status")) {
							status = jsonObject.getInt("status");
						}
						int type = 0;
						if (jsonObject.has("type")) {
							type = jsonObject.getInt("type");
						}
						if (type == 4) {
							if (buyPointPos >= 0) {
								if (status == 1) {
									int mypoints = HuabaApplication.mSettings
											.getInt("my_points",
													0);
									// e.g. 30 stored points plus position 1's 100 gives 130; coins
									// are replaced only if the reply includes huabacoin.
									mypoints = mypoints
											+ buyPoint[0][buyPointPos];
									SharedPreferences.Editor editor = HuabaApplication.mSettings
											.edit();
									if (jsonObject
											.has("huabacoin")) {
										editor.putInt(
												"my_coins",
												jsonObject
														.getInt("huabacoin"));
									}
									editor.putInt("my_points",
											mypoints);
									// commit writes synchronously, so receivers of the broadcast
									// below read the new totals.
									editor.commit();
									PGUtil.showToast(BuyPointActivity.this,
											R.string.buy_success);
									Intent intent = new Intent(
											BUY_POINT_SUCCESS);
									sendBroadcast(intent);
								} else
									PGUtil.showToast(BuyPointActivity.this,
											R.string.buy_failed);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;
			}
		}

	};

}
