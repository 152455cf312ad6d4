/*
 * Shows a single static heading row above the recommended-notes grid in the note detail screen.
 * getItemCount mirrors the grid adapter's visibility checks on the fragment, so the heading
 * appears and disappears together with the grid. It also hides when the recommend list is empty.
 * Nothing is bound per position because the inflated layout has no dynamic content.
 */
package com.lanberix.huabar.new_version.note.detail.adapter.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.vlayout.DelegateAdapter;
import com.alibaba.vlayout.LayoutHelper;
import com.alibaba.vlayout.layout.LinearLayoutHelper;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.note.detail.listeners.NoteChangedCallback;

public class AdapterNoteRecommendTitle extends DelegateAdapter.Adapter<AdapterNoteRecommendTitle.NoteRecommendTitleHolder> implements NoteChangedCallback {
    public NoteDetailFragment2 mFragment;
    public Note mNote;

    public AdapterNoteRecommendTitle(Note note, NoteDetailFragment2 fragment) {
        this.mFragment = fragment;
        this.mNote = note;
    }

    @Override
    public NoteRecommendTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteRecommendTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_note_detail_recommend_title, parent, false));
    }

    /**
     * Left empty because the heading layout carries no note-specific data.
     */
    @Override
    public void onBindViewHolder(NoteRecommendTitleHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Returns 0 or 1 using the same fragment states as the grid's count. The heading therefore
        // shows exactly when at least one recommended card does.
        if (mNote.getRecommendList() == null || mNote.getRecommendList().size() == 0) {
            return 0;
        } else if (!mFragment.isViewInitialized()) {
            return 1;
        } else if (!mFragment.isCommentFolding()) {
            return mFragment.isFinishLoadMore() ? 1 : 0;
        }
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper gives the heading a full-width row instead of a grid cell.
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return helper;
    }

    @Override
    public void onNoteChanged(Note note) {
        // Re-evaluates visibility for the new note's recommend list, for example hiding the
        // heading when that list is empty.
        mNote = note;
        notifyDataSetChanged();
    }

    static class NoteRecommendTitleHolder extends RecyclerView.ViewHolder {
        public NoteRecommendTitleHolder(View itemView) {
            super(itemView);
        }
    }
}
