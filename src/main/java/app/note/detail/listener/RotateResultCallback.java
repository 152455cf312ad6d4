package app.note.detail.listener;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * Turns the rotate request's reply code into a toast.
 */
public class RotateResultCallback implements ResultCallback {
    public final RotateOptionClickListener listener;

    public RotateResultCallback(RotateOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Object result, String message) {
        UiUtils.showShortToastRes(R.string.operate_failed);
    }

    @Override
    public void onSuccess(Object result, String message) {
        // A null result shows nothing.
        if (result == null) return;
        String strResult;
        // The code may arrive as an Integer or another object. Both become a string, so one switch
        // serves. Codes other than 1, 2 and 3 stay silent.
        if (result instanceof Integer) {
            strResult = Integer.toString((int) result);
        } else {
            strResult = result.toString();
        }
        switch (strResult) {
            case "1":
                UiUtils.showShortToastRes(R.string.operate_success_rotate);
                break;
            case "2":
                UiUtils.showShortToastRes(R.string.operate_failed);
                break;
            case "3":
                UiUtils.showShortToastRes(R.string.operate_repeat);
                break;
            default:
                break;
        }
    }
}
