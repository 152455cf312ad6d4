/*
 * Click listener that dismisses the dialog it was constructed with when the view is clicked.
 */
package app.crown.grid;

import android.view.View;

import com.lanberix.huabar.new_version.events.jinli.JinLiFragmentRemindDialog;

public class DialogDismissListener implements View.OnClickListener {
    public final JinLiFragmentRemindDialog dialog;

    public DialogDismissListener(JinLiFragmentRemindDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
