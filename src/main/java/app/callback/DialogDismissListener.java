/*
 * Click listener that dismisses the CommonDialog passed to its constructor when the view it is set
 * on is clicked.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class DialogDismissListener implements View.OnClickListener {
    private final PersonalInfoActivity activity;
    private final CommonDialog dialog;

    public DialogDismissListener(PersonalInfoActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
