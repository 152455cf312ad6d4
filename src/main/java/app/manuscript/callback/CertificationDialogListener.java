/*
 * Handles the right button of a dialog on the certification screen. It takes the dialog's data
 * map, adds the user directory as "jid", the activity's order id and "ispainter" = "n", and sends
 * the map through ApiClient.bindJid. A CertificationEstimateCallback reports the reply back to the
 * same activity. The left and close buttons do nothing.
 */
package app.manuscript.callback;

import app.net.request.ApiClient;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.manuscript.activity.CertificationActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.HashMap;

public class CertificationDialogListener implements BaseDialog.OnDialogOperateListener {

    public final CertificationActivity activity;

    public CertificationDialogListener(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object data) {
        // The dialog's data must be a string HashMap. The three keys are written into that same
        // map and replace any values it already holds for them.
        HashMap<String, String> map = (HashMap) data;
        map.put("jid", AppHelper.getUserDirectory());
        map.put("orderid", activity.mOrderId);
        map.put("ispainter", "n");
        CertificationEstimateCallback callback = new CertificationEstimateCallback(this);
        ApiClient.getInstance().bindJid(callback, map);
    }
}
