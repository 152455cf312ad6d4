/*
 * Supplies the guide pager's pages: getCount fixes the count at three, and getItem builds a new
 * fragment for each requested index.
 */
package com.lanberix.huabar.new_version.main.guide.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanberix.huabar.new_version.main.guide.fragment.GuidePageFirstFragment;
import com.lanberix.huabar.new_version.main.guide.fragment.GuidePageSecondFragment;
import com.lanberix.huabar.new_version.main.guide.fragment.GuidePageThirdFragment;

public class PagerAdapter extends FragmentPagerAdapter {
    private final int GUIDE_PAGE_COUNT = 3;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Indices 0 and 1 give the first and second pages; every other index, including 2, falls
        // through to the third page, so getItem never returns null.
        if (position == 0)
            return new GuidePageFirstFragment();
        else if (position == 1)
            return new GuidePageSecondFragment();
        else
            return new GuidePageThirdFragment();
    }

    @Override
    public int getCount() {
        return GUIDE_PAGE_COUNT;
    }
}
