/*
 * Adjusts the note card bound by OpusDeletableAdapter for a user's own note list. It runs the
 * parent's binding, hides the user-info row and the sound icon, then decides the praise/score,
 * stick-top, reset-cover, authorization and apply-count views. The extra controls appear only for
 * the first two PersonalNoteFallFragment page types. Apply counts also require mClassId 1 and
 * compare the note's total against a count stored in DbAdapter, while isShowResetting decides
 * whether the reset-cover button is offered.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;
import android.view.View;

import app.db.DbAdapter;
import app.note.adapter.listeners.PersonalNoteEditClickListener;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.fragment.PersonalNoteFallFragment;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.view.ImageViewCatch;

import java.util.List;

public class UserPersonalNoteAdapter extends OpusDeletableAdapter {

    public UserPersonalNoteAdapter(Context context, int layoutId, List<Note> datas, int subType) {
        super(context, layoutId, datas, subType);
    }

    @Override
    public void convert(ViewHolder holder, final Note note, int position) {
        super.convert(holder, note, position);

        holder.setVisible(R.id.ll_item_user_info, false);
        holder.setVisible(R.id.image_sound_icon, false);

        // A non-negative score replaces the plain praise count with the combined praise-and-mark
        // block. A score of 0 shows the marking string; a positive score is formatted, so 80 shows
        // as the mark_score_ text filled with "80".
        if (note.getScore() >= 0) {
            holder.setVisible(R.id.tv_waterfall_praise, false);
            holder.setVisible(R.id.root_praise_and_mark, true).setText(R.id.tv_waterfall_praise2, String.valueOf(note.getVotes()));

            if(note.getScore() == 0) {
                holder.setText(R.id.tv_note_mark, UiUtils.getString2(R.string.marking));
            } else {
                holder.setText(R.id.tv_note_mark, UiUtils.getFormattedString(R.string.mark_score_, String.valueOf(note.getScore())));
            }
        } else {
            holder.setVisible(R.id.tv_waterfall_praise, true);
            holder.setVisible(R.id.root_praise_and_mark, false);
        }

        if (note.isStickTop()) {
            holder.setVisible(R.id.tv_tag_stick_top, true);
        } else {
            holder.setVisible(R.id.tv_tag_stick_top, false);
        }

        //只有在前两种页面类型下，需要显示重置按钮、报名人数标签
        if (getmSubType() == PersonalNoteFallFragment.PAGE_TYPES[1] || getmSubType() == PersonalNoteFallFragment.PAGE_TYPES[0]) {
            if (isShowResetting(note)) {
                ImageViewCatch imageResetting = holder.getView(R.id.image_info_resetting);
                imageResetting.setVisibility(View.VISIBLE);
                imageResetting.setOnClickListener(new PersonalNoteEditClickListener(this, note));
            } else {
                holder.setVisible(R.id.image_info_resetting, false);
            }

            if (note.getNoteType() == 5 || note.getNoteType() == 6 || note.getNoteType() == 8 || note.getNoteType() == 9) {
                holder.setVisible(R.id.image_info_isauthorization, false);
            } else {
                if (note.isauthorization()) //授权
                {
                    holder.setVisible(R.id.image_info_isauthorization, true);
                } else {  //未授权
                    holder.setVisible(R.id.image_info_isauthorization, false);
                }
            }

            // The new-apply figure is the note's total minus the count stored locally for its note
            // ID. With 5 total and 3 stored, 2 new show in new_color_DF2E4F. With 0 stored, or 5
            // stored leaving 0 new, the total of 5 shows in new_color_29CC88.
            if (mClassId == 1 && note.getApplyTimes() > 0) {
                DbAdapter dba = DbAdapter.getInstance(mContext);
                int count = dba.getApplyTimes(note.getNoteId());
                int apped = note.getApplyTimes() - count;
                if (count > 0 && apped > 0) {
                    holder.setVisible(R.id.tv_note_apply_count, true);
                    holder.setTextColor(R.id.tv_note_apply_count, mContext.getResources().getColor(R.color.new_color_DF2E4F));
                    holder.setText(R.id.tv_note_apply_count, UiUtils.getFormattedString(R.string.apply_count_new, apped));
                } else {
                    holder.setVisible(R.id.tv_note_apply_count, true);
                    holder.setTextColor(R.id.tv_note_apply_count, mContext.getResources().getColor(R.color.new_color_29CC88));
                    holder.setText(R.id.tv_note_apply_count, UiUtils.getFormattedString(R.string.apply_count, note.getApplyTimes()));
                }
            } else {
                holder.setVisible(R.id.tv_note_apply_count, false);
            }
        } else {
            // Other page types never show the reset button; the authorization badge and the apply
            // count are not changed here.
            holder.setVisible(R.id.image_info_resetting, false);
        }
    }

    //判断是否显示重制按钮
    private boolean isShowResetting(Note note) {
        // Note types 5, 6, 8 and 9 hide the button, except a type 8 note whose author ID equals
        // AppHelper.getUserDirectory(). A whoCanSee of "me_cantshare", in any letter case, hides
        // it for every type. For example, a type 8 note by another author returns false, and a
        // type 1 note with any other whoCanSee value returns true.
        boolean isSelf = false;
        if(note.getNoteType()==8 && AppHelper.getUserDirectory().equals(note.getNoteAuthorId())){
            isSelf = true;
        }

        if ((note.getNoteType() == 5
                    || note.getNoteType() == 6
                    || note.getNoteType() == 8
                    || note.getNoteType() == 9) &&
                        !isSelf) {
            return false;
        }

        if ("me_cantshare".equalsIgnoreCase(note.getWhoCanSee())) {//如果不允许分享，则不显示重置封面等标签
            return false;
        }

        return true;
    }
}
