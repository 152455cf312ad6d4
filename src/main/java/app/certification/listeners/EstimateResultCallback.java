/*
 * Handles the server's reply to the estimate sent by EstimateDialogListener. It shows a toast and,
 * on success, sends a broadcast through that listener's activity.
 */
package app.certification.listeners;

import android.content.Intent;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class EstimateResultCallback implements ResultCallback {

    public final EstimateDialogListener dialogListener;

    public EstimateResultCallback(EstimateDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onSuccess(Object data, String msg) {
        // The reply data is unboxed as an int. A value of 1 means success; any other value shows
        // the failure toast and sends no broadcast.
        if (1 == (int)data) {
            UiUtils.showToast("评价成功!");
            Intent intent = new Intent("com.taobao.openimui.sample.ChattingUICustomSample.OrderEstimateSuccess");
            dialogListener.activity.sendBroadcast(intent);
        } else {
            UiUtils.showToast("评价失败!");
        }
    }

    @Override
    public void onFailure(Object data, String msg) {
        // The failure path shows a generic retry message from resources instead of either fixed
        // toast.
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }
}
