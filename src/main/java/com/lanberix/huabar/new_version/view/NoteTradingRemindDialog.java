/*
 * Shows a 300dp-wide confirmation dialog with a content line, a cost line, a close icon and a
 * confirm button. Callers fill the texts through the setters and register an
 * OnConfirmTradeListener; confirm calls it with a null note and dismisses, while close only
 * dismisses.
 */
package com.lanberix.huabar.new_version.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

public class NoteTradingRemindDialog extends Dialog implements View.OnClickListener {

	public Context mContext;
	public View mRootView;
	public OnConfirmTradeListener mListener;
	public TextView mTvContent;
	public TextView mTvCost;

	public NoteTradingRemindDialog(Context context) {
		this(context, R.style.center_dialog_style);
	}

	public NoteTradingRemindDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}

	public void init() {
		mRootView = UiUtils.inflateLayout(mContext, R.layout.dialog_note_trading_remind);

		mRootView.findViewById(R.id.image_close_dialog).setOnClickListener(this);
		mTvContent = (TextView) mRootView.findViewById(R.id.tv_remind_content);
		mTvCost = (TextView) mRootView.findViewById(R.id.tv_remind_cost);
		mRootView.findViewById(R.id.tv_confirm_trade).setOnClickListener(this);
		setContentView(mRootView);
		Window window = getWindow();
		// Layout params are changed after setContentView and written back with setAttributes so
		// the width and wrap-content height take effect.
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = UiUtils.dpToPx(300);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_close_dialog:
				dismiss();
				break;
			case R.id.tv_confirm_trade:
				if(mListener != null){
					mListener.onConfirmed(null);
				}
				// Clearing the listener after the call means one registration fires at most once;
				// a later confirm does nothing until a new listener is set.
				mListener = null;
				dismiss();
				break;

			default:
				break;
		}

	}

	public interface OnConfirmTradeListener {
		void onConfirmed(String note);
	}

	public void setOnConfirmTradeListener(OnConfirmTradeListener listener) {
		mListener = listener;
	}

	public void setTvCost(String tvCost) {
		// Blank text is ignored, so the previous cost stays shown rather than being cleared.
		if(AppHelper.isBlank(tvCost)){
			return;
		}
		mTvCost.setText(tvCost);
	}

	public void setmTvContent(CharSequence tvContent) {
		// Null is ignored, but an empty sequence does clear the content.
		if(tvContent == null){
			return;
		}
		mTvContent.setText(tvContent);
	}

	/**
	 * Takes a View visibility constant such as View.GONE.
	 */
	public void setmTvCostVisible(int visibility) {
		mTvCost.setVisibility(visibility);
	}
}
