/*
 * Supplies the two pages of a planning detail pager, built on CoordinatePagerAdapter. Each page is
 * a new EnterprisePlanningDetailFragment that learns its page index under "type" and the selected
 * position under "key".
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanberix.huabar.new_version.manuscript.coordinate.CoordinatePagerAdapter;
import com.lanberix.huabar.new_version.manuscript.fragment.EnterprisePlanningDetailFragment;

public class EnterprisePlanningDetailPagerAdapter extends CoordinatePagerAdapter {

    public EnterprisePlanningDetailPagerAdapter(FragmentManager fm, int mSelectedPosition, int mTotalCount) {
        super(fm, mSelectedPosition, mTotalCount);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call. mSelectedPosition, stored by the superclass
        // constructor, travels in its arguments.
        Fragment fragment = new EnterprisePlanningDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        bundle.putInt("key", mSelectedPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page 0 is titled as the comments page, and every other index gets the
        // participating-candidates title.
        if (position == 0) return "评论";
        return "参与竞选人";
    }
}
