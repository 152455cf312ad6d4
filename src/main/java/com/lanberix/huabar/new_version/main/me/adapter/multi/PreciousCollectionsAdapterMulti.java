/*
 * Binds note items for a collection screen on top of the shared multi-column adapter and adds
 * three per-item overlays: an edit icon, an authorization badge and a check box for delete mode.
 * Which overlays show depends on state set from outside before binding: the cover-choosing flag,
 * the delete mode and the listener for image clicks. Each item's image also carries its note as a
 * tag, and one shared listener is attached to every image.
 */
package com.lanberix.huabar.new_version.main.me.adapter.multi;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import app.note.click.CheckNoteListener;
import app.note.click.EditPreciousNoteListener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.home.adapter.multicolumns.HomeCommonAdapterMulti;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class PreciousCollectionsAdapterMulti extends HomeCommonAdapterMulti {
    public int mCurrentType = 5;
    /**
     * Zero shows the edit icon on every item. Any other value hides it on every item.
     */
    public int isChoseCover;
    public View.OnClickListener mClickListener;

    public PreciousCollectionsAdapterMulti(Context context, int subType, List<Note> dataSet, int classId) {
        super(context, subType, dataSet, classId);
    }

    public void setChoseCover(int choseCover) {
        isChoseCover = choseCover;
    }

    public void setClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public void setCurrentType(int mCurrentType) {
        this.mCurrentType = mCurrentType;
    }

    @Override
    public void setModeDelete(boolean isDeleteMode) {
        super.setModeDelete(isDeleteMode);
    }

    @Override
    public void convert(ViewHolder holder, Note note, int position) {
        super.convert(holder, note, position);

        if (isChoseCover == 0) {
            holder.setVisible(R.id.image_info_resetting, true);
            holder.setOnClickListener(R.id.image_info_resetting, new EditPreciousNoteListener(this, note));
        } else {
            holder.setVisible(R.id.image_info_resetting, false);
        }

        // Note types 5, 6, 8 and 9 never show the authorization badge. For all other types the
        // badge follows isauthorization().
        if (note.getNoteType() == 5 || note.getNoteType() == 6
                || note.getNoteType() == 8 || note.getNoteType() == 9) {
            holder.setVisible(R.id.image_info_isauthorization, false);
        } else if (note.isauthorization()) {
            holder.setVisible(R.id.image_info_isauthorization, true);
        } else {
            holder.setVisible(R.id.image_info_isauthorization, false);
        }

        // The tag is written on every bind, so a recycled image view always holds the note it
        // currently shows. A listener that reads the tag gets the right note.
        holder.setTag(R.id.iv_waterfall_item, note);
        holder.setOnClickListener(R.id.iv_waterfall_item, mClickListener);

        // The check state is written only in delete mode. A box hidden here keeps its old check
        // until delete mode is on and it is set again from the note.
        if (isDeleteMode) {
            CheckBox view = (CheckBox) holder.getView(R.id.item_check_radio);
            view.setVisibility(View.VISIBLE);
            view.setChecked(note.isChecked());
            view.setOnClickListener(new CheckNoteListener(this, note));
        } else {
            holder.setVisible(R.id.item_check_radio, false);
        }
    }
}
