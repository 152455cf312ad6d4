/*
 * Binds notes exactly as UserPersonalNoteAdapter does, then always hides the reset-cover view.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class RegretNotesAdapter extends UserPersonalNoteAdapter {

    public RegretNotesAdapter(Context context, int layoutId, List<Note> datas, int subType) {
        super(context, layoutId, datas, subType);
    }

    @Override
    public void convert(ViewHolder holder, Note note, int position) {
        // The parent binding must run first because it may show that view; hiding it afterwards
        // makes the hide win.
        super.convert(holder, note, position);
        //悔稿笔记不显示重置封面标签
        holder.setVisible(R.id.image_info_resetting, false);
    }
}
