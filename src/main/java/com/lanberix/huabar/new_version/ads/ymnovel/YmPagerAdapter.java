package com.lanberix.huabar.new_version.ads.ymnovel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of the novel screen, in tab order: novels and my coins.
 */
public class YmPagerAdapter extends FragmentPagerAdapter {
    public static final int PAGE_COUNT = 2;

    public YmPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new YmNovelFragment() : new YmNovelAccountFragment();
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
