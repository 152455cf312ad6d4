/*
 * Click handler for a rotate dialog. It maps the checked radio button to a direction code and
 * sends a rotate request for the stored position with the account name. It then dismisses the
 * dialog at once, without waiting for the reply. RotateResultCallback3 shows the reply, holding
 * this listener.
 */
package app.note.detail.listener;

import android.view.View;
import android.widget.RadioGroup;

import app.net.request.HttpManager;
import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

public class RotateClickListener implements View.OnClickListener {

    private final NoteDetailFragment fragment;
    private final RadioGroup radioGroup;
    private final int position;
    private final CommonDialog dialog;

    public RotateClickListener(NoteDetailFragment fragment, RadioGroup radioGroup, int position, CommonDialog dialog) {
        this.fragment = fragment;
        this.radioGroup = radioGroup;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With neither rotate button checked, direction stays 0 and the request is still sent.
        int direction = 0;
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rotate_left:
                direction = 1;
                break;
            case R.id.rotate_right:
                direction = 2;
                break;
        }
        ResultCallback resultCallback = new RotateResultCallback3(this);
        HttpManager.getInstance().rotateNote(resultCallback, AppUtils.getAccountUsername(), position, direction, null);
        dialog.dismiss();
    }
}
