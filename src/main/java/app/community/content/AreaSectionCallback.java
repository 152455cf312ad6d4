/*
 * Handles the result of an area-section request for the community page. Returned sections are
 * copied into the fragment's list, and the tab indicator is then built whether the request
 * succeeded or failed.
 */
package app.community.content;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.community.fragment.CommunityPageFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class AreaSectionCallback implements ResultCallback {
    public final CommunityPageFragment fragment;

    public AreaSectionCallback(CommunityPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data, String msg) {
        // A result that arrives after the fragment is destroyed is dropped, so no indicator is
        // built.
        if (fragment.isDestroyed) {
            return;
        }

        // A null or empty result keeps the previous sections. Otherwise the list is created on
        // first use, or cleared so the new sections replace the old ones.
        if (data != null && !AppHelper.isListEmpty((ArrayList) data)) {
            if (fragment.mAreaSections == null) {
                fragment.mAreaSections = new ArrayList<>();
            } else {
                fragment.mAreaSections.clear();
            }
            fragment.mAreaSections.addAll((ArrayList) data);
        }

        fragment.initIndicator1();
    }

    @Override
    public void onFailure(Object data, String msg) {
        fragment.initIndicator1();
    }
}
