/*
 * Wraps one Bitmap in a Serializable holder and returns the same reference it was given.
 */
package com.lanberix.huabar.new_version.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class AvatarBitmap implements Serializable {
    private final Bitmap bitmap;

    public AvatarBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
