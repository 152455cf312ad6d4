/*
 * Popup of 100×62dp that shows the VIP welcome layout. It binds no views and handles no clicks, so
 * it only displays. The second constructor forwards isNeedDefaultBg to the base window, which
 * decides whether the default background is applied.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class VipWelcomePopWindow extends BasePopupWindow{
    public VipWelcomePopWindow(@NonNull Context context) {
        super(context);
    }

    public VipWelcomePopWindow(@NonNull Context context, boolean isNeedDefaultBg) {
        super(context, isNeedDefaultBg);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_vip_welcome_pop;
    }

    @Override
    public int getPopWidth() {
        return UiUtils.dpToPx(100);
    }

    @Override
    public int getPopHeight() {
        return UiUtils.dpToPx(62);
    }

    /**
     * Nothing to bind; the layout is shown as it is inflated.
     */
    @Override
    public void initView(View contentView) {

    }
}
