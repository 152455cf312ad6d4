/*
 * Callbacks for an expandable list: one supplies its adapter, the others receive group clicks and
 * child clicks.
 */
package com.lanberix.huabar.new_version.view.pops.interfaces;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

public interface ExpandableListener {
    // 展开、收缩listView条目回调
    BaseExpandableListAdapter onGetAdapter();

    boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                         long id);

    boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                         int childPosition, long id);
}
