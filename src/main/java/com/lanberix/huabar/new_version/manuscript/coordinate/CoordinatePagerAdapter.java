/*
 * Creates a fixed number of SampleFragment pages. Each page gets its own index under "type" and
 * the initially selected index under "key", so only the matching page starts with scroll reporting
 * on.
 */
package com.lanberix.huabar.new_version.manuscript.coordinate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class CoordinatePagerAdapter extends FragmentStatePagerAdapter {
    public int mPageCount;
    public int mSelectedPosition = 0;

    public CoordinatePagerAdapter(FragmentManager fm, int pageCount, int selectedPosition) {
        super(fm);
        this.mPageCount = pageCount;
        mSelectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        fragment = new SampleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        bundle.putInt("key", mSelectedPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is a fixed prefix plus the one-based index, so position 0 shows the prefix
        // followed by 1.
        return "标题" + (position + 1);
    }
}
