/*
 * Hands the pager the fragment at each position of the list it was given, so page count and order
 * follow that list.
 */
package com.lanberix.huabar.pulltorefresh.base.pageadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one page each, in list order.
 */
public class HuaBarFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as given; a null list gives zero pages.
     */
    public List<? extends Fragment> mFragmentList;

    public HuaBarFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
