/*
 * Opens the personal info screen for the author shown in a note header when the view is clicked,
 * using the header adapter's context and the jid from the bean.
 */
package app.note.click2;

import android.view.View;

import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteHeader;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class AuthorClickListener implements View.OnClickListener {
    public final AdapterNoteHeader header;
    public final DashangBean bean;

    public AuthorClickListener(AdapterNoteHeader header, DashangBean bean) {
        this.header = header;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The bean is fixed at construction, so each author row needs its own listener instance.
        PersonalInfoActivity.start(header.mContext, bean.getJid());
    }
}
