/*
 * Shows the signed-in user's picture books in a grid, filled from a list request whose reply
 * reaches mHandler as message 21 and is appended to bookList, the list the adapter displays.
 * Tapping a book opens PicBookEditActivity with that book's id and name. The top-right button
 * opens a naming dialog that clears bookList and sends buyBook. A message 23 with arg1 of 1
 * deducts 500 points and repeats the list request, so the grid refills from empty.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.BookAdapter;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.BookBean;
import com.lanberix.huabar.utils.PGUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PicBookActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	LayoutInflater inflater;
	BookAdapter adapter;
	GridView picBookGrid;
	String jid;
	/**
	 * Shared by reference with the adapter. The handler appends to it, and only the create-book
	 * confirm clears it.
	 */
	ArrayList<BookBean> bookList = new ArrayList<BookBean>();
	private ProgressBar xlistview_footer_progressbar;
	private TextView xlistview_footer_hint_textview;
    boolean isLoading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_book);
        ExitApplication.getInstance().addActivity(this);
        inflater = LayoutInflater.from(this);
        adapter = new BookAdapter(this, bookList, 1);
        initView();
        initData();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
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
	
	private void initView() {
		PGUtil.updateTopBar(this, R.string.pic_book_str, -1, -1,
				-1, this);
		picBookGrid = (GridView) findViewById(R.id.pic_book_grid);
		picBookGrid.setAdapter(adapter);
		picBookGrid.setOnItemClickListener(this);
		xlistview_footer_progressbar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
		xlistview_footer_hint_textview = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}
	
	private void initData() {
		// Falls back to an empty string when no account name is stored. The same value is passed
		// as both user arguments of the list request.
		jid = HuabaApplication.mSettings.getString("account_username", "");
		// The reply arrives on mHandler as message 21. The same request is repeated after a
		// successful buy.
		HttpManager.getInstance().getPicBookList(mHandler, jid, jid, 0, 2);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores taps on positions past the end of bookList, so get() below cannot go out of
		// range.
		if(position < bookList.size()) {
			int bookid = bookList.get(position).getBookid();
			Intent intent = new Intent(PicBookActivity.this, PicBookEditActivity.class);
			intent.putExtra("bookid", bookid);
			intent.putExtra("bookname", bookList.get(position).getBookname());
			startActivity(intent);
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is created, so messages run on the
	 * main thread and may touch bookList and views directly.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A null payload shows the advice dialog instead of changing the grid. The footer is
			// reset either way.
			case 21:
				stopLoad();
				if (msg.obj != null) {
					ArrayList<BookBean> tempList = (ArrayList<BookBean>) msg.obj;
					// Appends rather than replaces, so a second reply without a clear in between
					// would show each book twice.
					bookList.addAll(tempList);
					adapter.notifyDataSetChanged();
				} else {
					showAdviceDialog();
				}
				break;
			case 23:
				if (msg.arg1 == 1) {
					// The 500-point deduction happens locally, only when arg1 is 1; any other arg1
					// leaves points and list untouched.
					PGUtil.spendPoint(500);
					//刷新列表
					HttpManager.getInstance().getPicBookList(mHandler, jid, jid, 0, 2);
				}
				break;
			// Only a toast; the list and footer keep their current state.
			case 200:
				PGUtil.showToast(PicBookActivity.this, R.string.service_unavailable);
				break;
			}
		}
	};
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left_btn:
			finish();
			break;
		case R.id.top_right_btn:
			showBuyBookDialog();
			break;
		}
	}
	
	/**
	 * Reuses the nickname-edit layout with its hint and toast text changed for naming a book.
	 */
	private void showBuyBookDialog(){
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle(R.string.create_book_title);
		View view = LayoutInflater.from(this).inflate(R.layout.edit_nickname_dialog, null);
		TextView editToast = (TextView) view.findViewById(R.id.edit_toast);
		editToast.setVisibility(View.VISIBLE);
		final Button confirmBtn = (Button) view.findViewById(R.id.confirm_button);
        final Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
        final EditText edit = (EditText) view.findViewById(R.id.nick_edit);
        edit.setHint(R.string.pic_book_name);
        cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				
			}
		});
        confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String bookName = edit.getText().toString();
				// An empty name does nothing and leaves the dialog open.
				if(!PGUtil.isStringNull(bookName)){
					dialog.cancel();
					// Cleared before the request so the reload after message 23 replaces the grid
					// contents instead of appending to them.
					bookList.clear();
					HttpManager.getInstance().buyBook(mHandler, jid, bookName);
				}
			}
		});
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
	}
	
	private void showAdviceDialog() {
		// Showing a dialog after the activity's window has gone throws BadTokenException; it is
		// caught here because this runs from a network reply that may arrive late.
		try {
			final CommonDialog dialog = new CommonDialog(this);
			View view = inflater.inflate(R.layout.one_button_dialog, null);
			TextView sd_text = (TextView) view.findViewById(R.id.sd_text);
			Button confirmBtn = (Button) view.findViewById(R.id.confirm_button);
			sd_text.setText(R.string.book_toast);
			confirmBtn.setText(R.string.i_know);
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
			dialog.setContentView(view);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	private void startLoad() {
		isLoading = true;
		xlistview_footer_progressbar.setVisibility(View.VISIBLE);
		xlistview_footer_hint_textview.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides the footer spinner and shows the hint text again; called at the start of every message
	 * 21.
	 */
	private void stopLoad() {
		isLoading = false;
		xlistview_footer_progressbar.setVisibility(View.INVISIBLE);
		xlistview_footer_hint_textview.setVisibility(View.VISIBLE);
	}

}
