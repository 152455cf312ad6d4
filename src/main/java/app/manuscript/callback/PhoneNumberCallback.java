/*
 * Fills the requirement screen's phone field from a PainterAuthenticationBean reply and stores its
 * number and area code on the activity as cutomerTel and areaCode. The number is shown only when
 * both values are non-blank. Any other reply clears the field, and a network failure clears it and
 * also shows a connection toast. Nothing runs once the activity is destroyed.
 */
package app.manuscript.callback;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;
import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class PhoneNumberCallback implements ResultCallback {

    public final ManuscriptRequirementActivity activity;

    public PhoneNumberCallback(ManuscriptRequirementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object result, String error) {
        if (activity.isDestroyed) {
            return;
        }
        activity.tv_phone_num.setText("");
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object result, String info) {
        if (activity.isDestroyed) {
            return;
        }
        PainterAuthenticationBean bean;
        if (result != null && result instanceof PainterAuthenticationBean) {
            bean = (PainterAuthenticationBean) result;
            // Both values are stored even when blank, so later code can find them set while the
            // text view is empty.
            activity.cutomerTel = bean.getTel();
            activity.areaCode = bean.getTelCode();
            if (!AppHelper.isBlank(activity.cutomerTel) && !AppHelper.isBlank(activity.areaCode)) {
                activity.tv_phone_num.setText(activity.cutomerTel);
            } else {
                activity.tv_phone_num.setText("");
            }
        } else {
            activity.tv_phone_num.setText("");
        }
    }
}
