/*
 * Handles both buttons of the writer's close-confirmation dialog. Only the confirm button hides
 * the reference picture and saves its matrix with null arguments.
 */
package app.draw;

import android.view.View;

import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglWriter;

public class ConfirmCloseListener implements View.OnClickListener {
    public final NewOpenglWriter writer;

    public ConfirmCloseListener(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onClick(View v) {
        writer.mConfirmCloseDialog.dismiss();
        if (v.getId() == R.id.confirm_button) {
            writer.referPic.setVisibility(View.GONE);
            writer.onSaveMatrix(null, null);
        }
        AppUtils.dismissDialogSafely(writer.mConfirmCloseDialog);
        // The writer drops its reference to the closed dialog.
        writer.mConfirmCloseDialog = null;
    }
}
