/*
 * Supplies one CommunityPageContentFragment per community tab, built from the tab's class id.
 * FragmentStatePagerAdapter drops off-screen fragments and keeps their saved state. Tab data is
 * the caller's list, used as given.
 */
package com.lanberix.huabar.new_version.main.community.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.util.AppLogger;

import com.lanberix.huabar.new_version.base.BaseFragment;
import com.lanberix.huabar.new_version.main.community.fragment.CommunityPageContentFragment;
import com.lanberix.huabar.new_version.model.HomeTabsBean;

import java.util.ArrayList;

public class ForumPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<HomeTabsBean> mTabs;
    public ForumPagerAdapter(ArrayList<HomeTabsBean> data, FragmentManager fm) {
        super(fm);
        mTabs = data;
    }

    @Override
    public BaseFragment getItem(int position) {
        // Logs the tab count at error level every time a page fragment is created.
        AppLogger.logError("FORUMPAGERADAPTER","ForumPagerAdapter getItem mTabs.size = " + mTabs.size());
        return CommunityPageContentFragment.createFragment(mTabs.get(position).getClassId());
    }

    @Override
    public int getCount() {
        // A null tab list yields no pages, so getItem is never called against it.
        return mTabs == null ? 0 : mTabs.size();
    }
}
