/*
 * Adds a selection checkbox to the grid cells bound by HomeCommonAdapter. convert runs the base
 * binding first, then uses the inherited delete-mode flag: in delete mode the checkbox mirrors the
 * note's checked state and gets a listener holding the adapter and the note; otherwise it is
 * cleared and hidden.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;
import android.widget.CheckBox;

import app.note.adapter.listeners.OpusDeletableCheckListener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.home.adapter.HomeCommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * "我"的作品 - 带可选框 Adapter
 */
public class OpusDeletableAdapter extends HomeCommonAdapter {

    public OpusDeletableAdapter(Context context, int layoutId, List<Note> datas, int screenWidth) {
        super(context, layoutId, datas, screenWidth);
    }

    @Override
    public void convert(ViewHolder holder, Note note, int position) {
        super.convert(holder, note, position);

        CheckBox checkBox = (CheckBox) holder.getView(R.id.item_check_radio);

        if (isDeleteMode) {
            holder.setVisible(R.id.item_check_radio, true);
            checkBox.setChecked(note.isChecked());
            holder.setOnClickListener(R.id.item_check_radio, new OpusDeletableCheckListener(this, note));
        } else {
            // Clearing before hiding keeps a recycled cell from showing an old check mark when
            // delete mode is entered again.
            checkBox.setChecked(false);
            holder.setVisible(R.id.item_check_radio, false);
        }
    }
}
