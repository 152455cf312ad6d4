/*
 * A click on an original-work tag forwards the bean's original and role ids and info, the literal
 * "original" and the note's id to fragment.startMarkActivity. RoleMarkClickListener differs only
 * in passing "role".
 */
package app.note.detail.listener;

import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.OriginalAndRoleBean;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

/**
 * 原作标签点击事件
 */
public class OriginalMarkClickListener implements View.OnClickListener {
    public final NoteDetailFragment fragment;
    public final OriginalAndRoleBean bean;
    /**
     * Note whose id is sent; it is captured at construction and is separate from fragment.mNote.
     */
    public final Note note;

    public OriginalMarkClickListener(NoteDetailFragment fragment, OriginalAndRoleBean bean,
                                     Note note) {
        this.fragment = fragment;
        this.bean = bean;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        fragment.startMarkActivity(bean.getOriginalId(), bean.getOriginalInfo(),
                bean.getRoleId(), bean.getRoleInfo(), "original", note.getNoteId());
    }
}
