/*
 * Builds a parameter map from three optional price fields and sends it as a payment-info change
 * for the note id taken from the long-click listener. The dialog is then dismissed without waiting
 * for the result, which PaymentInfoResultHandler toasts.
 */
package app.recommend;

import android.view.View;
import android.widget.EditText;

import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.view.MyLongClickListener;

import java.util.HashMap;

public class PaymentInfoSubmitListener implements View.OnClickListener {

    public final MyLongClickListener listener;
    public final CommonDialog dialog;

    public final EditText coinField;
    public final EditText downloadField;
    public final EditText playField;

    public PaymentInfoSubmitListener(MyLongClickListener listener, EditText coinField, EditText downloadField, EditText playField, CommonDialog dialog) {
        this.listener = listener;
        this.coinField = coinField;
        this.downloadField = downloadField;
        this.playField = playField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<String, String>();
        String coinString = coinField.getText().toString();
        String downloadString = downloadField.getText().toString();
        String playString = playField.getText().toString();
        // Blank fields are left out of the map, so only filled fields are sent. With all three
        // blank, an empty map is still sent.
        if (!AppHelper.isBlank(coinString)) {
            // This is an exact text match, so only "0" sets trading_status "e". Any other coin
            // text, such as "5", sets "i", and the coin text itself is sent as entered.
            if ("0".equals(coinString)) {
                params.put("trading_status", "e");// 免费
            } else {
                params.put("trading_status", "i");// 付费
            }
            params.put("trading_huabacoin", coinString);
        }
        if (!AppHelper.isBlank(downloadString)) {
            params.put("downloadcoin", downloadString);
        }
        if (!AppHelper.isBlank(playString)) {
            params.put("playcoin", playString);
        }
        HttpManager.getInstance().modifyPaymentInfo(new PaymentInfoResultHandler(this), AppHelper.getUserDirectory(), MyLongClickListener.getNoteId(listener), params);
        dialog.dismiss();

    }
}
