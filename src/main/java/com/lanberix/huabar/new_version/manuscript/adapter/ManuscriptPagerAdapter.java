/*
 * Supplies the manuscript tab pages, and the page count given to the constructor decides which
 * fragments appear.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanberix.huabar.new_version.manuscript.fragment.EnterprisePlanningFragment;
import com.lanberix.huabar.new_version.manuscript.fragment.ManuscriptFragment;

public class ManuscriptPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The default of 3 is always replaced by the constructor's count.
     */
    public int mPageCount = 3;

    public ManuscriptPagerAdapter(FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        mPageCount = count;
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // With one page, that page is a ManuscriptFragment fixed to type 1 and subType 1.
        if (mPageCount == 1) {
            ManuscriptFragment fragment = new ManuscriptFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("subType", 1);
            fragment.setArguments(bundle);
            return fragment;
        } else {
            // With more pages, page 0 is EnterprisePlanningFragment and page n is a
            // ManuscriptFragment whose "type" is n. For a count of 3, pages 1 and 2 get types 1
            // and 2.
            if (position == 0) {
                return new EnterprisePlanningFragment();
            } else {
                ManuscriptFragment fragment = new ManuscriptFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", position);
                fragment.setArguments(bundle);
                return fragment;
            }
        }
    }
}
