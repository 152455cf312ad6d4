/*
 * Picks the fragment for a home tab. A classId of 11110 gets a RecommendFragment with no
 * arguments. Any other classId gets a CommonFragment whose arguments Bundle carries classId and
 * key.
 */
package com.lanberix.huabar.new_version.main.home.factory;

import android.os.Bundle;

import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.home.fragment.CommonFragment;
import com.lanberix.huabar.new_version.main.home.fragment.RecommendFragment;
import com.lanberix.huabar.new_version.utils.LogUtil;

public class HomeFragmentFactory {
    /***
     * @param classId 标签ID
     * @param key 标签下Key
     * ***/
    public static BaseDataFragmentImpl getFragment(int classId,int key) {
        if (classId != 11110) {
            CommonFragment fragment = new CommonFragment();
            try {
                // The capacity of 3 is only a size hint. Two ints are stored, under "classId" and
                // "key", and any reader of these arguments must use those names.
                Bundle bundle = new Bundle(3);
                bundle.putInt("classId", classId);
                bundle.putInt("key", key);
                fragment.setArguments(bundle);
            } catch (Exception e) {
                LogUtil.e("KEY_CLASS_ID","创建Fragment出错");
                e.printStackTrace();
            }
            // This is returned even if setting the arguments failed, so the caller can get a
            // fragment without them.
            return fragment;
        } else {
            // The key parameter is not used on this branch.
            return new RecommendFragment();
        }

    }
}
