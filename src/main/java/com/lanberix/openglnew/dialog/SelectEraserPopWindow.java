/*
 * Shows a popup with three eraser choices, highlights the chosen row and passes each tap to the
 * matching PaintOperate eraser method. The constructor builds the click listener before initView
 * inflates the layout and attaches it to the three rows. show() highlights the row named by its
 * code, dims the host window to 0.4 and opens a new PopupWindow over the same view. The dismiss
 * listener restores full opacity whether the popup closes by a row tap or by an outside touch.
 * changeBackGround keeps exactly one row highlighted, or none, using the codes 10, 21 and 12.
 */
package com.lanberix.openglnew.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.openglnew.PaintOperate;

public class SelectEraserPopWindow {
	private Context c;
	private View view;
	private PopupWindow pop;
	private View.OnClickListener clickListener;
	private PaintOperate mPaintOperate;
	private View ll_select_eraser_soft;
	private View ll_select_eraser_leaf;
	private View ll_select_eraser_hard;

	public SelectEraserPopWindow(Context c, PaintOperate paintOperate) {
		super();
		this.c = c;
		this.mPaintOperate = paintOperate;
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is highlighted before the operator call; with a null operator neither
				// happens, but the popup still closes.
				switch (v.getId()) {
				case R.id.ll_select_eraser_soft:
					if (null != mPaintOperate) {
						// Codes match changeBackGround: 10 soft, 21 leaf, 12 hard.
						changeBackGround(10);
						mPaintOperate.eraserRuan();
					}
					break;
				case R.id.ll_select_eraser_leaf:
					if (null != mPaintOperate) {
						changeBackGround(21);
						mPaintOperate.eraserLeaf();
					}
					break;
				case R.id.ll_select_eraser_hard:
					if (null != mPaintOperate) {
						changeBackGround(12);
						mPaintOperate.eraserYing();
					}
					break;
				}
				dismiss();
			}
		};
		initView();
	}

	/**
	 * Caches the three row views that changeBackGround sets backgrounds on, so it must run before
	 * show or any tap.
	 */
	public View initView() {
		view = UiUtil.inflate(c, R.layout.setpaint_select_eraser_popwindow);
		ll_select_eraser_soft = view.findViewById(R.id.ll_select_eraser_soft);
		ll_select_eraser_leaf = view.findViewById(R.id.ll_select_eraser_leaf);
		ll_select_eraser_hard = view.findViewById(R.id.ll_select_eraser_hard);
		ll_select_eraser_soft.setOnClickListener(clickListener);
		ll_select_eraser_leaf.setOnClickListener(clickListener);
		ll_select_eraser_hard.setOnClickListener(clickListener);
		return view;
	}

	/**
	 * p picks the highlighted row; any code other than 10, 12 or 21 clears every highlight.
	 * offsetX is added to the vertical offset, not the horizontal one.
	 */
	public void show(View v, int offsetX,int p) {
		dismiss();
		changeBackGround(p);
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		// An empty ColorDrawable gives a transparent background, which PopupWindow needs on older
		// Android releases for outside touches to dismiss it.
		pop.setBackgroundDrawable(new ColorDrawable());
		// Restores the window to full opacity on every close path, undoing the 0.4 dim applied
		// below.
		OnDismissListener listener = new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
				
			}
		};
		pop.setOnDismissListener(listener);
		// Dims only after the dismiss listener is set, so any later close brings the window back
		// to full opacity.
		backgroundAlpha(0.4f);
		pop.setOutsideTouchable(true);

		// Centered horizontally at the bottom of v's window, raised by offsetX plus
		// PGUtil.dip2px(c, 76f).
		pop.showAtLocation(v, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, offsetX+PGUtil.dip2px(c,76f));

	}

	public void backgroundAlpha(float bgAlpha) {
		// Casts c to Activity, so the context given to the constructor must be an Activity or this
		// throws ClassCastException.
		WindowManager.LayoutParams lp = ((Activity)c).getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity)c).getWindow().setAttributes(lp);
	}

	public void dismiss() {
		// pop.dismiss() fires the dismiss listener, so alpha returns to 1 here as well. After an
		// outside-touch close, pop stays set but not showing, and the next show replaces it.
		if (null != pop && pop.isShowing()) {
			pop.dismiss();
			pop = null;

		}
	}
	private void changeBackGround(int p) {
	    // Every branch sets all three backgrounds, so an earlier highlight never remains on the
	    // reused view; for example p 21 gives leaf the 2dp outline drawable and soft and hard the
	    // 1dp one.
	    if (p==10) {
	    	ll_select_eraser_soft.setBackgroundResource(R.drawable.shape_rec_2dp_29cc88_solid_fff_r6);
	    	ll_select_eraser_leaf.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
	    	ll_select_eraser_hard.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
		}else if (p==12) {
	    	ll_select_eraser_soft.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
	    	ll_select_eraser_leaf.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
	    	ll_select_eraser_hard.setBackgroundResource(R.drawable.shape_rec_2dp_29cc88_solid_fff_r6);
		}else if (p==21) {
	    	ll_select_eraser_soft.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
	    	ll_select_eraser_leaf.setBackgroundResource(R.drawable.shape_rec_2dp_29cc88_solid_fff_r6);
	    	ll_select_eraser_hard.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
		}else{
	    	ll_select_eraser_soft.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
	    	ll_select_eraser_leaf.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
	    	ll_select_eraser_hard.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);}
	}
}
