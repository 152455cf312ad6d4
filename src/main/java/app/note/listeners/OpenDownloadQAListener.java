/*
 * Click handler on the newer note settings adapter that opens the download Q&A page in the in-app
 * web view after clearing the host activity's selected flag.
 */
package app.note.listeners;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

/**
 * Listener for opening "Download QA page" in WebView.
 */
public class OpenDownloadQAListener implements View.OnClickListener {

    public final NoteInfoSettingFragmentNew.NoteInfoSettingAdapter adapter;

    public OpenDownloadQAListener(NoteInfoSettingFragmentNew.NoteInfoSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.mActivity.setSelected(false);
        Intent intent2 = new Intent(adapter.fragment.mActivity, HuabaWebViewActivity.class);
        // The web view reads its page from the "url" extra, and the fragment starts the activity.
        intent2.putExtra("url", "http://www.drawapp.example/DownLoadQA.html");
        adapter.fragment.startActivity(intent2);
    }
}
