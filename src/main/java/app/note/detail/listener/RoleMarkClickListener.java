/*
 * A click on a role tag forwards the bean's original and role ids and info, the literal "role" and
 * the note's id to fragment.startMarkActivity. Only that literal differs from
 * OriginalMarkClickListener.
 */
package app.note.detail.listener;

import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.OriginalAndRoleBean;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

/**
 * 角色标签点击事件
 */
public class RoleMarkClickListener implements View.OnClickListener {
    public final NoteDetailFragment fragment;
    public final OriginalAndRoleBean bean;
    /**
     * Note whose id is sent; it is captured at construction and is separate from fragment.mNote.
     */
    public final Note note;

    public RoleMarkClickListener(NoteDetailFragment fragment, OriginalAndRoleBean bean,
                                 Note note) {
        this.fragment = fragment;
        this.bean = bean;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        fragment.startMarkActivity(bean.getOriginalId(), bean.getOriginalInfo(),
                bean.getRoleId(), bean.getRoleInfo(), "role", note.getNoteId());
    }
}
