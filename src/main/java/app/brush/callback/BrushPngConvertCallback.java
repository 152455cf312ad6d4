/*
 * Download callback, created by BrushCopyCallback, for a copied brush's picture file; on success
 * it runs the render library's conversion on the brush's local parameter and picture paths, and a
 * failure is ignored.
 */
package app.brush.callback;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.RenderLib;

import app.util.AppLogger;
import app.util2.AppHelper;

public class BrushPngConvertCallback implements ResultCallback {

    public final BrushCopyCallback parent;

    public BrushPngConvertCallback(BrushCopyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Object obj, String msg) {

    }

    @Override
    public void onSuccess(Object obj, String msg) {
        // Anything other than a CustomBrushObj, including null, is skipped by the instanceof
        // check.
        if (obj instanceof CustomBrushObj) {
            CustomBrushObj cbObj = (CustomBrushObj) obj;
            AppLogger.logDebug("testzh", "start bmp转png");
            AppHelper.initBrushCachePath();
            RenderLib.convertCBrushFilePngContent(String.valueOf(cbObj.getCbid()), cbObj.getParameterlocal(), cbObj.getPiclocal());
        }
    }
}
