/*
 * Handles the service-charge reply requested for the exchange dialog and shows the result in the
 * reminder text. Replies that arrive after the dialog has closed are dropped. The reply is parsed
 * as JSON with a "chargelist" array: VIP users get entry 1 when the array has more than one entry,
 * and everyone else gets entry 0. Blank or malformed replies and network failures show a message
 * and untick the check box, so the amount must be confirmed again.
 */
package app.manuscript.pricing;

import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.ApplyExchangeCoinAmountDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 查询服务费的结果回调对象
public class ServiceChargeCallback implements ResultCallback {

    public final ApplyExchangeCoinAmountDialog dialog;

    public ServiceChargeCallback(ApplyExchangeCoinAmountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object result, String url) {
        if (!dialog.isShowing()) {
            return;
        }

        // A null result returns without a message and leaves the box ticked.
        if (result == null) {
            return;
        }

        String serviceCharge = result.toString();
        if (AppHelper.isBlank(serviceCharge)) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            dialog.mCheckBox.setChecked(false);
            return;
        }

        try {
            JSONObject object = new JSONObject(serviceCharge);
            // When "chargelist" is missing or the array is empty, nothing changes and the box
            // stays ticked.
            if (object.has("chargelist")) {
                JSONArray array = object.getJSONArray("chargelist");
                // A VIP user whose array has only one entry falls through to the else branch and
                // gets entry 0, like any other user.
                if (dialog.isVip && array.length() > 1) {
                    ApplyExchangeCoinAmountDialog.Charge charge = dialog.getCharge(array, 1);
                    if (charge != null) {
                        // Example: a VIP entry with huabaCoin 5 shows the fee message formatted
                        // with 5. When huabaCoin is 0 or less, the entry's remark followed by its
                        // detail is shown instead.
                        if (charge.huabaCoin > 0) {
                            dialog.mTvCoinRemind.setVisibility(View.VISIBLE);
                            dialog.mTvCoinRemind.setText(UiUtils.getFormattedString(R.string.service_fee_charge, charge.huabaCoin));
                        } else {
                            dialog.mTvCoinRemind.setVisibility(View.VISIBLE);
                            dialog.mTvCoinRemind.setText(charge.remark.concat(charge.detail));
                        }
                    } else {
                        // A null charge shows a message but, unlike the blank case, leaves the box
                        // ticked.
                        UiUtils.showShortToastRes(R.string.data_wrong_retry);
                    }
                } else if (array.length() > 0) {
                    ApplyExchangeCoinAmountDialog.Charge charge = dialog.getCharge(array, 0);
                    if (charge != null) {
                        dialog.mTvCoinRemind.setVisibility(View.VISIBLE);
                        dialog.mTvCoinRemind.setText(UiUtils.getFormattedString(R.string.service_fee_charge, charge.huabaCoin));
                    } else {
                        UiUtils.showShortToastRes(R.string.data_wrong_retry);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged, a message is shown and the box is unchecked.
            e.printStackTrace();
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            dialog.mCheckBox.setChecked(false);
        }
    }

    @Override
    public void onFailure(Object errorCode, String url) {
        if (dialog.isShowing()) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
            dialog.mCheckBox.setChecked(false);
        }
    }
}
