/*
 * Routes market-screen messages: 78 hands the whole message to the activity to unpack and redraw,
 * 0 reloads the data, and 200 closes the dialog. Other codes are ignored.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.ui.HuabarMarketActivity;

public class HuabarMarketHandler extends Handler {
    public final HuabarMarketActivity activity;

    public HuabarMarketHandler(HuabarMarketActivity huabarMarketActivity) {
        this.activity = huabarMarketActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 78: {
                // Passes the message itself and leaves the unpacking to the activity.
                activity.setDataAndRefreshView(msg);
                break;
            }
            case 0: {
                activity.initData();
                break;
            }
            case 200: {
                activity.dismissDialog();
                break;
            }
            default: {
                break;
            }
        }
    }
}
