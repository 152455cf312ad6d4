/*
 * Handler given to the sign-in progress dialog; whatever message arrives, it dismisses the app's
 * common dialog.
 */
package app.award;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

/**
 * 关闭加载对话框
 */
public class DismissLoadingHandler extends Handler {
	public final SignClickListener listener;

	public DismissLoadingHandler(SignClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		AppHelper.dismissCommonDialog();
	}
}
