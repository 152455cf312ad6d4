/*
 * Click handler for a common dialog. When promptLogin is false it opens VIP trading from the given
 * context. It dismisses the dialog on every click.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;

public final class DismissOnClickListener implements View.OnClickListener {
    public final boolean promptLogin;
    public final Context context;
    public final CommonDialog dialog;

    public DismissOnClickListener(boolean promptLogin, Context context, CommonDialog dialog) {
        this.promptLogin = promptLogin;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!promptLogin) {
            // The context must be an Activity here, or the cast throws before the dialog is
            // dismissed.
            AppUtils.openVipTrading((Activity) context);
        }
        dialog.dismiss();
    }
}
