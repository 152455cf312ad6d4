/*
 * A long press on the artwork image asks the fragment to rotate it. The one exception is a note
 * with playway 2 while the detail activity reports isFantan. Returning false leaves the long press
 * unconsumed, as the Android contract defines.
 */
package app.note.detail.listener;

import android.view.View;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

/**
 * 作品图片长按事件
 */
public class OpusRotateLongClickListener implements View.OnLongClickListener {
    public final NoteDetailFragment fragment;

    public OpusRotateLongClickListener(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // Rotation also runs when mNote is null, because the skip condition needs a non-null note.
        if (!(fragment.mNote != null && fragment.mNote.getPlayway() == 2 && fragment.mDetailActivity.isFantan())) {//不是反弹状态
            fragment.rotateOpusImg(fragment.mDetailActivity, fragment.mNoteId);
        }
        return false;
    }
}
