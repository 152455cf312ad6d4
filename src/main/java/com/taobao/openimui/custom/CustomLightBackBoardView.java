/*
 * A LinearLayout that is GONE when AppHelper.isServiceReady() is true and VISIBLE otherwise,
 * decided once in each constructor through initInfo.
 */
package com.taobao.openimui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.util2.AppHelper;

public class CustomLightBackBoardView extends LinearLayout {

    public CustomLightBackBoardView(Context context) {
        super(context);
        initInfo();
    }

    /**
     * Readiness is not watched afterwards, so a change in service state only takes effect if
     * initInfo is called again.
     */
    public void initInfo(){
        if (AppHelper.isServiceReady()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public CustomLightBackBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInfo();
    }

    public CustomLightBackBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initInfo();
    }
}
