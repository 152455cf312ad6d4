/*
 * Starts the header's mark screen when clicked. It passes the bean's original and role ids and
 * info, the type "original" and the current note's id.
 */
package app.note.click2;

import android.view.View;

import com.lanberix.huabar.new_version.model.OriginalAndRoleBean;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteHeader;

public class OriginalMarkClickListener implements View.OnClickListener {
    public final AdapterNoteHeader header;
    public final OriginalAndRoleBean bean;

    public OriginalMarkClickListener(AdapterNoteHeader header, OriginalAndRoleBean bean) {
        this.header = header;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The note id is read at click time from the header, not captured at construction.
        header.startMarkActivity(bean.getOriginalId(), bean.getOriginalInfo(), bean.getRoleId(), bean.getRoleInfo(), "original", header.mNote.getNoteId());
    }
}
