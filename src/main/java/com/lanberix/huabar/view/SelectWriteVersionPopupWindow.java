/*
 * Full-screen chooser for drawing boards, marked deprecated, that shows itself as soon as it is
 * constructed. showShareWindow inflates the layout and loads the 3D board picture from an
 * android.resource URI. It wires the four board rows to either the caller's listener or this
 * window's own onClick, hides rows by AppUtils modes, and then shows the window. With its own
 * handler, board rows report a "board_click" event and open a draft screen, and the 3D row opens
 * the model library. Touches on the root layout that reach onTouch close the window.
 */
package com.lanberix.huabar.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.util.AppUtils;
import app.util.ImageUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version._3d.activities.ModelLibraryActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;
import com.lanberix.huabar.ui.DraftActivity;

@Deprecated
public class SelectWriteVersionPopupWindow extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
	public Context context;
	/**
	 * Views of the inflated layout, kept so onClick can toggle the other-board rows.
	 */
	public View view, opengl_3d_layout, highView, normalView, newView, mTvOtherBoard, mLlOtherBoard;
	public LayoutInflater inflater = null;

	public SelectWriteVersionPopupWindow(Context context, View parent, View.OnClickListener listener) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		// Shows the window during construction, so parent must already be attached to a window.
		showShareWindow(parent, listener);
	}
	
	private void startToDraw(int drawVersion) {
		// The board version is reported as its decimal string, for example "6".
		AppHelper.reportEvent(context, "board_click", "" + drawVersion, null);
		// 新版画板先进入草稿列表
		if(drawVersion == 6) {
			HIntent.create(context, DraftListActivity.class).startWithAnimation(R.anim.flipper_in, R.anim.flipper_out);
		} else {
			Intent in = new Intent(context, DraftActivity.class);
			in.putExtra("draft_type", drawVersion);
			context.startActivity(in);
			((Activity) context).overridePendingTransition(R.anim.flipper_in, R.anim.flipper_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The normal, high and new rows map to board versions 4, 5 and 6.
		case R.id.normal_layout:
			startToDraw(4);
			dismiss();
			break;
		case R.id.high_layout:
			startToDraw(5);
			dismiss();
			break;
		case R.id.new_layout:
			startToDraw(6);
			dismiss();
			break;
		case R.id.opengl_3d_layout:
			AppHelper.reportEvent(context, "home_enter_model_library", null, null);
			Intent intent = new Intent(context, ModelLibraryActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("subType", 7);
			context.startActivity(intent);
			dismiss();
			break;
		case R.id.tv_other_board:
			// Expands the hidden group of other boards and hides this entry, leaving the window
			// open.
			mLlOtherBoard.setVisibility(View.VISIBLE);
			mTvOtherBoard.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the event is not consumed; any touch on the root layout that no child
		// takes closes the window.
		dismiss();
		return false;
	}

	public void showShareWindow(View parent, final View.OnClickListener listener) {
		view = inflater.inflate(R.layout.page_select_huaban_layout, null);
		view.setOnTouchListener(this);
		normalView = view.findViewById(R.id.normal_layout);
		highView = view.findViewById(R.id.high_layout);
		newView = view.findViewById(R.id.new_layout);
		opengl_3d_layout = view.findViewById(R.id.opengl_3d_layout);
		SimpleDraweeView mIvThreeDPainter = (SimpleDraweeView) view.findViewById(R.id.draweeView_3d);
		View mRlOtherBoard = view.findViewById(R.id.root_other_board);
		mTvOtherBoard = view.findViewById(R.id.tv_other_board);
		// The other-board entry always uses this window's own handler, even when the caller
		// supplies a listener.
		mTvOtherBoard.setOnClickListener(this);
		mLlOtherBoard = view.findViewById(R.id.ll_other_board);

		Resources mResources = context.getResources();
		ImageUtils.loadDraweeImage(mIvThreeDPainter,  ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
				mResources.getResourcePackageName(R.drawable.icon_3d_painter) + '/' +
				mResources.getResourceTypeName(R.drawable.icon_3d_painter) + '/' +
				mResources.getResourceEntryName(R.drawable.icon_3d_painter));
		// A caller's listener replaces onClick for all four rows, so no event report, navigation
		// or dismiss happens here for them.
		if (listener != null) {
			normalView.setOnClickListener(listener);
			highView.setOnClickListener(listener);
			newView.setOnClickListener(listener);
			opengl_3d_layout.setOnClickListener(listener);
		} else {
			normalView.setOnClickListener(this);
			highView.setOnClickListener(this);
			newView.setOnClickListener(this);
			opengl_3d_layout.setOnClickListener(this);
		}

		// 设置弹出窗体的View
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);

		int versionCompare = AppUtils.getVersionCompareCode();
		int abandonMode = AppUtils.getAbandonDrawingboardMode();
		// Mode 0 hides the normal board, mode 1 the high board, and mode 2 or version code 6 hides
		// the whole other-board section.
		if (abandonMode == 0)
			normalView.setVisibility(View.GONE);
		if (abandonMode == 1)
			highView.setVisibility(View.GONE);
		if (abandonMode == 2 || versionCompare == 6)
			mRlOtherBoard.setVisibility(View.GONE);
		// With both sizes MATCH_PARENT, showing at 0,0 with no gravity covers the parent's window.
		showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
	}
}
