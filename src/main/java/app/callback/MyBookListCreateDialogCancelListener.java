/*
 * Cancel button listener for the create-book dialog. It only dismisses the activity's
 * createBookDialog, which must already exist when the button is clicked.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.ui.MyBookListActivity;

public class MyBookListCreateDialogCancelListener implements View.OnClickListener {
    public final MyBookListActivity activity;

    public MyBookListCreateDialogCancelListener(MyBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createBookDialog.dismiss();
    }
}
