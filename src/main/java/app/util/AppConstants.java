/*
 * Holds shared UI constants: four tab names, pixel sizes converted once from dimension resources
 * and dp values when the class loads, and one mutable static flag that starts false.
 */
package app.util;

import com.lanberix.huabar.R;

public class AppConstants {
    public static final String[] tabNames = new String[]{"book", "note", "user", "forum"};
    public static final int spacingSmall = UiUtils.getDimenPx(R.dimen.new_dimen_8dp);
    public static final int spacingMedium = UiUtils.getDimenPx(R.dimen.new_dimen_6dp);
    public static final int width360 = UiUtils.dpToPx(360);
    public static final int height270 = UiUtils.dpToPx(270);
    public static final int size100 = UiUtils.dpToPx(100);
    public static boolean enabled = false;
}
