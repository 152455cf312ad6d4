package com.lanberix.huabar.service.aidl;

import com.lanberix.huabar.service.aidl.IBitmapHelperListener;

/**
 * The bitmap helper service: downloads and scales images in its own process.
 */
interface IBitmapHelper {

    void downLoadImage(String path, int width, int height, boolean flip, boolean isUseDefaultName,
            IBitmapHelperListener listener);

    void scaleBitmap(String imagePath, int width, int height, IBitmapHelperListener listener);
}
