/*
 * Opens the HuabaHistroy list from a hot-gate card, choosing the list by the note's item type.
 * Item type 57 sends key_type 4 with the latest_outstanding title. Any other type sends key_type 5
 * with latest_cream. NoteHotGateDelegate only claims types 57 and 59, so from there the other type
 * is 59.
 */
package app.home.cards;

import android.content.Intent;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.ui.HuabaHistroy;

public class HistoryClickListener implements android.view.View.OnClickListener {

    public final NoteHotGateDelegate delegate;
    public final Note note;

    public HistoryClickListener(NoteHotGateDelegate delegate, Note note) {
        this.delegate = delegate;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        if (note.getItemType() == 57) {
            Intent history = new Intent(v.getContext(), HuabaHistroy.class);
            history.putExtra("key_type", 4);
            history.putExtra("key_name", UiUtils.getString(R.string.latest_outstanding));
            v.getContext().startActivity(history);
        } else {
            Intent history = new Intent(v.getContext(), HuabaHistroy.class);
            history.putExtra("key_type", 5);
            history.putExtra("key_name", UiUtils.getString(R.string.latest_cream));
            v.getContext().startActivity(history);
        }
    }
}
