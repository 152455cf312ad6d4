/*
 * Opens the personal info screen for the author shown in a simplified note header, using that
 * header adapter's context and the jid from the bean given at construction.
 */
package app.note.click2;

import android.view.View;

import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteSimplifyHeader;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class SimplifyAuthorClickListener implements View.OnClickListener {
    public final AdapterNoteSimplifyHeader header;
    public final DashangBean bean;

    public SimplifyAuthorClickListener(AdapterNoteSimplifyHeader header, DashangBean bean) {
        this.header = header;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        PersonalInfoActivity.start(header.mContext, bean.getJid());
    }
}
