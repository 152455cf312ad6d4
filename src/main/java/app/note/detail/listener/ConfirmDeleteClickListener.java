package app.note.detail.listener;

import android.os.Handler;
import android.view.View;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

/**
 * Cancels the delete confirmation. It closes the dialog, stops pending countdown ticks (what 0)
 * and resets the count to 5 for the next dialog.
 */
public class ConfirmDeleteClickListener implements View.OnClickListener {
    public final Handler handler;

    public final NoteDetailFragment fragment;

    public ConfirmDeleteClickListener(NoteDetailFragment fragment,
                                      Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        AppUtils.dismissDialogSafely(fragment.mConfirmDeleteFantanDialog);
        handler.removeMessages(0);
        fragment.mCountDown = 5;
    }
}
