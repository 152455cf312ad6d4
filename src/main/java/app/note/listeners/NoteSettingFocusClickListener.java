/*
 * Moves input focus to the holder's edit field when the attached view is clicked, then hands the
 * field to AppHelper.postDelayedAction.
 */
package app.note.listeners;

import android.view.View;

import app.util2.AppHelper;

import com.lanberix.huabar.fragment.NoteInfoSettingFragment;

public class NoteSettingFocusClickListener implements View.OnClickListener {
    public final NoteInfoSettingFragment.NoteInfoSettingAdapter adapter;
    public final NoteInfoSettingFragment.NoteInfoViewHolder holder;

    public NoteSettingFocusClickListener(NoteInfoSettingFragment.NoteInfoSettingAdapter adapter,
                                         NoteInfoSettingFragment.NoteInfoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Focus is requested first so the field already holds it when the delayed action runs.
        holder.inputEdit.requestFocus();
        AppHelper.postDelayedAction(holder.inputEdit);
    }
}
