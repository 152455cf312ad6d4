/*
 * Binds published notes as images; each image is tagged with its Note and shares one click
 * listener, so the listener reads the tag to know which note was tapped.
 */
package com.lanberix.huabar.new_version.main.draw.adapter;

import android.content.Context;
import android.view.View;

import app.util.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class ToolDetailPublishedNotesAdapter extends CommonAdapter<Note> {
    public View.OnClickListener mNoteClickListener;

    public ToolDetailPublishedNotesAdapter(Context context, List<Note> data) {
        super(context, R.layout.list_item_published_note, data);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mNoteClickListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, Note item, int position) {
        SimpleDraweeView ivNote = (SimpleDraweeView) holder.getView(R.id.iv_published_note);
        ImageUtils.setDraweeUri(ivNote, item.getNoteUrl());
        // The tag is what identifies the clicked note to mNoteClickListener.
        ivNote.setTag(item);
        ivNote.setOnClickListener(mNoteClickListener);
    }
}
