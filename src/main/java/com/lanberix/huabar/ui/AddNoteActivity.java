/*
 * Lets the user pick notes from one of three sources (their own notes, their collection, or their
 * books) in a checkable XListView, then returns the choice to the caller through setResult. Intent
 * extras read in onCreate decide which source tabs appear (isShowMode), whether one or many notes
 * may be picked (isSelectMode) and the upper limit for many (num). Each tab or filter switch
 * clears allSendlist, refreshes the adapter, shows a progress dialog and asks HttpManager for the
 * first page (timestamp 0), always passing the shared handler. Selection lives on each Note's
 * checked flag, and editNote tracks the current pick in single mode.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.AddNoteMessageHandler;
import app.callback.AddNoteLoadMoreTask;
import app.net.request.HttpManager;
import com.lanberix.huabar.skin.SkinManager;
import com.lanberix.huabar.new_version.utils.ImageUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import app.util2.CommonUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AddNoteActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	public static final String TAG = "AddNoteActivity";
	/**
	 * Intent extra keys read in onCreate; callers use them to configure the tabs and the selection
	 * mode.
	 */
	public static final String SELECT_MODE_KEY = "selectmodekey";
	public static final String SHOW_MODE_KEY = "showmodekey";
	public static final String PAGENUM = "30";
	public Handler handler;
	public XListView mListView;
	public ArrayList<Note> allSendlist;
	/**
	 * Read from the "insertposition" extra and handed back unchanged in both result intents.
	 */
	public int insertPos;
	public ImageButton forumBack;
	public TextView addSelf;
	public TextView addCollect;
	public TextView addBook;
	/**
	 * Active source tab: 0 own notes, 1 collection, 2 books. setReqIcon shows the top-bar filter
	 * icon only while this is 0.
	 */
	public int isSend;
	public MyBaseAdapter mAdapter;
	public ArrayList<Note> selectedList;
	public String jid;
	/**
	 * Most notes multi-select may return; the default is 5 when the extra is absent.
	 */
	public int num;
	/**
	 * 1 shows only the own-notes tab, 21 hides the collection tab, 22 hides the book tab, and any
	 * other value shows all three.
	 */
	public int isShowMode;
	/**
	 * 1 means single selection (a cover); any other value allows several notes.
	 */
	public int isSelectMode;
	/**
	 * Type passed to getNoteListByType; the top-bar right icon toggles it between 9 and 2.
	 */
	public int reqid;
	public View add_attach_cancel;
	public View add_attach_ok;
	/**
	 * In single mode, the most recently tapped note; only returned if it is still checked when OK
	 * is pressed.
	 */
	public Note editNote;


	public AddNoteActivity() {
		super();
		// Built in the constructor so it already exists when onCreate and initView hand it to the
		// progress dialog and the network requests.
		handler = new AddNoteMessageHandler(this);
		allSendlist = new ArrayList<Note>();
		selectedList = new ArrayList<Note>();
		insertPos = 0;
		isSend = 0;
		num = 5;
		isShowMode = 1;
		isSelectMode = 1;
		reqid = 9;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_note_layout);
		ExitApplication.getInstance().addActivity(this);
		// Account name from settings, empty if unset; used as the user id for all three list
		// requests.
		jid = HuabaApplication.mSettings.
				getString("account_username", "");
		insertPos = getIntent().getIntExtra("insertposition", 0);
		isShowMode = getIntent().getIntExtra(SHOW_MODE_KEY, 1);
		isSelectMode = getIntent().getIntExtra(SELECT_MODE_KEY, 1);
		num = getIntent().getIntExtra("num", 5);
		initView();
		CommonUtil.showProgressDialog(this, handler, R.string.loading_wait_toast);
		// First load is always the own-notes tab from timestamp 0 with the default type 9.
		sendReq(jid, 0, reqid);
	}

	@Override
	public void initView() {
		UiUtil.setupTopBar(this, R.drawable.new_back, R.string.add_attach_str,
				-1, this);
		// isSend is still 0 here, so the filter icon starts visible.
		setReqIcon();
		addSelf = (TextView) findViewById(R.id.add_self);
		addSelf.setOnClickListener(this);
		addCollect = (TextView) findViewById(R.id.add_collect);
		addCollect.setOnClickListener(this);
		addBook = (TextView) findViewById(R.id.add_book);
		addBook.setOnClickListener(this);
		switch (isShowMode) {
		case 1:
			// Only one tab remains in mode 1, so it gets the fully rounded selected background.
			addSelf.setBackgroundResource(R.drawable.shape_green_round);
			addCollect.setVisibility(View.GONE);
			addBook.setVisibility(View.GONE);
			break;
		case 21:
			addCollect.setVisibility(View.GONE);
			break;

		case 22:
			addBook.setVisibility(View.GONE);
			break;

		default:
			break;
		}

		CommonUtil.showProgressDialog(this, handler, R.string.loading_wait_toast);
		mListView = (XListView) findViewById(R.id.add_attach_list);
		mAdapter = new MyBaseAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(mItemClickListener);
		addFootView();

		add_attach_cancel = findViewById(R.id.add_attach_cancel);
		add_attach_cancel.setOnClickListener(this);
		add_attach_ok = findViewById(R.id.add_attach_ok);
		add_attach_ok.setOnClickListener(this);
	}
	private void setReqIcon() {
		ImageView iv_top_bar_right = (ImageView) findViewById(R.id.iv_top_bar_right);
		if (isSend == 0) {
			iv_top_bar_right.setVisibility(View.VISIBLE);
			if (reqid == 9) {
				iv_top_bar_right.setImageResource(R.drawable.type_yuan_selector);
			} else {
				iv_top_bar_right.setImageResource(R.drawable.type_quan_selector);
			}
		} else {
			iv_top_bar_right.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A timeStamp of 0 asks for the first page; the handler receives the response.
	 */
	public final void sendReq(String jid, int timeStamp, int reqId) {
		HttpManager.getInstance().getNoteListByType(handler, jid,
				timeStamp, reqId, "n");
	}

	public final void reqCollectList(int timestamp) {
		HttpManager.getInstance().collecting(
				handler, timestamp, jid);
	}

	public final void reqBookList(int timestamp) {
		// The user id is passed twice, once as the viewer and once as the book owner position in
		// the call.
		HttpManager.getInstance().getBookList(handler,jid,jid,timestamp,1);
	}

	/**
	 * Resets the load-more footer: any running load-more is stopped and the footer removed while
	 * loading is disabled, then loading is re-enabled and the footer re-added.
	 */
	public final void addFootView() {
		mListView.stopLoadMore();
		mListView.setPullLoadEnable(false);
		mListView.removeFoot();
		mListView.setPullLoadEnable(true);
		mListView.addFoot();
	}

	private void removeFootView() {
		mListView.setPullLoadEnable(false);
		mListView.removeFoot();
		mListView.stopLoadMore();
	}

	/**
	 * Appends a fetched page to the shown list and empties the given list; null is ignored. The
	 * adapter is not notified here.
	 */
	public final void addToAllList(ArrayList<Note> list) {
		if (list != null) {
			allSendlist.addAll(list);
			list.clear();
		}
	}

	@Override
	public void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		selectedList.clear();
		allSendlist.clear();
		super.onDestroy();
	}
	/**
	 * Reads allSendlist directly, so whoever changes that list must call notifyDataSetChanged
	 * afterwards.
	 */
	public class MyBaseAdapter extends BaseAdapter {
		public LayoutInflater inflater;

		public MyBaseAdapter() {
			super();
			inflater = LayoutInflater.from(AddNoteActivity.this);
		}

		@Override
		public int getCount() {
			return allSendlist.size();
		}

		@Override
		public Object getItem(int position) {
			return allSendlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses rows through a view holder; the checkbox only mirrors Note.isChecked, and taps
		 * are handled by mItemClickListener.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddNoteItemHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.add_attach_item,
						null);
				holder = new AddNoteItemHolder();
				holder.icon = (SimpleDraweeView) convertView
						.findViewById(R.id.add_attach_note_icon);
				holder.title = (TextView) convertView
						.findViewById(R.id.add_attach_note_title);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.add_attach_note_radio);
				convertView.setTag(holder);
			} else {
				holder = (AddNoteItemHolder) convertView.getTag();
			}
			Note note = allSendlist.get(position);
			ImageUtil.setDraweeUri(holder.icon, note.getNailPath());
			holder.title.setText(note.getNoteTitle());
			holder.checkBox.setChecked(note.isChecked());
			return convertView;
		}

		class AddNoteItemHolder {
			public SimpleDraweeView icon;
			public TextView title;
			public CheckBox checkBox;

			public AddNoteItemHolder() {
			}
		}
	}

	// handle clicking list
	public AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps at or past the end of the list change nothing, but the adapter is still
			// refreshed below.
			if (allSendlist != null && allSendlist.size() > position) {
				final Note note = allSendlist.get(position);
				note.setChecked(!note.isChecked());
				if (isSelectMode == 1) {//单选模式
					// Unchecks the previous pick so only one stays checked. Tapping the same note
					// twice leaves it unchecked while editNote still points at it, so OK then
					// returns no cover.
					if (editNote != null && editNote.isChecked()) {
						editNote.setChecked(false);
					}
					editNote = note;
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_attach_ok:// 添加//两种情况
			// With an empty list, OK does nothing and the screen stays open.
			if (allSendlist != null && allSendlist.size() > 0) {
				if (isSelectMode == 1) {//封面
					// If nothing is checked, the screen finishes without setting a result.
					if (editNote != null && editNote.isChecked()) {
						Bundle extras =new Bundle();
						extras.putParcelable("cover", editNote);
						Intent intent = new Intent(this,
								MyBookCoverEditActivity.class);
						intent.putExtra("insertposition", insertPos);
						intent.putExtras(extras);
						setResult(1, intent);
					}
				} else {
					// Collects every checked note across the whole list, not only the visible
					// rows.
					for (int i = 0; i < allSendlist.size(); i++) {
						Note note = allSendlist.get(i);
						if (note.isChecked()) {
							selectedList.add(note);
						}
					}
					// When no note is checked, the screen finishes without setting a result.
					if (selectedList != null && selectedList.size() > 0) {
						// Example: num 5 with 7 checked gives format arguments 100 and 102; the
						// selection is cleared so the next OK starts fresh.
						if (selectedList.size() > num) {
							CommonUtil.showToast(
									this,
									getString(
											R.string.add_book_limited,
											100,
											(100 - num + selectedList.size())));
							selectedList.clear();
							// over the limit: stay on this screen
							break;
						} else {
							Intent intent = new Intent(this,
									MyBookEditActivity.class);
							intent.putExtra("notes", selectedList);
							intent.putExtra("insertposition", insertPos);
							setResult(5, intent);
						}

					}
				}
				finish();
			}
			break;

		case R.id.add_attach_cancel:
			finish();
			break;

		case R.id.add_self:
			// Restyles the three tabs, then reloads own notes with the current type.
			isSend = 0;
			setReqIcon();
			addCollect.setBackgroundResource(R.drawable.transparent);
			addCollect.setTextColor(SkinManager.getInstance().getColor(
					R.color.new_color_333333));
			if (isShowMode == 1) {
				addSelf.setBackgroundDrawable(UiUtil.getSkinDrawable(R.drawable.shape_green_round));
			} else {
				// Other tabs sit to the right, so the selected own-notes tab uses the left-rounded
				// shape.
				addSelf.setBackgroundDrawable(UiUtil.getSkinDrawable(R.drawable.shape_green_round_left));
			}
			addSelf.setTextColor(SkinManager.getInstance().getColor(
					R.color.new_color_FFFFFF));
			addBook.setBackgroundResource(R.drawable.transparent);
			addBook.setTextColor(SkinManager.getInstance().getColor(
					R.color.new_color_333333));
			// Cleared before the request so old rows from another source do not mix with the new
			// page.
			allSendlist.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			CommonUtil.showProgressDialog(this, handler, R.string.loading_wait_toast);
			sendReq(jid, 0, reqid);
			break;

		case R.id.add_collect:
			CommonUtil.showProgressDialog(this, handler, R.string.loading_wait_toast);
			isSend = 1;
			setReqIcon();
			addCollect.setBackgroundDrawable(UiUtil.getSkinDrawable(R.drawable.shape_green_round_right));
			addCollect.setTextColor(SkinManager.getInstance().getColor(
					R.color.new_color_FFFFFF));
			addSelf.setBackgroundResource(R.drawable.transparent);
			addSelf.setTextColor(SkinManager.getInstance().getColor(
					R.color.new_color_333333));
			addBook.setBackgroundResource(R.drawable.transparent);
			addBook.setTextColor(SkinManager.getInstance().getColor(
					R.color.new_color_333333));
			allSendlist.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			reqCollectList(0);
			break;

		case R.id.add_book:
			CommonUtil.showProgressDialog(this, handler, R.string.loading_wait_toast);
			isSend = 2;
			setReqIcon();
			addCollect.setBackgroundResource(R.drawable.transparent);
			addCollect.setTextColor(SkinManager.getInstance().getColor(
					R.color.new_color_333333));
			addSelf.setBackgroundResource(R.drawable.transparent);
			addSelf.setTextColor(SkinManager.getInstance().getColor(
					R.color.new_color_333333));
			// In mode 21 the collection tab is hidden, making books the rightmost tab; otherwise
			// it sits in the middle.
			if (isShowMode == 21) {
				addBook.setBackgroundDrawable(UiUtil.getSkinDrawable(R.drawable.shape_green_round_right));
			} else {
				addBook.setBackgroundDrawable(UiUtil.getSkinDrawable(R.drawable.shape_green_round_center));
			}
			addBook.setTextColor(SkinManager.getInstance().getColor(
					R.color.new_color_FFFFFF));
			allSendlist.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			reqBookList(0);
			break;
		
		case R.id.iv_top_bar_left:
			finish();
			break;
			
		case R.id.iv_top_bar_right:
			// Only reachable while the icon is visible, i.e. on the own-notes tab. The type flips
			// and the list reloads from timestamp 0.
			if (reqid == 9) {
				CommonUtil.showToastRes(this, R.string.art_opus);
				reqid = 2;
			} else {
				CommonUtil.showToastRes(this, R.string.all_opus);
				reqid = 9;
			}
			setReqIcon();
			allSendlist.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			CommonUtil.showProgressDialog(this, handler, R.string.loading_wait_toast);
			sendReq(jid, 0, reqid);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Load-more work is posted to the handler instead of run inline in the list callback.
		handler.post(new AddNoteLoadMoreTask(this));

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
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng page timing: onPageEnd here pairs with the onPageStart call in onResume.
		MobclickAgent.onPageEnd(AddNoteActivity.class.getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(AddNoteActivity.class.getSimpleName());
	}

	@Override
	public void onActivityRestart() {
		
	}
}
