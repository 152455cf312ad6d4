/*
 * Shows one board's post list, page by page, and lets the user switch boards, jump between pages
 * and start a new post. onCreate reads the board id and name, then builds the views; initData
 * requests the board info and the first page through HttpManager, passing mHandler. Results come
 * back on mHandler: message 34 stores the SectionBean, and message 33 carries the total count, a
 * page number and a batch of posts. getLabelListDateAndRefreshView merges that batch into
 * labelList and posts message 0, which redraws the list, the footer and the page gallery. The
 * shared fields currLabelPage, tempCurrLabelPage and isRefresh decide whether a batch replaces or
 * extends the list.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.PostHeadAdapter;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.model.SectionBean;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.view.ForumJumpPopWindow;
import com.lanberix.huabar.view.PageSwitchPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;

public class ForumActivity extends BaseActivity implements View.OnClickListener,ForumJumpPopWindow.JumpInterface{

	public int screenW;// 屏幕宽,高
	public int screenH;
	private static final String TAG = "ForumActivity";

	private SharedPreferences mSettings;
	private String jid;//用户名

	private int plateId;//版块ID
	private String plateName;//版块名称
	private LayoutInflater labelSwitchInflater;// 标签切换

	public TextView top_right_btn2;// 发帖按钮
	public PostHeadAdapter adapter;
	
	public RefreshListView mListView;
	public TextView mBarTitle;// bar标题
	
	/**
	 * Page size used to turn the post total into a page count: 45 posts give ceil(45 / 20) = 3
	 * pages.
	 */
	private static final int ONECOUNT = 20;//分页标签数目
	private int labelId = 0;//标签ID
	public ImageView refresh_view;// 刷新按钮
	public ImageButton forwardBtn, nextBtn, turnPlateBtn;// 前后翻页，切换版块按钮
	public TextView mListEmpty;
	public RelativeLayout pageTurning;// 页面整体布局
	/**
	 * Set by every message 33 before the merge. A value of -1 makes the next batch append to
	 * labelList; any other value clears the list and becomes currLabelPage.
	 */
	private int tempCurrLabelPage = -1;//临时当前帖子页
	private int currLabelPage = 1;// 当前加载帖子页
	/**
	 * Only overwritten when a message 33 reports a positive total, so a zero total keeps the
	 * previous count.
	 */
	private int labelNum = 0;// 当前板块的帖子总数量
	private String title = "";// 查看详情的帖子标题
	public Gallery pageNumView;
	public MyGridViewAdapter gridAdapter;
	public PageSwitchPopWindow pspw;
	private SectionBean sectionBean;
	private ArrayList<LabelBean> labelList = new ArrayList<LabelBean>();//标签列表

	private PopupWindow mPlatePop;
	private CommonDialog mDialog;
	private SwitchAdapter sAdapter;// 选择室内版块
	/**
	 * True when the last accepted batch size is a multiple of 10; it decides whether pull-to-load
	 * stays enabled.
	 */
	public boolean boardHaveMore = false;
	/**
	 * Set just before a first-page request made with page -1, so the next message 33 is treated as
	 * page 1 whatever its arg2 says; every message 33 clears it.
	 */
	private boolean isRefresh = false;

	/**
	 * Created on the main thread, so every network callback below runs on the UI thread and may
	 * touch views directly.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message codes are shared with HttpManager, PGUtil and this class; 0 is posted only
			// by getLabelListDateAndRefreshView and 9 only by refresh().
			switch (msg.what) {
			case 0: {
				PGUtil.dismissProgressDialog();
				// Cancels the 20 s timeout toast posted by refresh(), whether or not the list
				// holds data.
				refreshSuccess(System.currentTimeMillis());
				// arg1 of 0 marks a list that was cleared and refilled rather than extended; in
				// that case the stack-from-bottom flag is set and then cleared before the change
				// is announced.
				if (isHaveData()) {
					if (msg.arg1 == 0) {
						if (!mListView.isStackFromBottom()) {
							mListView.setStackFromBottom(true);
						}
						mListView.setStackFromBottom(false);
					}
					adapter.notifyDataSetChanged();
					addRemove(boardHaveMore);
					setGridAdapter(labelNum);
					pspw.setItemCount(labelNum);
				} else {
					// With no data the pull indicators still have to be stopped, or they would
					// keep spinning.
					mListView.stopRefresh();
					mListView.stopLoadMore();
				}
			}
				break;
			
			case 7: {
				// Reports bad data, then reuses case 0 to close the progress dialog and update the
				// empty hint.
				PGUtil.showToast(ForumActivity.this, R.string.label_data_wrong);
				mHandler.sendEmptyMessage(0);
			}
				break;
			
			case 8: {
				// arg1 0 means success, 2 means no permission, and any other value is shown as a
				// failure.
				if (msg.arg1 == 0) {
				PGUtil.showToast(ForumActivity.this, R.string.operate_success);
				} else if (msg.arg1 == 2) {
					PGUtil.showToast(ForumActivity.this,
							R.string.operate_no_power);
				} else
					PGUtil.showToast(ForumActivity.this,
							R.string.operate_failed);
			}
				break;

			case 2:
				if (msg.arg1 == 0) {
					PGUtil.showToast(ForumActivity.this, R.string.forum_reply_success);
				} else {
					PGUtil.showToast(ForumActivity.this, R.string.forum_reply_failed);
				}
				break;
				
			case 34: {
				// 获取版块信息回调
				sectionBean = (SectionBean) msg.obj;
				adapter.setSectionBean(sectionBean);
				adapter.notifyDataSetChanged();
			}
				break;
				
			case 200:
				// Drops the pending 20 s timeout so the user does not also get a "refresh failed"
				// toast.
				removeMessages(9);
				PGUtil.dismissProgressDialog();
				PGUtil.showToast(ForumActivity.this, R.string.service_unavailable);
				break;
			case 1000:
				PGUtil.dismissProgressDialog();
				break;
			case 9:
				// Reached only if no message 0 or 200 removed it within 20 s of refresh().
				PGUtil.showToast(ForumActivity.this, R.string.refresh_failed);
				break;
				// 该板块的标签总数
			case 33: {
				// Example: arg1 45 and arg2 2 with isRefresh false set labelNum to 45 and
				// tempCurrLabelPage to 2; the merge then clears the list, fills it with page 2 and
				// sets currLabelPage to 2.
				if (msg.arg1 > 0) {
					labelNum = msg.arg1;
				}
				if (isRefresh){
					tempCurrLabelPage = 1;
				}else{
					tempCurrLabelPage = msg.arg2;
				}
				isRefresh = false;
				// The callee declares JSONException, so the call must be wrapped even though it
				// only handles lists.
				try {
					getLabelListDateAndRefreshView((ArrayList<LabelBean>)msg.obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				break;
			}
			
		}
	};

	/**
	 * Page -1 is used for the first page and for load-more; comtime is 0 except on load-more,
	 * where it is the last shown post's comtime. The reply arrives on mHandler.
	 */
	private void reqLabelData(int page, long comtime) {
		HttpManager.getInstance().getPostList(mHandler, jid, plateId, page, comtime);
	}

	private void setGridAdapter(int comnum) {
		// comnum drives MyGridViewAdapter.getCount, so the gallery shows one cell per page of
		// comnum posts.
		gridAdapter.setComnum(comnum);
		gridAdapter.notifyDataSetChanged();
	}
	// 刷新标签列表成功
	private void refreshSuccess(long refreshTime) {
		// Cancels only the timeout message; the time argument is not read.
		mHandler.removeMessages(9);
	}

	// 判断列表是否有数据，并显示或隐藏空提示
	private boolean isHaveData() {

		// Also shows or hides the empty-list hint as a side effect, so calling it changes the
		// screen.
		boolean haveData = false;
		if (!PGUtil.isListNull(labelList)) {
			haveData = true;
			mListEmpty.setVisibility(View.GONE);
		} else {
			mListEmpty.setVisibility(View.VISIBLE);
		}

		return haveData;
	}

	/**
	 * Re-enables pull-to-load and pull-to-refresh after stopping both indicators.
	 */
	private void addFootView() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	private void removeFootView() {
		// Turns off pull-to-load when the last batch suggests there is nothing more to fetch.
		mListView.setPullLoadEnable(false);
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	// 添加或删除item
	private void addRemove(boolean haveMore) {
		// 判断是否载入更多
		if (haveMore) {
			// haveMore comes from boardHaveMore, which the merge updates just before message 0 is
			// posted.
			addFootView();
		} else {
			removeFootView();
		}
	}


	/**
	 * The screen size must be read before initView, because initPlatePopWindow sizes the board
	 * popup from screenW. initData runs last because its replies use the adapter and list built in
	 * initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forum_layout);
		ExitApplication.getInstance().addActivity(this);
		// A missing extra gives 0; for board 0 queryName does nothing and SwitchAdapter omits its
		// extra "new" row.
		plateId = getIntent().getIntExtra("plateid", 0);
		plateName = getIntent().getStringExtra("plateName");
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);

		jid = mSettings.getString("account_username", "");

		//获取屏幕宽高信息
        screenW = HuabaApplication.getmScreenWidth();
        screenH = HuabaApplication.getmScreenHeight();
 
		initView();
		initData();

	}
	
	/**
	 * Linear search of PGUtil.allList for the current board id; plateName keeps its old value when
	 * no entry matches or the list is null or empty.
	 */
	void queryName(){
		if(plateId == 0)return;
		if(PGUtil.allList==null)return;
		if(PGUtil.allList.size()<=0)return;
		
		for(int i = 0;i<PGUtil.allList.size();i++){
			if(PGUtil.allList.get(i).getId() == plateId){
				plateName = PGUtil.allList.get(i).getName();
				break;
			}
		}
	}
	
	@Override
	protected void onStart() {
		Log.i(TAG, "-------onStart---------");
		super.onStart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private void initView() {
		PGUtil.updateTopBar(this, R.string.high_player, -1, -1, R.drawable.forum_jump_btn_selector, this);
		top_right_btn2 = (TextView) findViewById(R.id.top_right_btn2);
		top_right_btn2.setVisibility(View.VISIBLE);
		top_right_btn2.setOnClickListener(this);
		top_right_btn2.bringToFront();
		// 刷新
		refresh_view = (ImageView) findViewById(R.id.refresh_view);
		refresh_view.setVisibility(View.VISIBLE);
		refresh_view.setOnClickListener(this);
		refresh_view.bringToFront();
		// 无数据显示
		mListEmpty = (TextView) findViewById(R.id.listempty);
		mListEmpty.setText(R.string.no_notice);

		turnPlateBtn = (ImageButton) findViewById(R.id.turn_plate_btn);
		turnPlateBtn.setOnClickListener(this);

		// 页面整体布局
		pageTurning = (RelativeLayout) findViewById(R.id.page_turning);

		// 向前翻页
		forwardBtn = (ImageButton) findViewById(R.id.forword_btn);
		forwardBtn.setOnClickListener(this);
		// 向后翻页
		nextBtn = (ImageButton) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);
		// 页码切换Gallery
		pageNumView = (Gallery) findViewById(R.id.page_num);
		// 页码adapter
		gridAdapter = new MyGridViewAdapter();
		pageNumView.setAdapter(gridAdapter);
		pageNumView.setSelection(0);
		// 页码选择回调
		pageNumView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Gallery positions are 0-based and pages are 1-based, so position 0 requests page 1.
			// currLabelPage changes only when the reply's page number arrives.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				reqLabelData(position + 1, 0);
			}
		});
		// 列表遍历
		mListView = (RefreshListView) findViewById(R.id.content_list);
		adapter = new PostHeadAdapter(ForumActivity.this , labelList);
		mListView.setAdapter(adapter);
		mListView.setRefreshListViewListener(new com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView.RefreshListViewListener() {

			@Override
			public void onRefresh() {
				// Page 1 is re-fetched as page -1 with isRefresh set, so the reply is merged as
				// page 1; any other page is requested by its number.
				if (currLabelPage == 1){
					isRefresh = true;
					reqLabelData(-1, 0);
				}else {
					reqLabelData(currLabelPage, 0);
				}
			}

			@Override
			public void onLoadMore() {
				// Uses the last post's comtime to continue after it, or 0 when the list is empty.
				long comtime = 0l;
				if(!PGUtil.isListNull(labelList)){
					comtime = labelList.get(labelList.size() - 1).getComtime();
				}
				reqLabelData(-1, comtime);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is clamped to seq 0, so rows 0 and 1 both open the admin dialog, and row n
				// ≥ 2 maps to labelList[n - 2]. For example, row 3 gives seq 2 and opens
				// labelList[1]. Nothing happens while labelList is empty.
				int seq = position - 1;
				if (seq < 0) {
					seq = 0;
				}
				if (!PGUtil.isListNull(labelList)) {
					if (seq == 0) {
					    new ListDialog(ForumActivity.this).setAdminParam(sectionBean);
					} else {
						if (seq - 1 < labelList.size()) {
							LabelBean bean = labelList.get(seq - 1);
							labelId = bean.getId();
							title = bean.getLabelName();
							Intent intent = new Intent(ForumActivity.this, ForumReplyActivity.class);
							intent.putExtra("labeltitle", title);
							intent.putExtra("labelid", labelId);
							intent.putExtra("plateid", plateId);
							intent.putExtra("plateName",plateName);
							startActivity(intent);
						}
					}
				}
			}
		});

		// Must run after screenW is set in onCreate, since the popup width is half of it.
		initPlatePopWindow();

		//bar标题
		mBarTitle = (TextView)findViewById(R.id.top_title);
		// Falls back to the name in PGUtil.allList when the intent carried no name.
		if(plateName==null||plateName.length()==0)queryName();
		mBarTitle.setText(plateName);
		
		//页码切换
		pspw = new PageSwitchPopWindow(this, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 reloads the first page as page -1 with isRefresh set; row k requests page
				// k + 1. The progress dialog is shown before the request.
				PGUtil.showProgressDialog(ForumActivity.this, mHandler, R.string.loading);
				if (position == 0) {
					isRefresh = true;
					reqLabelData(-1, 0);
				} else {
					reqLabelData(position + 1, 0);
				}
				pspw.setCurrentPage(position + 1);
				pspw.dismissPopup();
			}
		});
	}

	private void initData() {
		// Board info and the first page are requested back to back; their replies come as separate
		// messages, 34 and 33.
		PGUtil.showProgressDialog(this, mHandler, R.string.loading_wait_toast);
		HttpManager.getInstance().getPlateInfo(mHandler, plateId);
		reqLabelData(-1, 0);// 标签列表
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
		// Drops every pending message, including a queued timeout 9, so none is handled after the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		ExitApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onBackPressed() {

		finish();
	}

	//判断能否创建帖子（积分是否满五）
	private boolean isPointsEnough() {
		// At least 5 points allows creating a post: 4 points gives false and 5 gives true.
		return mSettings.getInt("my_points", 0) < 5?false:true;
	}

	// 显示帖子按钮权限窗口
	private void showAlertDialog(int type) {
		String tips = "您现在有" + mSettings.getInt("my_points", 0) + "积分,"
				+ getString(type);
		mDialog = new CommonDialog(this);
		mDialog.setTitle(R.string.toast_str);
		View view = LayoutInflater.from(this).inflate(R.layout.privilege_dialog, null);
		// Both dialog buttons send their clicks to this activity's onClick, which tells them apart
		// by view id.
		view.findViewById(R.id.confirm_button).setOnClickListener(this);
		view.findViewById(R.id.cancel_button).setOnClickListener(this);
		((TextView) view.findViewById(R.id.privilege)).setText(tips);
		((TextView) view.findViewById(R.id.privilege_tips)).setVisibility(View.INVISIBLE);
		mDialog.setContentView(view);

		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);

		mDialog.show();
	}

	//开始创建帖子
	private void startCreateLabelActivity() {
		// Board 20008 also passes a preset title and body for the new post.
		Intent intent = new Intent(this, SelectingSortActivity.class);
		intent.putExtra("plateid", plateId);
		if (plateId==20008){
			intent.putExtra("titlemodel", getString(R.string.yuegao_style_title));
			intent.putExtra("contentmodel",getString(R.string.yuegao_style_content));
		}
		startActivity(intent);
	}

	/**
	 * The privilege dialog's buttons share this handler with the top bar, paging and board
	 * buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//权限窗口点击时间
		case R.id.cancel_button:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
			
		case R.id.top_left_btn:
			onBackPressed();
			break;
		//跳页按钮
		case R.id.top_right_btn:
			pspw.show(findViewById(R.id.forum_title_include));// 显示页码选择
			break;
		//权限窗口点击时间
		case R.id.confirm_button:
			//10001、20001版块需要开启102权限才能创建，其余版块直接创建
			if (plateId == 10001 || plateId == 20001){
			     // Boards 10001 and 20001 also need privilege "102" stored in the local database.
			     // The dialog is dismissed whether or not creation starts.
			     if (DBAdapter.getInstance(this).isPrivilegeOpened("102")) {
				     startCreateLabelActivity();
			     }else{
			    	 PGUtil.showToast(this, R.string.privilege_no);
			     }
			}else {
				startCreateLabelActivity();
			}
			mDialog.dismiss();
			break;
		//刷新按钮
		case R.id.refresh_view:
			refresh();
			break;
		//标签+号按钮
		case R.id.top_right_btn2: {
			createNewLabel();
		}
			break;
		//版块UI选择
		case R.id.turn_plate_btn:// 切换版块
			showPlatePopWindow();
			break;
		case R.id.forword_btn:// 向前翻页
			// currLabelPage is lowered before the request goes out. The gallery selection is set
			// to currLabelPage - 1 even when already on page 1.
			if(currLabelPage > 1){
				currLabelPage--;
				reqLabelData(currLabelPage, 0);
			}else{
				PGUtil.showToast(this, R.string.label_is_first);
			}
			pageNumView.setSelection(currLabelPage - 1);
			break;
		case R.id.next_btn:// 向后翻页
			// With labelNum 45 the last page is 3, so from page 3 this shows the "last page"
			// toast. The selection is set to the old currLabelPage, which is the 0-based index of
			// the page about to load.
			if (currLabelPage < (int) Math.ceil(labelNum * 1.0 / ONECOUNT)) {
				pageNumView.setSelection(currLabelPage);
				currLabelPage++;
				reqLabelData(currLabelPage, 0);
			} else{
				PGUtil.showToast(this, R.string.label_is_last);
			}
			break;
		}
	}
	
	private void refresh() {
		// 超时未返回则提示刷新失败
		mHandler.sendEmptyMessageDelayed(9, 20000L);
		// The 20 s timeout is queued before the request, so a reply that ends in message 0 or 200
		// can cancel it.
		PGUtil.showProgressDialog(this, mHandler, R.string.loading_wait_toast);
		if (currLabelPage == 1){
			isRefresh = true;
			reqLabelData(-1, 0);
		}else {
			reqLabelData(currLabelPage, 0);
		}
	}

	/**
	 * Called from case 33 on the UI thread. A batch is added only if its first post belongs to the
	 * current board, but the list is still cleared first when tempCurrLabelPage is not -1.
	 * boardHaveMore is left unchanged when the batch is empty or belongs to another board.
	 */
	private void getLabelListDateAndRefreshView(ArrayList<LabelBean> tempList) throws JSONException{
		int arg1 = 1;
		//数据改变则清空
		if (tempCurrLabelPage != -1){
			currLabelPage = tempCurrLabelPage;
			labelList.clear();
			arg1 = 0;
		}
		if(!PGUtil.isListNull(tempList)){
			if(tempList.get(0).getPlateid() == plateId){
				labelList.addAll(tempList);
				if(tempList.size() % 10 == 0){
					boardHaveMore = true;
				}else{
					boardHaveMore = false;
				}
			}
		}
		// The view update is posted as message 0 rather than done here; arg1 1 means appended and
		// 0 means replaced.
		Message message = Message.obtain();
		message.what = 0;
		message.arg1 = arg1;
		mHandler.sendMessage(message);
	}
	
	//跳转UI创建标签
	private void createNewLabel() {
		// 该版块不需要权限
		if (10002 == plateId) {
			// Board 10002 needs no check. Elsewhere, at least 5 points opens the confirm dialog,
			// whose confirm button goes on to startCreateLabelActivity.
			startCreateLabelActivity();
		} else {
			if (isPointsEnough()) {
				showAlertDialog(R.string.need_priv_to_create);
			} else {
				PGUtil.showToast(this, R.string.privilege_no_enough_points);
			}
		}
	}

	//显示选择版块界面
	private void showPlatePopWindow() {
		// Toggles the popup and aligns it to the right edge, using an x offset of the screen width
		// minus the popup width.
		if (!mPlatePop.isShowing()) {
			mPlatePop.setFocusable(true);
			if(sAdapter!=null)sAdapter.notifyDataSetChanged();
			mPlatePop.showAsDropDown(pageTurning,
					HuabaApplication.getmScreenWidth() - mPlatePop.getWidth(), 0);
		} else {
			mPlatePop.setFocusable(false);
			mPlatePop.dismiss();
		}
	}

	//初始化选择室内版块，版块列表PopupWindow
	private void initPlatePopWindow() {
		// Each plate row is 80 px high: 5 boards give a 400 px popup, and an empty list still gets
		// 80 px. A background drawable is set so the focusable popup closes on outside touches.
		ListView mPlateListView = null;

			LinearLayout mPlatePopView = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.plate_pop, null);
			mPlateListView = (ListView) mPlatePopView.findViewById(R.id.platelist);
			mPlateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A board row starts a fresh ForumActivity for that board and finishes this
					// one. The extra last row, present unless plateId is 0, starts post creation
					// instead.
					if (position<PGUtil.allList.size()) {
						Intent intent = new Intent(ForumActivity.this, ForumActivity.class);
						intent.putExtra("plateid", PGUtil.allList.get(position).getId());
						intent.putExtra("plateName", PGUtil.allList.get(position).getName());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}else{
						createNewLabel();
					}
				}
			});
			sAdapter = new SwitchAdapter();
			mPlateListView.setAdapter(sAdapter);
			int low = PGUtil.allList.size() * 80;
			int wid = screenW / 2;
			int hei = low == 0 ? 80 : low;
			mPlatePop = new PopupWindow(mPlatePopView, wid, hei, true);
			mPlatePop.setBackgroundDrawable(new BitmapDrawable());
			mPlatePop.setOutsideTouchable(true);

	}

	/**
	 * Called through ForumJumpPopWindow.JumpInterface; the reply's page number then becomes
	 * currLabelPage through message 33.
	 */
	@Override
	public void jumpTo(int page) {
		PGUtil.showProgressDialog(this, mHandler, R.string.loading);
		reqLabelData(page, 0);
	}

	/**
	 * Page-number cells for the Gallery; the item for position p is page p + 1.
	 */
	class MyGridViewAdapter extends BaseAdapter {

		private int comnum = 0;
		LayoutInflater inflater = LayoutInflater.from(ForumActivity.this);

		public int getComnum() {
			return comnum;
		}

		public void setComnum(int comnum) {
			this.comnum = comnum;
		}

		public MyGridViewAdapter() {

		}

		public int getCount() {
			// Shows no pages while labelList is empty, even if a total has been received.
			return PGUtil.isListNull(labelList)?0:(int) Math.ceil(comnum * 1.0 / ONECOUNT);
		}

		public Object getItem(int position) {
			return position + 1;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A new TextView is built for every call, and the current page is drawn in the
			// highlight color.
			TextView tv = new TextView(ForumActivity.this);
			tv.setTextSize(26);
			tv.setGravity(Gravity.CENTER);
			if (currLabelPage == position + 1) {
				tv.setTextColor(0xff18afbf);
			} else {
				tv.setTextColor(0xfff2f2ed);
			}
			tv.setText("" + (position + 1));
			return tv;
		}

	}

	//版块列表适配器
	class SwitchAdapter extends BaseAdapter {

		public SwitchAdapter() {
			if (labelSwitchInflater == null) {
				labelSwitchInflater = LayoutInflater.from(ForumActivity.this);
			}
		}

		/**
		 * Lists every board in PGUtil.allList plus one "new post" row, except when plateId is 0.
		 * getItem returns 0 for that extra row.
		 */
		@Override
		public int getCount() {
			if(plateId == 0){
				return PGUtil.allList.size();
			}
			return PGUtil.allList.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return position<PGUtil.allList.size()?PGUtil.allList.get(position):0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout pop = (LinearLayout) labelSwitchInflater.inflate(R.layout.label_switch_item, null);
			TextView labelname = (TextView) pop.findViewById(R.id.label_switch_item_text);
			if(position < PGUtil.allList.size()){
				labelname.setText(PGUtil.allList.get(position).getName());
			}else{
				labelname.setText(R.string.note_new_str);
			}
			return pop;
		}
	}
}
