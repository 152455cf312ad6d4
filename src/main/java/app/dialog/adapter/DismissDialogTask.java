/*
 * Runnable that dismisses the given dialog when run, and does nothing if the dialog is no longer
 * showing.
 */
package app.dialog.adapter;

import com.lanberix.huabar.new_version.view.SquareDialog;

public class DismissDialogTask implements Runnable {

    public final SquareDialog dialog;

    public DismissDialogTask(SquareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
