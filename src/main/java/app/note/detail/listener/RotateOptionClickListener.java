package app.note.detail.listener;

import android.view.View;
import android.widget.RadioGroup;

import app.net.request.HttpManager;
import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;

/**
 * Sends the chosen rotation for one note and closes the dialog.
 */
public class RotateOptionClickListener implements View.OnClickListener {
    public final NoteDetailSimplifyFragment2 fragment;
    public final RadioGroup group;
    public final int noteId;
    public final CommonDialog dialog;

    public RotateOptionClickListener(NoteDetailSimplifyFragment2 fragment, RadioGroup group,
                                     int noteId, CommonDialog dialog) {
        this.fragment = fragment;
        this.group = group;
        this.noteId = noteId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int checkId = group.getCheckedRadioButtonId();
        int rotateType;
        // Left maps to 1 and right to 2. When nothing is checked, getCheckedRadioButtonId gives
        // -1, which sends 0, as any other id does.
        if (checkId == R.id.rotate_left) {
            rotateType = 1;
        } else if (checkId == R.id.rotate_right) {
            rotateType = 2;
        } else {
            rotateType = 0;
        }
        ResultCallback callback = new RotateResultCallback(this);
        HttpManager.getInstance().rotateNote(callback, AppUtils.getAccountUsername(), noteId, rotateType, null);
        // The dialog closes without waiting for the reply. The outcome only appears as a toast
        // from RotateResultCallback.
        dialog.dismiss();
    }
}
