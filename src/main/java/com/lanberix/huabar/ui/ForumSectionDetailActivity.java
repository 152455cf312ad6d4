/*
 * Shows one forum section: a header with the section's owners, post count and description, a
 * pull-to-refresh list of its posts, a picker for jumping to a page, and a button for creating a
 * post. initData sends two requests through HttpManager, one for the section info and one for the
 * post list, and both report back to mHandler, a ForumSectionDetailHandler built on this activity.
 * Incoming pages pass through getLabelListDateAndRefreshView, which merges them into labelList,
 * the list that mAdapter displays, and then posts message 0 back to mHandler. Creating a post is
 * gated by the plate id, the stored points and the login state before PostCreateActivity opens. A
 * created post comes back through the static listener registered on PostCreateActivity and is
 * appended to the list.
 */
package com.lanberix.huabar.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.db.DbAdapter;
import app.net.request.HttpManager;
import app.model.SettingsBean;
import app.model.UserProfile;
import app.util.UiUtils;
import app.util.AppUtils;
import app.callback.ForumSectionDetailHandler;
import app.callback.ForumSectionRefreshListener;
import app.callback.ForumLabelDialogListener;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.new_version.account.AccountRemindActivity;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.community.activity.PostCreateActivity;
import com.lanberix.huabar.new_version.main.community.interfaces.OnPostCreatedListener;
import com.lanberix.huabar.new_version.main.me.adapter.CollectedPostAdapter;
import com.lanberix.huabar.new_version.view.dialog.BaseImageDialog;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.view.ForumJumpPopWindow;
import com.lanberix.huabar.view.PageSwitchPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 论坛版块详情界面
 *
 */
@Deprecated
public class ForumSectionDetailActivity extends SubBaseActivity implements ForumJumpPopWindow.JumpInterface,
        OnPostCreatedListener {
	/**
	 * Read from the "plateid" extra and 0 when absent; queryName and SwitchAdapter treat 0 as "no
	 * section".
	 */
	public int plateId;
	public RefreshListView mListView;
	/**
	 * The same list instance is handed to CollectedPostAdapter, so any change here needs
	 * notifyDataSetChanged on mAdapter to show.
	 */
	public ArrayList<UserProfile> labelList = new ArrayList<UserProfile>();
	public CollectedPostAdapter mAdapter;
	public SharedPreferences mSettings;
	public String jid;
	public int labelId = 0;
	public int labelNum = 0;
	/**
	 * Page size that MyGridViewAdapter uses to turn a post count into a page count.
	 */
	public final static int ONECOUNT = 20;
	public String plateName;
	public LayoutInflater labelSwitchInflater;
	public PopupWindow mPlatePop;
	public SwitchAdapter sAdapter;
	public RefreshListView.RefreshListViewListener mRefreshListener;
	public View mAnchorView;//弹出列表时的锚点view
	public int screenW, screenH;
	/**
	 * -1 means no page change is pending; any other value makes the next
	 * getLabelListDateAndRefreshView clear the list and adopt it as currLabelPage.
	 */
	public int tempCurrLabelPage = -1;
	public int currLabelPage = 1;
	public String title = "";
	public SettingsBean sectionBean;
	public BaseImageDialog mTipDialog;
	public CommonDialog mDialog;
	public TextView mTvSectionPostOwner, mTvSectionPostCount, mTvSectionDes;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_section);
		plateId = getIntent().getIntExtra("plateid", 0);
		plateName = getIntent().getStringExtra("plateName");
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		// Empty when no account is stored; it is sent with every post-list request.
		jid = mSettings.getString("account_username", "");
		screenW = HuabaApplication.getmScreenWidth();
		screenH = HuabaApplication.getmScreenHeight();
		// initView runs first so the list, adapter and header views exist before the requests in
		// initData can answer.
		initView();
		initData();
	}

	@SuppressLint("InflateParams")
	@Override
	public void initView() {
		UiUtils.setupTopBar(this, R.drawable.new_back, -1, R.drawable.new_fourm_detail_goto, this);
		TextView title = (TextView) findViewById(R.id.tv_top_bar_center);
		title.setVisibility(View.VISIBLE);
		title.setText(plateName);
		mAnchorView = findViewById(R.id.iv_top_bar_right);
		View view = UiUtils.inflateLayout(this, R.layout.header_forum_section);
		mTvSectionPostCount = (TextView) view.findViewById(R.id.section_post_num_text);
		mTvSectionPostOwner = (TextView) view.findViewById(R.id.section_post_owner_name);
		mTvSectionDes = (TextView) view.findViewById(R.id.forum_section_top_tip);
		mListView = (RefreshListView) findViewById(R.id.forum_section_list);
		findViewById(R.id.forum_section_create_post).setOnClickListener(this);
		// The header is added before setAdapter, which older ListView versions require; it takes
		// position 0, so post rows sit one position above their labelList index.
		mListView.addHeaderView(view);
		mAdapter = new CollectedPostAdapter(this, labelList);
		mListView.setAdapter(mAdapter);
		mRefreshListener = new ForumSectionRefreshListener(this);
		mListView.setRefreshListViewListener(mRefreshListener);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				// Traced: a click at i=0 or i=1 gives position 0 and opens the admin dialog, while
				// i=2 gives 1, then --position gives 0, which opens labelList.get(0).
				int position = i - 1;
				if (position < 0) {
					position = 0;
				}
				if (!AppHelper.isListEmpty(labelList)) {
					if (position == 0) {
						new ListDialog(ForumSectionDetailActivity.this)
								   .setAdminParam(sectionBean);
					} else {
						if (--position < labelList.size()) {
							UserProfile tempLabel = labelList.get(position);
							labelId = tempLabel.getId();
							ForumSectionDetailActivity.this.title = tempLabel.getRemark();
							Intent intent = new Intent(ForumSectionDetailActivity.this, ForumReplyActivity.class);
							intent.putExtra("labeltitle", ForumSectionDetailActivity.this.title);
							intent.putExtra("labelid", labelId);
							intent.putExtra("plateid", plateId);
							intent.putExtra("plateName", plateName);
							startActivity(intent);
						}
					}
				}
			}
		});
		initPlatePopWindow();
		// Falls back to looking up the name by id when the intent gave none; the title keeps
		// plateName unchanged if no match is found.
		if (AppHelper.isBlank(plateName)) {
			queryName();
			title.setText(plateName);
		}
		pspw = new PageSwitchPopWindow(this, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				showLoadingDialog(null, null, false);
				// Row 0 reloads the first page with -1 as the page argument; any other row i
				// requests page i+1, so row 2 asks for page 3.
				if (i == 0) {
					isRefresh = true;
					reqLabelData(-1, 0);
				} else {
					reqLabelData(i + 1, 0);
				}
				pspw.setCurrentPage(i + 1);
				pspw.dismissPopup();
			}
		});
		
	}

	private void initPlatePopWindow() {
		LinearLayout lv = (LinearLayout) getLayoutInflater().inflate(R.layout.plate_pop, null);
		ListView plateList = (ListView) lv.findViewById(R.id.platelist);
		plateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past beanList are the trailing "new" row that SwitchAdapter adds, so
				// they start post creation instead of a section switch.
				if (position < AppHelper.beanList.size()) {
					Intent intent = new Intent(ForumSectionDetailActivity.this,
							ForumSectionDetailActivity.class);
					intent.putExtra("plateid", AppHelper.beanList.get(position)
							.getSortType());
					intent.putExtra("plateName", AppHelper.beanList.get(position)
							.getTitle());
					// Opens this same activity for the chosen section and finishes the current
					// one, so only one section screen stays on the stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				} else {
					createNewLabel();
				}
			}
		});
		sAdapter = new SwitchAdapter();
		plateList.setAdapter(sAdapter);
		// 80 pixels per section row, for example 5 sections give 400, and an empty list still gets
		// one row's height.
		int height = AppHelper.beanList.size() * 80;
		if (AppHelper.beanList.size() == 0) {
			height = 80;
		}
		// Half the screen wide and focusable; the background drawable is set so that
		// setOutsideTouchable can dismiss the popup on a touch outside it.
		mPlatePop = new PopupWindow(lv, screenW / 2, height, true);
		mPlatePop.setBackgroundDrawable(new BitmapDrawable());
		mPlatePop.setOutsideTouchable(true);
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		showLoadingDialog(null, null, false);
		// Both requests are in flight at once and answer through mHandler in whatever order they
		// finish.
		HttpManager.getInstance().loadPlate(mHandler, plateId);
		reqLabelData(-1, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_bar_left:
			finish();
			break;
		case R.id.iv_top_bar_right:
			pspw.show(mAnchorView);
			break;
		case R.id.forum_section_create_post:
			AppHelper.reportEvent(this, "home_page_manuscript_click", null, null);
			createNewLabel();
			break;
		case R.id.confirm_button:{
			dismissDialog();
			// Plates 10001 and 20001 also need a paid order with id "102" in the local database;
			// every other plate goes straight to the editor.
			if (this.plateId == 10001 || (this.plateId == 20001)) {
				if (DbAdapter.getInstance(this).isOrderPaid("102")) {
					startCreateLabelActivity();
				} else {
					UiUtils.showShortToastRes(R.string.privilege_no);
				}
			} else {
				startCreateLabelActivity();
			}
			break;
		}
		case R.id.cancel_button:
			dismissDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 新建帖子
	 */
	private void createNewLabel() {
        // Plate 10002 skips all checks; other plates first need at least 5 points, then split on
        // the login state.
        if (10002 == plateId) {
            startCreateLabelActivity();
        } else {
            boolean isEnough = isPointsEnough();
            if (isEnough) {
                if (AppUtils.isLoggedIn()) {
                    startActivity(new Intent(ForumSectionDetailActivity.this, AccountRemindActivity.class));
                } else {
                    showAlertDialog(R.string.need_priv_to_create);
                }
            } else {
                UiUtils.showShortToastRes(R.string.privilege_no_enough_points);
            }
        }
    }

	private boolean isPointsEnough() {
		int myPoints = mSettings.getInt("my_points", 0);
		// Points come from preferences and default to 0, so a user with no stored value never
		// passes.
		boolean isPointsEnough = myPoints >= 5;
		return isPointsEnough;
	}

	public final void startCreateLabelActivity () {
		Intent placeIntent = new Intent(ForumSectionDetailActivity.this, PostCreateActivity.class);
		placeIntent.putExtra("plateid", plateId);
		// Passes on this activity's own "isAgreement" extra, false when absent.
		placeIntent.putExtra("isAgreement", getIntent().getBooleanExtra("isAgreement", false));
		if(plateId == 20008){
			AppHelper.reportEvent(this, "post_comment_click", null, null);
			placeIntent.putExtra("titlemodel", getString(R.string.yuegao_style_title));
			placeIntent.putExtra("contentmodel", getString(R.string.yuegao_style_content));
		}
        // Registers a static listener for the created post; onActivityDestroy sets it back to
        // null.
        PostCreateActivity.setListener(this);
		startActivity(placeIntent);
	}

	class MyGridViewAdapter extends BaseAdapter {
		public LayoutInflater inflater = LayoutInflater.from(ForumSectionDetailActivity.this);
		public int comnum = 0;

		public int getComnum() {
			return comnum;
		}

		public void setComnum(int comnum) {
			this.comnum = comnum;
		}

		@Override
		public int getCount() {
			// Rounds up, so comnum 45 with ONECOUNT 20 gives 3 pages, while an empty labelList
			// gives 0 whatever comnum holds.
			return isHaveData() ? (int) Math.ceil(comnum * 1.0 / ONECOUNT) : 0;
		}

		@Override
		public Object getItem(int position) {
			return position + 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView gridTV = new TextView(ForumSectionDetailActivity.this);
			gridTV.setTextSize(26);
			gridTV.setGravity(Gravity.CENTER);
			// The cell for currLabelPage gets the highlight colour, and positions are 0-based
			// while page numbers are 1-based.
			if (currLabelPage == position + 1) {
				gridTV.setTextColor(0xFF18AFBF);
			} else {
				gridTV.setTextColor(0xFFF2F2ED);
			}
			gridTV.setText(position + 1 + "");
			return gridTV;
		}
	}

	public final boolean isHaveData() {
		return !AppHelper.isListEmpty(labelList);
	}

	public final void getLabelListDateAndRefreshView(ArrayList<UserProfile> cdList) throws JSONException {
		boolean loadstart = false;
		// A pending page change replaces the list instead of appending to it, and loadstart
		// records that for the handler.
		if (tempCurrLabelPage != -1) {
			currLabelPage = tempCurrLabelPage;
			labelList.clear();
			loadstart = true;
		}
		if (!AppHelper.isListEmpty(cdList)) {
			UserProfile temp = cdList.get(0);
			// A page is added only if its first item's level equals plateId, so results for
			// another section are dropped.
			if (temp.getLevel() == plateId) {
				labelList.addAll(cdList);
				// A page whose size is a multiple of 10 is assumed to have more after it: 20 items
				// set boardHaveMore true and 15 set it false; an empty page leaves it unchanged.
				if (cdList.size() % 10 != 0) {
					boardHaveMore = false;
				} else {
					boardHaveMore = true;
				}
			}
		}
		Message msg = Message.obtain();
		msg.what = 0;
		// arg1 is 0 after a reset and 1 after an append.
		msg.arg1 = loadstart ? 0 : 1;
		mHandler.sendMessage(msg);
	}
	
	public final void reqLabelData(int page, long time) {
		HttpManager.getInstance().getPostListByTime(mHandler, jid, plateId, page, time);
	}

	private void showPlatePopWindow() {
		if (!mPlatePop.isShowing()) {
			mPlatePop.setFocusable(true);
			if (sAdapter != null) {
				sAdapter.notifyDataSetChanged();
			}
			// Toggles the popup: a second call while it is showing dismisses it, and the adapter
			// is refreshed before each show since beanList may have changed.
			mPlatePop.showAsDropDown(mAnchorView, HuabaApplication.getmScreenWidth() - mPlatePop.getWidth(), 0);
		} else {
			mPlatePop.setFocusable(false);
			mPlatePop.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Leaves plateName unchanged when plateId is 0, beanList is null or empty, or no entry's sort
	 * type matches; the first match wins.
	 */
	public void queryName() {
		if (plateId == 0) {
			return;
		}
		/*
		 * 根据id查找对应的name
		 */
		List<SettingsBean> bList = AppHelper.beanList;
		if (bList == null || bList.size() <= 0) {
			return;
		}
		for (int i = 0; i < AppHelper.beanList.size(); i++) {
			if (AppHelper.beanList.get(i).getSortType() == plateId) {
				plateName = AppHelper.beanList.get(i).getTitle();
				break;
			}
		}
	}

	private void showAlertDialog(int resId) {
		if (mTipDialog != null && mTipDialog.isShowing()) {
			return;
		}
        mTipDialog = UiUtils.createImageDialog(this, null, UiUtils.getString2(R.string.cost_five_points_to_create), null,
        		UiUtils.getString2(R.string.cancel), UiUtils.getString2(R.string.confirm), R.drawable.dialog_image_create_post,
                false, new ForumLabelDialogListener(this), null);
	}

	private void refresh() {
		// Message 9 is posted 20 seconds ahead as a timeout, and refreshSuccess removes it when
		// the data arrives in time.
		mHandler.sendEmptyMessageDelayed(9, 20000);
		showLoadingDialog(null, null, false);
		// Page 1 is requested as -1 with isRefresh set, as the page picker does; other pages are
		// requested by number.
		if (currLabelPage == 1) {
			isRefresh = true;
			reqLabelData(-1, 0);
		} else {
			reqLabelData(currLabelPage, 0);
		}
	}
	
	public final void addRemove(boolean load) {
		if (load) {
			addFootView();
		} else {
			removeFootView();
		}
	}
	
	public boolean boardHaveMore = false;
	public boolean isRefresh = false;
	
	private void removeFootView() {
		mListView.setPullLoadEnable(false);
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
	
	private void addFootView() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}
	
	public final void setSectionInfo() {
		String owner = "";
		// Joins the tag titles with single spaces, so tags "A" and "B" give "A B"; sectionBean
		// must be set before this is called.
		if (!AppHelper.isListEmpty(sectionBean.getTags())) {
			for (int i = 0; i < sectionBean.getTags().size(); i++) {
				owner += sectionBean.getTags().get(i).getTitle();
				if (i < sectionBean.getTags().size() - 1) {
					owner += " ";
				}
			}
		}
		mTvSectionPostOwner.setText(owner);
		mTvSectionPostCount.setText(sectionBean.getPageIndex() + "");
		mTvSectionDes.setText(sectionBean.getUrl());
	}
	
	public final void refreshSuccess(long postTime) {
		mHandler.removeMessages(9);
	}

	public Handler mHandler = new ForumSectionDetailHandler(this);

	/**
	 * 第一次初始化标签切换的适配器
	 */
	class SwitchAdapter extends BaseAdapter {

		public SwitchAdapter() {
			if (labelSwitchInflater == null) {
				labelSwitchInflater = LayoutInflater.from(ForumSectionDetailActivity.this);
			}
		}

		@Override
		public int getCount() {
			// With a real section the list gets one extra trailing row, rendered as the "new"
			// entry.
			if (plateId != 0) {
				return AppHelper.beanList.size() + 1;
			}
			return AppHelper.beanList.size();
		}

		@Override
		public Object getItem(int position) {
			if (position < AppHelper.beanList.size()) {
				return AppHelper.beanList.get(position);
			}
			// The extra row has no bean behind it, so 0 is returned in its place.
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout viewItem = (LinearLayout) labelSwitchInflater.inflate(R.layout.label_switch_item, null);
			TextView itemTexTel = (TextView) viewItem.findViewById(R.id.label_switch_item_text);

			if (position < AppHelper.beanList.size()) {
				itemTexTel.setText(AppHelper.beanList.get(position).getTitle());
			} else {
				// 标签加号按钮设置
				itemTexTel.setText(R.string.note_new_str);
			}

			return viewItem;
		}

	}

	public final void setGridAdapter(int comnum) {
	}
	
	@Override
	public void jumpTo(int tempPageId) {
		showLoadingDialog(null, null, false);
		reqLabelData(tempPageId, 0);
	}
	
	public PageSwitchPopWindow pspw;
	
	@Override
	public void onActivityPause() {
		
	}

	@Override
	public void onActivityResume() {
		
	}

	@Override
	public void onActivityDestroy() {
		PostCreateActivity.setListener(null);
	}

	@Override
	public void onPostCreatedSuccessfully(UserProfile newLabel) {
		// A new post is appended at the end of the current page rather than inserted at the top.
		labelList.add(newLabel);
		if (mAdapter != null) {
			(mAdapter).notifyDataSetChanged();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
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
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
}
