/*
 * Dialog listener that, when the right button is pressed, asks the tools activity to set the icon
 * automatically for the single tool it was created with; the close and left buttons take no
 * action.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.ArrayList;

/**
 * 自动设置笔刷图标对话框按钮监听
 */

public class AutoSetToolIconListener implements BaseDialog.OnDialogOperateListener {
    public final ToolsManagementActivity activity;
    public final ToolPNGImage tool;

    public AutoSetToolIconListener(ToolsManagementActivity activity, ToolPNGImage tool) {
        this.activity = activity;
        this.tool = tool;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object data) {
        // autoSetToolIcon takes a list, so the one tool is wrapped in a one-element list.
        ArrayList<ToolPNGImage> list = new ArrayList<>();
        list.add(tool);
        activity.autoSetToolIcon(list);
    }

    @Override
    public void onLeftBtnClicked() {

    }
}
