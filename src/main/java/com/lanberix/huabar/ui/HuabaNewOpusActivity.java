/*
 * Shows two swipeable waterfall lists, notes on page 0 and books on page 1, inside a ViewPager.
 * HttpManager requests post their results to the shared handler, which routes them by msg.what.
 * Each adapter's refresh flag is set before a request and decides whether the returned list is
 * appended (load more) or replaces the data (refresh). The static HttpManager.minNoteid is the
 * note paging cursor. It is reset to 0 on refresh or when the note type changes. newReqType
 * switches between 1 and 2 and is saved under "break_read_type".
 */
package com.lanberix.huabar.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.WaterFallAdapter;
import com.lanberix.huabar.adapter.WaterFallBookAdapter;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.fragment.OpusWaterFallFragment;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.pulltorefresh.base.pageadapter.HuaBarFragmentPagerAdapter;
import com.lanberix.huabar.pulltorefresh.base.utils.LogUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.umeng.analytics.MobclickAgent;
import com.solraria.view.WaterfallXListView;

import java.util.ArrayList;

public class HuabaNewOpusActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "HuabaNewOpusActivity";
	private final Context mContext = this;

	private ViewPager opus_view_pager;
	private Button opus_left_btn;
	private Button opus_right_btn;
	private ImageView mIndicator;
	private boolean isBook = false;
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	private int newReqType = 1;
	private String mJid;
	
	WaterFallAdapter<Note> noteAdapter;
	WaterFallBookAdapter<BookBeanNew> bookAdapter = null;
	private OpusWaterFallFragment<Note> noteWaterFall;
	public static final String JID_KEY = "key_jid";
	public static final String NAME_KEY = "key_name";
	public static final String BANNER_KEY = "banner_key";
	public static final String REQTYPE_KEY = "reqtype_key";
	private OpusWaterFallFragment<BookBeanNew> bookWaterFall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_opus_layout);
		// The dialog is dismissed by the handler on messages 20, 85, 1000 and 200, so a request
		// that never answers leaves it showing.
		PGUtil.showProgressDialog(this, handler, R.string.loading_wait_toast);
		// initData resets minNoteid to 0 first; the privilege branch below may then overwrite it,
		// so this order matters.
		initData();
		initResourceFromRef();
		// 判断是否有中断
		if (DBAdapter.getInstance(this).isPrivilegeOpened(
				"10001")) {
			// When privilege "10001" is open, the saved cursor and type are restored so the note
			// list resumes from the stored values; the defaults are 0 and 1.
			HttpManager.minNoteid = HuabaApplication.mSettings.getInt(
					"break_read", 0);
			newReqType = HuabaApplication.mSettings.getInt(
					"break_read_type", 1);
		} else {
			HttpManager.minNoteid = 0;
		}

		// Both lists load at startup: notes with the current cursor and type, and books from
		// cursor 0.
		requestData();
		reqBookList(0);
	}
	
	private void initData() {
		HttpManager.minNoteid = 0;
		mJid = HuabaApplication.mSettings.getString("account_username", "");
		ExitApplication.getInstance().addActivity(this);
	}
	
	private void initResourceFromRef() {
		findViewById(R.id.top_left_btn).setOnClickListener(this);
		findViewById(R.id.top_right_btn).setOnClickListener(this);
		
		mIndicator = (ImageView) findViewById(R.id.tab_bottom_indicator_line);
		opus_left_btn = (Button) findViewById(R.id.opus_left_btn);
		opus_right_btn = (Button) findViewById(R.id.opus_right_btn);
		opus_left_btn.setOnClickListener(this);
		opus_right_btn.setOnClickListener(this);

		initViewPage();
		// setIcon reads the button's getLeft and getWidth, which are 0 before layout, so message 0
		// is delayed to give the buttons time to be laid out before the indicator is placed.
		handler.sendEmptyMessageDelayed(0, 300);
	}

	private void initViewPage() {
		opus_view_pager = (ViewPager) findViewById(R.id.opus_view_pager);
		
		//huabadi
		noteAdapter = new WaterFallAdapter<Note>(this, 2, true,false);
		// The note fragment must be added first and the book fragment second, because
		// onPageSelected maps position+1 onto setIcon's tab numbers 1 and 2.
		noteWaterFall = new OpusWaterFallFragment<Note>();
		noteWaterFall.setAdapter(noteAdapter);
		mFragmentList.add(noteWaterFall);
		noteWaterFall.setWaterFallCallBack(noteLoadListener);
		
		//book
		bookWaterFall = new OpusWaterFallFragment<BookBeanNew>();
		bookAdapter = new WaterFallBookAdapter<BookBeanNew>(this, 2, true, false,1);
		bookWaterFall.setAdapter(bookAdapter);
		mFragmentList.add(bookWaterFall);
		bookWaterFall.setWaterFallCallBack(bookLoadListener);
		
		opus_view_pager.setAdapter(new HuaBarFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
		opus_view_pager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The limit equals the page count (2), which keeps both fragments alive while swiping.
		opus_view_pager.setOffscreenPageLimit(mFragmentList.size());
		
	}
	/**
	 * Tab 1 highlights the left (notes) button and tab 2 the right (books) button; any other value
	 * leaves both grey and isBook unchanged. The indicator is moved by editing its params, so its
	 * parent must be a LinearLayout for the cast to work.
	 */
	private void setIcon(int tab) {
		mIndicator.setVisibility(View.VISIBLE);
		opus_left_btn.setTextColor(getResources().getColor(R.color.divide_line_color));
		opus_right_btn.setTextColor(getResources().getColor(R.color.divide_line_color));
		if(tab == 1) {
			isBook = false;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
			lp.leftMargin = opus_left_btn.getLeft();
			lp.width = opus_left_btn.getWidth();
			mIndicator.setLayoutParams(lp);
			
			opus_left_btn.setTextColor(getResources().getColor(R.color.green_text));
		} else if(tab == 2) {
			isBook = true;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
			lp.leftMargin = opus_right_btn.getLeft();
			lp.width = opus_right_btn.getWidth();
			mIndicator.setLayoutParams(lp);
			
			opus_right_btn.setTextColor(getResources().getColor(R.color.green_text));
		}
		// 修改类别
		showTopRight();
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(noteAdapter != null){
			noteAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * A true refresh state means a load more is pending, so the list is appended and the footer
	 * stopped; otherwise the data is replaced and the pull refresh stopped. A non-list obj changes
	 * nothing, but the dialog is still dismissed.
	 */
	private void setDataAndRefreshView(Message msg) {
		if (msg.obj != null && msg.obj instanceof ArrayList ) {
			ArrayList<Note> list = (ArrayList<Note>) msg.obj;
			if(noteAdapter.getIsRefreshState()){
				noteWaterFall.stopWaterfallLoadMore();
				noteAdapter.appendDataSource(list);
			}
			else{
				noteWaterFall.stopWaterfallLoadRefresh();
				noteAdapter.setDataSource(list);
			}
			noteAdapter.notifyDataSetChanged();
		}
		PGUtil.dismissProgressDialog();
	}
	
	/**
	 * Same append-or-replace rule as setDataAndRefreshView, applied to the book adapter and
	 * fragment.
	 */
	private void setBookAndRefreshView(Message msg) {
		if (msg.obj != null && msg.obj instanceof ArrayList ) {
			ArrayList<BookBeanNew> list = (ArrayList<BookBeanNew>) msg.obj;
			if(bookAdapter.getIsRefreshState()){
				bookWaterFall.stopWaterfallLoadMore();
				bookAdapter.appendDataSource(list);
			}
			else{
				bookWaterFall.stopWaterfallLoadRefresh();
				bookAdapter.setDataSource(list);
			}
			bookAdapter.notifyDataSetChanged();
		}
		PGUtil.dismissProgressDialog();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(noteAdapter != null) {
			noteAdapter.clear();
		}
		ExitApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * On the notes tab the icon reflects newReqType (1 uses the yuan selector, any other value the
	 * quan selector); on the books tab the button background becomes transparent.
	 */
	private void showTopRight() {
		if (!isBook) {
			if (newReqType == 1) {
				findViewById(R.id.top_right_btn).setBackgroundResource(R.drawable.type_yuan_selector);
			} else {
				findViewById(R.id.top_right_btn).setBackgroundResource(R.drawable.type_quan_selector);
			}
		} else {
			findViewById(R.id.top_right_btn).setBackgroundResource(R.drawable.transparent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			finish();
			break;
		case R.id.top_right_btn:
			// Toggles newReqType 1↔2, persists it, then reloads from cursor 0 with the refresh
			// state false, so the result replaces the note list instead of appending to it.
			if(!isBook) {//画吧才可以点
				PGUtil.showProgressDialog(mContext, handler, R.string.loading);
				if (newReqType == 1) {
					findViewById(R.id.top_right_btn).setBackgroundResource(R.drawable.type_quan_selector);
					PGUtil.showToast(mContext, R.string.art_opus);
					newReqType = 2;
				} else {
					findViewById(R.id.top_right_btn).setBackgroundResource(R.drawable.type_yuan_selector);
					PGUtil.showToast(mContext, R.string.all_opus);
					newReqType = 1;
				}
				HuabaApplication.mSettings.edit().putInt("break_read_type", newReqType).commit();
				// 修改类别重新加载
				noteAdapter.setRefreshState(false);
				HttpManager.minNoteid = 0;
				requestData();
			}
			break;
		case R.id.opus_right_btn:
			
			// setIcon is called directly because setCurrentItem does not fire onPageSelected when
			// the pager is already on that page.
			opus_view_pager.setCurrentItem(1);
			setIcon(2);
			break;
		case R.id.opus_left_btn:
			opus_view_pager.setCurrentItem(0);
			setIcon(1);
			break;
		default:
			break;
		}
	}
	
	private void requestData() {
		
		// Load more sends the current minNoteid as is; this class only ever resets it to 0 or
		// restores it from settings.
		HttpManager.getInstance().getLatestNote(handler,HttpManager.minNoteid, newReqType);
	}
	
	private void reqBookList(int bookid) {
		HttpManager.getInstance().getBookList(
					handler, mJid, mJid, bookid
					,3);
	}
	
	/**
	 * Codes 20 and 85 carry the note and book lists; 0 places the initial tab indicator; 1000 and
	 * 200 only end the loading dialog, and 200 also shows a service-unavailable toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				setIcon(1);
				break;
			case 20:
				setDataAndRefreshView(msg);
				break;
			case 1000:
				PGUtil.dismissProgressDialog();
				break;
			case 200:
				PGUtil.dismissProgressDialog();
				PGUtil.showToast(HuabaNewOpusActivity.this, R.string.service_unavailable);
				break;
			case 85:
				setBookAndRefreshView(msg);
				break;
				
			default:
				break;
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Maps position 0 to tab 1 and position 1 to tab 2, keeping isBook and the indicator
			// in step with swipes.
			setIcon(position + 1);
			LogUtil.i("page", "onPageSelected----1-------->" + position);
		}
	}
	
	private OpusWaterFallFragment.WaterFallOnLoadListener<Note> noteLoadListener = new OpusWaterFallFragment.WaterFallOnLoadListener<Note>() {

		@Override
		public void onScroll(float dy) {
			
		}

		@Override
		public void onLoadMore(HuaBaBaseAdapter<Note> adapter,
				WaterfallXListView waterfall) {
			// Setting the refresh state to true makes the handler append the next page rather than
			// replace the list.
			noteAdapter.setRefreshState(true);
			requestData();
		}

		@Override
		public void onRefresh(HuaBaBaseAdapter<Note> adapter,
				WaterfallXListView waterfall) {
			// A pull refresh restarts paging from cursor 0, and the result replaces the list.
			HttpManager.minNoteid = 0;
			noteAdapter.setRefreshState(false);
			requestData();
		}
	};
	
	private OpusWaterFallFragment.WaterFallOnLoadListener<BookBeanNew> bookLoadListener = new OpusWaterFallFragment.WaterFallOnLoadListener<BookBeanNew>() {

		@Override
		public void onScroll(float dy) {
			
		}

		@Override
		public void onLoadMore(HuaBaBaseAdapter<BookBeanNew> adapter,
				WaterfallXListView waterfall) {
			bookAdapter.setRefreshState(true);
			// The bookid of the last loaded item is the cursor; for example, if the last bean has
			// bookid 57, reqBookList(57) runs. An empty list falls back to 0, the same as a
			// refresh.
			int bookID = 0;
			if(!PGUtil.isListNull(adapter.getDataSource())){
				BookBeanNew bean = adapter.getDataSource().get(adapter.getDataSource().size()-1);
				bookID = bean.getBookid();
			}
			reqBookList(bookID);
		}

		@Override
		public void onRefresh(HuaBaBaseAdapter<BookBeanNew> adapter,
				WaterfallXListView waterfall) {
			bookAdapter.setRefreshState(false);
			reqBookList(0);
		}
	};
}
