/*
 * Callback that receives a Date each time the selected value changes.
 */
package com.lanberix.huabar.new_version.view.date_picker.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
