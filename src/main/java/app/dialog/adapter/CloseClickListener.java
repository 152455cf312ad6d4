/*
 * Close-button handler for the withdraw toast dialog. It dismisses the dialog first, then notifies
 * the dialog's listener through onClose if one has been set.
 */
package app.dialog.adapter;

import android.view.View;

import com.lanberix.huabar.new_version.view.ApplyWithdrawToastDialog;

public class CloseClickListener implements View.OnClickListener {
    public final ApplyWithdrawToastDialog dialog;

    public CloseClickListener(ApplyWithdrawToastDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.mListener != null) {
            dialog.mListener.onClose();
        }
    }
}
