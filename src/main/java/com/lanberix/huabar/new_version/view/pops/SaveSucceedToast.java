/*
 * Popup of 110×110dp that shows the save-succeeded layout. It binds no views and handles no
 * clicks, so it only displays.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class SaveSucceedToast extends BasePopupWindow{
    public SaveSucceedToast(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_save_succeed;
    }

    @Override
    public int getPopWidth() {
        return UiUtils.dpToPx(110);
    }

    @Override
    public int getPopHeight() {
        return UiUtils.dpToPx(110);
    }

    /**
     * Nothing to bind; the layout is shown as it is inflated.
     */
    @Override
    public void initView(View contentView) {

    }
}
