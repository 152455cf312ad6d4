/*
 * When the web protocol dialog is confirmed, asks the NoteReadActivity to load its content through
 * getContent.
 */
package app.callback;

import com.lanberix.huabar.new_version.view.WebProtocolDialog;
import com.lanberix.huabar.ui.NoteReadActivity;

public class NoteReadConfirmListener implements WebProtocolDialog.OnConfirmClickedListener {

    public final NoteReadActivity activity;

    public NoteReadConfirmListener(NoteReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmClicked() {
        activity.getContent();
    }
}
