/*
 * Turns a click on a dialog option into one admin request chosen by action and type. The request
 * carries the stored account username and the target value. The dialog is then closed. Each branch
 * passes its own OperateResultHandler variant, which later toasts the result code that comes back.
 */
package app.recommend;

import android.view.View;

import app.net.request.HttpManager;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.view.MyLongClickListener;

/**
 * 参数：MyLongClickListener    长按监听
 * 说明：有个一选项选中之后的调度程序
 */
public class ActionClickListener implements View.OnClickListener {
    public final MyLongClickListener listener;
    public final int action;
    public final int type;
    public final int value;
    public final CommonDialog dialog;

    public ActionClickListener(MyLongClickListener listener, int action, int type, int value, CommonDialog dialog) {
        this.listener = listener;
        this.action = action;
        this.type = type;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Routing: action 1 with type 5 uses adminOperate, and action 1 with any other type also
        // sends the type. Actions 3 and 4 send state 1 and 2. Every other action, 2 included,
        // sends counts with the type.
        if (action == 1) {
            if (type == 5) {
                // The username is read from settings under "account_username" and falls back to an
                // empty string when it is not stored.
                HttpManager.getInstance().adminOperate(new OperateResultHandler(this), HuabaApplication.mSettings.getString("account_username", ""), value);
            } else {
                HttpManager.getInstance().adminOperateWithType(new OperateResultHandler2(this), HuabaApplication.mSettings.getString("account_username", ""), value, type);
            }
        } else if (action == 3) {
            HttpManager.getInstance().adminOperateWithState(new OperateResultHandler3(this), HuabaApplication.mSettings.getString("account_username", ""), value, 1);
        } else if (action == 4) {
            HttpManager.getInstance().adminOperateWithState(new OperateResultHandler4(this), HuabaApplication.mSettings.getString("account_username", ""), value, 2);
        } else {
            HttpManager.getInstance().adminOperateWithCounts(new OperateResultHandler5(this), HuabaApplication.mSettings.getString("account_username", ""), value, type);
        }
        // Runs right after the request is handed to HttpManager, so the dialog closes before any
        // result arrives.
        dialog.dismiss();
    }
}
