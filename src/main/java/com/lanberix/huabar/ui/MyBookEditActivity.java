/*
 * Lets the user edit a picture book. A header shows the cover, the intro and an add button, and
 * below it sits a drag-sortable list of the book's pages; the top bar offers preview, save and
 * commit. The book comes from the launching intent, or, when none is passed, from a getBook
 * request answered through the shared handler field. The adapter is built over the book bean's
 * element list, and onActivityResult edits that list and then calls notifyDataSetChanged. Cover
 * editing and note picking run in activities started for result, and their returns are merged back
 * here by request code.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.db.DbAdapter;
import app.net.request.HttpManager;
import app.util.UiUtils;
import app.callback.BookImageCallback;
import app.callback.BookDropListener;
import app.callback.MyBookEditRemoveListener;
import app.callback.MyBookSendConfirmListener;
import app.callback.MyBookEditHandler;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.DragListAdapter;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.WaterBitmapDownload;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.model.BookDetailBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.view.RoundImageView;
import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyBookEditActivity extends BaseActivity implements
		View.OnClickListener {
	public ImageView bookedit_image_content;
	public ImageView bookedit_refresh, bookedit_add;
	public TextView bookedit_text, right_text, bookedit_intro;
	public RoundImageView bookedit_image;
	public TextView bookedit_add_toast;
	/**
	 * Intent extra key for the list index at which picked notes are inserted or a page is
	 * replaced.
	 */
	public static final String BOOK_INSERT_POSITION = "insertposition";
	public static final String BOOKBEAN_KEY = "bookbean";
	public static final String PRI_KEY = "prikey";
	public static final String MARK_LIST_KEY = "mark_list";
	/**
	 * Request codes sent with startActivityForResult and matched in onActivityResult: HEAD_REFRESH
	 * for the cover editor, HEAD_ADD for the note picker opened from the header.
	 */
	public static final int REQUEST_CODE_HEAD_REFRESH = 1;
	public static final int REQUEST_CODE_HEAD_ADD = 2;
	public static final int REQUEST_CODE_BODY_REFRESH = 3;
	public static final int REQUEST_CODE_BODY_ADD = 4;
	public static final int RESULT_CODE = 5;
	/**
	 * Page cap; the add button sends MAX_PAGE minus the current page count as the picker's quota,
	 * so a book with 37 pages allows 63 more.
	 */
	public static final int MAX_PAGE = 100;
	public String TAG = MyBookEditActivity.class.getSimpleName();
	public int bookid;
	/**
	 * Also the fallback when the intent carries no "booktype" extra.
	 */
	public int booktype = 3;
	public DragSortListView mDragView;
	public View headView;
	/**
	 * Set in initData; passed to the adapter and the cover editor, and it picks show mode 3 or 21
	 * for the note picker.
	 */
	public boolean isPri = false;
	public String mJid;
	public DragListAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored, and resultCode is never checked.
		if (data != null) {
			if (requestCode == REQUEST_CODE_HEAD_REFRESH) {
				// The cover editor returns marks as beans, but the book keeps only their class
				// ids; an empty or missing list leaves the book's marks as they were.
				markList = (ArrayList<AppreciationClassifyBean>) data
						.getSerializableExtra(MARK_LIST_KEY);
				if (!AppHelper.isListEmpty(markList)) {
					ArrayList<Integer> list = new ArrayList<>();
					for (int i = 0; i < markList.size(); i++) {
						list.add(markList.get(i).getClassid());
					}
					bookBean.setMarkList(list);
				}
				// bookname is updated along with the bean so that initHeadView puts the new name
				// in the title.
				BookBeanNew book = (BookBeanNew) data
						.getSerializableExtra("cover");
				bookBean.setCoverid(book.getNoteid());
				bookBean.setBookbrief(book.getContent());
				bookname = book.getTitle();
				bookBean.setBookName(bookname);
				bookBean.setCoverurl(book.getUrl());
				bookBean.setJid(mJid);
				initHeadView();
			} else if (requestCode == REQUEST_CODE_BODY_REFRESH) {
				// The returned position is decremented before it is used as an index, so position
				// 3 replaces element 2.
				int insertposition = data.getIntExtra(BOOK_INSERT_POSITION, 1);
				insertposition -= 1;
				Note note = (Note) data.getSerializableExtra("cover");
				BookBeanNew bookBeanNew = new BookBeanNew();
				bookBeanNew.setJid(note.getNoteAuthorId());
				bookBeanNew.setNickname(note.getNoteAuthor());
				bookBeanNew.setNoteid(note.getNoteId());
				bookBeanNew.setUrl(note.getNailPath());
				bookBeanNew.setTitle(note.getNoteTitle());
				bookBeanNew.setBookid(note.getBookid());
				// Removing and then adding at the same index swaps the page in place and keeps the
				// order of every other page.
				bookBean.getElementList().remove(insertposition);
				bookBean.getElementList().add(insertposition,
bookBeanNew);
				adapter.notifyDataSetChanged();
				mDragView.setSelection(insertposition);
				setAddToast();
			} else if (requestCode == REQUEST_CODE_HEAD_ADD
					|| requestCode == REQUEST_CODE_BODY_ADD) {
				// Defaults to 0, the same value the header add button sends, so picked notes go to
				// the front.
				int insertposition = data.getIntExtra(BOOK_INSERT_POSITION, 0);
				ArrayList<Note> notes = (ArrayList<Note>) data
						.getSerializableExtra("notes");
				ArrayList<BookBeanNew> bookBeanList = new ArrayList<BookBeanNew>();
				// Nothing is inserted when no notes came back or the book has not been loaded yet.
				if (!AppHelper.isListEmpty(notes) && bookBean != null) {
					for (int i = 0; i < notes.size(); i++) {
						BookBeanNew bookBeanNew = new BookBeanNew();
						bookBeanNew.setJid(notes.get(i).getNoteAuthorId());
						bookBeanNew.setNickname(notes.get(i).getNoteAuthor());
						bookBeanNew.setNoteid(notes.get(i).getNoteId());
						bookBeanNew.setUrl(notes.get(i).getNailPath());
						bookBeanNew.setTitle(notes.get(i).getNoteTitle());
						bookBeanNew.setBookid(notes.get(i).getBookid());
						bookBeanList.add(bookBeanNew);
					}
					// The batch keeps its picked order and pushes existing pages down: notes N1
					// and N2 at 0 before pages A and B give N1, N2, A, B.
					bookBean.getElementList().addAll(insertposition,
bookBeanList);
					adapter.notifyDataSetChanged();
					mDragView.setSelection(insertposition);
					setAddToast();
				}
			}
		}
	}
	
	/**
	 * Runs once a book bean exists: it refreshes the header, then builds the adapter over the
	 * bean's element list so later edits to that list show up after notifyDataSetChanged.
	 */
	public final void bundleData() {
		initHeadView();
		adapter = new DragListAdapter(this, bookBean.getElementList(), isPri);
		mDragView.setAdapter(adapter);
	}

	private void initData() {
		// isPri becomes true when either of two orders is recorded as paid in the local database;
		// otherwise it stays false.
		if (DbAdapter.getInstance(this).isOrderPaid("10001")
				|| DbAdapter.getInstance(this).isOrderPaid("10201")) {
			isPri = true;
		}
		// The account name, or empty if none is stored; it is used for requests and is stamped on
		// the book as its jid after a cover edit.
		mJid = HuabaApplication.mSettings.getString("account_username", "");
		bookid = getIntent().getIntExtra("bookid", 0);
		booktype = getIntent().getIntExtra("booktype", 3);
		bookname = getIntent().getStringExtra("bookname");
		// May be null, in which case initView fetches the book over the network.
		bookBean = (BookDetailBean) getIntent().getSerializableExtra(
				BOOKBEAN_KEY);
	}

	/**
	 * Must run before initHeadView, because it assigns the header widgets that initHeadView reads.
	 * The drop and remove listeners are field initializers, so they already exist here.
	 */
	private void initDragListView() {
		mDragView = (DragSortListView) findViewById(R.id.book_edit_listview);
		mDragView.setDropListener(onDrop);
		mDragView.setRemoveListener(onRemove);
		headView = LayoutInflater.from(this).inflate(
				R.layout.mybookedit_header_layout, null);
		bookedit_image_content = (ImageView) headView
				.findViewById(R.id.bookedit_image_content);
		bookedit_refresh = (ImageView) headView
				.findViewById(R.id.bookedit_refresh);
		bookedit_text = (TextView) headView.findViewById(R.id.bookedit_text);
		bookedit_image = (RoundImageView) headView
				.findViewById(R.id.bookedit_image);
		bookedit_add = (ImageView) headView.findViewById(R.id.bookedit_add);
		bookedit_add_toast = (TextView) headView
				.findViewById(R.id.bookedit_add_toast);
		bookedit_intro = (TextView) headView.findViewById(R.id.bookedit_intro);
		bookedit_image_content.setOnClickListener(this);
		bookedit_refresh.setOnClickListener(this);
		bookedit_image.setOnClickListener(this);
		bookedit_add.setOnClickListener(this);
		initHeadView();
		// The header is added before bundleData calls setAdapter; older Android releases require a
		// header to be added before the adapter is set.
		mDragView.addHeaderView(headView);
	}

	/**
	 * With no book or no cover URL, shows the placeholder text and round image and hides the cover
	 * view; with a URL, shows the refresh icon and the loaded cover. It also updates the title and
	 * the empty-book hint, and returns the header view.
	 */
	private View initHeadView() {
		if (bookBean == null) {
			bookedit_refresh.setVisibility(View.INVISIBLE);
			bookedit_text.setVisibility(View.VISIBLE);
			bookedit_image.setVisibility(View.VISIBLE);

			bookedit_image_content.setVisibility(View.INVISIBLE);
			bookedit_intro.setVisibility(View.GONE);

		} else {
			if (!AppHelper.isBlank(bookBean.getCoverurl())) {
				bookedit_refresh.setVisibility(View.VISIBLE);
				bookedit_text.setVisibility(View.INVISIBLE);
				bookedit_image.setVisibility(View.INVISIBLE);

				bookedit_image_content.setVisibility(View.VISIBLE);
				// setBitmap ignores a null result, which leaves the cover view without a new image
				// here.
				Bitmap b = WaterBitmapDownload
						.getInstance()
						.loadBitmap(
								this,
								bookBean.getCoverurl(),
								new BookImageCallback(this),
								HuabaApplication.getmScreenWidth(),
								HuabaApplication.getmScreenHeight());
				setBitmap(b);
			} else {
				bookedit_refresh.setVisibility(View.INVISIBLE);
				bookedit_text.setVisibility(View.VISIBLE);
				bookedit_image.setVisibility(View.VISIBLE);

				bookedit_image_content.setVisibility(View.INVISIBLE);
			}
			// The intro line is shown only for a non-blank brief; otherwise it takes no space.
			if (!AppHelper.isBlank(bookBean.getBookbrief())) {
				bookedit_intro.setVisibility(View.VISIBLE);
				bookedit_intro.setText(bookBean.getBookbrief());
			} else
				bookedit_intro
						.setVisibility(View.GONE);
		}
		// A blank name falls back to the generic edit-screen title.
		if (AppHelper.isBlank(bookname))
			setBookTitle(getString(R.string.pic_book_edit));
		else
			setBookTitle(bookname);
		setAddToast();
		return headView;
	}

	/**
	 * The "add pages" hint shows while the book is missing or has no pages, and hides as soon as
	 * the list holds one.
	 */
	public final void setAddToast() {
		if (bookBean == null) {
			bookedit_add_toast.setVisibility(View.VISIBLE);
		} else {
			if (!AppHelper.isListEmpty(bookBean.getElementList())) {
				bookedit_add_toast.setVisibility(View.GONE);
			} else {
				bookedit_add_toast.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Scales the cover to the screen width and keeps its aspect ratio. For a 1080-pixel screen and
	 * a 600×900 bitmap the height is 900×1080/600 = 1620; a square bitmap gets a height equal to
	 * the width. A null bitmap changes nothing.
	 */
	public final void setBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			int calculateHeight;
			int calculateWidth = HuabaApplication.getmScreenWidth();
			int over = bitmap.getHeight();
			int outwidth = bitmap.getWidth();
			calculateHeight = over * calculateWidth / outwidth;

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					calculateWidth, calculateHeight);
			if (bitmap.getWidth() == bitmap.getHeight()) {
				calculateHeight = calculateWidth;
			} else {
				// The float path gives the same 1620 for the example above: (1080/600.0)×900.
				calculateHeight = (int) ((calculateWidth / (1.0f * bitmap
						.getWidth())) * bitmap.getHeight());
			}
			layoutParams.width = calculateWidth;
			layoutParams.height = calculateHeight;
			bookedit_image_content.setLayoutParams(layoutParams);
			bookedit_image_content.setImageBitmap(bitmap);
		}
	}

	/**
	 * 设置标题
	 */
	private void setBookTitle(String title) {
		UiUtils.setupTopBarWithTitle(this, R.drawable.new_back,title, -1, this);
	}

	/**
	 * Sets up the title, the preview link and the save and commit buttons, then either binds the
	 * passed book at once or shows a progress dialog and requests the book.
	 */
	@Override
	public void initView() {
		String title = getString(R.string.pic_book_edit);
		String b_title = bookname;
		if (!AppHelper.isBlank(b_title))
			title = b_title;
		UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, title, -1, this);
		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setText(R.string.preview);
		right_text.setOnClickListener(this);
		book_edit_save = (Button) findViewById(R.id.book_edit_save);
		book_edit_commit = (Button) findViewById(R.id.book_edit_commit);
		book_edit_save.setOnClickListener(this);
		book_edit_commit.setOnClickListener(this);
		initDragListView();
		if (bookBean == null) {
			AppHelper.showProgressDialog(MyBookEditActivity.this, handler,
					R.string.loading_wait_toast);
			// The reply is delivered to handler, a MyBookEditHandler built with this activity.
			HttpManager.getInstance().getBook(handler, mJid, bookid, booktype);
		} else {
			bundleData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Preview sends bookid under the key "noteId", along with the current bean, which may be
		// null.
		case R.id.right_text:
			Intent it0 = new Intent(MyBookEditActivity.this,
					MyBookLookActivity.class);
			it0.putExtra("noteId", bookid);
			it0.putExtra("booktype", booktype);
			it0.putExtra("bookname", bookname);
			it0.putExtra(BOOKBEAN_KEY, bookBean);
			startActivity(it0);
			break;
		case R.id.book_edit_save:
			// Saving needs a cover id above zero; with no book or no cover, a toast asks for a
			// cover instead.
			int coverid = bookBean != null ? bookBean.getCoverid() : 0;
			if (coverid > 0) {
				AppHelper.showProgressDialog(MyBookEditActivity.this, handler,
						R.string.send_progress);
				HttpManager.getInstance().saveBook(handler, bookBean, 2);
			} else
				AppHelper.showToastRes(this, R.string.update_cover_toast);
			break;

		// Commit checks, in order: the book is loaded, the brief and the name pass isSpamText, a
		// cover is set, and there are more than two pages. A book with a cover and 2 pages gets
		// update_content_toast, while 3 pages opens the protocol dialog.
		case R.id.book_edit_commit:
			if (bookBean == null) {
				AppHelper.showToastRes(this, R.string.update_cover_toast);
				break;
			}
			if (AppHelper.isSpamText(bookBean.getBookbrief())) {
				AppHelper.showToastRes(this, R.string.please_check_words);
				return;
			}
			if (AppHelper.isSpamText(bookBean
					.getBookName())) {
				AppHelper.showToastRes(this, R.string.please_check_words);
				return;
			}
			int coverid_com = bookBean.getCoverid();
			if (coverid_com > 0) {
				int book_count = bookBean.getElementList().size();
				if (book_count > 2) {
					showProtocoDialog();
				} else
					AppHelper.showToastRes(this, R.string.update_content_toast);
			} else
				AppHelper.showToastRes(this, R.string.update_cover_toast);
			break;
		case R.id.bookedit_refresh:
		case R.id.bookedit_image:
		// Any of the three cover views opens the cover editor, but only once the book is loaded;
		// the result returns under REQUEST_CODE_HEAD_REFRESH.
		case R.id.bookedit_image_content:
			if (bookBean == null)
				break;
			Intent it = new Intent(this, MyBookCoverEditActivity.class);
			BookBeanNew bookBeanNew = new BookBeanNew();
			bookBeanNew.setContent(bookBean.getBookbrief());
			// The title comes from bookname rather than from the bean's own name field.
			bookBeanNew.setTitle(bookname);
			bookBeanNew.setUrl(bookBean.getCoverurl());
			bookBeanNew.setNoteid(bookBean.getCoverid());
			it.putExtra(BOOKBEAN_KEY, bookBeanNew);
			// The book keeps its marks as class ids; the cover editor reads them as beans.
			ArrayList<AppreciationClassifyBean> marks = new ArrayList<>();
			// The null check sits in the loop condition, so a book without a mark list sends an
			// empty list.
			for (int i = 0; bookBean.getMarkList() != null && i < bookBean.getMarkList().size(); i++) {
				AppreciationClassifyBean mark = new AppreciationClassifyBean();
				mark.setClassid(bookBean.getMarkList().get(i));
				mark.setClassinfo(AppHelper.getClassName(bookBean.getMarkList().get(i)));
				marks.add(mark);
			}
			it.putExtra(MARK_LIST_KEY, marks);
			it.putExtra(PRI_KEY, isPri);
			startActivityForResult(it, REQUEST_CODE_HEAD_REFRESH);
			break;
		case R.id.bookedit_add:
			Intent it2 = new Intent(this, AddNoteActivity.class);
			int num = 0;
			if (bookBean != null && bookBean.getElementList() != null) {
				num = bookBean.getElementList().size();
			}
			// The picker's quota is the number of pages still allowed; picked notes return with
			// insert position 0.
			num = MAX_PAGE - num;
			it2.putExtra("num", num);
			it2.putExtra(BOOK_INSERT_POSITION, 0);
			it2.putExtra("selectmodekey", 2);
			int show_mode = isPri ? 3 : 21;
			it2.putExtra("showmodekey", show_mode);
			startActivityForResult(it2, REQUEST_CODE_HEAD_ADD);
			break;
		// The back arrow in the top bar closes the screen.
		case R.id.iv_top_bar_left:
			finish();
			break;

		}
	}

	/**
	 * Shows a cancellable dialog with the review standards text; its confirm button is handled by
	 * MyBookSendConfirmListener, which is given the dialog.
	 */
	private void showProtocoDialog() {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle(R.string.book_shenhe_title);
		View layout = LayoutInflater.from(this).inflate(
				R.layout.book_protocol_dialog, null);
		TextView tv_dialog_message = (TextView) layout
				.findViewById(R.id.sd_text);
		Button confirmButton = (Button) layout
				.findViewById(R.id.confirm_button);
		tv_dialog_message.setGravity(Gravity.LEFT);
		tv_dialog_message.setText(R.string.shenhe_biaozhun);
		confirmButton.setText(R.string.pic_book_buy);
		confirmButton.setOnClickListener(new MyBookSendConfirmListener(this,
dialog));

		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
	}

	public Button book_edit_save, book_edit_commit;
	/**
	 * Created with this activity at construction time; it receives the getBook and saveBook
	 * replies and is passed to the progress dialogs.
	 */
	public Handler handler = new MyBookEditHandler(this);
	/**
	 * Null until it arrives from the intent or the network; most actions check for null before
	 * using it.
	 */
	public BookDetailBean bookBean;
	public String bookname;
	/**
	 * The last mark list returned by the cover editor.
	 */
	public ArrayList<AppreciationClassifyBean> markList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybookedit_layout);
		// Registered with ExitApplication here and removed again in onDestroy.
		ExitApplication.getInstance().addActivity(this);
		// initData must come first, because initView reads bookBean, bookname and mJid.
		initData();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics page start here is paired with the page end in onPause.
		MobclickAgent.onPageStart(MyBookEditActivity.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyBookEditActivity.class.getSimpleName());
	}

	@Override
	public void finish() {
		// Slide-out animation for closing; the startActivity override below uses the reverse
		// slide.
		super.finish();
		overridePendingTransition(R.anim.flipper_in_fromleft,
				R.anim.flipper_out_fromright);
	}

	@Override
	public void startActivity(Intent intent) {
		// Activity.startActivityForResult does not go through this override, so the cover editor
		// and the note picker open without this animation.
		super.startActivity(intent);
		overridePendingTransition(R.anim.flipper_in_fromright,
				R.anim.flipper_out_fromleft);
	}

	/**
	 * Both listeners are built with this activity at construction, before initDragListView
	 * attaches them.
	 */
	public DragSortListView.RemoveListener onRemove = new MyBookEditRemoveListener(this);

	public DragSortListView.DropListener onDrop = new BookDropListener(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
	}

	/**
	 * Lifecycle and paging hooks required by BaseActivity; this screen does nothing in them.
	 */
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
