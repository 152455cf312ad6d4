package app.callback;

import android.content.Intent;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.UiUtils;

public class EstimateCallback implements ResultCallback {
	public final CopyrightBuyDialogListener listener;

	public EstimateCallback(CopyrightBuyDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(Object errorEntity, String requestUrl) {
		UiUtils.showShortToastRes(R.string.data_wrong_retry);
		// Re-enables the dialog only if it exists and is still showing.
		if (listener.activity.mEstimateDialog != null && listener.activity.mEstimateDialog.isShowing()) {
			listener.activity.mEstimateDialog.setClickable();
		}

	}

	@Override
	public void onSuccess(Object responseEntity, String requestUrl) {
		// Unboxes an Integer result, so a null or non-Integer response throws here.
		int flag = (int) responseEntity;
		if (flag == 1) {
			UiUtils.showToast("评价成功!");
			Intent intent = new Intent("com.taobao.openimui.sample.ChattingUICustomSample.OrderEstimateSuccess");
			listener.activity.sendBroadcast(intent);
			if (listener.activity.mEstimateDialog != null && listener.activity.mEstimateDialog.isShowing()) {
				listener.activity.mEstimateDialog.dismiss();
			}
		} else {
			UiUtils.showToast("评价失败!");
			if (listener.activity.mEstimateDialog != null && listener.activity.mEstimateDialog.isShowing()) {
				listener.activity.mEstimateDialog.setClickable();
			}
		}

	}

}
