/*
 * Handles the reply to a publish, stop or other operation on a work in the painter list. After
 * closing the progress dialog it reads "resultcode" and "msg". Code "1" shows any message, clears
 * mList and reloads page 1. Other codes show the server message or, when there is none, a fixed
 * failure toast chosen by the operation name.
 */
package app.manuscript.callback;

import android.app.Dialog;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.CommonPainterActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class WorkOperationCallback implements ResultCallback {

    public final CommonPainterActivity activity;
    public final Dialog dialog;
    /**
     * Compared without regard to case. "publish" and "stop" have their own fallback toasts, and
     * any other value gets the third one.
     */
    public final String operation;

    public WorkOperationCallback(CommonPainterActivity activity, Dialog dialog, String operation) {
        this.activity = activity;
        this.dialog = dialog;
        this.operation = operation;
    }

    @Override
    public void onFailure(Object result, String error) {
        if (activity.isDestroyed) {
            return;
        }
        dialog.dismiss();
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object result, String info) {
        if (activity.isDestroyed) {
            return;
        }
        dialog.dismiss();
        // While a swipe refresh or load-more is running, the reply is dropped after the dialog
        // closes, with no toast and no reload.
        if (activity.mSwipeLayout.isRefreshing() || activity.mSwipeLayout.isLoadingMore()) {
            return;
        }
        // The result must be a string HashMap.
        HashMap<String, String> map = (HashMap<String, String>) result;
        String code = map.get("resultcode");
        String msg = map.get("msg");
        // A missing "resultcode" is treated as bad data.
        if (code == null) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        } else if ("1".equals(code)) {
            if (!AppHelper.isBlank(msg)) {
                UiUtils.showToast(msg);
            }
            // The list is emptied before loadData(1) requests the first page.
            activity.mList.clear();
            activity.loadData(1);
        } else if (!AppHelper.isBlank(msg)) {
            UiUtils.showToast(msg);
        } else if ("publish".equalsIgnoreCase(operation)) {
            UiUtils.showToast("\u53d1\u5e03\u5931\u8d25!");
        } else if ("stop".equalsIgnoreCase(operation)) {
            UiUtils.showToast("\u6682\u505c\u5931\u8d25!");
        } else {
            UiUtils.showToast("\u5220\u9664\u5931\u8d25!");
        }
    }
}
