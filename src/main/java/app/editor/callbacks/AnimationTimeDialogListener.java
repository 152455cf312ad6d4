/*
 * Forwards the animation duration chosen in a dialog to the native renderer; only the right button
 * acts, and only when its parameter is an Integer.
 */
package app.editor.callbacks;

import app.util.AppLogger;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.activity.ModelDesignActivity;

// 动画时长选择后的执行操作
public class AnimationTimeDialogListener implements BaseDialog.OnDialogOperateListener {
    public final ModelDesignActivity activity;

    public AnimationTimeDialogListener(ModelDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object param) {
        // A non-Integer or null parameter is ignored, which also guards the cast below.
        if (!(param instanceof Integer)) {
            return;
        }

        AppLogger.logError("ACTIVE_MODEL_ID_NONE", "set3DHumanModelAnimationTime: " + param);
        RenderLib.set3DHumanModelAnimationTime((Integer) param);
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
    }
}
