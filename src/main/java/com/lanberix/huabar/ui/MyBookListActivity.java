/*
 * Shows a user's picture books in a waterfall list with pull-to-refresh and load-more, and offers
 * a dialog for creating a new book at a point cost. onCreate reads settings and intent extras,
 * builds the views and requests the first page. Replies go to mHandler, and setDataAndRefreshView
 * applies a reply message. The adapter's refresh-state flag decides between replacing and
 * appending data: true means load-more. The creation dialog's buttons are handled by listener
 * classes built with this activity.
 */
package com.lanberix.huabar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.callback.MyBookListHandler;
import app.callback.MyBookListCreateDialogCancelListener;
import app.callback.BookBuyClickListener;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.WaterFallBookAdapter;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.me.adapter.multi.WaterFallBookAdapterMulti;
import com.umeng.analytics.MobclickAgent;
import com.solraria.view.WaterfallXListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：作品集列表
 */
@SuppressWarnings("unchecked")
public class MyBookListActivity extends SubBaseActivity implements
		View.OnClickListener, WaterfallXListView.WaterfallIXListViewListener {
	/**
	 * Its refresh-state flag is true during load-more and false during a refresh.
	 */
	public WaterFallBookAdapter<BookBeanNew> reviewedAdapter;
	public WaterfallXListView book_gridview;
	public Dialog createBookDialog;
	/**
	 * mJid is the signed-in account; vsJid is the "jid" extra, or an empty string when absent.
	 */
	public String mJid, vsJid;
	public int type, showMode = 0;
	public String activityTitle;
	/**
	 * Read in onCreate from the "book_price" setting, defaulting to 2000, and shown both on the
	 * page and in the dialog.
	 */
	public int pointCost = 0;
	public LinearLayout createLayout;

	public Handler mHandler = new MyBookListHandler(this);

	@Override
	public void initView() {
		UiUtils.setupTopBarWithTitle(this, R.drawable.new_back,activityTitle, -1, this);
		TextView create_price = (TextView) findViewById(R.id.create_price);
		create_price.setText(getString(R.string.book_create_price, pointCost));
		book_gridview = (WaterfallXListView) findViewById(R.id.book_gridview);
		setPullEnable(true);
		// Any column count other than 2 uses the multi-column adapter; both adapters get the same
		// arguments.
		if (UiUtils.getColumnCount() != 2) {
			reviewedAdapter = new WaterFallBookAdapterMulti<BookBeanNew>(
					MyBookListActivity.this, 2, false, false, showMode);
		} else {
			reviewedAdapter = new WaterFallBookAdapter<BookBeanNew>(this, 2,
					false, false, showMode);
		}
		book_gridview.setAdapter(reviewedAdapter);
		book_gridview.setXListViewListener(this);
		// Shown instead of the list whenever the adapter has no items.
		View emptyView = findViewById(R.id.create_book_relative);
		book_gridview.setEmptyView(emptyView);
		Button create_btn = (Button) findViewById(R.id.create_btn);
		Drawable create_btn_draw = getResources().getDrawable(
				R.drawable.book_add_center);
		// setCompoundDrawables draws only with explicit bounds, so the icon is sized to a 14dp
		// square first.
		int hw = AppHelper.dpToPx(this, 14.0F);
		create_btn_draw.setBounds(0, 0, hw, hw);
		create_btn.setCompoundDrawables(create_btn_draw,
null, null, null);
		create_btn.setOnClickListener(this);
		createLayout = (LinearLayout) findViewById(R.id.create_book_bottom_layout);
		createLayout.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK return reloads from the first page, whatever the request code.
		switch (resultCode) {
		case Activity.RESULT_OK:
			onWaterfallRefresh();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_btn:
		case R.id.create_book_bottom_layout:
			showCreateBookDialog();
			break;
		case R.id.iv_top_bar_left:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybooklist_layout);
		ExitApplication.getInstance().addActivity(this);
		// The progress dialog goes up before the first request; setDataAndRefreshView sends
		// message 1000 after each reply.
		AppHelper.showProgressDialog(this, mHandler, R.string.loading_wait_toast);
		pointCost = HuabaApplication.mSettings.getInt("book_price", 2000);
		mJid = HuabaApplication.mSettings.getString("account_username", "");
		// Defaults to 6 and is passed to every list request.
		type = getIntent().getIntExtra("type", 6);
		activityTitle = getIntent().getStringExtra("activityname");
		showMode = getIntent().getIntExtra("showmode", 0);
		vsJid = getIntent().getStringExtra("jid");
		vsJid = vsJid == null ? "" : vsJid;
		if (AppHelper.isBlank(activityTitle))
			activityTitle = getString(R.string.my_book);
		initView();
		requestData(type);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyBookListActivity.class.getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(MyBookListActivity.class.getSimpleName());
	}

	@Override
	public void onWaterfallLoadMore() {
		// The flag is set before requesting so that requestData and setDataAndRefreshView both
		// take the append path.
		reviewedAdapter.setRefreshState(true);
		requestData(type);
	}

	@Override
	public void onWaterfallRefresh() {
		reviewedAdapter.setRefreshState(false);
		requestData(type);
	}

	/**
	 * A refresh asks from cursor 0. Load-more sends the bookid of the last loaded item, or 0 if
	 * the list is empty: a last item with bookid 412 requests from 412.
	 */
	private void requestData(int type) {
		boolean isRefresh = reviewedAdapter.getIsRefreshState();
		if (!isRefresh) {
			reqCollectList(0, type);
		} else {
			int bookid = 0;
			List<BookBeanNew> list = reviewedAdapter.getData();
			if (!AppHelper.isListEmpty(list)) {
				bookid = list.get(list.size() - 1).getBookid();
			}
			reqCollectList(bookid, type);
		}
	}
	
	private void reqCollectList(int bookId, int type) {
		HttpManager.getInstance().getCollectList(mHandler, mJid, vsJid, bookId, type);
	}

	
	/**
	 * Stops whichever pull indicator matches the mode, then appends or replaces. A null msg.obj
	 * leaves the list and the indicators untouched, but message 1000 is still sent.
	 */
	public final void setDataAndRefreshView(Message msg) {
		if (msg.obj != null) {
			ArrayList<BookBeanNew> mlist = (ArrayList<BookBeanNew>) msg.obj;
			if (reviewedAdapter.getIsRefreshState()) {
				book_gridview.stopLoadMore();
				reviewedAdapter.appendDataSource(mlist);
			} else {
				book_gridview.stopRefresh();
				reviewedAdapter.setDataSource(mlist);
				
			}
			reviewedAdapter.notifyDataSetChanged();
		}
		mHandler.sendEmptyMessage(1000);
	}

	private void setPullEnable(boolean isEnable) {
		book_gridview.setPullLoadEnable(isEnable);
		book_gridview.setPullRefreshEnable(isEnable);
	}

	@Override
	public void onWaterfallScoll(float mLastY) {

	}

	/**
	 * 显示创建画集的节目
	 */
	private void showCreateBookDialog() {
		// Any earlier dialog is closed first, so repeated taps do not stack dialogs.
		dismissDialog();
		createBookDialog = new Dialog(this, R.style.theme_dialog_alert);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View layout = layoutInflater.inflate(R.layout.add_book_dialog_layout, null);
		TextView create_price_toast = (TextView) layout.findViewById(R.id.create_price_toast);
		// The price string is formatted with pointCost and rendered as HTML.
		create_price_toast.setText(Html.fromHtml(getString(R.string.book_create_price_str, pointCost)));
		ImageView add_book_close = (ImageView) layout.findViewById(R.id.add_book_close);
		add_book_close.bringToFront();
		EditText add_edit = (EditText) layout.findViewById(R.id.add_edit);
		AppHelper.postDelayedAction(add_edit);
		Button add_btn = (Button) layout.findViewById(R.id.add_btn);

		add_book_close.setOnClickListener(new MyBookListCreateDialogCancelListener(this));
		// The buy listener gets the name field and the button that was pressed.
		add_btn.setOnClickListener(new BookBuyClickListener(this, add_edit, add_btn));
		createBookDialog.setContentView(layout);
		createBookDialog.setCancelable(true);
		createBookDialog.setCanceledOnTouchOutside(true);

		createBookDialog.show();
	}

	@Override
	public void dismissDialog() {
		if (createBookDialog != null && createBookDialog.isShowing())
			createBookDialog.dismiss();
	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityDestroy() {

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
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {

	}
}
