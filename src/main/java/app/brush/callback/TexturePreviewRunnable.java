/*
 * Asks the native renderer to draw the texture sample at the measured width and height of the
 * preview image view, and logs the width first. Measured sizes stay zero until the view has been
 * measured.
 */
package app.brush.callback;

import app.util.AppLogger;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomTextureActivity;
import com.lanberix.openglnew.RenderLib;

public class TexturePreviewRunnable implements Runnable {
    public final UserCustomTextureActivity activity;
    public TexturePreviewRunnable(UserCustomTextureActivity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public void run() {
        AppLogger.logDebug("testzh", "mIvTexturePreview.getMeasuredWidth is: " + activity.mIvTexturePreview.getMeasuredWidth());
        RenderLib.getMaterSampeDrawingPic(activity.mIvTexturePreview.getMeasuredWidth(), activity.mIvTexturePreview.getMeasuredHeight());
    }
}
