/*
 * Shows a modal list of permission names with their descriptions and a single confirm button. show
 * fills the list from PermissionData entries before displaying it, and skips showing entirely when
 * the list is empty. A confirm tap dismisses the dialog and calls the listener's positive
 * callback.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.CommonUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.listeners.IDialogOperateListener;
import com.lanberix.huabar.new_version.model.PermissionData;

import java.util.List;

public class PermissionDescriptionDialog extends Dialog implements View.OnClickListener {

	public LinearLayout mDescriptionRoot;
	/**
	 * Raw listener type; onClick passes null for both arguments. It is not cleared after a click,
	 * so it stays until the next show replaces it.
	 */
	public IDialogOperateListener mOperateListener;

	public PermissionDescriptionDialog(@NonNull Context context) {
		super(context, R.style.center_dialog_style);
		initView(context);
	}

	private void initView(Context context) {
		View view = UiUtil.inflate(context, R.layout.dialog_permission_description);
		setContentView(view);
		mDescriptionRoot = (LinearLayout) ViewUtil.findView(R.id.ll_description_root, view);
		ViewUtil.findView(R.id.tv_confirm, view).setOnClickListener(this);
		// Back and outside taps cannot close the dialog, so the confirm button is the only way
		// out.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		if (window == null) {
			return;
		}
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = UiUtil.dialogWidth;
		// Height wraps content so the window grows with the number of rows added by
		// fillDescriptionItem.
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Replaces any rows already in mDescriptionRoot with one row per entry, in list order.
	 */
	private void fillDescriptionItem(List<PermissionData> list) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		mDescriptionRoot.removeAllViews();
		int count = list.size();
		for (int index = 0; index < count; index++) {
			View view = UiUtil.inflate(context, R.layout.list_item_permission_description);
			TextView tvPermission = (TextView) ViewUtil.findView(R.id.tv_permission_title, view);
			TextView tvDescription = (TextView) ViewUtil.findView(R.id.tv_permission_description, view);
			PermissionData data = list.get(index);
			tvPermission.setText(data.getPermission());
			tvDescription.setText(data.getDescription());
			mDescriptionRoot.addView(view);
		}
	}

	public void show(List<PermissionData> list, IDialogOperateListener listener) {
		if (CommonUtil.isEmpty(list)) {
			return;
		}
		// Rows are built before super.show so they are present when the window first appears.
		fillDescriptionItem(list);
		super.show();
		mOperateListener = listener;
	}

	@Override
	public void onClick(View view) {
		dismiss();
		if (mOperateListener != null) {
			mOperateListener.onOperatePositive(null, null);
		}
	}
}
