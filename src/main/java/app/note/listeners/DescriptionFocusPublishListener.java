/*
 * Opens the description input activity from a settings row instead of editing in place. It hides
 * the keyboard for the row's text field, then starts the activity with three values: the
 * fragment's explanation text, its @-user list and whether the host activity has imported an
 * image.
 */
package app.note.listeners;

import android.view.View;

import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;
import com.lanberix.huabar.new_version.at.activities.NoteDescriptionInputActivity;
import com.lanberix.huabar.new_version.commons.HIntent;

import app.util2.AppHelper;

public class DescriptionFocusPublishListener implements View.OnClickListener {

    public final NoteInfoSettingFragmentNew.NoteInfoSettingAdapter adapter;
    public final NoteInfoSettingFragmentNew.ItemViewHolder holder;

    public DescriptionFocusPublishListener(NoteInfoSettingFragmentNew.NoteInfoSettingAdapter adapter, NoteInfoSettingFragmentNew.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is closed before the activity starts, using the row's input field.
        AppHelper.hideKeyboard(adapter.fragment.mActivity, holder.inputText);
        // The explanation goes under "type" and the @-user list under "subType", so the receiving
        // activity must read them by these keys.
        HIntent.create(adapter.fragment.mActivity, NoteDescriptionInputActivity.class)
                .putExtra("type", adapter.fragment.mNoteExplain)
                .putExtra("subType", adapter.fragment.mAtUserList)
                .putExtra("imageImported", adapter.fragment.mActivity.isImageImported())
                .start();
    }
}
