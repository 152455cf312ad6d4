package app.note.listeners;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.fragment.NoteInfoSettingFragment;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

/**
 * Listener for opening "CopyRight" page in WebView.
 */
public class OpenCopyRightListener implements View.OnClickListener {

    public final NoteInfoSettingFragment.NoteInfoSettingAdapter adapter;

    public OpenCopyRightListener(NoteInfoSettingFragment.NoteInfoSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.mActivity.setSelected(false);
        Intent intent = new Intent(adapter.fragment.mActivity, HuabaWebViewActivity.class);
        // The web view activity reads its page from the "url" extra, and the fragment's
        // startActivity performs the launch.
        intent.putExtra("url", "http://www.drawapp.example/CopyRightQA.html");
        adapter.fragment.startActivity(intent);
    }
}
