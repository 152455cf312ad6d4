/*
 * Lets the focus list adapter ask its hosting fragment to scroll the list or show a reward dialog,
 * by forwarding each call to the fragment.
 */
package app.focus.fragment;

import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.new_version.main.focus.adapter.FocusListAdapter;
import com.lanberix.huabar.new_version.main.focus.fragment.FocusPageContentFragment;

public class FocusScrollListener implements FocusListAdapter.OnScrollByListener {

    public final FocusPageContentFragment fragment;

    public FocusScrollListener(FocusPageContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollBy(int moveY) {
        // smoothScrollByOffset moves by a number of list positions, so moveY counts items, not
        // pixels.
        fragment.mListView.smoothScrollByOffset(moveY);
    }

    @Override
    public void onReward(DynamicBean bean) {
        fragment.showRewardDialog(bean);
    }
}
