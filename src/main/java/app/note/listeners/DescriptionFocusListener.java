/*
 * Moves input focus to a settings row's text field when the row is clicked, then hands the field
 * to a delayed helper action.
 */
package app.note.listeners;

import android.view.View;

import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;

import app.util2.AppHelper;

public class DescriptionFocusListener implements View.OnClickListener {

    public final NoteInfoSettingFragmentNew.NoteInfoSettingAdapter adapter;
    public final NoteInfoSettingFragmentNew.ItemViewHolder holder;

    public DescriptionFocusListener(NoteInfoSettingFragmentNew.NoteInfoSettingAdapter adapter, NoteInfoSettingFragmentNew.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Focus is requested before the delayed action is posted.
        holder.inputText.requestFocus();
        AppHelper.postDelayedAction(holder.inputText);
    }
}
