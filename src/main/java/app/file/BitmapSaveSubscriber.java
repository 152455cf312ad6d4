/*
 * Subscribes to a Fresco bitmap request; when the decoded bitmap is usable, it records in settings
 * preferences that the image URL maps to the save path. Failures store nothing, so no mapping
 * exists for that URL.
 */
package app.file;

import android.graphics.Bitmap;

import app.util.ImageUtils;
import app.util.AppLogger;
import app.util.SettingsPrefs;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

public class BitmapSaveSubscriber extends BaseBitmapDataSubscriber {
    public String savePath;
    public String url;

    public BitmapSaveSubscriber(String imageUri, String savePath) {
        this.savePath = savePath;
        this.url = imageUri;
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        // Unusable bitmaps leave no preference entry, the same as a failure.
        if (ImageUtils.isBitmapUnusable(bitmap)) {
            return;
        }
        AppLogger.logError("ID_SPLASH", "downloadFile onNewResultImpl: ".concat(url));
        // The URL is the preference key and the save path is the value.
        SettingsPrefs.putStringPref(url, savePath);
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        //do nothing
    }
}
