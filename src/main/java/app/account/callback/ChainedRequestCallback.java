/*
 * Second step of a chained request. The first reply's tag is expected to be a String. If it is not
 * blank, it becomes the account name for a bind request with the value 11 and the stored
 * bindValue, and the reply goes to the wrapped callback. A null tag, a blank tag or a failed first
 * step only shows a retry toast.
 */
package app.account.callback;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.account.RetrievePasswordInputActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ChainedRequestCallback implements ResultCallback {

    public final RetrievePasswordInputActivity activity;
    public final ResultCallback callback;
    public final String bindValue;

    public ChainedRequestCallback(RetrievePasswordInputActivity activity, ResultCallback callback,
                                  String bindValue) {
        this.activity = activity;
        this.callback = callback;
        this.bindValue = bindValue;
    }

    @Override
    public void onFailure(Object tag, String error) {
        // A failed first step sends nothing further.
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object tag, String error) {
        if (tag != null) {
            // The tag is cast to String here, so the first step must deliver a String.
            if (!AppHelper.isBlank((String) tag)) {
                HttpManager.getInstance().bindRequest(callback,
                        (String) tag, 11, bindValue, 0);
            } else {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
