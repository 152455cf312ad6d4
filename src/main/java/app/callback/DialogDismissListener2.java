/*
 * Closes the CommonDialog it was built with, whichever view was clicked.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.ui.MyBookLookActivity;

public class DialogDismissListener2 implements View.OnClickListener {

    public final MyBookLookActivity activity;
    public final CommonDialog dialog;

    public DialogDismissListener2(MyBookLookActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
