/*
 * Renders a two-level list of order types in which both group headers and their children are
 * OrderType items. Each title turns green when its item's isSelected flag is set. Group data and
 * per-group child lists are handed to the base adapter, and getGroup and getChild look items up by
 * position. Every header and child view is inflated fresh on each call; convertView is never
 * reused.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.OrderType;

import java.util.List;

public class RankTypeExpandAdapter extends HBaseExpandableListAdapter<OrderType, OrderType> {

    public RankTypeExpandAdapter(List<OrderType> groupData, List<List<OrderType>> groupChildData) {
        super(groupData, groupChildData);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A selected child gets the same green as a selected group. An unselected child uses the
        // skin color 666666, lighter than the 333333 used for unselected groups.
        View view = UiUtils.inflateLayout(parent.getContext(), R.layout.item_group_sub_title);
        TextView expTitle = (TextView) view.findViewById(R.id.exp_title);
        if (getChild(groupPosition, childPosition).isSelected){
            expTitle.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
        }else {
            expTitle.setTextColor(UiUtils.getSkinColor(R.color.new_color_666666));
        }

        expTitle.setText(getChild(groupPosition, childPosition).typeName);
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows use item_group_title and child rows use item_group_sub_title, but both
        // layouts must contain a TextView with the id exp_title.
        View view = UiUtils.inflateLayout(parent.getContext(), R.layout.item_group_title);
        TextView expTitle = (TextView) view.findViewById(R.id.exp_title);
        if (getGroup(groupPosition).isSelected){
            expTitle.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
        }else {
            expTitle.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        }
        expTitle.setText(getGroup(groupPosition).typeName);
        return view;
    }

    /**
     * Returning true for every child lets the expandable list deliver click events on any child
     * row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
