/*
 * Shows the pages of one book, identified by the bookid intent extra, in a list whose first row is
 * the cover. Each onStart fetches the book through getBookInfo; message 22 stores the book in bean
 * and swaps its page list into list, which the adapter reads. Tapping a row opens
 * PicPageEditActivity with the page's data and the cover's note id and text. Long-press asks
 * before sending setPageInfo, and message 25 reloads on success. Submitting, from the top-right
 * button or from back when the book status is 2, runs uploadBook's cover and page-order checks
 * before setBookInfo; message 24 then finishes or shows a failure toast.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.BookBean;
import com.lanberix.huabar.model.PageBean;
import com.lanberix.huabar.utils.MyImageCallback;
import com.lanberix.huabar.utils.PGUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PicBookEditActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private LayoutInflater inflater;
	private ListView listView;
	/**
	 * Replaced by a new reference in the handler, not filled in place. The adapter reads this
	 * field on every call, so it always sees the latest list.
	 */
	private ArrayList<PageBean> list;
	private MyAdapter mAdapter;
	/**
	 * Defaults to 0 when the intent has no bookid extra. It is also used to match the book id
	 * returned in message 24.
	 */
	private int bookid;
	private String jid, bookname;
	private BookBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_book_edit);
		ExitApplication.getInstance().addActivity(this);
		inflater = LayoutInflater.from(this);
		jid = HuabaApplication.mSettings.getString("account_username", "");
		Intent intent = getIntent();
		bookid = intent.getIntExtra("bookid", 0);
		bookname = intent.getStringExtra("bookname");
		list = new ArrayList<PageBean>();
		initView();
	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fetched in onStart rather than onCreate, so returning from the page editor reloads the
		// pages with any changes.
		initData();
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
		PGUtil.updateTopBar(this, R.string.pic_book_edit, -1, -1,
				R.drawable.create_label_sure_selector, this);
		// The fragment is declared in the pic_book_edit layout. It only receives the book name as
		// its title.
		ChatFragment fragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
		fragment.setTitle(bookname);
		listView = (ListView) findViewById(R.id.book_edit_list);
		mAdapter = new MyAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	private void initData() {
		HttpManager.getInstance().getBookInfo(mHandler, jid, bookid, 2);
	}

	class MyAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public MyAdapter() {
			inflater = LayoutInflater.from(PicBookEditActivity.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Row views are recycled: a new row is inflated and its child views cached in a
			// ViewHolder tag only when convertView is null.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bookedit_item, null);
				holder = new ViewHolder();
				holder.note_image_layout = (RelativeLayout) convertView.findViewById(R.id.note_image_layout);
				holder.idText = (TextView) convertView.findViewById(R.id.noun);
				ViewGroup.LayoutParams params = holder.idText.getLayoutParams();
				// Forces the number column to 50dp converted to pixels, so every row's text column
				// starts at the same place.
				params.width = PGUtil.dip2px(PicBookEditActivity.this, 50.0F);
				holder.idText.setLayoutParams(params);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.bill_title);
				holder.noteImage = (ImageView) convertView
						.findViewById(R.id.note_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String imagePath = list.get(position).getPageminurl();
			// Sets whatever bitmap the loader returns right away. MyImageCallback gets the same
			// ImageView for when the image is loaded.
			holder.noteImage.setImageBitmap(AsyncImageLoader.getInstance().loadDrawable(imagePath, new MyImageCallback(holder.noteImage)));
			// Row 0 is labelled as the cover; the others show their index, so the third row
			// (position 2) shows "2".
			if (position == 0) {
				holder.idText.setText(R.string.cover_text);
			} else {
				holder.idText.setText(position + "");
			}
			// A page with no text shows a prompt instead of a blank title.
			if(!PGUtil.isStringNull(list.get(position).getPagetext())){
				holder.titleText.setText(list.get(position).getPagetext());
			}else{
				holder.titleText.setText(R.string.click_to_edit_page);
			}
			return convertView;
		}

		private class ViewHolder {
			RelativeLayout note_image_layout;
			TextView idText;
			TextView titleText;
			ImageView noteImage;
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showDeleteDialog(position);
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
		return true;
	}

	private void showDeleteDialog(final int position) {
		final CommonDialog dialog = new CommonDialog(this);
		View view = inflater.inflate(R.layout.two_button_dialog, null);
		TextView sd_text = (TextView) view.findViewById(R.id.delete);
		sd_text.setText(R.string.delete_bookpage_str);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
		Button confirmButton = (Button) view.findViewById(R.id.confirm_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is fixed when the dialog opens. The reply comes back as message 25,
				// and on success the whole book is fetched again.
				HttpManager.getInstance().setPageInfo(mHandler, jid, list.get(position).getPageid(), -1, "");
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position < list.size()) {
			Intent intent = new Intent(PicBookEditActivity.this,
					PicPageEditActivity.class);
			intent.putExtra("pageid", list.get(position).getPageid());
			intent.putExtra("pageurl", list.get(position).getPageminurl());
			intent.putExtra("pagetext", list.get(position).getPagetext());
			intent.putExtra("pagenoteid", list.get(position).getPagenoteid());
			intent.putExtra("bookid", bookid);
			// The row index is passed as the order, so the cover is order 0.
			intent.putExtra("bookorder", position);
			// Row 0 always exists here, because position < size implies the list is non-empty.
			intent.putExtra("covernoteid", list.get(0).getPagenoteid());
			intent.putExtra("coverbrief", list.get(0).getPagetext());
			startActivity(intent);
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// bean is stored even when its page list is empty. In that case list keeps its
			// previous contents, but onBackPressed still sees the new status.
			case 22:
				if(msg.obj != null){
					bean = (BookBean) msg.obj;
					if(!PGUtil.isListNull(bean.getList())){
						list = bean.getList();
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 24:
				int result = msg.arg1;
				int bid = msg.arg2;
				// Success needs arg1 of 1 and arg2 equal to this screen's bookid. A reply for
				// another book counts as failure.
				if (result == 1 && bid == bookid) {
					PGUtil.showToast(PicBookEditActivity.this, R.string.book_edit_success);
					finish();
				}else{
					PGUtil.showToast(PicBookEditActivity.this, R.string.book_edit_failed);
				}
				break;
			case 25:
				// Any arg1 other than 1 leaves the list as it is and shows the failure toast.
				if(msg.arg1 == 1){
					initData();
				}else {
					PGUtil.showToast(PicBookEditActivity.this, R.string.page_clear_failed);
				}
				break;
			case 200:
				PGUtil.showToast(PicBookEditActivity.this, R.string.service_unavailable);
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Before the first message 22, bean is null, so back simply finishes.
		if(bean != null && bean.getBookstatus() == 2){
			showCommitToastDialog();
		}else{
			finish();
		}
	}
	
	private void showCommitToastDialog(){
		final CommonDialog dialog = new CommonDialog(this);
		View view = inflater.inflate(R.layout.two_button_dialog, null);
		TextView sd_text = (TextView) view.findViewById(R.id.delete);
		sd_text.setText(R.string.book_edit_exit);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
		// Here the cancel button, relabelled, leaves without uploading, while confirm uploads.
		// Cancelling the dialog by touching outside does neither.
		cancelButton.setText(R.string.book_return_title);
		Button confirmButton = (Button) view.findViewById(R.id.confirm_button);
		confirmButton.setText(R.string.book_confirm_title);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				uploadBook();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				finish();
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left_btn:
			// The top-left button goes through onBackPressed, so it shows the same commit prompt
			// as the hardware back key.
			onBackPressed();
			break;
		case R.id.top_right_btn:
			showSureDialog();
			break;
		}
	}

	private void showSureDialog() {
		final CommonDialog dialog = new CommonDialog(this);
		View view = inflater.inflate(R.layout.two_button_dialog, null);
		TextView sd_text = (TextView) view.findViewById(R.id.delete);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
		Button confirmButton = (Button) view.findViewById(R.id.confirm_button);
		sd_text.setText(R.string.upload_book_sure);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadBook();
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	private void uploadBook() {
		// With no pages, only a toast is shown and nothing is sent.
		if (PGUtil.isListNull(list)) {
			PGUtil.showToast(PicBookEditActivity.this, R.string.no_page);
		} else {
			// -1: no cover, 1: empty page seen, 2: filled page after an empty one
			int coverFlag = -1;
			// A cover without an image URL keeps coverFlag at -1. Otherwise 0 means every page
			// checked so far has an image.
			if(!PGUtil.isStringNull(list.get(0).getPageurl())){
				coverFlag = 0;
				// Pages after the cover must have no gap. For URLs [cover, "", "x"], the flag goes
				// 0, 1, then 2 and stops, so an error toast shows. For [cover, "a", "", ""], it
				// ends at 1 and the upload proceeds.
				for (int i = 1; i < list.size(); i++) {
					if (PGUtil.isStringNull(list.get(i).getPageurl())) {
						coverFlag = 1;
					} else {
						if (coverFlag == 1) {
							coverFlag = 2;
							break;
						}
					}
				}
			}
			if (coverFlag == -1) {
				PGUtil.showToast(PicBookEditActivity.this,
						R.string.book_edit_add_cover);
			} else if (coverFlag == 2) {
				PGUtil.showToast(PicBookEditActivity.this,
						R.string.book_edit_wrong);
			} else {
				// Sends the cover row's note id and text with the book. The reply arrives as
				// message 24.
				HttpManager.getInstance().setBookInfo(mHandler, jid, bookid, list.get(0).getPagenoteid(), list.get(0).getPagetext(), 1);
			}
		}

	}
	
}
