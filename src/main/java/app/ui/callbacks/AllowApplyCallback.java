/*
 * Handles the server reply to switching the allow-apply checkbox. Every reply path starts by
 * re-enabling the box, unless the activity's isDestroyed flag is set. On failure, on null data, or
 * on a code other than "1", the box goes back to the activity's last confirmed isInquiryEnable
 * state. On success, the new state is stored both in the activity and in preferences.
 */
package app.ui.callbacks;

import android.view.View;

import app.util.AppContext;
import app.util.SettingsPrefs;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.SystemSettingsActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

/**
 * 众筹画主权修改的回调。
 */
public class AllowApplyCallback implements ResultCallback {
    public final SystemSettingsActivity activity;
    /**
     * enabled is the requested state; minCoin is the minimum amount picked along with it.
     */
    public final boolean enabled;
    public final int minCoin;

    public AllowApplyCallback(SystemSettingsActivity activity, boolean enabled, int minCoin) {
        this.activity = activity;
        this.enabled = enabled;
        this.minCoin = minCoin;
    }

    @Override
    public void onFailure(Object obj, String errorMsg) {
        if (activity.isDestroyed) return;
        activity.mCbAllowApply.setEnabled(true);
        AppContext.showShortToastRes(R.string.modify_failed);
        activity.mCbAllowApply.setChecked(activity.isInquiryEnable);
    }

    @Override
    public void onSuccess(Object obj, String flag) {
        if (activity.isDestroyed) return;
        activity.mCbAllowApply.setEnabled(true);
        if (obj == null) {
            activity.mCbAllowApply.setChecked(activity.isInquiryEnable);
            AppContext.showShortToastRes(R.string.data_wrong_retry);
            return;
        }
        // The reply is a string map, and only its "code" entry is read.
        HashMap<String, String> mapData = (HashMap<String, String>) obj;
        String data = mapData.get("code");
        if ("1".equals(data)) {
            activity.isInquiryEnable = enabled;
            SettingsPrefs.putBooleanPref("allow_apply", enabled);
            // Turning the right off also clears the minimum-coin flag and hides its label;
            // INVISIBLE keeps the label's layout space.
            if (!enabled) {
                SettingsPrefs.putBooleanPref("min_inquiry_open", false);
                activity.mTvMinInquiryCoint.setVisibility(View.INVISIBLE);
            }
            if (enabled) {
                // With a positive amount the work goes to the activity; for example, 50 calls
                // changeMinInquiryCoin(50, true). With 0 or less, only the open flag is set here.
                if (minCoin > 0) {
                    activity.changeMinInquiryCoin(minCoin, true);
                } else {
                    SettingsPrefs.putBooleanPref("min_inquiry_open", true);
                }
            }
        } else {
            activity.mCbAllowApply.setChecked(activity.isInquiryEnable);
        }
    }
}
