/*
 * Closes the loading dialog and reloads the coin-input screen's data when message 93 or 200
 * arrives.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.ui.HuabarCoinInputActivity;

public class HuabarCoinInputHandler extends Handler {
    public final HuabarCoinInputActivity activity;

    public HuabarCoinInputHandler(HuabarCoinInputActivity huabarCoinInputActivity) {
        this.activity = huabarCoinInputActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Because 93 falls into 200, a 93 message dismisses the dialog and calls initData
            // twice in a row.
            case 93: {
                AppHelper.dismissCommonDialog();
                activity.initData();
                // 没有 break，继续执行 200 的处理
            }
            case 200: {
                AppHelper.dismissCommonDialog();
                activity.initData();
                break;
            }
            default:
                break;
        }
    }
}
