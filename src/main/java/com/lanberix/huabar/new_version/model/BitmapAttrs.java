/*
 * Describes how and where to save a bitmap: compression format, quality, folder and file name, set
 * through chainable setters.
 */
package com.lanberix.huabar.new_version.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class BitmapAttrs {
    /**
     * Defaults to PNG at quality 100, so a caller that sets only folder and name gets these
     * values.
     */
    public Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.PNG;
    public int mQuality = 100;
    public String mFolder = "";
    public String mName = "";

    public String getFolder() {
        return mFolder;
    }

    public Bitmap.CompressFormat getFormat() {
        return mFormat;
    }

    public String getName() {
        return mName;
    }

    public int getQuality() {
        return mQuality;
    }

    /**
     * Each setter returns this, so calls can chain, e.g. new
     * BitmapAttrs().setFolder(dir).setName(name).
     */
    public BitmapAttrs setFolder(String folder) {
        mFolder = folder;
        return this;
    }

    public BitmapAttrs setFormat(Bitmap.CompressFormat format) {
        mFormat = format;
        return this;
    }

    public BitmapAttrs setName(String name) {
        mName = name;
        return this;
    }

    public BitmapAttrs setQuality(int quality) {
        mQuality = quality;
        return this;
    }

    /**
     * True only when both folder and name are non-empty; format and quality are not checked.
     */
    public boolean isLegal(){
        return !TextUtils.isEmpty(mFolder) && !TextUtils.isEmpty(mName);
    }
}
