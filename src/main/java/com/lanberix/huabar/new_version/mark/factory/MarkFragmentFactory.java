/*
 * Builds a MarkContentFragment whose arguments bundle carries the four tag and note id strings,
 * the type, and a lazy flag of false, and returns it typed as BaseDataFragmentImpl.
 */
package com.lanberix.huabar.new_version.mark.factory;

import android.os.Bundle;
import android.util.Log;

import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.mark.fragment.MarkContentFragment;

public class MarkFragmentFactory {
    public static BaseDataFragmentImpl getFragment(String tagids, String taginfo, String originalid, String noteid,int type){
        MarkContentFragment fragment = new MarkContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagids",tagids);
        bundle.putString("taginfo",taginfo);
        bundle.putString("originalid",originalid);
        bundle.putString("noteid",noteid);
        bundle.putBoolean("lazy", false);
        bundle.putInt("type", type);
        // Logs the whole bundle at info level each time a fragment is built.
        Log.i("MarkFragmentFactory","---------------bundle:"+bundle);
        fragment.setArguments(bundle);
        return fragment;
    }
}
