/*
 * Turns the rotate reply into a toast: code 1 means success, 2 failure and 3 the repeat message.
 * Any other code, or a null reply, shows nothing. A transport failure shows the failure toast.
 */
package app.note.detail.listener;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class RotateResultCallback3 implements ResultCallback {

    private final RotateClickListener listener;

    public RotateResultCallback3(RotateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object msgObj, String error) {
        if (null == msgObj) {
            return;
        }
        // The code may arrive as an Integer or as another object, and both are compared as
        // strings, so 1 and "1" behave the same.
        String msg = msgObj instanceof Integer ? Integer.toString((int) msgObj) : msgObj.toString();
        switch (msg) {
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

    @Override
    public void onFailure(Object arg0, String arg1) {
        UiUtils.showShortToastRes(R.string.operate_failed);
    }
}
