package lib.core.app.ui.util;

import android.widget.TextView;

import app.crown.grid.CrownManager;
import app.util.UiUtils;

/**
 * Screen metrics, grid columns and resource values for the note grids.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return UiUtils.getScreenWidth();
    }

    /** The home grid's current column count (2 or more). */
    public static int getColumnCount() {
        return UiUtils.getColumnCount();
    }

    public static int getDimen(int resId) {
        return UiUtils.getDimenPx(resId);
    }

    /** A skinned color. */
    public static int getColor(int resId) {
        return UiUtils.getSkinColor(resId);
    }

    public static String getString(int resId) {
        return UiUtils.getString2(resId);
    }

    /** The crown's size for this frame id: the base size scaled by the crown's ratio. */
    public static int getCrownSize(String frameId, int baseSize) {
        return CrownManager.getInstance().getScaledSize(frameId, baseSize);
    }

    /** Members' nicknames are shown in the active color. */
    public static void setNickColor(TextView nickView, boolean isMember) {
        UiUtils.setTextColorActive(nickView, isMember);
    }
}
