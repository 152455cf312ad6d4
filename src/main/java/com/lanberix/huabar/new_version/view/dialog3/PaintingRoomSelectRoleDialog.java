/*
 * Lets the user choose how to join a painting room: drawing, watching, or cancel. The listener
 * passed to show gets onOperatePositive with code 1 for drawing or 2 for watching, or
 * onOperateNegative for any other click. The dialog is dismissed before each callback and the
 * listener is cleared after it.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanberix.huabar.new_version.utils.UiUtil;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.listeners.IDialogOperateListener;

public class PaintingRoomSelectRoleDialog extends Dialog implements View.OnClickListener {

	public TextView mTvJoinDraw;
	public IDialogOperateListener<Void, Integer> mListener;

	public PaintingRoomSelectRoleDialog(@NonNull Context context) {
		super(context, R.style.center_dialog_style);
		initView(context);
	}

	private void initView(Context context) {
		View view = UiUtil.inflate(context, R.layout.layout_dialog_room_select_role);
		setContentView(view);
		mTvJoinDraw = (TextView) ViewUtil.findView(R.id.tv_join_type_draw, view);
		mTvJoinDraw.setOnClickListener(this);
		ViewUtil.findView(R.id.tv_join_type_circusee, view).setOnClickListener(this);
		ViewUtil.findView(R.id.tv_cancel, view).setOnClickListener(this);
		Window window = getWindow();
		if (window == null) {
			return;
		}
		window.getAttributes().width = UiUtil.dialogWidth;
	}

	/**
	 * Replaces only the drawing option's label with the given string resource.
	 */
	public void setJoinDrawText(@StringRes int tipResourceId) {
		mTvJoinDraw.setText(tipResourceId);
	}

	public void show(IDialogOperateListener<Void, Integer> selectListener) {
		super.show();
		mListener = selectListener;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_join_type_draw:
				dismiss();
				if (mListener != null) {
					// 以画画身份加入
					mListener.onOperatePositive(null, 1);
				}
				break;
			case R.id.tv_join_type_circusee:
				dismiss();
				if (mListener != null) {
					// 以围观身份加入
					mListener.onOperatePositive(null, 2);
				}
				break;
			// Reached by the cancel view, the only other view given this click listener in
			// initView.
			default:
				dismiss();
				if (mListener != null) {
					mListener.onOperateNegative(null, null);
				}
				break;
		}
		// Cleared so a later click on this instance calls nobody until show sets a new listener.
		mListener = null;
	}
}
