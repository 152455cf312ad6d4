/*
 * Runs a cover store that lists covers page by page, twelve at a time, below a header for picking
 * a cover from the user's own works or collection. onCreate builds the list and header, requests
 * the first market page through mHandler, and attaches the adapter. A row's buy button either
 * switches to an already bought cover or works out a price into mPrice and mOrderId. A free cover
 * is charged at once; a paid one passes a stored-balance check and a confirm dialog first.
 * confirm2Buy posts the charge with this activity as ResultCallback. onSuccess and onFailure close
 * the loading dialog 500 ms later through run(), and processJson updates the balance and the
 * status of the selected cover mBean.
 */
package com.lanberix.huabar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.CoverDownloadCallback;
import app.callback.CoverStoreHandler;
import app.callback.CoverStoreLoginListener;
import app.callback.CoverStoreOpusClickListener;
import app.callback.CoverStorePreciousClickListener;
import app.model.PersonalCover;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.EmptyActions;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封面商店
 */
public class CoverStoreActivity extends SubBaseActivity
    implements RefreshListView.RefreshListViewListener, ResultCallback, Runnable{

	/**
	 * Page size handed to the list through setPerPageLimit.
	 */
	public final int COVER_PER_PAGE_LIMIT = 12;
	public RefreshListView lvCoverStore;
	/**
	 * Created in initData; loadMoreCover uses its last entry's order id as the paging cursor.
	 */
	public ArrayList<PersonalCover> mList;
	/**
	 * The cover behind the last tapped row button. It carries the selection from the click through
	 * to processJson.
	 */
	public PersonalCover mBean;

	public CoverStoreAdapter mAdapter;
	/**
	 * 1 marks a member. It is read once in initData from settings, with 0 as the default.
	 */
	public int isMember;
	public String mCurrentJid;
	public String TAG = CoverStoreActivity.class.getSimpleName();

	/**
	 * -1 means no purchase is pending. The confirm button only charges when mPrice is not -1 and
	 * mOrderId is non-empty, then resets both.
	 */
	public int mPrice = -1;
	public String mOrderId = "", tempUrl = "";
	
	/**
	 * Receives the market pages and cover uploads started with it.
	 */
	public Handler mHandler = new CoverStoreHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cover_store);
		ExitApplication.getInstance().addActivity(this);
		initComponent();
		// initData must come before initView, because it creates mList, which the adapter's
		// getCount reads.
		initData();
		initView();
	}

	private void initComponent() {
		lvCoverStore = (RefreshListView) findViewById(R.id.lv_cover_store);
		lvCoverStore.setPullRefreshEnable(false);
		// Only load-more is enabled; it reaches onLoadMore through the listener registered below.
		lvCoverStore.setPullLoadEnable(true);
		lvCoverStore.setPerPageLimit(COVER_PER_PAGE_LIMIT);
		View inflateLayout = UiUtils.inflateLayout(this, R.layout.item_store_header);
		// A click on the header itself opens the works picker, while its collection button has a
		// separate listener.
		inflateLayout.setOnClickListener(new CoverStoreOpusClickListener(this));
		inflateLayout.findViewById(R.id.chose_cover_from_collections).setOnClickListener(new CoverStorePreciousClickListener(this));
		lvCoverStore.addHeaderView(inflateLayout);
		lvCoverStore.setRefreshListViewListener(this);
		UiUtils.setupTopBar(this, R.drawable.new_back, R.string.covers_store, -1, this);
	}

	public final void choseFromOpus() {
		Intent intent = new Intent(this, HuabaHistroy.class);
		intent.putExtra("key_type", 1);
		intent.putExtra("key_name", getString(R.string.add_self_str));
		intent.putExtra("fromType", 1);
		startActivity(intent);
	}

	private void initData() {
		mCurrentJid = HuabaApplication.mSettings.getString("account_username", "");
		isMember = HuabaApplication.mSettings.getInt("user_is_member", 0);
		showLoadingDialog(null, null, false);
		// The first page starts at order id 0; later pages pass the last loaded order id instead.
		HttpManager.getInstance().huabarMarket(mHandler, 3, 0, 1);
		if (mList == null) {
			mList = new ArrayList<PersonalCover>();
		}
	}

	public String coverUsing;

	@Override
	public void initView() {
		getCoverUsing();
		if (mAdapter == null) {
			mAdapter = new CoverStoreAdapter();
		}
		lvCoverStore.setAdapter(mAdapter);
	}
	
	private void getCoverUsing() {
		// Cover type 3 empties coverUsing, so no row is marked as in use; the default type is 1.
		if(SettingsPrefs.getIntPref("cover_type", 1) == 3) {
			coverUsing = "";
		}
		else
			coverUsing = HuabaApplication.mSettings.getString("cover_url", "");
	}

	public static final String COVER_PREVIEW_POS = "cover_preview_pos";

	public static final float COVER_RATE = 0.7222222f;

	public class CoverStoreAdapter extends BaseAdapter implements View.OnClickListener{
		// The enclosing activity, for the listeners outside this file.
		public final CoverStoreActivity activity = CoverStoreActivity.this;
		public CoverItemHolder holder;
		/**
		 * Every cover keeps a fixed aspect ratio: a 1080 px screen gives 0.7222222 × 1080 = 779.99
		 * px, which is truncated to 779.
		 */
		public int width = HuabaApplication.getmScreenWidth();
		public int height = (int) (COVER_RATE * width);

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public PersonalCover getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(CoverStoreActivity.this, R.layout.item_cover_store, null);
				holder = new CoverItemHolder();
				holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.store_iv_cover);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
				holder.cover.setLayoutParams(layoutParams);
				holder.buyButton = (Button) convertView.findViewById(R.id.store_btn_buy);
				holder.title = (TextView) convertView.findViewById(R.id.store_tv_title);
				holder.cost = (TextView) convertView.findViewById(R.id.store_tv_cost);
				holder.downloadButton = (Button) convertView.findViewById(R.id.store_btn_download);
				convertView.setTag(holder);
			} else {
				holder = (CoverItemHolder) convertView.getTag();
			}
			PersonalCover personalCover = getItem(position);
			// The vip flag is reused to mean "this is the cover in use". It is recomputed on every
			// bind by comparing the row's URL with coverUsing.
			if(personalCover.getPciUrl().equals(coverUsing))
				personalCover.setVip(true);
			else
				personalCover.setVip(false);
			holder.title.setText(personalCover.getTitle());
			int memberPrice = personalCover.getMemberPrice();
			// A price of 0 shows the free text, and any other price shows the number plus the coin
			// unit. For example, member price 4 and price 10 fill both slots of
			// vip_cost_and_normal_cost.
			String memberPriceStr = memberPrice == 0 ? UiUtils.getString2(R.string.cost_free) : memberPrice + getResources().getString(R.string.huaba_coin);
			int price = personalCover.getPrice();
			String priceStr = price == 0 ? getResources().getString(R.string.cost_free) : price + getResources().getString(R.string.huaba_coin);
			holder.cost.setText(UiUtils.getFormattedString(R.string.vip_cost_and_normal_cost, new Object[]{memberPriceStr, priceStr}));
			String buyStatus = personalCover.getBuyStatus();
			// The green background is reset on every bind, because a recycled row may still carry
			// the orange buy background.
			holder.buyButton.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r13);
			// A bought cover shows "using" and cannot be clicked if it is the one in use;
			// otherwise it shows "use". Either way the download button is visible.
			if ("y".equals(buyStatus)) { // 已购买
				if(personalCover.isVip()) {
					holder.buyButton.setText(R.string.using);
					holder.buyButton.setClickable(false);
				} else {
					holder.buyButton.setText(R.string.use);
					holder.buyButton.setOnClickListener(this);
				}
				holder.downloadButton.setVisibility(View.VISIBLE);
				holder.downloadButton.setOnClickListener(this);
			} else if ("n".equals(buyStatus)) {
				//cost_free
				if (price == 0) {
					holder.buyButton.setText(R.string.sign_get_award_now);
					holder.buyButton.setOnClickListener(this);
					holder.downloadButton.setVisibility(View.VISIBLE);
				} else if(isMember == 1 && memberPrice == 0){
					holder.buyButton.setText(R.string.sign_get_award_now);
					holder.buyButton.setOnClickListener(this);
					holder.downloadButton.setVisibility(View.VISIBLE);
				}
				else {
					holder.buyButton.setText(R.string.buy);
					holder.buyButton.setOnClickListener(this);
					holder.downloadButton.setVisibility(View.GONE);
					holder.buyButton.setBackgroundResource(R.drawable.shape_bg_rec_solid_f5a623_r13);
				}
			} 
			ImageUtils.setDraweeUri(holder.cover, personalCover.getPciUrl());
			// Both buttons carry their cover as a tag, which onClick reads back into mBean.
			holder.buyButton.setTag(personalCover);
			holder.downloadButton.setTag(personalCover);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			mBean = (PersonalCover) v.getTag();
			switch(id) {
			case R.id.store_btn_buy://购买或者使用
				String buyStatus = mBean.getBuyStatus();
				String pciUrl = mBean.getPciUrl();
					int price = mBean.getPrice();
					// An already bought cover is sent as the new cover at price 0, and its URL is
					// kept in tempUrl.
					if ("y".equals(buyStatus)) { // 已购买
						showLoadingDialog(null, UiUtils.getString2(R.string.changing_cover), false);
						upLoadCover2Server(pciUrl,0);
						tempUrl = pciUrl;
						SettingsPrefs.putBooleanPref("refresh", true);
					} else {
						// When openAccountRemind returns true, the purchase stops here.
						if(AppUtils.openAccountRemind(CoverStoreActivity.this)){
							return;
						}
						// Example: with price 10 and member price 4, a member pays 4 and anyone
						// else pays 10. A price of 0 costs 0 for everyone. mOrderId is always the
						// cover's order id as text.
						if (price == 0) {
							mPrice = 0;
							mOrderId = String.valueOf(mBean.getOrderId());
						} else if (isMember == 1) {
							int mprice = mBean.getMemberPrice();
							if (mprice == 0) {
								mPrice = 0;
								mOrderId = String.valueOf(mBean.getOrderId());
							} else {
								mPrice = mprice;
								mOrderId = String.valueOf(mBean.getOrderId());
							}
						} else {
							mPrice = price;
							mOrderId = String.valueOf(mBean.getOrderId());
						}

						if (mPrice == 0) {
							confirm2Buy(mPrice, mOrderId);
						} else {
							// The stored balance defaults to 0 when missing. If it is short, the
							// recharge dialog is shown; otherwise the confirm dialog, whose
							// confirm button lands in the activity's onClick.
							if(SettingsPrefs.getIntPref("my_coins", 0) < mPrice) {
								UiUtils.createImageDialog(CoverStoreActivity.this, null, UiUtils.getString2(R.string.balance_not_enough_reminder),
										null, UiUtils.getString2(R.string.cancel), UiUtils.getString2(R.string.recharge), -1, false, new CoverStoreLoginListener(this),
										null);
								return;
							}
							showTipDialog(mPrice);
						}
					}
					break;
				case R.id.store_btn_download:
					if (AppUtils.getStorageRoot() == null) {
						UiUtils.showShortToastRes(R.string.native_check_sdcard);
						return;
					}
					if(mBean == null){
						return;
					}
					// The free flag serves as a guard for a download already started. It is set
					// before downloading, so repeated taps do nothing.
					if(mBean.isFree()) {
						return;
					}
					// The file is saved as <storage root>/DCIM/Camera/<title>.png.
					String savePath = AppUtils.getStorageRoot().concat("/DCIM/Camera/");
					AppUtils.ensureDirectory(savePath);
					mBean.setFree(true);
					DownloadUtil.getInstance().downloadFile(new CoverDownloadCallback(this),
							mBean.getTitle(), mBean.getPciUrl(), savePath, mBean.getTitle().concat(".png"));
					break;
				case R.id.store_tv_header:
					choseFromOpus();
					break;
			}
		}
	}

	static class CoverItemHolder {
		SimpleDraweeView cover;
		TextView title;
		Button buyButton;
		TextView cost;
		Button downloadButton;
	}

	/**
	 * The cursor is the last loaded cover's order id; for example, 37 requests
	 * huabarMarket(mHandler, 3, 37, 1). An empty list sends no request.
	 */
	private void loadMoreCover() {
		Log.d("testzh","in loadMoreCover mList size is: " + mList.size());
		int orderId = 0;
		if (!AppHelper.isListEmpty(mList)) {
			orderId = mList.get(mList.size() - 1).getOrderId();
			HttpManager.getInstance().huabarMarket(mHandler, 3, orderId, 1);
		}
	}

	private void showTipDialog(int price) {
		// The message is you_will_pay, then the price, then the coin unit.
		showConfirmDialog(getResources().getString(R.string.you_will_pay) + price + getResources().getString(R.string.huaba_coin), null, false);
	}

	@Override
	public void onActivityDestroy() {
		ExitApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onActivityRestart() {
	}

	@Override
	public void onActivityStart() {
	}

	@Override
	public void onActivityStop() {
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.cancel_button:
			dismissDialog();
			break;
		case R.id.confirm_button:
			dismissDialog();
			// The confirm button only charges when a paid selection is pending.
			if (mPrice != -1 && !TextUtils.isEmpty(mOrderId)) {
				confirm2Buy(mPrice, mOrderId);
			}
			// The reset means a second confirm with no new selection charges nothing.
			mPrice = -1;
			mOrderId = "";
			break;
		case R.id.iv_top_bar_left:
			finish();
			break;
		}
	}

	private void confirm2Buy(int price, String orderId) {//costHuabaCoin
		// Without an account name nothing is sent.
		if (TextUtils.isEmpty(mCurrentJid)) {
			AppHelper.showToastRes(this, R.string.data_wrong_try);
			return;
		}
		showLoadingDialog(null, UiUtils.getString2(R.string.changing_cover), false);
		EmptyActions.doNothing();
		HashMap<String, String> params = new HashMap<String, String>();
		// The charge is type "7", with the order id as its detail and empty account and password
		// fields. The reply arrives at onSuccess or onFailure.
		params.put("jid", AppHelper.appendAppFolder(mCurrentJid));
		params.put("costhuabacoin", "" + price);
		params.put("type", "7");
		params.put("detail", orderId);
		params.put("fromaccount", "");
		params.put("toaccount", "");
		params.put("paypassword", "");
		ApiClient.getInstance().costHuabaCoin(this, params, this);
	}

	@Override
	public void onLoadMore() {
		loadMoreCover();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onActivityPause() {
		MobclickAgent.onPageEnd(CoverStoreActivity.class.getSimpleName());
	}

	@Override
	public void onActivityResume() {
		MobclickAgent.onPageStart(CoverStoreActivity.class.getSimpleName());
	}

	@Override
	public void onFailure(Object arg0, String arg1) {
		// Once the screen is destroyed, the reply is dropped.
		if (isDestroyed)
			return;
		// Posts run(), which closes the loading dialog after 500 ms.
		UiUtils.getMainHandler().postDelayed(this, 500);
		UiUtils.showShortToastRes(R.string.data_wrong_retry);
	}

	@Override
	public void onSuccess(Object arg0, String url) {
		if(isDestroyed)
			return;
		UiUtils.getMainHandler().postDelayed(this, 500);
		processJson((String)arg0);
	}

	@Override
	public void run() {
		dismissDialog();
	}
	
	public void processJson(String json) {
		try {
			// A blank reply, or one containing "null" anywhere, counts as an error.
			if (AppHelper.isBlank(json) || json.contains("null")) {
				AppHelper.showToastRes(this, R.string.data_wrong_try);
			} else {
				JSONObject jsonObject;
				jsonObject = new JSONObject(json);
				// A reply without a status is treated as status 2, which is a failure.
				int status = jsonObject.has("status")?jsonObject.getInt("status"):2;
				if (status == 1) {
					if (jsonObject.has("huabacoin")) {
						int huabacoin = jsonObject.getInt("huabacoin");
						// The server balance replaces my_coins, the value the adapter's balance
						// check reads.
						HuabaApplication.mSettings.edit().putInt("my_coins", huabacoin).apply();
					}
					if (mBean != null) {
						mBean.setBuyStatus("y");
					}

					// A free claim still has mPrice 0, because it went straight to confirm2Buy. A
					// paid one was reset to -1 by the confirm button, so each case picks its own
					// toast.
					if (mPrice == 0) {
						AppHelper.showToastRes(this, R.string.get_cover_success);
					} else {
						AppHelper.showToastRes(this, R.string.buy_huabi_toast);
					}
				} else {
					AppHelper.showToastRes(this, R.string.data_wrong_retry);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs on every outcome, so rows are rebound from mBean's status.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result for CODE_CHOSE_OPUS that carries a note opens the clipping screen with the
		// note's nail path.
		if (requestCode == CODE_CHOSE_OPUS && resultCode == Activity.RESULT_OK) {
			if(data != null) {
				Note note = data.getParcelableExtra("note");
				if(note != null) {
					start2Clip(note.getNailPath());
				}
			}
		}
	}

	private void start2Clip(String nailPath) {
		Intent intent = new Intent(this, ImageClipActivity.class);
		intent.putExtra("url", nailPath);
		startActivity(intent);
	}

	public final static int CODE_CHOSE_OPUS = 11;
	public static final int CODE_FOR_CLIP = 9;
	public static final int SUBTYPE = 8;

	public void upLoadCover2Server(String url, int price) {
		// Uploads with SUBTYPE 8 and an empty map array, and the result goes to mHandler.
		HttpManager.getInstance().uploadCover(mHandler, SUBTYPE, url, price, new Map[]{});
	}
}
