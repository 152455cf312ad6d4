/*
 * LinearLayout that intercepts every touch event, so child views never receive touches and the
 * layout itself gets the whole gesture.
 */
package com.lanberix.huabar.new_version._3d.web;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * FileName：TouchableLinearLayout.java
 */

public class TouchableLinearLayout extends LinearLayout {
    public TouchableLinearLayout(Context context) {
        super(context);
    }

    public TouchableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true even for ACTION_DOWN means no child, such as a web view inside, ever sees
        // a touch or gets the chance to ask for it back.
        return true;
    }
}
