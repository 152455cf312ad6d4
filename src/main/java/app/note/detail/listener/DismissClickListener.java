/*
 * Click listener that closes the CommonDialog given at construction. Any view it is attached to
 * acts as a dismiss control for that dialog.
 */
package app.note.detail.listener;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

public class DismissClickListener implements View.OnClickListener {
    public final NoteDetailFragment2 fragment;
    public final CommonDialog dialog;

    public DismissClickListener(NoteDetailFragment2 fragment, CommonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
