/*
 * A ViewPager whose touch dispatch catches any exception thrown by the default handling, prints
 * its stack trace and reports the event as consumed.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HViewPager extends ViewPager {

    public HViewPager(Context context){
        super(context);
    }

    public HViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isActionDown = false;
        try {
            isActionDown = super.dispatchTouchEvent(ev);
        }catch (Exception e){
            e.printStackTrace();
            // Returning true claims the event after the failure instead of handing it back to the
            // parent.
            return true;
        }
        return isActionDown;
    }
}
