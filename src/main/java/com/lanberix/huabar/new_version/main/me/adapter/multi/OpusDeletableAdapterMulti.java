/*
 * Adds a check box to each note item on top of the shared multi-column home binding, and shows it
 * only while the inherited isDeleteMode flag is set. In delete mode the box mirrors the note's
 * checked state and gets a click listener built from this adapter and the note. Otherwise the box
 * is unchecked and hidden.
 */
package com.lanberix.huabar.new_version.main.me.adapter.multi;

import android.content.Context;
import android.widget.CheckBox;

import app.note.click.ToggleNoteCheckListener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.home.adapter.multicolumns.HomeCommonAdapterMulti;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class OpusDeletableAdapterMulti extends HomeCommonAdapterMulti {
    public OpusDeletableAdapterMulti(Context context, int subType, List<Note> dataSet, int classId) {
        super(context, subType, dataSet, classId);
    }

    @Override
    public void convert(ViewHolder holder, Note note, int position) {
        super.convert(holder, note, position);

        CheckBox mNameCheckBox = (CheckBox) holder.getView(R.id.item_check_radio);
        if (isDeleteMode) {
            holder.setVisible(R.id.item_check_radio, true);
            mNameCheckBox.setChecked(note.isChecked());
            holder.setOnClickListener(R.id.item_check_radio, new ToggleNoteCheckListener(this, note));
        } else {
            // Clearing the check as well as hiding the box stops a recycled item view from
            // carrying a ticked box from an earlier binding.
            mNameCheckBox.setChecked(false);
            holder.setVisible(R.id.item_check_radio, false);
        }

    }
}
