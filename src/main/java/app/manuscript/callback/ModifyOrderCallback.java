/*
 * Reports the outcome of an order change started from EnterOrderInfoActivity. A network failure
 * shows a retry toast. A reply whose tag equals "1" shows a success toast and closes the activity
 * with RESULT_OK. Any other reply shows a failure toast and leaves the screen open.
 */
package app.manuscript.callback;

import android.app.Activity;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.EnterOrderInfoActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import static app.util.UiUtils.showShortToastRes;

public class ModifyOrderCallback implements ResultCallback {

    public final EnterOrderInfoActivity activity;

     public ModifyOrderCallback(EnterOrderInfoActivity activity) {
         this.activity = activity;
     }

    @Override
    public void onFailure(Object tag, String error) {
        if (activity.isDestroyed) {
            return;
        }
        showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object tag, String result) {
        // Stopping on a destroyed activity avoids showing a toast for, or finishing, a screen that
        // is already gone.
        if (activity.isDestroyed) {
            return;
        }
        // deleteNote's parser (ResultCodeParser3) hands on the resultcode alone, as a String.
        String resultcode = (String) tag;

        // Only resultcode "1" is success.
        if (resultcode != null && "1".equals(resultcode)) {
            showShortToastRes(R.string.modify_success);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

        } else {
            showShortToastRes(R.string.modify_failed);
        }
    }
}
