package app.note.listeners;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.fragment.NoteInfoSettingFragment;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

public class SettingCopyrightQaClickListener implements View.OnClickListener {
    public final NoteInfoSettingFragment.NoteInfoSettingAdapter adapter;

    public SettingCopyrightQaClickListener(NoteInfoSettingFragment.NoteInfoSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.mActivity.setSelected(false);
        Intent intent = new Intent(adapter.fragment.mActivity, HuabaWebViewActivity.class);
        // The address is fixed here, so pointing at another page means editing this string.
        intent.putExtra("url", "http://www.drawapp.example/CopyRightQA.html");
        adapter.fragment.mActivity.startActivity(intent);
    }
}
