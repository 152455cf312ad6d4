/*
 * Click listener that opens PersonalInfoActivity from the fragment's activity, passing
 * mCurrentUserJid under the "jid" extra.
 */
package app.note.detail.listener;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class OpenPersonalInfoListener implements View.OnClickListener {
    private final NoteDetailFragment fragment;

    public OpenPersonalInfoListener(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent personalInfoIntent = new Intent(
                fragment.mActivity, PersonalInfoActivity.class);
        // The jid is read at click time rather than at construction, so it reflects the fragment's
        // value at that moment.
        personalInfoIntent.putExtra("jid", fragment.mCurrentUserJid);
        fragment.mActivity.startActivity(personalInfoIntent);
    }
}
