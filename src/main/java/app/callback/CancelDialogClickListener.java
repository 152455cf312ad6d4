/*
 * Click listener for MyBookCoverEditActivity that cancels the CommonDialog it was built with when
 * the bound view is tapped.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.ui.MyBookCoverEditActivity;

public class CancelDialogClickListener implements View.OnClickListener {
    public final CommonDialog dialog;
    public final MyBookCoverEditActivity activity;

    public CancelDialogClickListener(MyBookCoverEditActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
