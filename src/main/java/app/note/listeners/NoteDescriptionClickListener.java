/*
 * Opens the note description input screen when its row is clicked, first hiding the soft keyboard
 * of the holder's input field.
 */
package app.note.listeners;

import android.view.View;

import app.util2.AppHelper;

import com.lanberix.huabar.fragment.NoteInfoSettingFragment;
import com.lanberix.huabar.new_version.at.activities.NoteDescriptionInputActivity;
import com.lanberix.huabar.new_version.commons.HIntent;

public class NoteDescriptionClickListener implements View.OnClickListener {
    public final NoteInfoSettingFragment.NoteInfoSettingAdapter adapter;
    public final NoteInfoSettingFragment.NoteInfoViewHolder holder;

    public NoteDescriptionClickListener(
            NoteInfoSettingFragment.NoteInfoSettingAdapter adapter,
            NoteInfoSettingFragment.NoteInfoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        //收起键盘
        AppHelper.hideKeyboard(adapter.fragment.mActivity, holder.inputEdit);
        // The fragment's current explanation is passed under "type" and its @-user list under
        // "subType", so both reach the input screen by those keys.
        HIntent.create(adapter.fragment.mActivity,
                NoteDescriptionInputActivity.class)
                .putExtra("type", adapter.fragment.mNoteExplain)
                .putExtra("subType", adapter.fragment.mAtUserList)
                .start();
    }
}
