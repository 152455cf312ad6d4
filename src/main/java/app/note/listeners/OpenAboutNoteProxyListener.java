/*
 * Click handler on the older note settings adapter that clears the host activity's selected flag
 * and opens the note proxy page in the in-app web view activity.
 */
package app.note.listeners;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.fragment.NoteInfoSettingFragment;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

/**
 * Listener for opening "About Note Proxy" page in WebView.
 */
public class OpenAboutNoteProxyListener implements View.OnClickListener {

    public final NoteInfoSettingFragment.NoteInfoSettingAdapter adapter;

    public OpenAboutNoteProxyListener(NoteInfoSettingFragment.NoteInfoSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.mActivity.setSelected(false);
        Intent intent = new Intent(adapter.fragment.mActivity, HuabaWebViewActivity.class);
        // The web view activity takes its page from the "url" extra, and the launch goes through
        // the fragment's startActivity.
        intent.putExtra("url", "http://www.drawapp.example/About_NoteProxy.html");
        adapter.fragment.startActivity(intent);
    }
}
