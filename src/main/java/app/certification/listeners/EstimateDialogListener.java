/*
 * Reacts to the estimate dialog's buttons. Only the right button does anything: it turns the
 * dialog's form data into a bindJid request, and the server's reply goes to an
 * EstimateResultCallback.
 */
package app.certification.listeners;

import app.net.request.ApiClient;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.me.activity.collectoins.CollectionsCertificationActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.HashMap;

public class EstimateDialogListener implements BaseDialog.OnDialogOperateListener {
    public final CollectionsCertificationActivity activity;

    public EstimateDialogListener(CollectionsCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object data) {
        // The dialog's data is treated as a string map and extended in place with the user
        // directory id, the activity's order id and a fixed "n" painter flag, then the same map is
        // sent.
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) data;
        map.put("jid", AppHelper.getUserDirectory());
        map.put("orderid", activity.mOrderId);
        map.put("ispainter", "n");
        EstimateResultCallback callback = new EstimateResultCallback(this);
        ApiClient.getInstance().bindJid(callback,map);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
