/*
 * Shows a centered reminder dialog with a message and confirm and cancel buttons, reporting the
 * choice to a listener passed to show. Callers may set the message and, when VIP is not open,
 * switch the confirm label before or after showing.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanberix.huabar.new_version.utils.UiUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.listeners.IDialogOperateListener;

public class GroupPaintingVipRemindDialog extends Dialog implements View.OnClickListener {

	public IDialogOperateListener<Void, Void> mOperateListener;
	public TextView mTvRemindContent, mTvConfirm;

	public GroupPaintingVipRemindDialog(@NonNull Context context) {
		super(context, R.style.center_dialog_style);
		initView(context);
	}

	private void initView(Context context) {
		View view = UiUtil.inflate(context, R.layout.dialog_group_painting_vip_remind);
		setContentView(view);
		mTvRemindContent = (TextView) view.findViewById(R.id.tv_remind_content);
		mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		mTvConfirm.setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		Window window = getWindow();
		if (window == null) {
			return;
		}
		window.getAttributes().width = UiUtil.dialogWidth;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing here drops the listener whenever the window is removed, including when it
		// closes without either button being clicked.
		mOperateListener = null;
	}

	public void setContentRemindInfo(String content) {
		// Null or empty content leaves the text already in the view; setRemindContent below does
		// the same.
		if (!TextUtils.isEmpty(content)) {
			mTvRemindContent.setText(content);
		}
	}

	public void setRemindContent(String content) {
		if (!TextUtils.isEmpty(content)) {
			mTvRemindContent.setText(content);
		}
	}

	public void setIsOpenVip(boolean isOpenVip) {
		// Only a false flag changes the label; passing true keeps whatever text the view already
		// has.
		if (!isOpenVip) {
			mTvConfirm.setText(R.string.upgrade_vip);
		}
	}

	public void show(IDialogOperateListener<Void, Void> listener) {
		super.show();
		mOperateListener = listener;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_confirm) {
			if (mOperateListener != null) {
				mOperateListener.onOperatePositive(null, null);
			}
		} else if (view.getId() == R.id.tv_cancel) {
			if (mOperateListener != null) {
				mOperateListener.onOperateNegative(null, null);
			}
		}
		// The listener is cleared before dismiss, and a click on any other view still dismisses
		// without a callback.
		mOperateListener = null;
		dismiss();
	}
}
