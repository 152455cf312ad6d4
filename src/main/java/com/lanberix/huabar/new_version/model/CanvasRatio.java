/*
 * Describes a canvas preset by title, pixel width and height, layer count and a width-to-height
 * ratio.
 */
package com.lanberix.huabar.new_version.model;

public class CanvasRatio {
    public float ratio;
    public String title;
    public int width;
    public int height;
    public int layerCount;

    /**
     * Recomputes ratio from width and height; e.g. 1920 by 1080 gives about 1.78. When height is
     * zero or negative, the old ratio is kept and no division by zero happens. setWidth and
     * setHeight do not call this, so call it after changing them.
     */
    public void ratio() {
        if (height <= 0) {
            return;
        }
        ratio = width * 1.0f / height;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLayerCount() {
        return layerCount;
    }

    public void setLayerCount(int layerCount) {
        this.layerCount = layerCount;
    }
}
