package com.lanberix.huabar.tim.uikit.base;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Title bar of the chat screens: a left group, a title and a right group.
 */
public interface ITitleBarLayout {

    /**
     * Where a title text goes.
     */
    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }

    void setOnLeftClickListener(View.OnClickListener listener);

    void setTitle(String title, POSITION position);

    LinearLayout getRightGroup();
}
