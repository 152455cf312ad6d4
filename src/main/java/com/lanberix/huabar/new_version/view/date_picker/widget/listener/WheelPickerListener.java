/*
 * Callback that receives the DateType and EmptyMarker when a wheel picker selection is made.
 */
package com.lanberix.huabar.new_version.view.date_picker.widget.listener;

import app.widget.picker.marker.EmptyMarker;

import com.lanberix.huabar.new_version.view.date_picker.widget.bean.DateType;

public interface WheelPickerListener {
    void onSelect(DateType dateType, EmptyMarker emptyMarker);
}
