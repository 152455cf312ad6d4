/*
 * Asks the native renderer for a texture sample picture sized to the preview view's measured width
 * and height, logging the width first.
 */
package app.editor.callbacks;

import app.util.AppLogger;

import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.activity.TextureStyleActivity;

public class TexturePreviewSizeRunnable implements Runnable {
    public final TextureStyleActivity activity;

    public TexturePreviewSizeRunnable(TextureStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppLogger.logDebug("testzh", "mIvTexturePreview.getMeasuredWidth is: " + activity.mIvTexturePreview.getMeasuredWidth());
        // Measured sizes stay 0 until the view has been measured, so this must run after layout to
        // get a real size.
        RenderLib.getMaterSampeDrawingPic(activity.mIvTexturePreview.getMeasuredWidth(),
                activity.mIvTexturePreview.getMeasuredHeight());
    }
}
