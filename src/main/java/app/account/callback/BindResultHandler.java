/*
 * Receives bind outcomes as Handler messages and turns them into a follow-up request or a toast.
 * Message 70 carries the outcome in arg1. On success it sets the activity's haveBond flag and then
 * sends a second bind request, whose answer goes to the callback given at construction. Message
 * 200 reports that the service is unavailable.
 */
package app.account.callback;

import android.os.Handler;
import android.os.Message;

import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.account.RetrievePasswordInputActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class BindResultHandler extends Handler {

    public final RetrievePasswordInputActivity activity;
    public final ResultCallback callback;
    public final String bindValue;

    public BindResultHandler(RetrievePasswordInputActivity activity, ResultCallback callback,
                             String bindValue) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.bindValue = bindValue;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 70:
                // arg1 1 means bound and 3 means the account is already bound. Any other value,
                // including 0, falls to the generic retry toast.
                int result = msg.arg1;
                if (1 == result) {
                    //绑定成功，绑定密码
                    activity.haveBond = true;
                    // The follow-up uses the logged-in username, the fixed value 11 and the
                    // bindValue stored at construction.
                    HttpManager.getInstance().bindRequest(callback, AppUtils.getAccountUsername(),
                            11, bindValue, 0);
                } else if (3 == result) {
                    UiUtils.showShortToastRes(R.string.account_already_bound);
                } else {
                    //绑定失败，请重试
                    UiUtils.showShortToastRes(R.string.data_wrong_retry);
                }
                break;
            case 200:
                UiUtils.showShortToastRes(R.string.service_unavailable);
                break;
            // Any other what code is ignored.
            default:
                break;
        }
    }
}
