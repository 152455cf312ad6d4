/*
 * Shows a dialog titled with confirm_buy whose confirm button dismisses it and opens the VIP
 * purchase flow, while the close icon only dismisses. An event is reported once on construction
 * and once on confirm.
 */
package com.lanberix.huabar.new_version.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

public class OpenVipRemindDialog extends Dialog implements View.OnClickListener {
	public Context mContext;

	public OpenVipRemindDialog(Context context) {
		this(context, R.style.center_dialog_style);
	}

	public OpenVipRemindDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}

	private void init() {
		View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_open_vip_remind);
		view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
		view.findViewById(R.id.image_dialog_close).setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_dialog_title)).setText(R.string.confirm_buy);
		setContentView(view);

		// Reported when the dialog is built, not when it is shown, so creating it without calling
		// show still records the event.
		AppHelper.reportEvent(mContext, "skin_vip_toast_dialog", null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_dialog_close:
				dismiss();
				break;
			case R.id.tv_dialog_confirm:
				dismiss();
				AppHelper.reportEvent(mContext, "skin_vip_open_click", null, null);
				// The context is cast to Activity, so this dialog must be created with an Activity
				// context or the cast throws ClassCastException.
				AppUtils.openVipTrading((Activity) mContext);
				break;
			default:
				break;
		}

	}
}
