/*
 * Confirm button of the send dialog on the book edit screen. It closes the dialog, shows a
 * progress dialog bound to the activity's handler, and asks HttpManager to publish the current
 * bookBean with argument 1, passing that same handler for the reply.
 */
package app.callback;

import android.view.View;

import app.net.request.HttpManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.ui.MyBookEditActivity;

import app.util2.AppHelper;

public class MyBookSendConfirmListener implements View.OnClickListener {
    public final MyBookEditActivity activity;
    public final CommonDialog dialog;

    public MyBookSendConfirmListener(MyBookEditActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppHelper.showProgressDialog(activity, activity.handler, R.string.send_progress);
        HttpManager.getInstance().publishBook(activity.handler, activity.bookBean,
                1);
    }
}
