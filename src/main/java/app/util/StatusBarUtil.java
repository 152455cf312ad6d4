package app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Height of the system status bar, for screens that draw under it.
 */
public class StatusBarUtil {

    /** Height of the status bar in pixels (0 when the system does not tell it). */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusHeight() {
        return getStatusBarHeight();
    }

    /**
     * True on devices whose status bar is taller than the standard 24dp (a screen notch): there
     * the fullscreen drawing mode would hide content, so it is turned off.
     */
    public static boolean shouldDisableFullscreen(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return getStatusBarHeight() > (int) (24 * density + 0.5f);
    }
}
