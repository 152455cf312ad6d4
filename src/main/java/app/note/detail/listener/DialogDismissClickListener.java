package app.note.detail.listener;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;

/**
 * Closes the dialog this listener was built with. Nothing else happens on click.
 */
public class DialogDismissClickListener implements View.OnClickListener {
    public final CommonDialog dialog;
    public final NoteDetailSimplifyFragment2 fragment;

    public DialogDismissClickListener(NoteDetailSimplifyFragment2 fragment, CommonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
