/*
 * Shows the header above a note's application list. It has one row only when the note has at least
 * one application, showing the formatted count and a "more" link. The link appears, with the given
 * click listener, only when there are more than three applications, which matches the three-row
 * cap in AdapterNoteInquiry. onNoteChanged swaps in a newer Note and rebinds.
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

public class AdapterNoteInquiryTitle extends DelegateAdapter.Adapter<AdapterNoteInquiryTitle.AdapterNoteInquiryTitleHolder> implements NoteChangedCallback {

    public Note mNote;
    public View.OnClickListener mClickListener;

    public AdapterNoteInquiryTitle(Note note, View.OnClickListener mClickListener) {
        this.mNote = note;
        this.mClickListener = mClickListener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // A zero or negative count hides the header entirely.
        return mNote.getApplyTimes() > 0 ? 1 : 0;
    }

    @Override
    public void onNoteChanged(Note note) {
        this.mNote = note;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AdapterNoteInquiryTitleHolder holder, int position) {
        holder.mTvInquiryCount.setText(UiUtils.getFormattedString(R.string.apply_amount, new Object[]{mNote.getApplyTimes()}));
        // Example: 4 applications show the link and 3 do not, since all 3 already fit in the list.
        if (mNote.getApplyTimes() > 3) {
            holder.mTvMoreInquiry.setVisibility(View.VISIBLE);
            holder.mTvMoreInquiry.setOnClickListener(mClickListener);
        } else {
            // INVISIBLE keeps the link's space in the header while hiding it.
            holder.mTvMoreInquiry.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public AdapterNoteInquiryTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdapterNoteInquiryTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_note_detil_inquiry_title, parent, false));
    }

    static class AdapterNoteInquiryTitleHolder extends RecyclerView.ViewHolder {
        public TextView mTvInquiryCount;
        public TextView mTvMoreInquiry;

        public AdapterNoteInquiryTitleHolder(View itemView) {
            super(itemView);
            mTvInquiryCount = itemView.findViewById(R.id.tv_note_detail_inquiry);
            mTvMoreInquiry = itemView.findViewById(R.id.tv_note_detail_inquiry_more);
        }
    }
}
