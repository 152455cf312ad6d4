/*
 * Click listener that closes the dialog it was given; the fragment is stored beside it, but
 * onClick never reads it, so a click has no other effect.
 */
package app.note.detail.listener;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

public class DismissDialogListener implements View.OnClickListener{
    public final NoteDetailFragment fragment;
    public final CommonDialog dialog;

    public DismissDialogListener(NoteDetailFragment fragment,CommonDialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
