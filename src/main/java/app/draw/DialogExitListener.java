/*
 * Click handler for a dialog's exit button: it dismisses the dialog and then finishes the 3D
 * writer activity.
 */
package app.draw;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.openglnew.NewOpengl3DWriter;

public class DialogExitListener implements View.OnClickListener {
    public final NewOpengl3DWriter writer;
    public final CommonDialog dialog;

    public DialogExitListener(NewOpengl3DWriter writer, CommonDialog dialog) {
        this.writer = writer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, while its host activity is still running.
        dialog.dismiss();
        writer.finish();
    }
}
