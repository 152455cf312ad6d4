/*
 * Takes the action picked from the model action list, stores its ten parameters on the 3D writer,
 * sends them to RenderLib and swaps the action list for the frame controls. Any other input only
 * shows an error toast.
 */
package app.draw;

import android.view.View;

import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.draw3DMode.ModelActionPlugin;

import app.util.UiUtils;

public class ActionClickListener implements ModelActionPlugin.OnActionClickListener {
    public final ToolModeSwitcher owner;

    public ActionClickListener(ToolModeSwitcher owner) {
        this.owner = owner;
    }

    @Override
    public void onActionClick(float[] actionList, String actionName) {
        if (actionList != null && actionList.length == 10) {
            owner.writer.mActionPara = actionList;
            RenderLib.setModelAction(actionList[0], actionList[1], actionList[2], actionList[3], actionList[4],
                    actionList[5], actionList[6], actionList[7], actionList[8], actionList[9]);

            owner.writer.ll_root_actionframe.setVisibility(View.VISIBLE);
            owner.writer.ll_root_actionlist.setVisibility(View.GONE);
            owner.writer.iv_tools_confirm.setVisibility(View.VISIBLE);
            owner.writer.tv_action_current.setText(actionName);
            // Element 0 is read as the frame and mapped to a seekbar progress, so the slider
            // starts at that action's frame.
            int progress = owner.writer.getProgressByFrame(actionList[0]);
            owner.writer.seekbar_action_frame.setProgress(progress);
        } else {
            UiUtils.showToast("动作参数错误");
        }
    }
}
