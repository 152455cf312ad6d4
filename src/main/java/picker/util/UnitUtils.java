/*
 * Static conversions between px and dp using the display density, rounding half up by adding 0.5
 * before truncation, plus a KB-to-MB size label.
 */
package picker.util;

import android.content.Context;

import java.text.DecimalFormat;

public class UnitUtils {
    public static int pxToDp(Context context, float pxVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // E.g. 75 px at density 2.0 gives 37.5+0.5, truncated to 38 dp.
        final int dpVal = (int) (pxVal / scale + 0.5f);
        PickerLog.verbose(pxVal + " px == " + dpVal + " dp");
        return dpVal;
    }

    public static int dpToPx(Context context, float dpVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        final int pxVal = (int) (dpVal * scale + 0.5f);
        PickerLog.verbose(dpVal + " dp == " + pxVal + " px");
        return pxVal;
    }

    public static String formatSizeMb(long sizeInKb) {
        final DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // E.g. 1536 KB gives 1.50M.
        final double mb = sizeInKb / 1024.0;
        return decimalFormat.format(mb) + "M";
    }
}
