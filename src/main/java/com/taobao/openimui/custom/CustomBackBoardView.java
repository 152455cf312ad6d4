/*
 * A LinearLayout whose background is set, from each constructor through initInfo, to the skin
 * colour that UiUtils returns for R.color.new_color_FFFFFF.
 */
package com.taobao.openimui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class CustomBackBoardView extends LinearLayout {

    public CustomBackBoardView(Context context) {
        super(context);
        initInfo();
    }

    /**
     * The colour is looked up only when this runs, so calling it again after a skin change applies
     * the new skin's value.
     */
    public void initInfo(){
        setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_FFFFFF));
    }

    public CustomBackBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInfo();
    }

    public CustomBackBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initInfo();
    }


}
