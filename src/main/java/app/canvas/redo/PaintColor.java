/*
 * Holds a packed ARGB colour together with its red, green and blue channels as floats from 0 to 1,
 * plus a stroke width.
 */
package app.canvas.redo;

import android.graphics.Color;

public class PaintColor {
    public int argb;
    public float blue;
    public float green;
    public float red;
    public float strokeWidth;

    public PaintColor(int argb, float strokeWidth) {
        this.argb = argb;
        // Each channel byte (0–255) is divided by 255, so red 128 becomes about 0.502; alpha is
        // not split out into a float.
        this.red = ((float) Color.red(argb)) / 255.0f;
        this.green = ((float) Color.green(argb)) / 255.0f;
        this.blue = ((float) Color.blue(argb)) / 255.0f;
        this.strokeWidth = strokeWidth;
    }
}
