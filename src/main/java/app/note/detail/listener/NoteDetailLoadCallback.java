/*
 * Receives the reply to a note detail request. It closes the loading dialog, installs the returned
 * Note on the fragment, rebinds the views, tells the host activity and scrolls the list back to
 * the top.
 */
package app.note.detail.listener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

import app.util.UiUtils;

public class NoteDetailLoadCallback implements ResultCallback {
    public final NoteDetailFragment fragment;

    public NoteDetailLoadCallback(NoteDetailFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onFailure(Object tag, String msg) {
        fragment.dismissLoadingDialog();
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object tag, String msg) {
        fragment.dismissLoadingDialog();
        if(tag != null) {
            Note entity = (Note) tag;
            if (entity != null) {
                // The note id is copied from the fragment onto the entity before mNote is
                // replaced. onNoteChanged is passed fragment.mNote, so the assignment must come
                // first.
                entity.setNoteId(fragment.mNoteId);
                fragment.mNote = entity;
                fragment.bundleData();
                fragment.mDetailActivity.onNoteChanged(fragment.mNote);
                fragment.mRecyclerView.scrollToPosition(0);
            } else {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        }
    }
}
