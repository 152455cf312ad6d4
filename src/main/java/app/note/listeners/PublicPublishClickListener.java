/*
 * Click handler that passes control to the fragment's onPublicPublishClicked, the same body as
 * PublicPublishButtonListener.
 */
package app.note.listeners;

import android.view.View;

import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;

public class PublicPublishClickListener implements View.OnClickListener {

    public final NoteInfoSettingFragmentNew.NoteInfoSettingAdapter adapter;

    public PublicPublishClickListener(NoteInfoSettingFragmentNew.NoteInfoSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.onPublicPublishClicked();
    }
}
