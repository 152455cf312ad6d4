/*
 * A pull-to-refresh container that hides a header view above its content with a negative top
 * margin and moves that margin as the user drags. Touch interception starts only for a downward
 * move of more than 6 px while the content (the child added after the header) is at its top. Drag
 * moves go to doMovement. On release, fling either starts a refresh and calls the listener, or
 * springs back. A Scroller drives the margin through computeScroll, and the listener's owner must
 * call finishRefresh to hide the header and accept drags again.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;

/**
 * 下拉刷新的头部控件
 */
public class XListViewHeader extends LinearLayout{
	public static final String TAG = "LILITH";
	public static final int MARGIN = 0;
	/**
	 * 刷新的View
	 */
	public View refreshView;
	/**
	 * 刷新图标
	 */
	public ImageView refreshIndicatorView;
	public ProgressBar bar;
	/**
	 * 刷新的文本
	 */
	public TextView downTextView;
	/**
	 * 刷新的时间
	 */
	public TextView timeTextView;
	
	public Scroller scroller;
	public Context mContext;
	/**
	 * Shared by onInterceptTouchEvent and onTouchEvent, so the move deltas stay continuous when
	 * interception hands a gesture over.
	 */
	public int lastY = 0;
	public int screenH = 0;
	/**
	 * 刷新默认的样子（露出顶部70）
	 */
	public int refreshTargetTop = -70;
	public RefreshListener refreshListener;
	public boolean isRefreshing = false;
	/**
	 * 刷新的接口回调
	 */
	public interface RefreshListener{
		void onRefresh(XListViewHeader header);
	}
	
	/**
	 * Both constructors run init(), so the scroller and header views are set up either way.
	 */
	public XListViewHeader(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		scroller = new Scroller(mContext);//滚动计时器
		screenH = HuabaApplication.getmScreenHeight();//屏幕的高度
		// Scales 70 px per 800 px of screen height, e.g. a 1600 px screen gives -140: a 140 px
		// header pushed fully above the top.
		refreshTargetTop = screenH*(-70)/800;//需要刷新的时候的高度（百分比）
		//from设置出 View 要放在的Activity的上下文（Activity）
		//inflate(资源文件id,Resource中的View的父窗口)
		//inflate()把“封装了XML所描述的View”的LayoutInflater类转化到View 
		refreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_top_item, null);
		refreshIndicatorView = (ImageView) refreshView.findViewById(R.id.indicator);
		bar = (ProgressBar) refreshView.findViewById(R.id.indicator1);
		downTextView = (TextView) refreshView.findViewById(R.id.refresh_toast_text);
		timeTextView = (TextView) refreshView.findViewById(R.id.refresh_time_text);
		// Height equals -refreshTargetTop and the top margin equals refreshTargetTop, so the
		// header starts just out of view.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, -refreshTargetTop);//高度：-refreshTargetTop
		lp.topMargin = refreshTargetTop;
		lp.gravity = Gravity.CENTER;//居中
		// Added in init, so the header is child 0 and the content, added later from XML, is child
		// 1, which canScroll and refresh rely on.
		addView(refreshView,lp);//往当前布局添加布局
	}
	
	/**
	 * 判断滑动事件是否可以传到ViewGroup里面被重写的onInterceptTouchEvent ()方法处理
	 * @return true可以滑动，false不可以
	 */
	private boolean canScroll() {
		boolean flag = false;
		int childCount = getChildCount();//获取当前布局中View的数目

		// Only a ListView or ScrollView at child 1 is checked; any other content never allows the
		// pull.
		if (childCount > 1) {
			View view = getChildAt(1);
			if (view instanceof ListView) {
				// An empty ListView has no first row and counts as being at the top.
				if (((ListView) view).getChildAt(0) == null) {
					return true;
				}
				int top = ((ListView) view).getChildAt(0).getTop();//取得ListView第一个子项的顶部位置
				int pady = ((ListView) view).getListPaddingTop();//取其Padding的Top值
				// Allows a 3 px slack between the first row's top and the list padding, and also
				// needs row 0 to be the first visible one.
				if ((Math.abs(top-pady) < 3 && ((ListView)view).getFirstVisiblePosition() == 0)) {
					flag = true;
				} else {
					flag = false;
				}
			}else if (view instanceof ScrollView) {
				if (view.getScrollY() == 0) {
					flag = true;
				} else {
					flag = false;
				}
			}
		}
		return flag;
	}
	
	/**
	 * 判断手势是向上拉还是向下拉, 在拉动的时候限定其范围
	 * @param moveY 当前移动的距离
	 */
	private void doMovement(int moveY){
		LayoutParams lParams = (LayoutParams) refreshView.getLayoutParams();
		// Half of each finger move is applied, and the compound assignment truncates, e.g. -140 +
		// 9*0.5 = -135.5 becomes -135.
		lParams.topMargin += moveY*0.5f;//改变marginTop的值，乘系数的目的是为了下拉有效果
		refreshView.setLayoutParams(lParams);
		refreshView.invalidate();
		invalidate();
		refreshIndicatorView.setVisibility(View.VISIBLE);
		bar.setVisibility(View.GONE);
		// Crossing a top margin of 0 means the whole header is showing, so the label switches to
		// release-to-refresh.
		if (lParams.topMargin > 0) {//大于默认的距离（大于0 也就是露出的部分）
			downTextView.setText(R.string.refresh_release_text);
			refreshIndicatorView.setImageResource(R.drawable.up_arrow);
		}else {
			downTextView.setText(R.string.refresh_down_text);
			refreshIndicatorView.setImageResource(R.drawable.dow_arrow);
		}
	}

	/**
	 *松开手指重新选择接下来采取的动作：刷新/回弹
	 */
	private void fling(){
		LayoutParams lParams = (LayoutParams) refreshView.getLayoutParams();
		Log.i(TAG, "fling()"+lParams.topMargin);
		// The same 0 threshold as doMovement decides refresh or spring-back on release.
		if (lParams.topMargin > 0) {//刷新
			refresh();
		}else {//回弹
			returnInitState();
		}
	}
	
	/**
	 * 刷新
	 */
	private void refresh(){
		int y = 0;
		if (getChildCount() > 1 && getChildAt(1) instanceof ListView) {
			// Only a ListView content supplies a top padding; other content starts from 0.
			y = ((ListView)getChildAt(1)).getListPaddingTop();
		}
		refreshIndicatorView.setVisibility(View.GONE);
		bar.setVisibility(View.VISIBLE);
		downTextView.setText(R.string.refresh_refreshing);
		// Animates from the list padding to 0; computeScroll then sets the margin to 0, keeping
		// the header fully in view while refreshing.
		scroller.startScroll(0, y, 0, 0-y);//从y滚动到0
		invalidate();
		
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
			// isRefreshing is set only when a listener exists; without one, later drags still
			// work.
			isRefreshing = true;
		}
	}
	
	/**
	 * 回弹
	 */
	private void returnInitState() {
		LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
		int topMargin = lp.topMargin;
		// The last argument is a distance, not a target. From -20 with target -140 the scroll ends
		// at -160, and computeScroll's floor holds it at -140.
		scroller.startScroll(0, topMargin, 0, refreshTargetTop);//回弹
		invalidate();
	}

	@Override
	public void computeScroll() {//scrollTo 后的处理
		if (scroller.computeScrollOffset()) {
			int curY = scroller.getCurrY();
			LayoutParams params = (LayoutParams) refreshView.getLayoutParams();
			// refreshTargetTop is a floor, so no animation pushes the header further up than its
			// hidden position.
			params.topMargin = Math.max(curY, refreshTargetTop);//改变了state,margin变为顶端的距离
			refreshView.setLayoutParams(params);
			refreshView.invalidate();
			invalidate();
		}
	}
	
	public void finishRefresh() {
		Log.i(TAG, "执行了=====finishRefresh");
		int y = 0;
		LayoutParams params = (LayoutParams) refreshView.getLayoutParams();
		int topMargin = params.topMargin;
		y = topMargin;
		bar.setVisibility(View.GONE);
		refreshIndicatorView.setVisibility(View.VISIBLE);
		// Reverses the header from its current margin like returnInitState and clears isRefreshing
		// so onTouchEvent accepts drags again.
		scroller.startScroll(0, y, 0, refreshTargetTop);
		invalidate();
		isRefreshing = false;
	}		
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int NowY = (int) ev.getRawY();
		// 在这里添加的主要是为了确定当前操作是否是沿Y轴方向的正方向滑动的
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = NowY;
			break;
		case MotionEvent.ACTION_MOVE:
			int mY = NowY - lastY;
			lastY = NowY;
			//向下拉6 而且允许滑动的时候执行onTouch
			if (mY > 6) {//mY > 6 这个主要是为了向下的拉的时候（需要刷新）
				 if (canScroll()) {
					return true;
				}
			}
			break;
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While refreshing, every touch event shows the refreshing toast instead of moving the
		// header.
		if (!isRefreshing) {
			int NowY = (int) event.getRawY();//该事件在屏幕上的纵坐标
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = NowY;
				break;
			case MotionEvent.ACTION_MOVE:
				Log.i(TAG, "ACTION_MOVE");
				int moveY = NowY - lastY;
				doMovement(moveY);
				lastY = NowY;
				break;
			case MotionEvent.ACTION_UP:
				Log.i(TAG, "ACTION_UP");
				fling();
				break;
			}
		} else {
			AppHelper.showToastRes(mContext, R.string.refresh_refreshing);
		}
		// Always consumes the event, so once this view takes a gesture the child does not get its
		// moves.
		return true;
	}
	
	/**
	 * 设置进入刷新模式的接口
	 */
	public void setRefreshListener(RefreshListener listener){
		this.refreshListener = listener;
	}
	
	public void setRefreshText(String timeStr) {
		timeTextView.setText(timeStr);
	}
}
