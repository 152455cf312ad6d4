/*
 * Stores the server's test result in the shared settings, then shows the test dialog when the
 * result is 2 and otherwise dismisses any existing test dialog.
 */
package app.main.handlers;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class TestResultCallback implements ResultCallback {
    public final MainPageActivity activity;

    public TestResultCallback(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String response) {
        // A null payload counts as 2 and so opens the dialog; a non-numeric payload throws
        // NumberFormatException from parseInt.
        int testResult = data != null ? Integer.parseInt(data.toString()) : 2;
        HuabaApplication.mSettings.edit()
                .putInt("testResult", testResult)
                .commit();
        if (testResult == 2) {
            activity.showTestDialog();
        } else if (activity.testDialog != null) {
            activity.testDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Object data, String response) {
    }
}
