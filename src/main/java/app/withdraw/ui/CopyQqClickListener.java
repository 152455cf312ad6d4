/*
 * Copies the same fixed number that ContactDialog displays to the clipboard, shows a success toast
 * and then closes the dialog.
 */
package app.withdraw.ui;

import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

public class CopyQqClickListener implements View.OnClickListener {

    public final ContactDialog dialog;

    public CopyQqClickListener(ContactDialog contactDialog) {
        dialog = contactDialog;
    }

    @Override
    public void onClick(View v) {
        AppHelper.copyToClipboard("1000000001", 1);
        UiUtils.showShortToastRes(R.string.copy_success);
        dialog.dismiss();
    }
}
