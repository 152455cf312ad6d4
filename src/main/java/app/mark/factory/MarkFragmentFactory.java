/*
 * Creates a MarkContentFragment and hands it its start values as arguments: tag ids, tag info,
 * original id, note id, type, and lazy fixed to false. The bundle is logged before it is attached,
 * and the fragment is returned as the base fragment type.
 */
package app.mark.factory;

import android.os.Bundle;
import android.util.Log;

import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.mark.fragment.MarkContentFragment;

public class MarkFragmentFactory {

    public static BaseDataFragmentImpl newInstance(String tagids, String taginfo, String originalid, String noteid, int type) {
        MarkContentFragment markFragment = new MarkContentFragment();
        Bundle bundle = new Bundle();

                bundle.putString(new String("tagids"), tagids);
                bundle.putString(new String("taginfo"), taginfo);
                bundle.putString(new String("originalid"), originalid);
                bundle.putString(new String("noteid"), noteid);
                bundle.putBoolean(new String("lazy"), false);
                bundle.putInt(new String("type"), type);
                Log.i("MarkFragmentFactory","---------------bundle:"+bundle);
                // Android's Fragment refuses setArguments once its state has been saved, so the
                // bundle is attached to the fresh instance before it is returned.
                markFragment.setArguments(bundle);

        return markFragment;
    }
}
