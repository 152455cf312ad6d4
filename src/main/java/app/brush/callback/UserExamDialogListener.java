/*
 * Listener on PaintingOptionsActivity whose right button opens NoteMarkWebActivity with the URL
 * that UrlManager returns for the key userExam; the close and left buttons do nothing.
 */
package app.brush.callback;

import app.net.request.UrlManager;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.course.NoteMarkWebActivity;
import com.lanberix.huabar.new_version.main.draw.activity.PaintingOptionsActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class UserExamDialogListener implements BaseDialog.OnDialogOperateListener {

    public final PaintingOptionsActivity activity;

    public UserExamDialogListener(PaintingOptionsActivity paintingOptionsActivity) {
        this.activity = paintingOptionsActivity;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object rightObject) {
        // The URL is looked up at click time, not when the listener is built.
        HIntent.create(activity, NoteMarkWebActivity.class).putExtra("url", UrlManager.getInstance().getUrl("userExam")).start();
    }

    @Override
    public void onLeftBtnClicked() {

    }
}
