/*
 * Lets the user confirm a coin payment for a note (buyType 8) or a font (buyType 9) and reacts to
 * the outcome. initData reads the coin amount, purchase kind and note from the launching Intent.
 * Confirming with the payment option checked first registers a local receiver for the PAY action,
 * then opens HBPaymentActivity with those values. A matching PAY broadcast, or a ResultCallback
 * reply with status 1, brings up a bottom dialog with a success image; tapping that image opens
 * the note reader for notes or starts a download otherwise, and then finishes the activity. The
 * receiver is unregistered in onActivityDestroy.
 */
package com.lanberix.huabar.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.util.EmptyActions;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHuabarCoinActivity extends SubBaseActivity implements DialogInterface.OnCancelListener, ResultCallback {

	public static final String TAG = "PayHuabarCoinActivity";

	public int mCoin;
	public RadioButton rbWay2Pay;
	public View btnConfirm;

	public Dialog mBottomDialog;

	public String mCurrentUserJID;
	public TextView mTvForgetPassword;
	/**
	 * Stays -1 until initData sets 8 or 9; it is compared with the subType of PAY broadcasts,
	 * passed on to the payment screen, and chooses reader versus download after success.
	 */
	public int buyType = -1;
	public int mNoteId;
	public Note mNote;

	/**
	 * Created lazily on the first confirm, so repeated confirms reuse one registration.
	 */
	public BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_huabar_coin);
		ExitApplication.getInstance().addActivity(this);
		initData();
		initView();
	}

	private void initData() {
		// A missing "coin" extra gives 0, which later blocks payment because mCoin must be above
		// 0; a missing "play" extra counts as true, so it means a note purchase (8).
		Intent intent = getIntent();
		mCoin = intent.getIntExtra("coin", 0);
		// 8: buying a note, 9: buying a font
		buyType = intent.getBooleanExtra("play", true) ? 8 : 9;
		mNoteId = intent.getIntExtra("noteid", 0);
		// The Note is only carried here and handed to the reader or download helper once payment
		// succeeds.
		mNote = (Note) intent.getExtras().getSerializable("note");
		mCurrentUserJID = AppHelper
				.appendAppFolder(HuabaApplication.mSettings.getString(
						"account_username", ""));
	}

	private void registerReceiver() {
		// Keeps a single receiver even when confirm is pressed several times.
		if (mReceiver != null) {
			return;
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The test comes down to subType equalling buyType; a broadcast without subType
				// reads as 0, which never matches 8 or 9, so it is ignored.
				if (("com.haowanlab.huabar.PAY".equals(intent.getAction()) && buyType == intent.getIntExtra("subType",0)) || buyType == intent.getIntExtra("subType",0)) {
					showBottomDialog();
				}
			}
		};
		IntentFilter filter = new IntentFilter("com.haowanlab.huabar.PAY");
		AppUtils.registerLocalReceiver(mReceiver, filter);
	}

	@Override
	public void initView() {
		UiUtils.setupTopBar(this, R.drawable.new_back, R.string.chose_way_to_pay, -1, this);
		((TextView) findViewById(R.id.tv_hb_count)).setText(String.valueOf(mCoin));
		rbWay2Pay = (RadioButton) findViewById(R.id.rb_way2pay);
		// Tapping anywhere on the row toggles the radio button (see the rl_way2pay case).
		findViewById(R.id.rl_way2pay).setOnClickListener(this);
		btnConfirm = findViewById(R.id.btn_confirm_to_pay);
		btnConfirm.setOnClickListener(this);

		SettingsPrefs.getBooleanPref("have_pay_password", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm_to_pay:
			// Payment only starts when the single payment option is selected.
			if (!rbWay2Pay.isChecked()) {
				UiUtils.showShortToastRes(R.string.chose_way_to_pay2);
				return;
			}
			// A stored username and a positive coin count are required; otherwise the button is
			// made clickable again and an error toast is shown.
			if (!TextUtils.isEmpty(HuabaApplication.mSettings.getString("account_username", ""))
					&& !TextUtils.isEmpty(String.valueOf(mNoteId))
					&& mCoin > 0) {
				EmptyActions.doNothing();
				startToPay(mCoin);
			}else{
				btnConfirm.setClickable(true);
				UiUtils.showShortToastRes(R.string.data_wrong_try);
			}
			break;
		case R.id.rl_way2pay:
			rbWay2Pay.setChecked(!rbWay2Pay.isChecked());
			break;
		// This id exists only in the bottom dialog that showBottomDialog inflates.
		case R.id.iv_pay_sucess:
			if (mBottomDialog != null && mBottomDialog.isShowing()) {
				mBottomDialog.dismiss();
			}
			
			// 8 is a note purchase and opens the reader; any other value, a font purchase, starts
			// a download for the same note and id.
			if(buyType == 8){
				AppHelper.openNoteReader(this, mNote, mNoteId);
			} else {
				AppHelper.startDownload(mNote,mNoteId);
			}
		// With no break above, the success path also reaches this finish() call.
		case R.id.iv_top_bar_left:
			finish();
			break;
		case R.id.tv_forget_password:
			EmptyActions.doNothingAlso();
			break;
		}
	}

	private void showBottomDialog() {
		// Each call builds a new dialog; the field keeps only the latest one for dismissal.
		mBottomDialog = new Dialog(this, R.style.Theme_Light_Dialog);
		View view = View.inflate(this, R.layout.layout_picker_bottom, null);
		// The shared bottom layout is reused with its picker and top buttons hidden, so only the
		// success image is visible.
		view.findViewById(R.id.rl_picker_view).setVisibility(View.GONE);
		view.findViewById(R.id.rl_top_button).setVisibility(View.GONE);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_pay_sucess);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(this);
		Window win = mBottomDialog.getWindow();
		win.setWindowAnimations(R.style.dialogStyle);
		win.setGravity(Gravity.BOTTOM);
		// Zero decor padding and MATCH_PARENT width make the dialog span the screen; the 200dp
		// height is converted to pixels.
		win.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = AppHelper.dpToPx(this, 200.0F);
		win.setAttributes(lp);
		mBottomDialog.setContentView(view);
		// Cancelling with back or a tap outside finishes the whole activity through onCancel.
		mBottomDialog.setOnCancelListener(this);
		mBottomDialog.show();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Dismissing before finish keeps the dialog from outliving the activity's window.
		if (mBottomDialog != null && mBottomDialog.isShowing()) {
			mBottomDialog.dismiss();
		}
		finish();
	}
	
	private void startToPay(int coin) {
		 // Registering before the payment screen launches means a PAY broadcast it sends is not
		 // missed.
		 registerReceiver();
		Intent intent = new Intent(this,HBPaymentActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("have_pay_password", true);
		intent.putExtra("coin", coin);
		intent.putExtra("subType", buyType);
		// The note id travels as a string key; the jid extra is sent empty.
		intent.putExtra("key", String.valueOf(mNoteId));
		intent.putExtra("jid", "");
		startActivity(intent);
	}

	/**
	 * Expects JSON such as {"type":8,"status":1}: types 8 and 9 go on to the status check, other
	 * types are ignored, and a blank reply shows the failure toast.
	 */
	public void handleResult(String result) {
		try {
			if(!AppHelper.isBlank(result)){
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("type")) {
					int type = jsonObject.getInt("type");
					if (type == 8 ||type == 9) {
						// A reply without "status" keeps -1 and falls into the generic failure
						// branch.
						int status = -1;
						if (jsonObject.has("status")) {
							status = jsonObject.getInt("status");
						}
						if (status == 1) {
							showBottomDialog();
						} else if (status == 2) {
							btnConfirm.setClickable(true);
							UiUtils.showShortToastRes(R.string.dashang_noenough);
						} else {
							btnConfirm.setClickable(true);
							UiUtils.showShortToastRes(R.string.pay_fail);
						}
					}
				}
			}else{
				UiUtils.showShortToastRes(R.string.pay_fail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(Object result, String method) {
		// Skips UI work when the reply arrives after the activity has been destroyed.
		if(isDestroyed){
			return;
		}
		handleResult((String)result);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onFailure(Object result, String method) {
		if(isDestroyed){
			return;
		}
		
		UiUtils.showShortToastRes(R.string.data_wrong_retry);
	}

	@Override
	public void onActivityStart() {
		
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
		// Pairs with registerReceiver, which runs only after a confirm.
		AppUtils.unregisterLocalReceiver(mReceiver);
	}

	@Override
	public void onActivityRestart() {
		
	}
}
