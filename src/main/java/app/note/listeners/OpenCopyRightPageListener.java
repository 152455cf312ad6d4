package app.note.listeners;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

/**
 * Listener for opening CopyRight page in WebView.
 */
public class OpenCopyRightPageListener implements View.OnClickListener {

    public final NoteInfoSettingFragmentNew.NoteInfoSettingAdapter adapter;

    public OpenCopyRightPageListener(NoteInfoSettingFragmentNew.NoteInfoSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.mActivity.setSelected(false);
        Intent intent = new Intent(adapter.fragment.mActivity, HuabaWebViewActivity.class);
        intent.putExtra("url", "http://www.drawapp.example/CopyRightQA.html");
        // This listener launches through the host activity, whereas the other page listeners here
        // launch through the fragment.
        adapter.fragment.mActivity.startActivity(intent);
    }
}
