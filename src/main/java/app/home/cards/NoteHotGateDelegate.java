/*
 * Renders hot-gate cards in a multi-type list. It claims notes whose item type is 57 or 59,
 * inflates layout_hot_gate, and attaches a HistoryClickListener that opens the matching history
 * list.
 */
package app.home.cards;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class NoteHotGateDelegate implements ItemViewDelegate<Note> {

    @Override
    public boolean isForViewType(Note item, int position) {
        return item.getItemType() == 57
                || item.getItemType() == 59;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_hot_gate;
    }

    @Override
    public void convert(ViewHolder holder, Note note, int position) {
        // The note id is used as the image resource id, so these notes carry a drawable id in that
        // field.
        holder.setImageResource(R.id.iv_hot_gate, note.getNoteId());
        holder.setOnClickListener(R.id.iv_hot_gate, new HistoryClickListener(this, note));
    }
}
