/*
 * Finds a view by id under a parent, cast to the caller's type, and returns null for a null
 * parent.
 */
package com.lanberix.huabar.utils;

import android.view.View;

public class Finder {
    public static <T extends View> T findView(int resId, View parent) {
        if(null == parent) {
            return null;
        }
        return  (T) parent.findViewById(resId);
    }
}
