/*
 * Reuses the personal-note item binding unchanged, except that the edit icon is always hidden.
 */
package com.lanberix.huabar.new_version.main.me.adapter.multi;

import android.content.Context;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class RegreNotesAdapterMulti extends UserPersonalNoteAdapterMulti {
    public RegreNotesAdapterMulti(Context context, int subType, List<Note> dataSet, int classId) {
        super(context, subType, dataSet, classId);
    }

    @Override
    public void convert(ViewHolder holder, Note note, int position) {
        super.convert(holder, note, position);
        // This runs after super.convert, so it overrides whatever visibility the parent chose for
        // the edit icon.
        holder.setVisible(R.id.image_info_resetting, false);
    }
}
