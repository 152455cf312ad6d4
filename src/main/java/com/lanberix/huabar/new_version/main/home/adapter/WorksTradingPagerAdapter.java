package com.lanberix.huabar.new_version.main.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanberix.huabar.new_version.main.home.fragment.TradingFragment;

/**
 * The two pages of the trading screen, in tab order: latest traded works (type 0) and works in
 * transfer (type 1).
 */
public class WorksTradingPagerAdapter extends FragmentPagerAdapter {
    public static final int PAGE_COUNT = 2;

    public WorksTradingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        TradingFragment fragment = new TradingFragment();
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
