/*
 * Builds the single fragment that the teen-mode ViewPager shows, chosen by the page type fixed at
 * construction. Types 1 and 2 give the password fragment. Every other type, including 0 and 3,
 * gives the state fragment with the current static open flag attached. The activity creates a new
 * adapter for each page change.
 */
package com.lanberix.huabar.new_version.adolescent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Description: 青少年模式的分页
 */
public class AdolescentPageAdapter extends FragmentStatePagerAdapter {
    public final int mPageType;

    /**
     * @param fm       FragmentManager
     * @param pageType page的类型
     */
    public AdolescentPageAdapter(FragmentManager fm, int pageType) {
        super(fm);
        this.mPageType = pageType;
    }

    @Override
    public Fragment getItem(int position) {
        if(mPageType == 1 || mPageType == 2){
            AdolescentModelPasswordFragment fragment = new AdolescentModelPasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", mPageType);
            fragment.setArguments(bundle);
            return fragment;
        }
        AdolescentModelStateFragment fragment = new AdolescentModelStateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", mPageType);
        bundle.putBoolean("adolescentState", AdolescentModelActivity.isOpen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // There is always exactly one page, so there is nothing to swipe to; moving between
        // screens means replacing the adapter.
        return 1;
    }
}
