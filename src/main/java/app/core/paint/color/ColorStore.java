package app.core.paint.color;

import android.content.Context;

import app.core.draw.color.ColorHelper;

/**
 * The colour rows of the 3D board; the same rows and stored list as the 2D board's ColorHelper.
 */
public class ColorStore {
    public static final int[] baseColors = ColorHelper.baseColors;
    public static final int[] usedColors = ColorHelper.usedColors;

    public static void loadColors(Context context) {
        ColorHelper.loadUsedColors(context);
    }

    /**
     * @param which 0 for the base colours, 1 for the recently used colours
     */
    public static int getColor(int position, int which) {
        return ColorHelper.getColorAt(position, which);
    }

    public static void saveColor(Context context, String color) {
        ColorHelper.saveUsedColor(context, color);
    }
}
