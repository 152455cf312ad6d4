/*
 * Contract for an item that inflates its own view and reports its placement as an anchor side, a
 * fit alignment along that side, and x/y offsets, using the codes below.
 */
package com.lanberix.huabar.new_version.main.guide;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    /**
     * Fit codes are 16, 32 and 48, apart from the anchor codes 1 to 5.
     */
    int FIT_START = 16;
    int FIT_END = 48;
    int FIT_CENTER = 32;

    int ROUNDRECT = 0;
    int CIRCLE = 1;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
