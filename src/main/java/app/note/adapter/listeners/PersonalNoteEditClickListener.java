/*
 * Opens the note settings screen in edit mode for one of the user's own notes. The note's title,
 * brief, tags, play way, coin prices, id and type are passed as extras.
 */
package app.note.adapter.listeners;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.adapter.UserPersonalNoteAdapter;
import com.lanberix.huabar.new_version.main.me.fragment.PersonalNoteFallFragment;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;

public class PersonalNoteEditClickListener implements View.OnClickListener {
    public final UserPersonalNoteAdapter adapter;
    public final Note note;

    public PersonalNoteEditClickListener(UserPersonalNoteAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.mContext,
                SubmitNoteSettingActivity.class);
        intent.putExtra("type", true);
        intent.putExtra("opus_title", note.getNoteTitle());
        intent.putExtra("opus_content", note.getNotebrief());
        intent.putExtra("is_self_opus", true);
        // Pinning is offered (1) only when the adapter's sub type is the first of the fragment's
        // page types; every other page sends 0.
        intent.putExtra("canStickNote", adapter.getmSubType() == PersonalNoteFallFragment.PAGE_TYPES[0] ? 1 : 0);
        intent.putExtra("opus_tag", note.getRelist2());
        intent.putExtra("play_way", note.getPlayway());
        intent.putExtra("download_coin", note.getDownloadCoin());
        intent.putExtra("play_coin", note.getPlayCoin());
        intent.putExtra("exchange_coin", note.getTradingHuabaCoin());
        intent.putExtra("note_id", note.getNoteId());
        // The together flag is true only for note type 8, and the raw type is sent alongside it as
        // well.
        intent.putExtra("isTogetherNote", note.getNoteType() == 8);
        intent.putExtra("noteType", note.getNoteType());
        adapter.mContext.startActivity(intent);
    }
}
