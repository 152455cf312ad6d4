/*
 * Click handler that dismisses the given CommonDialog when pressed; it leaves the activity and its
 * upload state as they are.
 */
package app.note.write;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class DismissDialogClickListener implements View.OnClickListener {
    public final CommonDialog dialog;
    public final NoteWriteActivity1 activity;

    public DismissDialogClickListener(NoteWriteActivity1 activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
