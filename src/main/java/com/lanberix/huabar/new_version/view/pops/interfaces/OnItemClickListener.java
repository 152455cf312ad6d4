/*
 * Item click callback that also hands over the clicked item, typed as T.
 */
package com.lanberix.huabar.new_version.view.pops.interfaces;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener<T> {
    void onItemClick(AdapterView<?> parent, View view, int pos, T t);
}
