/*
 * Takes one ad result and inserts it as the first row of the fragment's ad list. A result is
 * dropped, not retried, if it arrives after the fragment is destroyed, when no adapter exists or
 * during a RecyclerView layout pass.
 */
package app.note.detail.listener;

import app.model.PriceInfo;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

public class AdInfoCallback implements ResultCallback {

    private final NoteDetailFragment2 fragment;

    public AdInfoCallback(NoteDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj, String type) {
        if (fragment.isDestroyed
                || null == obj) {
            return;
        }

        // RecyclerView does not accept adapter change notifications while it computes layout, so
        // the item is skipped in that case.
        if (null == fragment.mAdAdapter
                || fragment.mRecyclerView.isComputingLayout()) {
            return;
        }

        fragment.mAdAdapter.addAdInfo((PriceInfo) obj);
        fragment.mAdAdapter.notifyItemInserted(0);
    }

    @Override
    public void onFailure(Object info, String extra) {

    }
}
