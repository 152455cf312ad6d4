/*
 * Click listener for a NoteWriteActivity dialog button. It dismisses the dialog first and then
 * calls continueToUpload, so the dialog is gone before the upload step starts.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.ui.NoteWriteActivity;

public class ContinueUploadClickListener implements View.OnClickListener {

    public final CommonDialog dialog;
    public final NoteWriteActivity activity;

    public ContinueUploadClickListener(NoteWriteActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.continueToUpload();
    }
}
