/*
 * Handles the server result of claiming one sign-in award on SignNewActivity, identified by its
 * index in listData. It reads resultcode and msg from a string map, shows a toast, sets the item's
 * state to a code that depends on the result and refreshes the award adapter. A null result or a
 * network failure shows the service-unavailable toast.
 */
package app.sign;

import static app.util.UiUtils.showShortToastRes;
import static app.util.UiUtils.showToast;

import app.util2.StringUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.new_sign.SignNewActivity;

import java.util.HashMap;
import java.util.Map;

public class AwardCallback implements ResultCallback {
    public final SignNewActivity activity;
    public final int awardIndex;

    public AwardCallback(SignNewActivity activity, int awardIndex) {
        this.activity = activity;
        this.awardIndex = awardIndex;
    }

    @Override
    public void onSuccess(Object object, String s) {
        if (null == object) {
            showShortToastRes(R.string.service_unavailable);
            return;
        }
        Map<String, String> resultMap = (HashMap<String, String>) object;
        String resultcode = resultMap.get("resultcode");
        String msg = resultMap.get("msg");
        // A blank resultcode returns here, so no state changes and no adapter refresh happen.
        if (StringUtil.isBlank(resultcode)) {
            return;
        }
        if (resultcode.equals("1")) {// 成功，设置该条已领取，修改状态
            SignAwardItem item = activity.listData.get(awardIndex);
            String tips = activity.getAwardDetail(item.getName(), item.getId(), item.getDetail());
            // Everything from the last newline on is cut off the built text, so "Coin x10\n" is
            // shown as "Coin x10".
            tips = tips.substring(0, tips.lastIndexOf("\n"));
            activity.showAwardToast(tips);
            activity.listData.get(awardIndex).setState("e");
        } else if (resultcode.equals("2")) {
            if (!StringUtil.isBlank(msg)) {
                showToast(msg);
            }
            activity.listData.get(awardIndex).setState("w");
        } else {//其它失败
            if (!StringUtil.isBlank(msg)) {
                showToast(msg);
            }
            activity.listData.get(awardIndex).setState("e");
        }

        if (activity.mAwardAdapter != null)
            activity.mAwardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object o, String s) {
        showShortToastRes(R.string.service_unavailable);
    }
}
