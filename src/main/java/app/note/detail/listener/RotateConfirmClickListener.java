/*
 * Confirm button of the image rotation dialog. It reads the chosen direction from a RadioGroup and
 * sends a rotate request for the given note id under the account username. It then closes the
 * dialog, and RotateResultCallback2 turns the server's reply into a toast.
 */
package app.note.detail.listener;

import android.view.View;
import android.widget.RadioGroup;

import app.net.request.HttpManager;
import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

/**
 * Purpose of class:
 * 旋转图片确认
 */

public class RotateConfirmClickListener implements View.OnClickListener {
    public final NoteDetailFragment2 fragment;
    public final RadioGroup rotateGroup;
    public final int noteId;
    public final CommonDialog dialog;

    public RotateConfirmClickListener(NoteDetailFragment2 fragment, RadioGroup rotateGroup, int noteId, CommonDialog dialog) {
        this.fragment = fragment;
        this.rotateGroup = rotateGroup;
        this.noteId = noteId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // rotate_left maps to 1 and rotate_right to 2. Any other checked id, including -1 when
        // nothing is checked, leaves 0.
        int rotateType = 0;
        switch (rotateGroup.getCheckedRadioButtonId()) {
            case R.id.rotate_left:
                rotateType = 1;
                break;
            case R.id.rotate_right:
                rotateType = 2;
                break;
        }
        HttpManager.getInstance().rotateImage(new RotateResultCallback2(this), AppUtils.getAccountUsername(),
                noteId, rotateType, null);
        // The dialog is dismissed as soon as the request call returns, without waiting for the
        // result.
        dialog.dismiss();
    }
}
