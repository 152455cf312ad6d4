package com.lanberix.huabar.new_version.main.me.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanberix.huabar.new_version.main.me.fragment.RegretNotesFragment;

/**
 * The two pages of the regret (recover deleted works) screen, in tab order: my works (type 0) and
 * my collected works (type 1).
 */
public class RegretPagerAdapter extends FragmentPagerAdapter {
    public static final int PAGE_COUNT = 2;

    public RegretPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        RegretNotesFragment fragment = new RegretNotesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
