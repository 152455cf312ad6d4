/*
 * Closes the no-role dialog on click, reaching it through the held dialog's fragment and that
 * fragment's noRoleDialog field.
 */
package app.mark.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final NoRoleDialog dialog;

    public DismissClickListener(NoRoleDialog noRoleDialog) {
        this.dialog = noRoleDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.fragment.noRoleDialog.dismiss();
    }
}
