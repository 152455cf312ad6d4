/*
 * Finishes a batch uncollect request for CollectedPostFragment. A result of 1 removes removedItems
 * from mList and leaves delete mode, which hides the bottom bar. Any other value, or a null
 * result, only shows a toast. When the fragment is alive, both item lists are cleared and the
 * loading dialog is dismissed on every outcome.
 */
package app.me.callback;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.fragment.CollectedPostFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class UncollectPostCallback implements ResultCallback {
    public final CollectedPostFragment fragment;
    /**
     * Both lists are held by reference, so clearing them here empties the caller's own lists.
     */
    public final ArrayList removedItems;
    public final ArrayList selectedItems;

    public UncollectPostCallback(CollectedPostFragment fragment, ArrayList removedItems,
                                 ArrayList selectedItems) {
        this.fragment = fragment;
        this.removedItems = removedItems;
        this.selectedItems = selectedItems;
    }

    @Override
    public void onFailure(Object object, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        removedItems.clear();
        selectedItems.clear();
        fragment.dismissLoadingDialog();
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object object, String msg) {
        if (fragment.isDestroyed) {
            return;
        }

        if (object != null) {
            // The cast unboxes an Integer; a result of another type throws ClassCastException.
            if ((int) object == 1) {
                fragment.mList.removeAll(removedItems);
                UiUtils.showShortToastRes(R.string.uncollect_success);
                // Without an adapter the list is still trimmed, but delete mode and the bottom bar
                // are left as they are.
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.setDeleteMode(false);
                    fragment.mPagerActivity.setBottomBarVisible(false);
                    fragment.mAdapter.notifyDataSetChanged();
                }
            } else {
                UiUtils.showShortToastRes(R.string.uncollect_failed);
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
        removedItems.clear();
        selectedItems.clear();
        fragment.dismissLoadingDialog();
    }
}
