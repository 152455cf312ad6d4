package app.note.detail.listener;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;

/**
 * Loads the note and sets the fragment's result to SUCCESS, ERROR or EMPTY. Every live path ends
 * with checkLoadResult.
 */
public class NoteLoadCallback implements ResultCallback {
    public final NoteDetailSimplifyFragment2 fragment;

    public NoteLoadCallback(NoteDetailSimplifyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String message) {
        if (fragment.isDestroyed) {
            return;
        }

        fragment.setLoadResult(BaseDataFragment.Result.ERROR);
        fragment.checkLoadResult();
    }

    @Override
    public void onSuccess(Object result, String message) {
        if (fragment.isDestroyed) {
            return;
        }

        if (result != null){
            Note resultNote = (Note)result;
            if (resultNote != null) {
                fragment.mNote = resultNote;
                // The requested id overrides whatever id the server sent.
                fragment.mNote.setNoteId(fragment.mNoteId);
                // mNote is set before getData and onNoteChanged run. The load result is set last.
                fragment.getData();
                fragment.mDetailActivity.onNoteChanged(fragment.mNote);
                fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
                fragment.setTopBottomVisible(BaseDataFragment.Result.SUCCESS);
                fragment.checkLoadResult();
                return;
            }
        }

        // A null result counts as EMPTY, not ERROR.
        fragment.setLoadResult(BaseDataFragment.Result.EMPTY);
        fragment.checkLoadResult();
    }
}
