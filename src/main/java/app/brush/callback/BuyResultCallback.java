/*
 * Handles the server's reply to a brush sale submission started from the owning
 * ToolsSellingSubmitCallback. Once the owner's activity is destroyed, both outcomes are ignored. A
 * result code of 1 shows a success toast and closes the activity, and any other code shows the
 * server's message. A failed request or an unexpected reply type shows the generic data error
 * toast.
 */
package app.brush.callback;

import app.util.UiUtils;

import com.lanberix.huabar.http.model.BuyCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class BuyResultCallback implements ResultCallback {

    public final ToolsSellingSubmitCallback owner;

    public BuyResultCallback(ToolsSellingSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Object caller, String errorInfo) {
        if (owner.activity.isDestroyed) {
            return;
        }
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object caller, String returnInfo) {
        if (owner.activity.isDestroyed) {
            return;
        }
        // The parsed reply comes in the caller argument, not in returnInfo, so the type check
        // decides which toast appears.
        if (caller instanceof BuyCBResult) {
            BuyCBResult result = (BuyCBResult) caller;
            if (result.getResultcode() == 1) {
                UiUtils.showToast("提交成功！");
                owner.activity.finish();
            } else {
                UiUtils.showToast(result.getMsg());
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
