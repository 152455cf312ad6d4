/*
 * Listener for the save dialog; only the right button acts, and it saves the picture through the
 * activity.
 */
package app.notes.playback;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.opengl.play.NoteReadActivity1;

/**
 * 保存框点击事件监听器
 */
public class SaveDialogListener implements BaseDialog.OnDialogOperateListener{

    public final NoteReadActivity1 activity;

    public SaveDialogListener(NoteReadActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object obj) {  //保存
        activity.savePic(1);
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
