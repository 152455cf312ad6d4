/*
 * Builds or fills the view for wheel position i from the given data object.
 */
package com.lanberix.huabar.new_version.view.date_picker.widget.genview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IGenWheelView {
    View setup(Context context, int i, View view, ViewGroup viewGroup, Object bean);
}
