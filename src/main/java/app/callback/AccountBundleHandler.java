/*
 * Handles results posted to the account manager screen by message code. Cases 200, 3 and 70 clear
 * the activity's isOperating flag. Cases 200 and 70 also queue message 1000, so dismissing the
 * common dialog and removing pending 1000 messages happens in one place. A bundle result with arg1
 * of 1 saves msg.obj as login_account in the shared settings, then rebuilds the activity's bundle
 * item, list view and adapter.
 */
package app.callback;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.AccountManagerActivity;

public class AccountBundleHandler extends Handler {

    public final AccountManagerActivity activity;

    public AccountBundleHandler(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 200:
                activity.isOperating = false;
                // Sending 1000 rather than dismissing here also drops any delayed 1000 still
                // queued, because case 1000 calls removeMessages.
                sendEmptyMessage(1000);
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                break;
            case 3:
                activity.isOperating = false;
                break;
            case 70:
                activity.isOperating = false;
                sendEmptyMessage(1000);
                // arg1 1 takes the store-and-rebuild path, 3 shows bundle_repeat, and any other
                // value shows bundle_failed.
                int reg = msg.arg1;
                if (reg == 1) {
                    AppHelper.showToastRes(activity, R.string.bundle_success);
                    SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                    // msg.obj must be non-null on this path, since toString is called on it.
                    editor.putString("login_account", msg.obj.toString());
                    editor.commit();
                    activity.initBundleItem();
                    activity.initListView();
                    activity.adapter.notifyDataSetChanged();
                } else if (reg == 3) {
                    AppHelper.showToastRes(activity, R.string.bundle_repeat);
                } else {
                    AppHelper.showToastRes(activity, R.string.bundle_failed);
                }
                break;
            // timeout
            case 1000:
                AppHelper.dismissCommonDialog();
                removeMessages(1000);
                break;
        }
    }
}
