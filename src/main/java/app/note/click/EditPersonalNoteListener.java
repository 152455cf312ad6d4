/*
 * Opens SubmitNoteSettingActivity in edit mode for the user's own note. It passes the note's
 * title, brief, tags, play way, coin prices, id and type as extras.
 */
package app.note.click;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.adapter.multi.UserPersonalNoteAdapterMulti;
import com.lanberix.huabar.new_version.main.me.fragment.PersonalNoteFallFragment;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;

public class EditPersonalNoteListener implements View.OnClickListener {
    public final UserPersonalNoteAdapterMulti adapter;
    public final Note note;

    public EditPersonalNoteListener(UserPersonalNoteAdapterMulti adapterMulti, Note note) {
        this.adapter = adapterMulti;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.mContext, SubmitNoteSettingActivity.class);
        intent.putExtra("type", true);
        intent.putExtra("opus_title", note.getNoteTitle());
        intent.putExtra("opus_content", note.getNotebrief());
        // canStickNote is 1 only when the adapter's subtype equals the first entry of
        // PersonalNoteFallFragment.PAGE_TYPES, and 0 otherwise.
        intent.putExtra("canStickNote", adapter.getmSubType() == PersonalNoteFallFragment.PAGE_TYPES[0] ? 1 : 0);
        // This editor marks the note as the user's own, while the precious-collection editor sends
        // false.
        intent.putExtra("is_self_opus", true);
        intent.putExtra("opus_tag", note.getRelist2());
        intent.putExtra("play_way", note.getPlayway());
        intent.putExtra("download_coin", note.getDownloadCoin());
        intent.putExtra("play_coin", note.getPlayCoin());
        intent.putExtra("exchange_coin", note.getTradingHuabaCoin());
        intent.putExtra("note_id", note.getNoteId());
        // Note type 8 sets isTogetherNote, and the raw type is still sent separately as noteType.
        intent.putExtra("isTogetherNote", note.getNoteType() == 8);
        intent.putExtra("noteType", note.getNoteType());
        adapter.mContext.startActivity(intent);
    }
}
