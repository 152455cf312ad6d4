/*
 * Presents three membership plans (month, season, year) in a list and asks for confirmation before
 * spending coins on the one the user picks. A tap on a row goes through MyOpenVipClickListener to
 * showOpenVIPConfirmDialog. That dialog either calls HttpManager.costHuabaCoin with the plan's
 * cost and type, or sends the user to BuyHuabiActivity when the stored coin balance is too low.
 * The reply arrives on the handler as message 72, which updates the stored membership flag and
 * coin balance in HuabaApplication.mSettings and broadcasts OPEN_VIP_ACTION. Non-members first see
 * an introductory dialog.
 */
package com.lanberix.huabar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ListDialogAdapter;
import com.lanberix.huabar.utils.PGUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenMemberActivity extends BaseActivity{

	/**
	 * Detail text resources given to ListDialogAdapter; each inner row holds one string per plan,
	 * in month, season, year order.
	 */
	private int[][]array = {{R.string.ping_month_detail, R.string.ping_season_detail, R.string.ping_year_detail},
			{R.string.ping_month_detail1, R.string.ping_season_detail1,R.string.ping_year_detail1}};
	/**
	 * Columns are indexed by list position: row 0 is the plan name, row 1 the coin cost, row 2 the
	 * plan type sent to the server; e.g. position 1 costs 2800 coins with type 2.
	 */
	int[][] vipArray = {{R.string.ping_month, R.string.ping_season, R.string.ping_year}, {1000, 2800, 10000}, {1, 2, 3}};
	private ListView dialog_list;
	private String jid;
	public static final String OPEN_VIP_ACTION= "com.lanberix.huabar.ui.openmemberactivity.openvipsuccess";
	public static final String SHOW_KEY="show_content_key";
	/**
	 * Read from the SHOW_KEY extra with a default of true; decides what the intro dialog shows
	 * first.
	 */
	private boolean showContent=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_member_layout);
		// Empty when no account is stored, which makes every row tap show account_wrong instead of
		// the confirm dialog.
		jid = HuabaApplication.mSettings.getString("account_username", "");
		dialog_list = (ListView) findViewById(R.id.dialog_list);
		dialog_list.setAdapter(new ListDialogAdapter(array, this, 6));
		
		// The handler field is set during instance initialisation, before onCreate runs, so it is
		// non-null here.
		dialog_list.setOnItemClickListener(new MyOpenVipClickListener(this, handler, jid));
		showContent=getIntent().getBooleanExtra(SHOW_KEY, true);
		// A stored 0, including an absent key, counts as not a member.
		if(HuabaApplication.mSettings.getInt("user_is_member", 0) == 0){
			showToastDialog();
		}
	}
	/**
	 * The i_know button closes both the dialog and the activity, while the confirm button only
	 * dismisses the dialog so the plan list stays usable.
	 */
	private void showToastDialog(){
	    final CommonDialog toastDialog = new CommonDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.two_button_dialog, null);
		TextView deleteView = (TextView) view.findViewById(R.id.delete);
		final TextView detail=(TextView) view.findViewById(R.id.detail);
		detail.setVisibility(View.VISIBLE);
		if(showContent){
			deleteView.setText(R.string.vip_func);
		}else{
			// With showContent false the heading is hidden and the detail text appears at once
			// rather than after a tap.
			deleteView.setVisibility(View.GONE);
			detail.setText(R.string.vip_function_str);
		}
		
		detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				detail.setText(R.string.vip_function_str);
				
			}
		});
		Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
		cancelButton.setText(R.string.i_know);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toastDialog.dismiss();
				 OpenMemberActivity.this.finish();
			}
		});
		
		Button confirmButton = (Button) view.findViewById(R.id.confirm_button);
		confirmButton.setText(R.string.confirm_buy);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toastDialog.dismiss();
			}
		});
		
		toastDialog.setContentView(view);
		toastDialog.setCancelable(true);
		toastDialog.setCanceledOnTouchOutside(true);
		toastDialog.show();
	}
	
	/**
	 * pos must be 0 to 2 to index vipArray; the dialog is dismissed after either branch of the
	 * confirm click.
	 */
	private void showOpenVIPConfirmDialog(final Context mContext, final Handler mHandler, final int pos, final String jid) {
		final CommonDialog ovipDialog = new CommonDialog(mContext);
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.two_button_dialog, null);
		TextView deleteView = (TextView) view.findViewById(R.id.delete);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
		Button confirmButton = (Button) view.findViewById(R.id.confirm_button);
		
		deleteView.setText(mContext.getString(R.string.open_vip, mContext.getString(vipArray[0][pos])));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ovipDialog.dismiss();
				
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with 2000 stored coins the month plan (1000) is requested, but the year
				// plan (10000) opens the coin shop.
				if(HuabaApplication.mSettings.getInt("my_coins", 0) >= vipArray[1][pos]){
					HttpManager.getInstance().costHuabaCoin(mHandler, OpenMemberActivity.this, jid, vipArray[1][pos],
							vipArray[2][pos], mContext.getString(vipArray[0][pos]), "", "");
				}else{
					PGUtil.showToast(mContext, R.string.coin_no_enough);
					Intent intent = new Intent(OpenMemberActivity.this, BuyHuabiActivity.class);

					startActivity(intent);
				}
				ovipDialog.dismiss();
			}
		});
		ovipDialog.setContentView(view);
		ovipDialog.show();
	}

	/**
	 * Keeps the context, handler and jid captured in onCreate, so a later change to the stored
	 * account is not seen.
	 */
	class MyOpenVipClickListener implements AdapterView.OnItemClickListener {
		
		Context context;
		Handler handler;
		String jid;
		
		MyOpenVipClickListener(Context context, Handler handler, String jid) {
			this.context = context;
			this.handler = handler;
			this.jid = jid;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!PGUtil.isStringNull(jid)) {
				showOpenVIPConfirmDialog(context, handler, position, jid);
			} else {
				PGUtil.showToast(OpenMemberActivity.this, R.string.account_wrong);
			}
			
		}
		
		
	}
	
	/**
	 * Created with no Looper argument, so it runs on the thread that builds the activity; only
	 * message 72 is handled and others are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 72:
				if (msg.obj != null && !PGUtil.isStringNull(msg.obj.toString())) {
					// Defaults of status 2 and type 0 leave both settings untouched when the reply
					// lacks those keys.
					int status = 2;
					int type = 0;
					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						if (jsonObj.has("status"))
							status = jsonObj.getInt("status");
						if (jsonObj.has("type"))
							type = jsonObj.getInt("type");

						// 1: 月, 2: 季, 3: 年
						if (status == 1 && (type == 1
								|| type == 2 || type == 3)) {
							// Membership is marked only for status 1 with plan type 1 to 3, the
							// values sent from vipArray row 2.
							HuabaApplication.mSettings.edit().putInt("user_is_member", 1).commit();
						}
						if (status == 1 && jsonObj.has("huabacoin")) {
							int coin = jsonObj.getInt("huabacoin");
							// 跟新花吧币
							HuabaApplication.mSettings.edit().putInt("my_coins", coin).commit();
						}
						// 判读是否有自定义
						if (jsonObj.has("message")) {
							String msgStr = jsonObj.getString("message");
							if (!PGUtil.isStringNull(msgStr)) {
								PGUtil.showToast(OpenMemberActivity.this, msgStr);
							}
						}
						// Sent whenever the JSON parses, whatever the status, so receivers must
						// read the stored settings themselves.
						Intent intent = new Intent(OPEN_VIP_ACTION);
						OpenMemberActivity.this.sendBroadcast(intent);
					} catch (JSONException e) {
						// A malformed reply changes no settings and sends no broadcast.
						e.printStackTrace();
					}

				}
				break;
			}
		};
	};
}
