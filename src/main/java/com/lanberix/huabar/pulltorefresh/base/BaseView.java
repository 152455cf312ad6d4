/*
 * Abstract UI base class: subclasses implement init and getContentView, and inflate layouts
 * through layoutInflate. The first inflated view becomes contentView. findViewById, getParent and
 * removeContentView all act on contentView, so a subclass must inflate before calling them. The
 * class also serves as a click and touch listener, and has helpers that swallow clicks and hide
 * the soft keyboard.
 */
package com.lanberix.huabar.pulltorefresh.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lanberix.huabar.pulltorefresh.base.utils.LogUtil;

/**
 *	描述	ui层基类
 */
public abstract class BaseView implements View.OnClickListener, View.OnTouchListener{
	protected Context mContext; //上下文对象
	protected final ViewGroup.LayoutParams LAYOUT_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //填充整个父容器的布局参数

	protected ViewGroup rootViewGroup; //主布局的根视图
	protected View contentView; //本视图的根视图，即第一次加载的布局
	protected Resources mResources; //资源引用对象
	
	public BaseView(Context context) {
		mContext = context;
	}
	
	public abstract void init();
	
	public abstract View getContentView();

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}

	public View layoutInflate(int ResId){
		// With a null root the layout's root LayoutParams are not applied, and the caller must
		// attach the view itself.
		View view = LayoutInflater.from(mContext).inflate(ResId, null);
		if(contentView == null)
			contentView = view;
		return view;
	}
	
	public View findViewById(int id){
		return contentView.findViewById(id);
	}
	
	public String getStringRes(int resId){
		return mResources.getString(resId);
	}

	public String[] getStringArrayRes(int resId){
		return mResources.getStringArray(resId);
	}
	
	public float getDimension(int id){
		return mResources.getDimension(id);
	}
	
	/*
	 * 阻止点击事件往上层传递
	 */
	protected void stopClickEventBubble(View view) {
		// Setting any listener makes the view clickable, so it consumes taps that would otherwise
		// reach views behind it; this handler only logs.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "stopClickEventBubble  view id :" + v.getId());
			}
		});
	}
	
	/*
	 * 隐藏软键盘
	 */
	protected void hideSoftInputFromWindow(View view){
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		view.clearFocus();
		// The token comes from the passed view, so that view should be attached to the window
		// whose keyboard is shown.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected ViewGroup getParent(){
		ViewGroup viewGroup  = null;
		if(contentView != null)
			viewGroup =  (ViewGroup) contentView.getParent();
		return viewGroup;
	}
	
	public void removeContentView() {
		// The parent check makes this a no-op when nothing was inflated or the view is already
		// detached.
		if(contentView != null && contentView.getParent() != null){
			((ViewGroup)contentView.getParent()).removeView(contentView);
		}
	}
	
	public static final String TAG = "BaseView";
}
