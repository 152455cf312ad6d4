/*
 * Generic base for expandable lists. mTops holds the group items and mSubs holds one child list
 * per group at the same index. It answers counts, item lookups and position-based ids, while
 * subclasses supply the group and child views.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class HBaseExpandableListAdapter<T, S> extends BaseExpandableListAdapter {
    public List<T> mTops;
    public List<List<S>> mSubs;

    public HBaseExpandableListAdapter(List<T> tops, List<List<S>> subs) {
        mTops = tops;
        mSubs = subs;
    }

    @Override
    public S getChild(int groupPosition, int childPosition) {
        // This reads the child list for groupPosition directly from mSubs.
        return mSubs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null entry in mSubs counts as a group with zero children.
        return mSubs.get(groupPosition) == null ? 0 : mSubs.get(groupPosition).size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return mTops.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // A null mTops means zero groups rather than an exception.
        return mTops == null ? 0 : mTops.size();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that change when data is reordered, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
