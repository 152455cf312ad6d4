package com.lanberix.huabar.mode;

import android.content.Context;

import app.brush.ColorPrefs;

/**
 * The recently used colours of the older boards; the same stored list as ColorPrefs.
 */
public class ColorUtil {

    public static void WriteColortoFile(Context context, String color) {
        ColorPrefs.saveColor(context, color);
    }

    /**
     * The "|"-separated colours, oldest first, or "" when none were saved.
     */
    public static String readColortoFile(Context context) {
        return ColorPrefs.loadSavedColors(context);
    }
}
