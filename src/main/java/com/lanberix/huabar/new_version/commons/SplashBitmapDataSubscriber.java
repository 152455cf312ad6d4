/*
 * Fresco bitmap subscriber used when preloading a splash image. When a download delivers a
 * non-null bitmap, it saves the image URL in preferences under the given key. That way, the key
 * holds a URL only once its image has loaded. Failures and empty results leave the stored value
 * untouched.
 */
package com.lanberix.huabar.new_version.commons;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.lanberix.huabar.new_version.utils.ImageUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;

public class SplashBitmapDataSubscriber extends BaseBitmapDataSubscriber {
    private String mUrl;
    private String mKey;

    public SplashBitmapDataSubscriber(String key, String url) {
        super();
        mUrl = url;
        mKey = key;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        // Empty results return early, so no URL is recorded for an image that did not decode.
        if (ImageUtil.isBitmapNull(bitmap)) {
            return;
        }
        LogUtil.e("ID_SPLASH", "downloadFile onNewResultImpl: ".concat(mKey));
        SpUtil.putString(mKey, mUrl);
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

    }
}
