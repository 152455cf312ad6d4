/*
 * Supplies three ContributionBoardFragment pages, each created fresh with a "type" argument that
 * selects its board.
 */
package com.lanberix.huabar.new_version.main.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanberix.huabar.new_version.main.home.welsato.fragment.ContributionBoardFragment;

public class ContributionBoardPagerAdapter extends FragmentStatePagerAdapter {
    public ContributionBoardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new ContributionBoardFragment();
        Bundle bundle = new Bundle();
        int type;
        // Page positions map to board types out of order: position 0 gives type 2, position 1
        // gives type 1, and position 2 gives type 3.
        if (position == 1) {
            type = 1;
        } else if (position == 2) {
            type = 3;
        } else {
            type = 2;
        }
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at three pages, matching the three positions handled in getItem.
        return 3;
    }
}
