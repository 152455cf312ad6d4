package app.note.detail.listener;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

/**
 * Deletes one note from the chain list. A null result, or a first code other than 1, shows the
 * failure toast.
 */
public class DeleteChainCallback implements ResultCallback {

    public final NoteDetailFragment fragment;
    public final NoteSimple simple;

    public DeleteChainCallback(NoteDetailFragment fragment, NoteSimple simple) {
        this.fragment = fragment;
        this.simple = simple;
    }

    @Override
    public void onFailure(Object result, String message) {
        UiUtils.showShortToastRes(R.string.delete_failed);
    }

    @Override
    public void onSuccess(Object result, String message) {
        if (result != null) {
            int[] deleteResult = (int[])result;
            if (deleteResult != null) {
                // Only the first element is read, so an empty array throws here.
                int resultCode = deleteResult[0];
                if (resultCode == 1) {
                    UiUtils.showShortToastRes(R.string.delete_success);
                    int position = fragment.mChainsList.indexOf(simple);
                    if (position != -1) {
                        fragment.mChainsList.remove(position);
                        // Wrapper positions are offset by one from mChainsList. Index 0 notifies
                        // position 1.
                        fragment.mGridWrapper.notifyItemRemoved(position + 1);
                    }
                    // The pager refreshes even when the note was no longer in the list.
                    if (fragment.notePagerAdapter != null) {
                        fragment.notePagerAdapter.notifyDataSetChanged();
                    }
                } else {
                    UiUtils.showShortToastRes(R.string.delete_failed);
                }
            } else {
                UiUtils.showShortToastRes(R.string.delete_failed);
            }
        } else {
            UiUtils.showShortToastRes(R.string.delete_failed);
        }
    }
}
