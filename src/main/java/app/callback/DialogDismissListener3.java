/*
 * Click handler that dismisses the CommonDialog given at construction, but only when it is
 * non-null and showing, so repeated clicks are harmless.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.ui.RegisterFindPwdActivity;

public class DialogDismissListener3 implements View.OnClickListener {
    public final RegisterFindPwdActivity activity;
    public final CommonDialog dialog;

    public DialogDismissListener3(RegisterFindPwdActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The local is typed as android.app.Dialog, which CommonDialog must extend for this
        // assignment to compile.
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
