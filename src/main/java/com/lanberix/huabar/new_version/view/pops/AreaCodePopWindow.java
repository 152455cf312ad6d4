/*
 * A list popup of AreaCode items with a fixed size of 180 dp wide by 220 dp tall.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.support.annotation.NonNull;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.model.AreaCode;

public class AreaCodePopWindow extends ListPopupWindow<AreaCode> {
    public AreaCodePopWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getPopHeight() {
        return UiUtils.dpToPx(220);
    }

    @Override
    public int getPopWidth() {
        return UiUtils.dpToPx(180);
    }
}
