/*
 * Reports the reply to the bindJid request sent by CertificationDialogListener, reaching the
 * activity and its estimate dialog through that listener. A result of 1 shows a toast, broadcasts
 * an order-estimate-success intent and dismisses the dialog. Any other result, or a failure, shows
 * an error toast and calls setClickable on the dialog so the user can submit again.
 */
package app.manuscript.callback;

import android.content.Intent;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class CertificationEstimateCallback implements ResultCallback {

    public final CertificationDialogListener estimateListener;

    public CertificationEstimateCallback(CertificationDialogListener listener) {
        estimateListener = listener;
    }

    @Override
    public void onFailure(Object result, String error) {
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
        // The dialog is touched only while it exists and is still showing, so a dialog that has
        // already closed is left alone.
        if (estimateListener.activity.mEstimateDialog != null && estimateListener.activity.mEstimateDialog.isShowing()) {
            estimateListener.activity.mEstimateDialog.setClickable();
        }
    }

    @Override
    public void onSuccess(Object result, String info) {
        // The result is unboxed as an Integer status code, and 1 counts as success.
        int success = (Integer) result;
        if (success == 1) {//评价成功
            UiUtils.showToast("\u8bc4\u4ef7\u6210\u529f!");
            // The broadcast carries only an action string, so any receiver registered for that
            // action gets it.
            Intent dataIntent = new Intent("com.taobao.openimui.sample.ChattingUICustomSample.OrderEstimateSuccess");
            estimateListener.activity.sendBroadcast(dataIntent);
            if (estimateListener.activity.mEstimateDialog != null && estimateListener.activity.mEstimateDialog.isShowing()) {
                estimateListener.activity.mEstimateDialog.dismiss();
            }
        } else {
            UiUtils.showToast("\u8bc4\u4ef7\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
            if (estimateListener.activity.mEstimateDialog != null && estimateListener.activity.mEstimateDialog.isShowing()) {
                estimateListener.activity.mEstimateDialog.setClickable();
            }
        }
    }
}
