/*
 * Turns a rotate request's result into a toast. The status may arrive as an Integer or another
 * object, and both become a string so one switch handles them. A transport failure always shows
 * operate_failed.
 */
package app.note.detail.listener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import app.util.UiUtils;

public class RotateResultCallback2 implements ResultCallback {
    public final RotateConfirmClickListener rotateConfirm;

    public RotateResultCallback2(RotateConfirmClickListener rotateConfirm) {
        this.rotateConfirm = rotateConfirm;
    }

    @Override
    public void onSuccess(Object paramObject, String dataType) {
        if (paramObject != null) {
            String paramStatus;
            // For example, Integer 3 becomes "3" and shows operate_repeat. "1" shows success, "2"
            // shows failure, and any other value shows nothing.
            if (paramObject instanceof Integer) {
                paramStatus = Integer.toString((Integer) paramObject);
            } else {
                paramStatus = paramObject.toString();
            }
            switch (paramStatus) {
                case "1":
                    UiUtils.showShortToastRes(R.string.operate_success_rotate);
                    break;
                case "2":
                    UiUtils.showShortToastRes(R.string.operate_failed);
                    break;
                case "3":
                    UiUtils.showShortToastRes(R.string.operate_repeat);
                    break;
            }
        }
    }

    @Override
    public void onFailure(Object paramObject, String dataType) {
        UiUtils.showShortToastRes(R.string.operate_failed);
    }
}
