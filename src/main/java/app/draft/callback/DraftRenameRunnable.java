/*
 * Runs after a draft is renamed: it shows a success toast, stores the new title on the draft held
 * by the upload callback and refreshes that one row.
 */
package app.draft.callback;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class DraftRenameRunnable implements Runnable {
    public final DraftUploadCallback holder;

    public DraftRenameRunnable(DraftUploadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.modify_success);
        holder.draft.setDraftUiTitle(holder.title);
        // The row is refreshed at the position kept on the holder's owner, and only if the adapter
        // exists.
        if (holder.owner.fragment.mAdapter != null) {
            holder.owner.fragment.mAdapter.notifyItemChanged(holder.owner.position);
        }
    }
}
