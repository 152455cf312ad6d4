/*
 * Lazily creates and caches one fragment per bottom-tab id in a static map, so repeated calls
 * return the same instance until clearCache empties the map.
 */
package com.lanberix.huabar.new_version.main.factory;

import android.support.v4.app.Fragment;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.fragment.HomePageFragment;
import com.lanberix.huabar.new_version.main.me.fragment.MePageFragment;

import java.util.HashMap;

public class MainFragmentFactory {
    /**
     * Being static, the map keeps its fragments for as long as the class stays loaded, unless
     * clearCache is called.
     */
    private static HashMap<Integer, Fragment> mCache = new HashMap();

    public static Fragment getFragment(int checkId) {
        Fragment fragment = mCache.get(checkId);
        // An unknown id maps to null, which is stored and read back as null, so the switch runs
        // again on each call.
        if (fragment == null) {
            switch (checkId) {
                case R.id.rb_home:
                    fragment = new HomePageFragment();
                    break;
                case R.id.rb_me:
                    fragment = new MePageFragment();
                    break;
                default:
                    break;
            }
            mCache.put(checkId, fragment);
        }
        return fragment;
    }

    public static void clearCache() {
        if (mCache != null) {
            for (Integer key : mCache.keySet()) {
                Fragment f = mCache.get(key);
            }
            // After clearing, the next getFragment call for each id builds a new fragment.
            mCache.clear();
        }
    }
}
