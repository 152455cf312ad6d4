/*
 * Computes grid cell sizes from the screen width: three columns after two 20dp side margins, items
 * 450:260 tall-to-wide, labels 95/450 of item height.
 */
package app.crown.grid;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class CrownGridLayout {
    public static float getItemHeight() {
        return (getGridWidth() * 450.0f) / 260.0f;
    }

    public static int getGridWidth() {
        return (UiUtils.getScreenWidth() - (UiUtils.getDimenPx(R.dimen.new_dimen_20dp) * 2)) / 3;
    }

    public static float getLabelHeight() {
        return (getItemHeight() * 95.0f) / 450.0f;
    }
}
