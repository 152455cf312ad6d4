/*
 * Extends the shared multi-column note binding with a settings button, an authorization badge and
 * a click handler on the item image. When isChoseCover is 0 the button opens
 * SubmitNoteSettingActivity filled from the note, marked as not the user's own work. The extras
 * also carry a manuscript flag taken from mCurrentType. setCurrentType, setChoseCover and
 * setClickListener only store values, so they take effect on rows bound after the call.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.home.adapter.multicolumns.HomeCommonAdapterMulti;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;

import java.util.List;

public class PreciousCollectionsAdapterMulti extends HomeCommonAdapterMulti {

    /**
     * Starts at 5, and the only value this class checks it against is 7.
     */
    private int mCurrentType = 5;
    private View.OnClickListener mClickListener;
    /**
     * Used as a flag: 0, the default, shows the settings button and any other value hides it.
     */
    private int isChoseCover;


    public PreciousCollectionsAdapterMulti(Context context, int layoutId, List<Note> datas, int classId) {
        super(context, layoutId, datas, classId);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void convert(ViewHolder holder, final Note note, int position) {
        super.convert(holder, note, position);
        // The else branch hides the button again, which matters because a recycled view may have
        // had it shown.
        if (isChoseCover == 0) {
            holder.setVisible(R.id.image_info_resetting, true);
            holder.setOnClickListener(R.id.image_info_resetting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SubmitNoteSettingActivity.class);
                    intent.putExtra("type", true);
                    intent.putExtra("opus_title", note.getNoteTitle());                                    // 作品标题
                    intent.putExtra("opus_content", note.getNotebrief());                                   // 作品简介
                    intent.putExtra("is_self_opus", false);                                                 // 是否本人作品
                    intent.putExtra("opus_tag", note.getRelist2());                                  // 作品标签
                    intent.putExtra("play_way", note.getPlayway());
                    intent.putExtra("download_coin", note.getDownloadCoin());
                    intent.putExtra("play_coin", note.getPlayCoin());
                    intent.putExtra("exchange_coin", note.getTradingHuabaCoin());
                    intent.putExtra("note_id", note.getNoteId());                                           // 作品ID
                    // True only when the type set through setCurrentType is 7, so with the default
                    // of 5 it is false.
                    intent.putExtra("isManuscriptNote", mCurrentType == 7);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.setVisible(R.id.image_info_resetting, false);
        }
        // Types 5, 6, 8 and 9 never show the badge whatever isauthorization says; every other type
        // shows it exactly when isauthorization is true.
        if (note.getNoteType() == 5 || note.getNoteType() == 6 || note.getNoteType() == 8 || note.getNoteType() == 9) {
            holder.setVisible(R.id.image_info_isauthorization, false);
        } else if (note.isauthorization()) {
            holder.setVisible(R.id.image_info_isauthorization, true);
        } else {
            holder.setVisible(R.id.image_info_isauthorization, false);
        }
        // The note is stored as the image's tag so the shared mClickListener can tell which note
        // was tapped.
        holder.setTag(R.id.iv_waterfall_item, note);
        // mClickListener stays null until setClickListener is called.
        holder.setOnClickListener(R.id.iv_waterfall_item, mClickListener);
    }

    public void setCurrentType(int currentType) {
        mCurrentType = currentType;
    }

    public void setChoseCover(int choseCover) {
        isChoseCover = choseCover;
    }
}
