/*
 * Shows a two-button dialog with a days-left line and a sign-day line, and forwards cancel and
 * confirm taps to a BaseDialog.OnDialogOperateListener. The texts and the listener are supplied
 * together through show(String, String, listener).
 */
package com.lanberix.huabar.new_version.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ReplenishSignDialog extends Dialog implements View.OnClickListener {

	public TextView mTvDaysLeft;
	public TextView mTvSignDay;
	public BaseDialog.OnDialogOperateListener mListener;

	public ReplenishSignDialog(@NonNull Context context) {
		this(context, R.style.center_dialog_style);
	}

	public ReplenishSignDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		init(context);
	}

	private void init(Context mContext) {
		View view = UiUtils.inflateLayout(mContext, R.layout.layout_replenish_sign_dialog);
		setContentView(view);

		mTvDaysLeft = (TextView) view.findViewById(R.id.tv_replenish_sign_left);
		mTvSignDay = ((TextView) view.findViewById(R.id.tv_replenish_sign_day));
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_confirm).setOnClickListener(this);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = UiUtils.dpToPx(304);
		params.height = UiUtils.dpToPx(166);
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes first, so every tap closes the dialog even with no listener set; cancel
		// calls onLeftBtnClicked and confirm calls onRightBtnClicked with null.
		dismiss();
		switch (v.getId()) {
			case R.id.tv_cancel:
				if (mListener != null) {
					mListener.onLeftBtnClicked();
				}
				break;
			case R.id.tv_confirm:
				if (mListener != null) {
					mListener.onRightBtnClicked(null);
				}
				break;
			default:
				break;
		}
	}

	public void show(String daysLeft, String signDay, BaseDialog.OnDialogOperateListener mListener) {
		super.show();
		// daysLeft is inserted into the replenish_sign_days_left format string, while signDay is
		// shown as given.
		mTvDaysLeft.setText(UiUtils.getFormattedString(R.string.replenish_sign_days_left, daysLeft));
		mTvSignDay.setText(signDay);
		// The listener is replaced on each call, so only the listener from the latest show
		// receives the taps.
		this.mListener = mListener;
	}


}
