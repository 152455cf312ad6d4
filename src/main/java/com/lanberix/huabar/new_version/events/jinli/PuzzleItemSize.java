/*
 * Sizes items for a three-column grid: the screen width minus two 20dp margins is split three
 * ways, the image width scales that by 450/260, and the oval is 95/450 of the image width.
 */
package com.lanberix.huabar.new_version.events.jinli;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.UiUtil;

public class PuzzleItemSize {
    static final float IMAGE_SIZE = 450;
    public static final int COLUMN_COUNT = 3;
    static final float OVAL_SIZE = 95;

    public static int getActualWidth() {
        // Integer division: a width of 1080 with 40 px margins gives (1080 - 80) / 3 = 333.
        int imageWidth = (UiUtil.getScreenWidth() - UiUtil.getDimen(R.dimen.new_dimen_20dp) * 2) / 3;
        return imageWidth;
    }

    public static float getItemImageWidth() {
        return getActualWidth() * IMAGE_SIZE / 260;
    }

    public static float getOvalSize() {
        return getItemImageWidth() * OVAL_SIZE / IMAGE_SIZE;
    }
}
