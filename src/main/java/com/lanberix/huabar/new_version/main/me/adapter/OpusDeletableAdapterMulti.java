/*
 * Binds a note row through the shared multi-column binding and adds a delete-selection checkbox
 * that depends on the inherited isDeleteMode flag. In delete mode the box shows the note's checked
 * flag, and each tap flips that flag and reports it to the inherited listener with the note's
 * index. Outside delete mode the box is cleared and hidden.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.home.adapter.multicolumns.HomeCommonAdapterMulti;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class OpusDeletableAdapterMulti extends HomeCommonAdapterMulti {

    public OpusDeletableAdapterMulti(Context mContext, int layoutId, List<Note> mDatas, int classId) {
        super(mContext, layoutId, mDatas, classId);
    }

    @Override
    public void convert(ViewHolder holder, final Note note, int position) {
        super.convert(holder, note, position);
        CheckBox cb = (CheckBox) holder.getView(R.id.item_check_radio);
        if (isDeleteMode) {
            holder.setVisible(R.id.item_check_radio, true);
            // Rows are recycled, so the box state is set from the note on every bind rather than
            // kept from whatever row used this view before.
            cb.setChecked(note.isChecked());
            holder.setOnClickListener(R.id.item_check_radio, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    note.setChecked(!note.isChecked());
                    if (mListener != null) {
                        // indexOf finds the note's current position at click time rather than the
                        // position captured at bind time; it gives -1 if the note is no longer in
                        // mDatas.
                        mListener.onStateChanged(mDatas.indexOf(note), note.isChecked());
                    }
                }
            });
        } else {
            // Clearing the hidden box keeps a stale check from showing if this recycled view is
            // later bound in delete mode.
            cb.setChecked(false);
            holder.setVisible(R.id.item_check_radio, false);
        }
    }
}
