package com.lanberix.huabar.new_version.at.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanberix.huabar.new_version.main.me.fragment.UserListFragment;
import com.lanberix.huabar.new_version.main.me.fragment.UserListLatestAtFragment;

/**
 * The three pages of the contact picker, in the order of its tabs: latest @, follows, fans. Each
 * list runs in contact choosing mode (subType 2).
 */
public class ChoseContactPagerAdapter extends FragmentPagerAdapter {
    public static final int PAGE_COUNT = 3;
    /** UserListFragment page types for positions 0..2: latest @ (-1), follows (0), fans (1). */
    public static final int[] PAGE_TYPES = {-1, 0, 1};

    public ChoseContactPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = position == 0 ? new UserListLatestAtFragment() : new UserListFragment();
        Bundle args = new Bundle();
        args.putInt("type", PAGE_TYPES[position]);
        args.putInt("subType", 2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
