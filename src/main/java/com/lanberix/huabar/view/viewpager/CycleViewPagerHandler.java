/*
 * Android Handler subclass whose only addition is a public field holding the Context it was built
 * with.
 */
package com.lanberix.huabar.view.viewpager;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
    public Context context;

    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }
}
