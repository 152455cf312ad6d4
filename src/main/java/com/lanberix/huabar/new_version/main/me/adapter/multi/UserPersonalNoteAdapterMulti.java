/*
 * Binds a user's own notes on top of OpusDeletableAdapter. It hides the user-info block and the
 * sound icon, shows the title, and shows the stick-top tag for notes marked that way. Only for the
 * first two PersonalNoteFallFragment.PAGE_TYPES does it also decide the edit icon, the
 * authorization badge and the apply-count label. The label compares the note's allowed
 * applications with a count read per note from the local DbAdapter.
 */
package com.lanberix.huabar.new_version.main.me.adapter.multi;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.db.DbAdapter;
import app.note.click.EditPersonalNoteListener;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.adapter.OpusDeletableAdapter;
import com.lanberix.huabar.new_version.main.me.fragment.PersonalNoteFallFragment;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.view.ImageViewCatch;

import java.util.List;

public class UserPersonalNoteAdapterMulti extends OpusDeletableAdapter {
    public UserPersonalNoteAdapterMulti(Context context, int subType, List<Note> dataSet, int classId) {
        super(context, subType, dataSet, classId);
    }

    @Override
    public void convert(ViewHolder holder, final Note note, int position) {
        super.convert(holder, note, position);
        holder.setVisible(R.id.ll_item_user_info, false);
        holder.setVisible(R.id.image_sound_icon, false);
        holder.setVisible(R.id.root_note_title, true);
        if (note.isStickTop()) {
            holder.setVisible(R.id.tv_tag_stick_top, true);
        } else {
            holder.setVisible(R.id.tv_tag_stick_top, false);
        }
        // For any other subtype, the edit icon, badge and count views are left as the parent
        // binding set them.
        if (getmSubType() == PersonalNoteFallFragment.PAGE_TYPES[1] ||
                getmSubType() == PersonalNoteFallFragment.PAGE_TYPES[0]) {
            if (isShowResetting(note)) {
                ImageView imageInfoResetting = (ImageViewCatch) holder.getView(R.id.image_info_resetting);
                imageInfoResetting.setVisibility(View.VISIBLE);
                imageInfoResetting.setOnClickListener(new EditPersonalNoteListener(this, note));
            } else {
                holder.setVisible(R.id.image_info_resetting, false);
            }

            // 是否已授权 标签
            if (note.getNoteType() == 5 || note.getNoteType() == 6
                    || note.getNoteType() == 8 || note.getNoteType() == 9) {
                holder.setVisible(R.id.image_info_isauthorization, false);
            } else if (note.isauthorization()) {
                holder.setVisible(R.id.image_info_isauthorization, true);
            } else {
                holder.setVisible(R.id.image_info_isauthorization, false);
            }

            // The count label shows only when mClassId is 1 and the note allows at least one
            // application.
            if (mClassId == 1 && note.getApplyTimes() > 0) {
                int applyCount = DbAdapter.getInstance(mContext).getApplyTimes(note.getNoteId());
                // Example: the note allows 5 and the database records 2, so remain is 3 and the
                // label uses new_color_DF2E4F with apply_count_new and 3. If the database records
                // 0, or 5 or more, the other branch shows new_color_29CC88 with apply_count and
                // the full 5.
                int remainCount = note.getApplyTimes() - applyCount;
                if (applyCount > 0 && remainCount > 0) {
                    holder.setVisible(R.id.tv_note_apply_count, true);
                    holder.setTextColor(R.id.tv_note_apply_count, mContext.getResources().getColor(R.color.new_color_DF2E4F));
                    holder.setText(R.id.tv_note_apply_count, UiUtils.getFormattedString(R.string.apply_count_new, new Object[]{remainCount}));
                } else {
                    holder.setVisible(R.id.tv_note_apply_count, true);
                    holder.setTextColor(R.id.tv_note_apply_count, mContext.getResources().getColor(R.color.new_color_29CC88));
                    holder.setText(R.id.tv_note_apply_count, UiUtils.getFormattedString(R.string.apply_count, new Object[]{note.getApplyTimes()}));
                }
            } else {
                holder.setVisible(R.id.tv_note_apply_count, false);
            }
        }
    }

    /**
     * Types 5, 6, 8 and 9 hide the edit icon. The one exception is a type 8 note whose author id
     * equals the current user directory. A whoCanSee of "me_cantshare" hides the icon for every
     * type. Example: a type 8 note by the user with "public" gives true, and the same note with
     * "ME_CANTSHARE" gives false.
     */
    private boolean isShowResetting(Note note) {
        boolean canReset;
        boolean isSeeMyself = note.getNoteType() == 8
                && AppHelper.getUserDirectory().equals(note.getNoteAuthorId());
        // Calling equalsIgnoreCase on the literal returns false for a null whoCanSee, so such a
        // note is treated as shareable.
        boolean isCannotShare = "me_cantshare".equalsIgnoreCase(note.getWhoCanSee());
        canReset = ((note.getNoteType() != 5 &&
                note.getNoteType() != 6 &&
                note.getNoteType() != 8 &&
                note.getNoteType() != 9) ||
                isSeeMyself) && !isCannotShare;
        return canReset;
    }
}
