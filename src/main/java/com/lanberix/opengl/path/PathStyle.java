/*
 * Holds a stroke's packed color, its red, green and blue channels scaled to 0–1, and its line
 * width.
 */
package com.lanberix.opengl.path;

import android.graphics.Color;

public class PathStyle {
    public int color;
    public float red, green, blue;
    public float width;

    public PathStyle(int c, float lineWidth) {
        color = c;
        red = (float) Color.red(color) / 255f;
        green = (float) Color.green(color) / 255f;
        blue = (float) Color.blue(color) / 255f;
        width = lineWidth;
    }
}
