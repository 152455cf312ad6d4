/*
 * Builds the single header row shown above a note's comments in a vlayout list. The row shows the
 * comment count from the current Note, keeps the chains title hidden, and passes taps on the
 * collapse control to the click listener given at construction. As a NoteChangedCallback, it lets
 * its owner push a newer Note through onNoteChanged, which swaps the reference and rebinds so the
 * count stays current.
 */
package com.lanberix.huabar.new_version.note.detail.adapter.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.UiUtils;

import com.alibaba.vlayout.DelegateAdapter;
import com.alibaba.vlayout.LayoutHelper;
import com.alibaba.vlayout.layout.LinearLayoutHelper;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.note.detail.listeners.NoteChangedCallback;

public class AdapterCommentAndChainsTitle extends DelegateAdapter.Adapter<AdapterCommentAndChainsTitle.CommentAndChainsTitleHolder> implements NoteChangedCallback {
    public Note mNote;
    private View.OnClickListener mClickListener;

    public AdapterCommentAndChainsTitle(Note note, View.OnClickListener mClickListener) {
        this.mNote = note;
        this.mClickListener = mClickListener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public void onNoteChanged(Note note) {
        mNote = note;
        // Rebinding the whole adapter is enough because it holds one row, so the new count appears
        // at once.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommentAndChainsTitleHolder holder, int position) {
        // A negative comment count is shown as "0". For example, -1 becomes "0" and 12 stays "12"
        // before being put into the detail_comment_number format string.
        holder.mTvCommentTitle.setText(UiUtils.getFormattedString(R.string.detail_comment_number, new Object[]{mNote.getComnum() >= 0 ? mNote.getComnum() + "" : "0"}));
        // INVISIBLE rather than GONE hides the chains title but keeps its space in the layout.
        holder.mTvChainsTitle.setVisibility(View.INVISIBLE);
        holder.mImageCollapseComment.setOnClickListener(mClickListener);
    }

    @Override
    public CommentAndChainsTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentAndChainsTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_note_detil_comment_title, parent, false));
    }

    @Override
    public int getItemCount() {
        // Exactly one header row is produced, whatever the note holds.
        return 1;
    }

    static class CommentAndChainsTitleHolder extends RecyclerView.ViewHolder {
        public TextView mTvCommentTitle;
        public TextView mTvChainsTitle;
        public View mImageCollapseComment;

        public CommentAndChainsTitleHolder(View itemView) {
            super(itemView);
            mTvCommentTitle = itemView.findViewById(R.id.tv_note_detail_comment);
            mTvChainsTitle = itemView.findViewById(R.id.tv_note_detail_chains);
            mImageCollapseComment = itemView.findViewById(R.id.image_note_collapse_comment);
        }
    }
}
