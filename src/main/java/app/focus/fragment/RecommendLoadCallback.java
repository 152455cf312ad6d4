package app.focus.fragment;

import app.model.UserComment;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.focus.fragment.FocusPageContentFragment$3;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends more recommended users; holds the fragment's inner instance and reaches the fragment
 * through this$0.
 */
public class RecommendLoadCallback implements ResultCallback {

    public final FocusPageContentFragment$3 fragment;

    public RecommendLoadCallback(FocusPageContentFragment$3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data, String result) {
        // If the fragment is destroyed, this returns without touching isLoading.
        if (fragment.this$0.isDestroyed) {
            return;
        }
        if (data != null) {
            ArrayList<UserComment> datas = (ArrayList<UserComment>) data;
            if (!AppHelper.isListEmpty((List) datas)) {
                fragment.this$0.mUserDatas.addAll(datas);
                // The insert is announced at the first new index, e.g. 10 existing and 5 new gives
                // position 10.
                fragment.this$0.mRecommendAdapter.notifyItemInserted(fragment.this$0.mUserDatas.size() - datas.size());
            }
        }
        // isLoading is cleared on every outcome while the fragment is alive, so loading is not
        // left blocked.
        fragment.this$0.isLoading = false;
    }

    @Override
    public void onFailure(Object exception, String msg) {
        if (fragment.this$0.isDestroyed) {
            return;
        }
        fragment.this$0.isLoading = false;
    }
}
