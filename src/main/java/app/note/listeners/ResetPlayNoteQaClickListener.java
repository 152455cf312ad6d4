/*
 * Opens the play-note Q&A page in the in-app web view activity on click, passing its address under
 * the "url" extra; the fragment's activity is deselected first and starts the new screen.
 */
package app.note.listeners;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.fragment.NoteInfoResettingFragment;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

public class ResetPlayNoteQaClickListener implements View.OnClickListener {
    public final NoteInfoResettingFragment.NoteInfoSettingAdapter adapter;

    public ResetPlayNoteQaClickListener(NoteInfoResettingFragment.NoteInfoSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.mActivity.setSelected(false);
        Intent intent = new Intent(adapter.fragment.mActivity, HuabaWebViewActivity.class);
        // The address is fixed here, so pointing at another page means editing this string.
        intent.putExtra("url", "http://www.drawapp.example/PlayNoteQA.html");
        adapter.fragment.mActivity.startActivity(intent);
    }
}
