/*
 * Adds the fold/unfold control row below a note's comments, reading both the shared comment list
 * and the fragment's folding state. The row exists only when there are four or more comments and
 * the fragment reports that comments are folded or that no more can be loaded. Its text offers to
 * load more while folded and to fold otherwise. Taps go straight to the fragment, which is the
 * row's click listener.
 */
package com.lanberix.huabar.new_version.note.detail.adapter.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.vlayout.DelegateAdapter;
import com.alibaba.vlayout.LayoutHelper;
import com.alibaba.vlayout.layout.LinearLayoutHelper;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

import java.util.ArrayList;

public class AdapterNoteCommentOperation extends DelegateAdapter.Adapter<AdapterNoteCommentOperation.NoteCommentOperationHolder>{
    public NoteDetailFragment2 mFragment;
    public ArrayList<Comment> mCommentList;
    public AdapterNoteCommentOperation(ArrayList<Comment> mCommentList, NoteDetailFragment2 mFragment){
        this.mFragment = mFragment;
        this.mCommentList = mCommentList;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(NoteCommentOperationHolder holder, int position) {
        // The fragment acts as the click listener, so handling the fold or unfold tap is left to
        // it.
        holder.rootOperation.setOnClickListener(mFragment);
        holder.imageArrow.setText(mFragment.isCommentFolding() ? R.string.click_to_load_more_comment : R.string.click_to_fold_comment);
    }

    @Override
    public NoteCommentOperationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteCommentOperationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_operation, parent, false));
    }

    @Override
    public int getItemCount() {
        // Fewer than four comments, or no list, need no control. Example: 3 comments give 0 rows
        // and 5 folded comments give 1 row. 5 unfolded comments with more still loadable give 0
        // rows.
        if(mCommentList == null || mCommentList.size() < 4){
            return 0;
        }
        return mFragment.isCommentFolding() || mFragment.isNoMoreComment() ? 1 : 0;
    }

    static class NoteCommentOperationHolder extends RecyclerView.ViewHolder{
        public View rootOperation;
        public TextView imageArrow;
        public NoteCommentOperationHolder(View itemView) {
            super(itemView);
            rootOperation = itemView.findViewById(R.id.root_note_comment_operation);
            imageArrow = itemView.findViewById(R.id.image_comment_operation_arrow);
        }
    }
}
