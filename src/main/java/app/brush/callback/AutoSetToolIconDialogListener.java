/*
 * Confirming dialog listener that, on the right-hand button, asks the paint activity to auto-set
 * the icon for one tool image; the close and left buttons do nothing.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.ArrayList;

public class AutoSetToolIconDialogListener implements BaseDialog.OnDialogOperateListener {

    public final UserCustomPaintActivity activity;
    public final ToolPNGImage toolImage;
    public final boolean autoSet;

    public AutoSetToolIconDialogListener(UserCustomPaintActivity activity, ToolPNGImage toolImage, boolean autoSet) {
        this.activity = activity;
        this.toolImage = toolImage;
        this.autoSet = autoSet;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object obj) {
        // autoSetToolIcon takes a list, so the single image is wrapped in a one-element list, and
        // autoSet is passed through unchanged.
        ArrayList<ToolPNGImage> images = new ArrayList<>();
        images.add(toolImage);
        activity.autoSetToolIcon(images, autoSet);
    }
}
