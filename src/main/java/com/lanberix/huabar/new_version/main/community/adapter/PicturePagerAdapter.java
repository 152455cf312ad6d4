/*
 * Feeds the picture viewer's ViewPager with one HPictureFragment per picture. Each page's URL goes
 * into the fragment's arguments under the "url" key, so the fragment can read it again after being
 * recreated.
 */
package com.lanberix.huabar.new_version.main.community.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanberix.huabar.new_version.main.community.activity.HPictureActivity;
import com.lanberix.huabar.new_version.main.community.fragment.HPictureFragment;

import java.util.List;

/**
 * HPictureActivity的viewpager适配器
 */
public class PicturePagerAdapter extends FragmentStatePagerAdapter {
    public List<HPictureActivity.Picture> mUrls;

    public PicturePagerAdapter(List<HPictureActivity.Picture> urls, FragmentManager fm) {
        super(fm);
        mUrls = urls;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. Arguments survive a fragment being recreated,
        // which a constructor value would not.
        HPictureFragment fragment = new HPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", mUrls.get(position).getUrl());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null picture list gives an empty pager.
        return mUrls == null ? 0 : mUrls.size();
    }
}
