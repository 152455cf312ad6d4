/*
 * Displays a bitmap delivered by WaterBitmapDownload in the ImageView passed to the constructor.
 */
package com.lanberix.huabar.new_version.utils.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanberix.huabar.mode.WaterBitmapDownload;

public class ImageAvatarCallBack implements WaterBitmapDownload.ImageCallBack {
    ImageView face;

    public ImageAvatarCallBack(ImageView face){
        this.face = face;
    }

    @Override
    public void imageLoad(Bitmap bitmap) {
        try {
            // A null view, a null bitmap or an already recycled bitmap is skipped, since a
            // recycled bitmap cannot be drawn.
            if (face != null && bitmap != null && !bitmap.isRecycled()) {
                face.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
