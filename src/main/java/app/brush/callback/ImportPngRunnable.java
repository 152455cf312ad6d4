/*
 * Runnable that hands the activity's pngImglist to addImportedPng, reading the field when it runs
 * rather than when it is created.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class ImportPngRunnable implements Runnable {

    public final UserCustomPaintActivity activity;

    public ImportPngRunnable(UserCustomPaintActivity userCustomPaintActivity) {
        this.activity = userCustomPaintActivity;
    }

    @Override
    public void run() {
        activity.addImportedPng(activity.pngImglist);
    }
}
