package app.core.draw.color;

import android.content.Context;
import android.text.TextUtils;

import app.brush.ColorPrefs;
import app.util2.IntArrayFileUtil;

/**
 * The colour rows of the 2D board: nine base colours and the 25 recently used colours (newest
 * first), read from and saved to ColorPrefs.
 */
public class ColorHelper {
    /** Placeholder grey of an empty used-colour slot. */
    public static final int EMPTY_COLOR = 0xff868686;

    public static final int[] baseColors = new int[]{-16777216, -1, -1084300, -1384676, -7619238,
            -12682049, -2653710, -540517, -74566};

    public static final int[] usedColors = new int[ColorPrefs.MAX_COLORS];

    static {
        java.util.Arrays.fill(usedColors, EMPTY_COLOR);
    }

    /**
     * Refills usedColors in place (the adapters hold this array), newest first; slots beyond the
     * saved count show the placeholder grey.
     */
    public static void loadUsedColors(Context context) {
        java.util.Arrays.fill(usedColors, EMPTY_COLOR);
        String saved = ColorPrefs.loadSavedColors(context);
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        int[] colors = IntArrayFileUtil.parseIntArray(saved);
        if (colors == null) {
            return;
        }
        int length = Math.min(colors.length, usedColors.length);
        for (int i = 0; i < length; i++) {
            usedColors[i] = colors[colors.length - 1 - i];
        }
    }

    /**
     * @param which 0 for the base colours, 1 for the recently used colours
     */
    public static int getColorAt(int position, int which) {
        int[] colors = which == 0 ? baseColors : usedColors;
        if (position < 0 || position >= colors.length) {
            return colors[0];
        }
        return colors[position];
    }

    public static void saveUsedColor(Context context, String color) {
        ColorPrefs.saveColor(context, color);
    }
}
