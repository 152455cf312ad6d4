package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

/**
 * Handles the picture and parameter downloads that BrushRestoreCallback starts. When both are
 * written, the cached custom brush pens are cleared and the current paint mode is applied again,
 * so the restored files are read. A failed download leaves the cached pens as they are.
 */
public class RestoredFilesCallback implements ResultCallback {
    public final ToolsManagementActivity activity;
    /** Downloads not yet written. */
    public int pending = 2;

    public RestoredFilesCallback(ToolsManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object data, String errorMessage) {
    }

    @Override
    public void onSuccess(Object data, String errorMessage) {
        if (--pending > 0) {
            return;
        }
        RenderLib.clearAllCBrushPen();
        activity.changePaintMode(CurrentPaintInfo.get().getPaintMode());
    }
}
