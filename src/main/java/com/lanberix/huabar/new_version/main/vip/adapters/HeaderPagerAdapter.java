/*
 * Makes one MemberHeaderFragment per page and passes the page position as its "type" argument, so
 * page order and tier order are the same.
 */
package com.lanberix.huabar.new_version.main.vip.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanberix.huabar.new_version.main.vip.fragments.MemberHeaderFragment;

/**
 * The VIP card headers of the member center, one page per tier: green (type 0), gold (1), black (2).
 */
public class HeaderPagerAdapter extends FragmentPagerAdapter {
    /**
     * getItem uses each position 0..2 directly as the type.
     */
    public static final int PAGE_COUNT = 3;

    public HeaderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet.
        MemberHeaderFragment fragment = new MemberHeaderFragment();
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
