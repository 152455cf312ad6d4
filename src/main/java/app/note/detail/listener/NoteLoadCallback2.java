/*
 * Receives a loaded Note for NoteDetailFragment, copies it into the fragment's state and then
 * drives the fragment's UI. The note type decides whether the note is a chain (types 5, 6) or a
 * together note (types 8, 9), and the matching list is filled. After that it sets the load result,
 * binds data, refreshes the matching adapter and thumbnail scroll, and scrolls to a specified
 * comment if one was given. With keepNail, the reload keeps the current nail path and never swaps
 * the page to an error or empty state.
 */
package app.note.detail.listener;

import app.util2.AppHelper;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

import java.util.ArrayList;

public class NoteLoadCallback2 implements ResultCallback {
    public final NoteDetailFragment fragment;
    /**
     * When true, failures and empty replies leave the page as it is, and the earlier note's nail
     * path is carried over to the new note.
     */
    public final boolean keepNail;

    public NoteLoadCallback2(NoteDetailFragment fragment, boolean keepNail) {
        this.fragment = fragment;
        this.keepNail = keepNail;
    }

    @Override
    public void onFailure(Object msg, String requestCode) {
        // A failed reload with keepNail set keeps showing the current note.
        if (fragment.isDestroyed || keepNail) return;
        fragment.setLoadResult(BaseDataFragment.Result.ERROR);
    }

    @Override
    public void onSuccess(Object data, String requestCode) {
        if (fragment.isDestroyed) return;
        if (data == null) {
            if (!keepNail)
            fragment.setLoadResult(BaseDataFragment.Result.EMPTY);
            return;
        }
        Note note = (Note) data;
        if (note == null) {
            if (!keepNail)
            fragment.setLoadResult(BaseDataFragment.Result.EMPTY);
            return;
        }
        // The fragment's mNoteId is stamped on the loaded note and overrides any id in the reply.
        note.setNoteId(fragment.mNoteId);
        // Applies only when an earlier note exists; on a first load with keepNail, the new note
        // keeps its own nail path.
        if (keepNail && fragment.mNote != null) {
            note.setNailPath(fragment.mNote.getNailPath());
        }
        // Stored before onNoteChanged, so the activity and every later step see the new note.
        fragment.mNote = note;
        fragment.mDetailActivity.onNoteChanged(fragment.mNote);
        fragment.mNoteType = fragment.mNote.getNoteType();
        // Only the last branch clears both flags. A chain type sets isNoteChains without resetting
        // isNoteTogether, so if a type 8 load is followed by a type 5 load, both flags end up true
        // and the chain branches below win because they are checked first.
        if (fragment.mNoteType == 5 || fragment.mNoteType == 6) {//链接纸条
            fragment.isNoteChains = true;
        } else if (fragment.mNoteType == 8 || fragment.mNoteType == 9) {//在一起
            fragment.isNoteTogether = true;
        } else {
            fragment.isNoteChains = false;
            fragment.isNoteTogether = false;
        }
        if (fragment.isNoteChains) {
            ArrayList<NoteSimple> relist = note.getRelist();
            // A null or empty relist leaves the previous mChainsList contents in place.
            if (relist != null && relist.size() > 0) {
                fragment.mChainsList.clear();
                fragment.mChainsList.addAll(relist);
            }
        } else if (fragment.isNoteTogether) {
            ArrayList<Note> drawtogetherlist = note.getDrawtogetherlist();
            // An empty together list likewise keeps the previous mNoteList contents.
            if (!AppHelper.isListEmpty(drawtogetherlist)) {
                fragment.mNoteList.clear();
                fragment.mNoteList.addAll(drawtogetherlist);
            }
        }
        // The success result is set before the top and bottom bars are shown and the note is bound
        // into the views.
        fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);

        fragment.setTopBottomVisible(BaseDataFragment.Result.SUCCESS);
        fragment.bundleData();

        // The adapters may still be null on a first load. Only one adapter is refreshed, with
        // chains checked first.
        if (fragment.isNoteChains && fragment.mChainsAdapter != null) {
            fragment.mChainsAdapter.notifyDataSetChanged();
        } else if (fragment.isNoteTogether && fragment.togetherAdapter != null) {
            fragment.togetherAdapter.notifyDataSetChanged();
        }

        // 如果是连环纸条，或者是联画，设置缩略图滚动
        if (fragment.mNoteType == 5 || fragment.mNoteType == 6) {
            // The thumbnail scroll keys on mNoteType rather than the flags, so it follows the
            // current note's type.
            fragment.setThumbnailScroll();
        } else if (fragment.mNoteType == 8 || fragment.mNoteType == 9) {
            fragment.setThumbnailScrollTogether();
        }
        // 如果指定了评论，需要定位到相应的评论
        if (!AppHelper.isBlank(fragment.mSpecifiedCommentId)) {
            // clickComment runs first. Positioning on the specified comment is then posted as a
            // LocationCommentTask on mTvCommentTitle to run 50 ms later.
            fragment.clickComment();
            fragment.mTvCommentTitle.postDelayed(new LocationCommentTask(this), 50);
        }
    }


}
