/*
 * Builds the square page: a self-cycling banner pager at the top, a grid of classify entries, a
 * "curved" section with one big image beside a small image grid, and title rows that open other
 * activities. onCreateView wires the views, sets the grid adapter from native classify data and
 * starts a classify request that is given mHandler, then sets up the banner pager. Message 45 on
 * mHandler rebuilds the banner from PGUtil.currActList, refreshes both grids and, half a second
 * later, scrolls the page back to the top. The banner pads its page list with a copy of the last
 * page in front and a copy of the first page at the end. A runnable posts WHEEL messages to a
 * CycleViewPagerHandler to advance it, and onPageSelected and onPageScrollStateChanged jump back
 * from a copy page to the real page it duplicates.
 */
package com.lanberix.huabar.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.SquareClassAdapter;
import com.lanberix.huabar.adapter.SquareImageAdapter;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseFragment;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.ui.ActionActivity;
import com.lanberix.huabar.ui.BillboardActivity;
import com.lanberix.huabar.ui.ForumActivity;
import com.lanberix.huabar.ui.HuabaHistroy;
import com.lanberix.huabar.ui.HuabaNewOpusActivity;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.NoteInfoActivity;
import com.lanberix.huabar.utils.MyImageCallback;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.new_version.view.banner.FixedSpeedScroller;
import com.lanberix.huabar.view.NoScrollGridView;
import com.lanberix.huabar.view.viewpager.BaseViewPager;
import com.lanberix.huabar.view.viewpager.CycleViewPagerHandler;
import com.lanberix.huabar.view.viewpager.ViewFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnPageChangeListener itself because setData registers the fragment as the banner
 * pager's page listener.
 */
public class SquareFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
	private static final String TAG = "SquareFragment"; 
	private LinearLayout rootLayout = null;
	
	private ScrollView body_container;
	
	
	private RelativeLayout viewpager_root;
	private BaseViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ImageView[] indicators;
	private FrameLayout viewPagerFragmentLayout;
	private CycleViewPagerHandler  handler;
	private List<ImageView> currViews = new ArrayList<ImageView>();
	private ViewPagerAdapter adapter;
	private ImageCycleViewListener mImageCycleViewListener;
	private List<AppreciationClassifyBean>  infos;
	/**
	 * Wall-clock time in milliseconds of the last classify request; onResume compares against it
	 * to decide whether to request again.
	 */
	private long refreshTime = 0;
	
	private NoScrollGridView squareNormalAct;
	private SquareClassAdapter normalAdapter;
	private String mJid;
	
	
	private ImageView big_image_curved;
	private RelativeLayout big_image_curved_relative;
	private NoScrollGridView grid_curved;
	private SquareImageAdapter curvedAdpter;
	private static final int NEW_OPUS_TOAST_KEY = 0; 
	/**
	 * Delay before the newest-update badge is shown again: 15 * 60 * 1000 = 900000 ms.
	 */
	private static final int NEW_OPUS_TOAST_DELAY = 15*60*1000; //15min
	View artist_opus;
	private TextView square_newest_num;
	/**
	 * Only builds and starts the intent when the banner runs in cycle mode; the banner item it is
	 * given supplies every extra passed to the history screen.
	 */
	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {
		@Override
		public void onImageClick(AppreciationClassifyBean info, int position, View imageView) {
			if (isCycle()) {
				position = position - 1;
				Intent intent = new Intent(getActivity(), HuabaHistroy.class);
				intent.putExtra("key_type", info.getClassid());
				intent.putExtra("key_name", info.getClassinfo());
				intent.putExtra("banner_key", info.getUrl());
				intent.putExtra("banner_text", info.getCtext());
				intent.putExtra("reqtype_key", info.getReqtype());
				intent.putExtra("banner_sponsor", info.getSponsor());
				intent.putExtra("banner_timeperiod", info.getTimeperiod());
				intent.putExtra("banner_num", info.getNum());
				
				startActivity(intent);
			}
		}
	};
	/**
	 * One listener shared by all clickable title rows and the big curved image, dispatching on the
	 * clicked view's id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Log.i("square", "view onclick--------->"+v.getId());
			Intent intent;
			switch (v.getId()) {
			case R.id.square_artist_opus_titile:
				intent = new Intent(getActivity(), BillboardActivity.class);
				intent.putExtra("ranktype", 1);
				intent.putExtra("actioninfo", 3);
				startActivity(intent);
				break;
			case R.id.square_book_titile://画吧书
				intent = new Intent(getActivity(), HuabaHistroy.class);
				intent.putExtra("key_type", 109);
				intent.putExtra("key_name", getActivity().getString(R.string.book_list));
				startActivity(intent);
				break;
			case R.id.square_action_title://画吧活动
				intent = new Intent(getActivity(), ActionActivity.class);
				intent.putExtra("activitytitle", getActivity().getString(R.string.action_str));
				getActivity().startActivity(intent);
				
				break;
			case R.id.yuegao_titile://约稿
				intent = new Intent(getActivity(), ForumActivity.class);
				intent.putExtra("plateid", 20008);
				intent.putExtra("plateName", getString(R.string.yuegao_title));
				startActivity(intent);
				break;
			case R.id.personal_title:
				intent = new Intent(getActivity(), BillboardActivity.class);
				intent.putExtra("ranktype", 2);
				intent.putExtra("actioninfo", 6);
				startActivity(intent);
				break;
			case R.id.square_newest_title://最近更新
				newOpusToast(View.INVISIBLE);
				
				intent = new Intent(getActivity(), HuabaNewOpusActivity.class);
				startActivity(intent);
				break;
			// The title, icon and arrow of the curved section all open the same category list for
			// the curved bean's class.
			case R.id.square_curved_titile:
			case R.id.icon_curved:
			case R.id.arrow_curved:
				intent = new Intent(getActivity(), HuabaHistroy.class);
				intent.putExtra("key_type", PGUtil.getSquareCurved(getActivity()).getClassid());
				intent.putExtra("key_name", PGUtil.getSquareCurved(getActivity()).getClassinfo());
				startActivity(intent);
				break;
			case R.id.big_image_curved:
				Note note = PGUtil.getSquareCurved(getActivity()).getCurvedBigImgNote();
				if (note != null) {
					// A note with book id 0 opens the single-note page; any other book id opens
					// the book reader with that id.
					if (note.getBookid() == 0) {
						intent = new Intent(getActivity(), NoteInfoActivity.class);
						intent.putExtra("jid", note.getNoteAuthorId());
						intent.putExtra("noteType", note.getNoteType());
						intent.putExtra("noteId", note.getNoteId());
					} else {
						intent = new Intent(getActivity(), MyBookLookActivity.class);
						intent.putExtra("noteId", note.getBookid());
						intent.putExtra("booktype", 1);
					}
					startActivity(intent);
				}  else {
					intent = new Intent(getActivity(), HuabaHistroy.class);
					intent.putExtra("key_type", PGUtil.getSquareCurved(getActivity()).getClassid());
					intent.putExtra("key_name", PGUtil.getSquareCurved(getActivity()).getClassinfo());
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Runs on the thread that created the fragment, so its cases may touch views directly.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Each time this fires, newOpusToast shows the badge and queues this same message
			// again, so it repeats every 15 minutes until removed.
			case NEW_OPUS_TOAST_KEY:
				newOpusToast(View.VISIBLE);
				break;
			// Rebuilds the banner and refreshes the classify and curved grids from the data now
			// held by PGUtil; the big image is only loaded when the curved bean exists and has
			// notes.
			case 45:
				initialize();
				normalAdapter.notifyDataSetChanged();
				if (PGUtil.getSquareCurved(getActivity()) != null && !PGUtil.isListNull(PGUtil.getSquareCurved(getActivity()).getNoteList())){
					big_image_curved.setImageBitmap(AsyncImageLoader.getInstance().loadDrawable(PGUtil.getSquareCurved(getActivity()).getCurvedBigImgNote().getMinurl(), new MyImageCallback(big_image_curved)));
				}
				curvedAdpter.setBean(PGUtil.getSquareCurved(getActivity()));
				curvedAdpter.notifyDataSetChanged();
				// Queues case 1 half a second later, so the scroll reset happens after the
				// refreshed grids have had time to lay out.
				sendEmptyMessageDelayed(1, 500);
				
				break;
			case 1:
			    // Scrolls back to the top and moves focus to the first title row, so focus does
			    // not stay on a grid further down the page.
			    body_container.scrollTo(0, 0);
			    artist_opus.requestFocus();
		    	break;
			}
		};
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "-----onCreate------");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.square_fragment_layout, null);
		body_container = (ScrollView) rootLayout.findViewById(R.id.body_container);
		initView(rootLayout);
		
		initData();
		initBannerView(rootLayout);
		return rootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// refreshTime is set when the first request goes out in initClassData, so resuming right
		// after creation does not send a second request.
		if (System.currentTimeMillis() - refreshTime > 1925000L) {  //间隔 1925s 即 32min5s 刷新一次
			HttpManager.getInstance().getAppreciationClassify(getActivity(), mHandler, mJid);
			refreshTime = System.currentTimeMillis();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// Drops the pending badge message so it cannot fire on views of a destroyed fragment.
		mHandler.removeMessages(NEW_OPUS_TOAST_KEY);
		super.onDestroy();
	}

	@Override  
    public void onViewCreated(View view, Bundle savedInstanceState) {
       super.onViewCreated(view, savedInstanceState);
    } 

	
	private void initData() {
		// An empty string is used as the account name when none is stored in the settings.
		mJid = HuabaApplication.mSettings.getString("account_username", "");
		initClassData();
	}
	private void initClassData() {
		// The grid starts with native classify data so it shows something before the network
		// request is answered.
		normalAdapter = new SquareClassAdapter(getActivity(), PGUtil.getNativeClassify(getActivity()));
		squareNormalAct.setAdapter(normalAdapter);
		HttpManager.getInstance().getAppreciationClassify(getActivity(), mHandler, mJid);
		refreshTime = System.currentTimeMillis();
	}
	
	private void initView(View view) {
		int width = HuabaApplication.getmScreenWidth();
		int hor = PGUtil.dip2px(getActivity(), 10);
		// Splits the screen width into five cells. Example: width 1080 and hor 30 px give (1080 -
		// 60) / 5 - 30 = 174 px per cell.
		int wid = (width - hor * 2)/5 - hor;
		// The big image spans two cells plus the gap between them: 174 * 2 + 30 = 378 px, set on
		// its container as both width and height so it stays square.
		int bigWid = wid * 2 + hor;
		artist_opus = view.findViewById(R.id.square_artist_opus_titile);
		artist_opus.setOnClickListener(onClickListener);
		view.findViewById(R.id.square_book_titile).setOnClickListener(onClickListener);
		view.findViewById(R.id.square_action_title).setOnClickListener(onClickListener);
		view.findViewById(R.id.yuegao_titile).setOnClickListener(onClickListener);
		view.findViewById(R.id.personal_title).setOnClickListener(onClickListener);
		view.findViewById(R.id.square_curved_titile).setOnClickListener(onClickListener);
		view.findViewById(R.id.icon_curved).setOnClickListener(onClickListener);
		view.findViewById(R.id.arrow_curved).setOnClickListener(onClickListener);
		
		big_image_curved_relative = (RelativeLayout) view.findViewById(R.id.big_image_curved_relative);
		big_image_curved = (ImageView) view.findViewById(R.id.big_image_curved);
		LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigWid, bigWid);
		big_image_curved_relative.setLayoutParams(bigParams);
		
		big_image_curved.setOnClickListener(onClickListener);
		
		grid_curved = (NoScrollGridView) view.findViewById(R.id.grid_curved);
		curvedAdpter = new SquareImageAdapter(getActivity(), PGUtil.getSquareCurved(getActivity()), wid);
		grid_curved.setAdapter(curvedAdpter);
		
		square_newest_num = (TextView) view.findViewById(R.id.square_newest_num);
		view.findViewById(R.id.square_newest_title).setOnClickListener(onClickListener);
		
		// The classify grid is only looked up here; initClassData sets its adapter after initView
		// returns, so initView must run first.
		squareNormalAct = (NoScrollGridView) view.findViewById(R.id.square_normal_act);
	}
	
	private void newOpusToast(int visibility) {
		square_newest_num.setVisibility(visibility);
		// Removing before sending keeps a single pending badge message, so each call restarts the
		// 15-minute countdown instead of adding another one.
		mHandler.removeMessages(NEW_OPUS_TOAST_KEY);
		mHandler.sendEmptyMessageDelayed(NEW_OPUS_TOAST_KEY, NEW_OPUS_TOAST_DELAY );
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.i(TAG, "-----onHiddenChanged------hidden:"+hidden);
		super.onHiddenChanged(hidden);
	}
	@Override
	public void onStart() {
		Log.i(TAG, "-----onStart------getUserVisibleHint:"+getUserVisibleHint());
		super.onStart();
	}
	
	
	
	
	
	
	@SuppressLint("NewApi")
	private void initialize() {
		// With no activity items the whole banner area is hidden and the pager keeps its previous
		// data.
		if(!PGUtil.isListNull(PGUtil.currActList)){
			setVisible(View.VISIBLE);
			// Page list for n items has n + 2 views: index 0 copies the last item, indexes 1..n
			// are the real items, and index n + 1 copies the first.
			currViews.clear();
			// 最后一张放在最前，用于循环滚动
			currViews.add(ViewFactory.getImageView(HuabaApplication.getNewsApplicationContext(), PGUtil.currActList
					.get(PGUtil.currActList.size()-1).getUrl()));
			for (int i=0;i<PGUtil.currActList.size();i++){
				currViews.add(ViewFactory.getImageView(HuabaApplication.getNewsApplicationContext(), PGUtil.currActList
						.get(i).getUrl()));
			}
			// 第一张放在最后，用于循环滚动
			currViews.add(ViewFactory.getImageView(HuabaApplication.getNewsApplicationContext(), PGUtil.currActList
					.get(0).getUrl()));
			
			// Cycle mode must be on before setData so that it leaves the two copy pages out of the
			// dot count and starts on index 1.
			setCycle(true);
			setData(currViews, PGUtil.currActList, mAdCycleViewListener);
			
			// setWheel schedules the first tick with the value time holds at that moment, so the
			// 2000 ms set next only applies from the following tick on.
			setWheel(true);
            setTime(2000);
            setIndicatorCenter();
            
		}else{
			setVisible(View.GONE);
		}
	}

	private void initBannerView(LinearLayout rootlayout) {
		viewpager_root = (RelativeLayout) rootlayout.findViewById(R.id.viewpager_root);
		viewPager = (BaseViewPager) rootlayout.findViewById(R.id.viewPager);
		int topViewWidth= HuabaApplication.getmScreenWidth()-PGUtil.dip2px(getActivity(), 10);
		// The banner height is 0.455 of its width. Example: a width of 1050 px gives (int) 477.75
		// = 477 px.
		RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(topViewWidth, (int)(topViewWidth*0.455f));
		viewPager.setLayoutParams(params);
		// 通过反射替换 ViewPager 的 Scroller，控制切换时长
		try {
			// Replaces the private mScroller field of ViewPager by reflection so each page change
			// lasts 700 ms at linear speed; if the field cannot be set, the exception is swallowed
			// and the default scroller stays.
			Field mField;
			mField = ViewPager.class .getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroller mScroller = new FixedSpeedScroller(getActivity(), new LinearInterpolator());
			mField.set(viewPager, mScroller);
			mScroller.setmDuration(700);
		} catch (Exception e) {
		}
		indicatorLayout = (LinearLayout)rootlayout.
				findViewById(R.id.layout_viewpager_indicator);
		viewPagerFragmentLayout = (FrameLayout)rootlayout.
				findViewById(R.id.layout_viewager_content);
		// Handles the ticks posted by runnable; imageViews, currentPosition, isScrolling, time and
		// releaseTime here are this fragment's fields.
		handler=new CycleViewPagerHandler(getActivity()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == WHEEL && imageViews.size() != 0) {
					// No page change while the user is dragging; the tick only reschedules.
					if (!isScrolling) {
						int max = imageViews.size()+1;
						// Advances one page from the current real page. Example with 3 items (5
						// views): from index 3 it moves to 4, the copy of the first item, and
						// onPageSelected then maps that to 1.
						int position = (currentPosition + 1) % imageViews.size();
						viewPager.setCurrentItem(position, true);
						if (position == max) {
							viewPager.setCurrentItem(1, false);
						}
					}
					// Each tick counts as a release so the next one waits a full period; removing
					// first keeps one pending runnable.
					releaseTime = System.currentTimeMillis();
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, time);
					return;
				}
				// A tick that came too soon after a user release only reschedules the runnable,
				// without moving the pager.
				if (msg.what == WHEEL_WAIT && imageViews.size() != 0) {
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, time);
				}
			}
		};
	}

	/**
	 * Banner page views, including the two copy pages in cycle mode; the adapter reads its count
	 * and items from this list.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private int time = 5000;
	/**
	 * Index of the shown page in imageViews; in cycle mode onPageSelected keeps it in 1..n, the
	 * real pages.
	 */
	private int currentPosition = 0;
	private boolean isScrolling = false;
	private boolean isCycle = false;
	private boolean isWheel = false;
	/**
	 * Time of the last automatic advance or the last time a drag settled; runnable measures the
	 * gap from here.
	 */
	private long releaseTime = 0;
	private int WHEEL = 100;
	private int WHEEL_WAIT = 101;

	public void setVisible(int visible) {
		if(viewpager_root!=null){
			viewpager_root.setVisibility(visible);
		}
	}

	public void setData(List<ImageView> imageUrls,
			List<AppreciationClassifyBean> infos,
			ImageCycleViewListener imageCycleView) {
		setData(imageUrls, infos, imageCycleView, 0);
	}

	public void setData(List<ImageView> imageUrls,
			List<AppreciationClassifyBean> infos,
			ImageCycleViewListener imageCycleView, int position) {
		mImageCycleViewListener = imageCycleView;
		this.infos = infos;
		this.imageViews.clear();
		// An empty list hides the content frame and leaves the old adapter and dots in place.
		if (imageUrls.size() == 0) {
			viewPagerFragmentLayout.setVisibility(View.GONE);
			
		} else {
			this.imageViews.clear();
			
			for (ImageView imageView : imageUrls) {
				this.imageViews.add(imageView);
			}
			int dotCount = imageUrls.size();
			indicators = new ImageView[dotCount];
			if (isCycle) {// 首尾两张为循环用的副本，不计入指示点
				// The two copy pages get no dot, so n + 2 views produce n dots.
				dotCount = dotCount - 2;
				indicators = new ImageView[dotCount];
			}
			indicatorLayout.removeAllViews();
			for (int i = 0; i < indicators.length; i++) {
				View indicatorView = LayoutInflater.from(HuabaApplication
						.getNewsApplicationContext())
						.inflate(R.layout.view_cycle_viewpager_indicator,
								null);
				indicators[i] = (ImageView) indicatorView
						.findViewById(R.id.image_indicator);
				indicatorLayout.addView(indicatorView);
			}
			adapter = new ViewPagerAdapter();
			// The first dot is highlighted up front, since setting the start page below may not
			// raise onPageSelected.
			setIndicator(0);
			// Keeping three pages on each side alive avoids rebuilding image views during fast
			// cycling.
			viewPager.setOffscreenPageLimit(3);

			viewPager.setOnPageChangeListener(this);
			viewPager.setAdapter(adapter);

			// An out-of-range start page falls back to 0; in cycle mode it then moves up by one to
			// skip the leading copy page.
			if (position < 0 || position >= imageUrls.size()) {
				position = 0;
			}
			if (isCycle) {
				position = position + 1;
			}
			viewPager.setCurrentItem(position);
		}
	}
	
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}
	/**
	 * @param isWheel true wheel false not wheel
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Auto-advance needs cycle mode, so this turns cycle mode on even when wheeling is
		// switched off.
		isCycle = true;
		if(isWheel){
			// Starts the tick chain; each WHEEL tick schedules the next one, so a single post
			// keeps the banner advancing.
			handler.postDelayed(runnable, time);
		}
		
	}

	public boolean isWheel() {
		return isWheel;
	}
	
	public void releaseHeight(){
		// Makes the fragment's root view fill its parent's height, then refreshes the pager.
		this.getView().getLayoutParams().height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		refreshData();
	}
	final Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Ends the tick chain once the activity is gone or finishing or wheeling is off;
			// nothing is rescheduled after that.
			if (getActivity() == null || getActivity().isFinishing() || !isWheel) {
				return;
			}
			// Advances only if more than time - 500 ms have passed since the last release. Example
			// with time 2000: a drag settled 1000 ms ago fails 1000 > 1500, so it only waits
			// again.
			if (System.currentTimeMillis() - releaseTime > time-500) {
				handler.sendEmptyMessage(WHEEL);
			} else {
				handler.sendEmptyMessage(WHEEL_WAIT);
			}
		}
	};

	public void setTime(int time) {
		this.time = time;
	}

	public void refreshData() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void hide() {
		viewPagerFragmentLayout.setVisibility(View.GONE);
	}

	public BaseViewPager getViewPager() {
		return viewPager;
	}

	public interface ImageCycleViewListener {
		public  void onImageClick(AppreciationClassifyBean info, int position, View imageView);
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Counts every page in imageViews, the copy pages included.
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageViews.get(position);
			if (mImageCycleViewListener != null) {
				imageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Reads the item from currentPosition rather than the page's own index; in
						// cycle mode currentPosition is 1..n, so subtracting one gives list index
						// 0..n-1.
						mImageCycleViewListener.onImageClick(infos.get(currentPosition-1), currentPosition, v);
					}
				});
			}
			container.addView(imageView);
			return imageView;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page
			// instead of keeping the current ones.
			return POSITION_NONE;
		}
		
	}
	
	public void setScrollable(boolean scrollable) {
		viewPager.setScrollable(scrollable);
	}

	public void disableParentViewPagerTouchEvent(BaseViewPager parentPager) {
		if(parentPager!=null){
			parentPager.setScrollable(false);
		}
	
	}

	public int getCurrentPostion() {
		return currentPosition;
	}
	
	private BaseViewPager parentViewPager;
	@Override
	public void onPageScrollStateChanged(int state) {
		// While the user drags, the wheel handler skips advancing; this branch returns early so
		// the flag stays set.
		if (state==ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
			return;
		} else if (state==ViewPager.SCROLL_STATE_IDLE) {
			if(parentViewPager!=null){
			    parentViewPager.setScrollable(true);
			}
		
			// When scrolling stops, the release time is reset so the next automatic advance waits
			// a full period.
			releaseTime = System.currentTimeMillis();
			// Jumps without animation to the real page chosen by onPageSelected, which moves the
			// pager off a copy page. Example: settling on index 4 of 5 snaps to index 1.
			viewPager.setCurrentItem(currentPosition, false);
		}
		// Reached for the settling and idle states, so any drag in progress is over.
		isScrolling = false;
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int position) {
		// max is the index of the trailing copy page. With 3 items there are 5 views, so max is 4.
		int max=imageViews.size()-1;
		currentPosition = position;
		if (isCycle) {
			// Landing on the leading copy page means the last real page (index max - 1, here 3);
			// landing on the trailing copy means the first real page (index 1).
			if (position == 0) {
				currentPosition = max-1;
			} else if (position == max) {
				currentPosition = 1;
			}
			// Turns the real page index 1..n into the dot index 0..n-1.
			position = currentPosition - 1;
		}
		setIndicator(position);
	}
	private void setIndicator(int selectedPosition) {
		
		// Resets every dot first so only the selected one stays highlighted.
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(R.drawable.icon_point);
		}
		// The guard skips highlighting when the index is beyond the last dot.
		if (indicators.length > selectedPosition) {
			indicators[selectedPosition].setBackgroundResource(R.drawable.icon_point_pre);
		}
	}
}
