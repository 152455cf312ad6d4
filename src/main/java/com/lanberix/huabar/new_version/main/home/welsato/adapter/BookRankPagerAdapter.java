package com.lanberix.huabar.new_version.main.home.welsato.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanberix.huabar.new_version.main.home.welsato.fragment.BookRankFragment;

/**
 * The two pages of the book rank screen, in tab order: by original title (type 0) and by role name
 * (type 1).
 */
public class BookRankPagerAdapter extends FragmentPagerAdapter {
    public static final int PAGE_COUNT = 2;

    public BookRankPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BookRankFragment fragment = new BookRankFragment();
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
