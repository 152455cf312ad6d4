/*
 * Handles the server reply to an ad operation, where the reply is a string map. When "code" is
 * "1", the new point total from "result" is saved in preferences. If the reply also has no "key"
 * message, a thank-you toast formatted with "subType" is shown. In any other case, the "key"
 * message is shown if there is one. Failures are ignored.
 */
package com.lanberix.huabar.new_version.callbacks;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.util.LinkedHashMap;

public class AdOperateCallback implements ResultCallback {

    @Override
    public void onSuccess(Object response, String tag) {
        if (null != response && response != "") {
            LinkedHashMap<String, String> responseMapData = (LinkedHashMap) response;
            if (responseMapData.size() > 0) {
                String msg = responseMapData.get("key");
                if ("1".equals(responseMapData.get("code"))) {
                    String myPoint = responseMapData.get("result");
                    String subType = responseMapData.get("subType");
                    // A non-numeric "result" leaves the stored points unchanged, and the toast
                    // logic still runs.
                    try {
                        int point = Integer.parseInt(myPoint);
                        SpUtil.putInt("my_points", point);
                    } catch (Exception e) {
                    }
                    // The thank-you toast is used only on success when the server sent no message
                    // of its own.
                    if (PGUtil.isStringNull(msg)) {
                        msg = UiUtil.formatString(R.string._no_close_ad_thanks, subType);
                        UiUtil.showToast(msg);
                        return;
                    }
                }
                // Reached on a non-success code, or on success with a message; the server's text
                // is shown as it is.
                if (!PGUtil.isStringNull(msg)) {
                    UiUtil.showToast(msg);
                    return;
                }
            }
        }
    }

    @Override
    public void onFailure(Object response, String tag) {

    }
}
