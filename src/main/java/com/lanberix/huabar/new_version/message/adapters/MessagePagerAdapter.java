/*
 * Supplies the pages of a view pager for two message screens, chosen by the page type given at
 * construction. The TYPE_MESSAGE type yields four pages: at, note, post and system messages. Any
 * other type yields two: praise, then note chain. getCount fixes the page count per type, and
 * getItem builds a new fragment for each requested position, passing the position in its
 * arguments.
 */
package com.lanberix.huabar.new_version.message.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanberix.huabar.new_version.message.fragments.AtMessageFragment;
import com.lanberix.huabar.new_version.message.fragments.NoteChainFragment;
import com.lanberix.huabar.new_version.message.fragments.NoteMessageFragment;
import com.lanberix.huabar.new_version.message.fragments.PostMessageFragment;
import com.lanberix.huabar.new_version.message.fragments.PraiseMessageFragment;
import com.lanberix.huabar.new_version.message.fragments.SystemMessageFragment;

public class MessagePagerAdapter extends FragmentStatePagerAdapter {
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_OTHER_MESSAGE = 2;

    public int mPageType = TYPE_MESSAGE;

    public MessagePagerAdapter(FragmentManager manager, int pageType) {
        super(manager);
        mPageType = pageType;
    }

    /**
     * Each call makes a fresh fragment; with TYPE_MESSAGE, for example, position 2 gives a
     * PostMessageFragment.
     */
    private Fragment getFragment(int index) {
        Fragment fragment = null;
        Bundle args = new Bundle();
        if (mPageType == TYPE_MESSAGE) {
            if (index == 0) {
                fragment = new AtMessageFragment();
            }
            if (index == 1) {
                fragment = new NoteMessageFragment();
            }
            if (index == 2) {
                fragment = new PostMessageFragment();
            }
            if (index == 3) {
                fragment = new SystemMessageFragment();
            }
        } else {
            if (index == 0) {
                fragment = new PraiseMessageFragment();
            } else {
                fragment = new NoteChainFragment();
            }
        }

        // The position is stored under "type"; MessageFragment reads this key into its own page
        // type.
        args.putInt("type", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mPageType == TYPE_MESSAGE ? 4 : 2;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }
}
