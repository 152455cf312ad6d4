/*
 * Long-press handler that starts the image rotation flow for the fragment's note. It skips this
 * when the note's playway is 2 and the detail activity's isFantan returns true.
 */
package app.note.detail.listener;

import android.view.View;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

/**
 * Purpose of class:
 * 长按后旋转图片
 */

public class RotateOpusLongClickListener implements View.OnLongClickListener {
    public final NoteDetailFragment2 fragment;

    public RotateOpusLongClickListener(NoteDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (fragment.mNote != null && fragment.mNote.getPlayway() == 2
                && fragment.mDetailActivity.isFantan())
            return false;
        fragment.rotateOpusImg(fragment.mDetailActivity, fragment.mNoteId);
        // Returns false in every case, so the long press is never marked as consumed.
        return false;
    }
}
