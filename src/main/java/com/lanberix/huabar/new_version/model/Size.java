package com.lanberix.huabar.new_version.model;

import java.io.Serializable;

/**
 * A width and height in pixels.
 */
public class Size implements Serializable {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
