/*
 * Download callback given for a copied brush's picture file. On success with a CustomBrushObj
 * result, it logs a debug line and calls AppHelper.initBrushCachePath(). Other result types and
 * failures do nothing.
 */
package app.brush.callback;

import app.util.AppLogger;
import app.util2.AppHelper;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class CustomBrushPngCallback implements ResultCallback {

    public final CopyCustomBrushCallback parent;

    public CustomBrushPngCallback(CopyCustomBrushCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result,
                          String firstPageData) {
        if (result instanceof CustomBrushObj) {
            CustomBrushObj customBrushObj = (CustomBrushObj) result;
            AppLogger.logDebug("testzh", "start bmp转png");
            AppHelper.initBrushCachePath();
        }
    }

    @Override
    public void onFailure(Object reason,
                          String detail) {
    }
}
