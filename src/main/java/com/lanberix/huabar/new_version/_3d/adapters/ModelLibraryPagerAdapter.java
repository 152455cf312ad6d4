/*
 * Supplies one fragment per entry in mPages, each told its page type through the "type" argument.
 * The activity type chooses the fragment class for every page. No pages are shown when the list is
 * null.
 */
package com.lanberix.huabar.new_version._3d.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanberix.huabar.new_version._3d.fragments.ModelLibraryFragment;
import com.lanberix.huabar.new_version._3d.fragments.ModelLibraryFragmentExp;

import java.util.List;

public class ModelLibraryPagerAdapter extends FragmentStatePagerAdapter {
    public List<Integer> mPages;
    public int mActivityType;

    public ModelLibraryPagerAdapter(FragmentManager fm, List<Integer> pages, int activityType) {
        super(fm);
        mPages = pages;
        mActivityType = activityType;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Activity types 1 and 2 use ModelLibraryFragment; any other value uses
        // ModelLibraryFragmentExp.
        if(mActivityType == 2 || mActivityType == 1){
            fragment = new ModelLibraryFragment();
        } else {
            fragment = new ModelLibraryFragmentExp();
        }
        Bundle bundle = new Bundle();
        // The page list holds type codes, not fragments; position indexes into it.
        bundle.putInt("type", mPages.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mPages == null ? 0 : mPages.size();
    }

}
