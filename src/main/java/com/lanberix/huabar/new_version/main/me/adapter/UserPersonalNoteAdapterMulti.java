/*
 * Binds the current user's own notes on top of OpusDeletableAdapter, hiding the user-info block
 * and sound icon and always showing the title. On the two sub-types PAGE_TYPES[0] and
 * PAGE_TYPES[1] it also sets up a settings button, an authorization badge and an apply-count
 * label. On any other sub-type those three views keep whatever state the base binding gave them.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.fragment.PersonalNoteFallFragment;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.view.ImageViewCatch;

import java.util.List;

public class UserPersonalNoteAdapterMulti extends OpusDeletableAdapter {

    public UserPersonalNoteAdapterMulti(Context mContext, int layoutId, List<Note> mDatas, int classId) {
        super(mContext, layoutId, mDatas, classId);
    }

    @Override
    public void convert(ViewHolder holder, final Note note, int position) {
        super.convert(holder, note, position);
        holder.setVisible(R.id.ll_item_user_info, false);
        holder.setVisible(R.id.image_sound_icon, false);
        holder.setVisible(R.id.root_note_title, true);
        // True only for a type-8 note whose author id equals PGUtil.getJid(); this lets the user's
        // own type-8 notes pass the settings check below, which blocks all other type-8 notes.
        boolean isCompleteNote = note.getNoteType() == 8 && PGUtil.getJid().equals(note.getNoteAuthorId()) ? true : false;
        if (getmSubType() == PersonalNoteFallFragment.PAGE_TYPES[1] || getmSubType() == PersonalNoteFallFragment.PAGE_TYPES[0]) {
            // && binds tighter than ||, so this reads: the type is not 5, 6, 8 or 9, or
            // isCompleteNote. Type 8 passes only through isCompleteNote.
            if (note.getNoteType() != 5 && note.getNoteType() != 6 && note.getNoteType() != 8 && note.getNoteType() != 9 || isCompleteNote) {
                // The cast needs the layout's image_info_resetting view to be an ImageViewCatch.
                ImageViewCatch imageViewCatch = (ImageViewCatch) holder.getView(R.id.image_info_resetting);
                imageViewCatch.setVisibility(View.VISIBLE);
                imageViewCatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SubmitNoteSettingActivity.class);
                        intent.putExtra("type", true);
                        intent.putExtra("opus_title", note.getNoteTitle());                                    // 作品标题
                        intent.putExtra("opus_content", note.getNotebrief());                                   // 作品简介
                        // Unlike the collections adapter, this passes true because every row here
                        // is treated as the user's own work.
                        intent.putExtra("is_self_opus", true);                                                 // 是否本人作品
                        intent.putExtra("opus_tag", note.getRelist2());                                  // 作品标签
                        intent.putExtra("play_way", note.getPlayway());
                        intent.putExtra("download_coin", note.getDownloadCoin());
                        intent.putExtra("play_coin", note.getPlayCoin());
                        intent.putExtra("exchange_coin", note.getTradingHuabaCoin());
                        intent.putExtra("note_id", note.getNoteId());                                           // 作品ID
                        // Only own type-8 notes can reach this button, through isCompleteNote, so
                        // the flag is true just for those notes.
                        intent.putExtra("isTogetherNote", note.getNoteType() == 8);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // A recycled view may still have the button showing from another note, so it is
                // hidden here.
                holder.setVisible(R.id.image_info_resetting, false);
            }
            // Same rule as the collections adapter: no badge for types 5, 6, 8 and 9, and for
            // every other type the badge follows isauthorization.
            if (note.getNoteType() == 5 || note.getNoteType() == 6 || note.getNoteType() == 8 || note.getNoteType() == 9) {
                holder.setVisible(R.id.image_info_isauthorization, false);
            } else if (note.isauthorization()) {
                holder.setVisible(R.id.image_info_isauthorization, true);
            } else {
                holder.setVisible(R.id.image_info_isauthorization, false);
            }
            // The count label appears only when mClassId is 1 and the note has at least one
            // application.
            if (mClassId == 1 && note.getApplyTimes() > 0) {
                // result is the count stored in the local database for this note, and applyTimes
                // is how many more the server total has beyond it. For example, a total of 10 with
                // 7 stored gives 3, which shows in the new-count string with the DF2E4F colour.
                int result = DBAdapter.getInstance(mContext).queryApplyTimes(note.getNoteId());
                int applyTimes = note.getApplyTimes() - result;
                if (result > 0 && applyTimes > 0) {
                    holder.setVisible(R.id.tv_note_apply_count, true);
                    holder.setTextColor(R.id.tv_note_apply_count, mContext.getResources().getColor(R.color.new_color_DF2E4F));
                    holder.setText(R.id.tv_note_apply_count, UiUtil.formatString(R.string.apply_count_new, applyTimes));
                } else {
                    holder.setVisible(R.id.tv_note_apply_count, true);
                    holder.setTextColor(R.id.tv_note_apply_count, mContext.getResources().getColor(R.color.new_color_29CC88));
                    holder.setText(R.id.tv_note_apply_count, UiUtil.formatString(R.string.apply_count, note.getApplyTimes()));
                }
            } else {
                // Hidden in every other case, so a recycled view does not show another note's
                // count.
                holder.setVisible(R.id.tv_note_apply_count, false);
            }
        }
    }
}
