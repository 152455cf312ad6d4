/*
 * Callback that receives the chosen Date when a selection is confirmed.
 */
package com.lanberix.huabar.new_version.view.date_picker.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
