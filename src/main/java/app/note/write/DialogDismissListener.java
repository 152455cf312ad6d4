/*
 * Click listener that only dismisses the CommonDialog it was built with. Attach it to a button
 * that should close the dialog with no other effect.
 */
package app.note.write;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class DialogDismissListener implements View.OnClickListener {
    public final NoteWriteActivity1 activity;
    public final CommonDialog dialog;

    public DialogDismissListener(NoteWriteActivity1 activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
