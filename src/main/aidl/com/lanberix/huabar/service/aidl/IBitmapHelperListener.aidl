package com.lanberix.huabar.service.aidl;

/**
 * Told of the path of the saved image, or null when none was made.
 */
interface IBitmapHelperListener {

    void onFinishScaleBitmap(String path);
}
