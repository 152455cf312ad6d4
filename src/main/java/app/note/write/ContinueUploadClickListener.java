/*
 * Click handler for a dialog button: it dismisses the dialog first and then resumes the activity's
 * upload through continueToUpload.
 */
package app.note.write;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class ContinueUploadClickListener implements View.OnClickListener {

    public final CommonDialog dialog;
    public final NoteWriteActivity1 activity;

    public ContinueUploadClickListener(NoteWriteActivity1 activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.continueToUpload();
    }
}
