/*
 * Confirmation listener for RecyclingBinActivity: only the right button acts, calling doForeverDel
 * on the activity, while the close and left buttons leave everything as it was.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.RecyclingBinActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ForeverDeleteDialogListener implements BaseDialog.OnDialogOperateListener {

    public final RecyclingBinActivity activity;

    public ForeverDeleteDialogListener(RecyclingBinActivity recyclingBinActivity) {
        this.activity = recyclingBinActivity;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object rightObject) {
        activity.doForeverDel();
    }

    @Override
    public void onLeftBtnClicked() {

    }
}
