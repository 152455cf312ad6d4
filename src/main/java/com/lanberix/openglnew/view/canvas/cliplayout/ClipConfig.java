/*
 * Constants for the clip views: handle indices for the eight edge and corner areas (-1 means
 * none), the grid line count, and line and area sizes converted from dp to pixels when the
 * interface is initialised.
 */
package com.lanberix.openglnew.view.canvas.cliplayout;

import app.util.UiUtils;

public interface ClipConfig
{
    interface ControlArea
    {
        int LEFT_TOP     = 0;
        int LEFT_MIDDLE  = 1;
        int BOTTOM_LEFT  = 2;
        int BOTTOM_MIDDLE= 3;
        int BOTTOM_RIGHT = 4;
        int RIGHT_MIDDLE = 5;
        int RIGHT_TOP    = 6;
        int TOP_MIDDLE   = 7;
        
        int AREA_INVALID = -1;
    }

    /** 当前格子数 */
    int GRID_LINE_COUNT    = 5;
    /** 控制区域宽度 */
    int CONTROL_AREA_WIDTH = UiUtils.dpToPx(35);
    /** 格子线大小 */
    int GRID_LINE_SIZE     = UiUtils.dpToPx(1);
    /**边框宽度大小 */
    int CONTROL_LINE_SIZE  = UiUtils.dpToPx(3);
    /** 画布最小尺寸 */
    int MIN_COVER_SIZE     = 0;
}
