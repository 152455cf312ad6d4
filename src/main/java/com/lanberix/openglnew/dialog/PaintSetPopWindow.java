/*
 * Builds a popup menu whose rows call clearNote, commitNote, savePic, shareNote or importPic on a
 * PaintOperate, or open the NewHBHelp activity. The constructor creates one shared click listener
 * before initView inflates the layout, so the listener exists when it is attached to the rows.
 * show() wraps the same inflated view in a new PopupWindow on each call, and every tap ends with
 * dismiss(), which closes that window. The operator can be replaced through the setter; the
 * listener reads the field at tap time, so it uses the replacement.
 */
package com.lanberix.openglnew.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.openglnew.NewHBHelp;
import com.lanberix.openglnew.PaintOperate;

public class PaintSetPopWindow {
	private Context c;
	private View view;
	private PopupWindow pop;
	private View.OnClickListener clickListener;
	private PaintOperate mPaintOperate;
	private LinearLayout ll_paint_set_commit;

	public PaintOperate getmPaintOperate() {
		return mPaintOperate;
	}

	public void setmPaintOperate(PaintOperate paintOperate) {
		this.mPaintOperate = paintOperate;
	}

	public PaintSetPopWindow(Context c, PaintOperate paintOperate, boolean isScreen) {
		super();
		this.c = c;
		this.mPaintOperate = paintOperate;
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each branch that needs the operator does nothing when it is null, but dismiss()
				// below still runs, so any tap on a row closes the menu.
				switch (v.getId()) {
				case R.id.ll_paint_set_delete:
					if (null != mPaintOperate) {
						mPaintOperate.clearNote();
						// Delete, commit, share and help each send an event key through
						// PGUtil.umengCustomEvent; save picture and import picture send none.
						PGUtil.umengCustomEvent(c, "board_more_delete",null, null);
					}
					break;
				case R.id.ll_paint_set_commit:
					if (null != mPaintOperate) {
						mPaintOperate.commitNote();
						PGUtil.umengCustomEvent(c, "board_more_submit",null, null);
					}
					break;
				case R.id.ll_paint_set_savepic:{
					if (null != mPaintOperate) {
						mPaintOperate.savePic();
					}}
					break;
				case R.id.ll_paint_set_share: {
					if (null != mPaintOperate) {
						mPaintOperate.shareNote();
						PGUtil.umengCustomEvent(c, "board_more_share",null, null);
					}
				}
					break;
				case R.id.ll_paint_set_help:
					// Help starts its activity from c and does not depend on mPaintOperate, so it
					// works even with no operator set.
					Intent intent = new Intent(c,NewHBHelp.class);
					c.startActivity(intent);
					PGUtil.umengCustomEvent(c, "board_more_help",null, null);
					break;
				case R.id.ll_paint_set_input_image:
					if (null != mPaintOperate) {
						mPaintOperate.importPic();
					}
					break;
				}
				dismiss();
			}
		};
		initView(isScreen);
	}

	/**
	 * Must run after clickListener is assigned, because it attaches that listener to each row.
	 * When isScreen is true the import-image row and its divider are hidden and get no listener,
	 * so importPic cannot be reached from this menu.
	 */
	public View initView(boolean isScreen) {
		view = UiUtil.inflate(c, R.layout.setpaint_right_setting_new);
		view.findViewById(R.id.ll_paint_set_delete).setOnClickListener(clickListener);
		view.findViewById(R.id.ll_paint_set_savepic).setOnClickListener(clickListener);
		if(isScreen){
			view.findViewById(R.id.ll_paint_set_input_image).setVisibility(View.GONE);
			view.findViewById(R.id.line_input_image).setVisibility(View.GONE);

		}else{
			view.findViewById(R.id.ll_paint_set_input_image).setVisibility(View.VISIBLE);
			view.findViewById(R.id.line_input_image).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_paint_set_input_image).setOnClickListener(clickListener);
		}
		view.findViewById(R.id.ll_paint_set_share).setOnClickListener(clickListener);
		view.findViewById(R.id.ll_paint_set_help).setOnClickListener(clickListener);
		ll_paint_set_commit = (LinearLayout)view.findViewById(R.id.ll_paint_set_commit);
		ll_paint_set_commit.setOnClickListener(clickListener);
		return view;
	}

	public void show(View v, int offsetX) {
		// Closes any window still showing first, so repeated calls never stack two popups over the
		// shared view.
		dismiss();
		ll_paint_set_commit.setVisibility(View.VISIBLE);
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		// A background drawable is set because PopupWindow needs one on older Android releases for
		// outside touches to dismiss it.
		pop.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.shape_rectangle_so_fff_st_ccc_r4));
		// Elevation exists only from Lollipop onward, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			pop.setElevation(10);
		}
		pop.setOutsideTouchable(true);

		// Anchored at the top-right of v's window: PGUtil.dip2px(c, 5f) in from the right edge,
		// and offsetX plus PGUtil.dip2px(c, 2f) down from the top.
		pop.showAtLocation(v, Gravity.RIGHT|Gravity.TOP, PGUtil.dip2px(c,5f), offsetX+PGUtil.dip2px(c,2f));

	}

	public void backgroundAlpha(float bgAlpha) {
		// Casts c to Activity, so the context given to the constructor must be an Activity or this
		// throws ClassCastException; the alpha applies to the whole host window.
		WindowManager.LayoutParams lp = ((Activity)c).getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity)c).getWindow().setAttributes(lp);
	}

	public void dismiss() {
		// Does nothing when no popup exists or it is already hidden; pop is set to null only when
		// this call closed it.
		if (null != pop && pop.isShowing()) {
			pop.dismiss();
			pop = null;

		}
	}

}
