/*
 * On click, opens the profile screen of a note's author, passing the author's id under the "jid"
 * extra and starting the screen from the adapter's context.
 */
package app.note.adapter.listeners;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.adapter.PreciousCollectionsAdapter;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class PreciousAuthorClickListener implements View.OnClickListener {
    public final PreciousCollectionsAdapter adapter;
    public final Note note;

    public PreciousAuthorClickListener(PreciousCollectionsAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.mContext,
                PersonalInfoActivity.class);
        intent.putExtra("jid", note.getNoteAuthorId());
        adapter.mContext.startActivity(intent);
    }
}
