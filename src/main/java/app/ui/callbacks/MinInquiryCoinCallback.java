/*
 * Handles the reply to changing the minimum amount for the apply right. When the reply map's
 * "code" is "1", the label shows minCoin formatted into its string, for example 50 fills the
 * placeholder with 50. The amount and an open flag are also saved to preferences.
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
 * 修改众筹画主最低起画金额的回调。
 */
public class MinInquiryCoinCallback implements ResultCallback {
    public final SystemSettingsActivity activity;
    public final int minCoin;

    public MinInquiryCoinCallback(SystemSettingsActivity activity, int minCoin) {
        this.activity = activity;
        this.minCoin = minCoin;
    }


    @Override
    public void onSuccess(Object obj, String flag) {
        if (activity.isDestroyed) return;
        // The checkbox becomes clickable again for any reply that arrives before destruction, even
        // a null or rejected one; nothing else changes in those cases.
        activity.mCbAllowApply.setClickable(true);
        if (obj != null) {
            HashMap<String, String> mapData = (HashMap<String, String>) obj;
            String data = mapData.get("code");
            if ("1".equals(data)) {
                activity.mTvMinInquiryCoint.setText(AppContext.getFormattedString(R.string.all_min_inquiry_coin_amount_, minCoin));
                activity.mTvMinInquiryCoint.setVisibility(View.VISIBLE);
                SettingsPrefs.putIntPref("min_inquiry_coin", minCoin);
                SettingsPrefs.putBooleanPref("min_inquiry_open", true);
            }
        }
    }

    @Override
    public void onFailure(Object obj, String errorMsg) {

    }
}
