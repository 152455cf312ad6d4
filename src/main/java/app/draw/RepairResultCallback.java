/*
 * Completes a brush repair started by BrushDownloadCallback. When the picture download succeeds
 * with a String, that string is parsed as the paint mode to switch to and alreadyRecover is set. A
 * failure shows a toast saying the repair did not succeed.
 */
package app.draw;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.net.ResultCallback;

public class RepairResultCallback implements ResultCallback {
    public final BrushDownloadCallback owner;

    public RepairResultCallback(BrushDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Object data, String errorMessage) {
        if(owner.writer.isDestroyed) return;
        UiUtils.showToast("修复未成功，请稍后再试！");
    }

    @Override
    public void onSuccess(Object data, String errorMessage) {
        if (owner.writer.isDestroyed) {
            return;
        }
        if (data instanceof String) {
            String paintMode = (String) data;
            // Integer.valueOf throws NumberFormatException if the string is not a decimal integer.
            owner.writer.changePaintMode(Integer.valueOf(paintMode));
            owner.writer.alreadyRecover = true;
            // The toast says the repair succeeded and to try again.
            UiUtils.showToast("修复成功，请重试！");
        }
    }
}
