/*
 * Starts the simplified header's mark screen when clicked. It passes the bean's original and role
 * ids and info, the type "original" and the id of the note the header holds at click time.
 */
package app.note.click2;

import android.view.View;

import com.lanberix.huabar.new_version.model.OriginalAndRoleBean;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteSimplifyHeader;

public class SimplifyOriginalClickListener implements View.OnClickListener {
    public final AdapterNoteSimplifyHeader header;
    public final OriginalAndRoleBean bean;

    public SimplifyOriginalClickListener(AdapterNoteSimplifyHeader header, OriginalAndRoleBean bean) {
        this.header = header;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        header.startMarkActivity(bean.getOriginalId(), bean.getOriginalInfo(), bean.getRoleId(), bean.getRoleInfo(), "original", header.mNote.getNoteId());
    }
}
