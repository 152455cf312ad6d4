package app.callback;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.ui.CopyrightExchangeSellActivity;

import app.util2.AppHelper;

public class CopyrightSellHandler extends Handler {
    private final CopyrightExchangeSellActivity activity;

    public CopyrightSellHandler(CopyrightExchangeSellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                break;
            case 93:
                AppHelper.dismissCommonDialog();
                break;
            // Returning here skips the dismiss call below, so unknown codes leave the dialog as it
            // is.
            default:
                return;
        }
        AppHelper.dismissCommonDialog();
    }
}
