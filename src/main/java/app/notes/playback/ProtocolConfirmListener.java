/*
 * Listener for the web protocol dialog; a confirm click calls the activity's getContent.
 */
package app.notes.playback;

import com.lanberix.huabar.new_version.view.WebProtocolDialog;
import com.lanberix.opengl.play.NoteReadActivity1;

/**
 * 协议弹窗确认监听器
 */
public class ProtocolConfirmListener implements WebProtocolDialog.OnConfirmClickedListener{

    public final NoteReadActivity1 activity;

    public ProtocolConfirmListener(NoteReadActivity1 activity) {
        this.activity = activity;
    }


    @Override
    public void onConfirmClicked() {
        activity.getContent();
    }
}
