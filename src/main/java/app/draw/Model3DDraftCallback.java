/*
 * Handles the server reply to saving a 3D model draft. A failure dismisses the dialog and shows a
 * network-error toast. A success reads a result map and shows any message it carries. On result
 * code "1" it broadcasts a draft-update intent and finishes the model screen; any other code only
 * dismisses the dialog.
 */
package app.draw;

import android.content.Intent;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.NewOpengl3DModel;

import java.util.HashMap;

public class Model3DDraftCallback implements ResultCallback {
    public final NewOpengl3DModel model;

    public Model3DDraftCallback(NewOpengl3DModel model) {
        this.model = model;
    }

    @Override
    public void onFailure(Object data, String errorMessage) {
        if (model.isDestroyed) {
            return;
        }
        AppHelper.dismissCommonDialog();
        UiUtils.showNetworkErrorToast();

    }

    @Override
    public void onSuccess(Object data, String errorMessage) {
        if (model.isDestroyed) {
            return;
        }
        // A null reply does nothing, and any open dialog stays up.
        if (data != null) {
            HashMap map = (HashMap) data;
            // Defaults to "2", so a map without a resultcode key is treated as not succeeded.
            String resultCode = "2";
            if (map.containsKey("resultcode")) {
                resultCode = (String) map.get("resultcode");
            }
            if (map.containsKey("msg")) {
                String msg = (String) map.get("msg");
                AppHelper.showToast(model.mContext, msg);
            }
            // Only the exact string "1" counts as success. That branch finishes the activity and
            // does not dismiss the dialog here.
            if (resultCode.equals("1")) {
                Intent intentBroadcast = new Intent("com.lanberix.huabar.new_version.ACTION_UPDATE_3D_DRAFT");
                intentBroadcast.putExtra("isScene", false);
                AppUtils.sendLocalBroadcast(intentBroadcast);
                model.finish();
            } else {
                AppHelper.dismissCommonDialog();
            }
        }
    }
}
