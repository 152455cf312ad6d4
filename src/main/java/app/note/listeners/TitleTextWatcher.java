/*
 * Copies the title input's whole text into the fragment after every edit, reaching it through the
 * adapter given at construction; only afterTextChanged acts, so the stored title is always the
 * full current text.
 */
package app.note.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;

/**
 * Keeps the fragment's mNoteTitle in step with the title row's input.
 */
public class TitleTextWatcher implements TextWatcher {
    public final NoteInfoSettingFragmentNew.NoteInfoSettingAdapter adapter;

    public TitleTextWatcher(NoteInfoSettingFragmentNew.NoteInfoSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The fragment is read through the adapter on each change, so the adapter's fragment must
        // be set before the user types.
        adapter.fragment.mNoteTitle = s.toString();
    }
}
