/*
 * Handles the sign-in request on SignNewActivity, where the status arrives as the string argument
 * and the award list as the object. On "1" it shows the combined award text, if there is any, and
 * re-initialises the date view. On "2" it shows the already-signed toast. Any other status, or a
 * network failure, shows service-unavailable and makes the sign button clickable again.
 */
package app.sign;

import static app.util.UiUtils.showShortToastRes;
import static app.util2.StringUtil.isListEmpty;

import app.award.SignAwardInfo;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.new_sign.SignNewActivity;

import java.util.ArrayList;

public class SignListCallback implements ResultCallback {
    public final SignNewActivity activity;

    public SignListCallback(SignNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object o, String s) {
        showShortToastRes(R.string.service_unavailable);
        activity.tv_sign.setClickable(true);
    }

    @Override
    public void onSuccess(Object o, String additional) {
        String response = additional;
        // The object is only cast to the award list after the status is "1".
        if ("1".equals(response)) {
            ArrayList<SignAwardInfo> list = (ArrayList<SignAwardInfo>) o;
            if (!isListEmpty(list)) {
                StringBuilder awardSB = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    SignAwardInfo awardInfo = list.get(i);
                    // Each detail is appended with no separator here, and the text is later cut at
                    // its last newline.
                    awardSB.append(activity.getAwardDetail(awardInfo.getAwardType(), awardInfo.getAwardValue(), null));
                }
                String tipStr = awardSB.toString();
                // Everything from the last newline on is dropped before the toast, so the combined
                // text does not end in a newline.
                tipStr = tipStr.substring(0, tipStr.lastIndexOf("\n"));
                activity.showAwardToast(tipStr);
            }
            // initDate runs on every "1" status, even when the award list is empty.
            activity.initDate();
        } else if ("2".equals(response)) {
            // The "2" branch leaves the sign button's clickable state unchanged.
            showShortToastRes(R.string.sign_repeat_not);
        } else {
            activity.tv_sign.setClickable(true);
            showShortToastRes(R.string.service_unavailable);
        }
    }
}
