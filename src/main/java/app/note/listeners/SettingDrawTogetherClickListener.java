/*
 * Opens the draw-together page in the in-app web view activity on click, passing its address under
 * the "url" extra; the activity is deselected first and the fragment itself starts the new screen.
 */
package app.note.listeners;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.fragment.NoteInfoSettingFragment;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

public class SettingDrawTogetherClickListener implements View.OnClickListener {
    public final NoteInfoSettingFragment.NoteInfoSettingAdapter adapter;

    public SettingDrawTogetherClickListener(NoteInfoSettingFragment.NoteInfoSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.mActivity.setSelected(false);
        Intent intent = new Intent(adapter.fragment.mActivity, HuabaWebViewActivity.class);
        intent.putExtra("url", "http://www.drawapp.example/DrawTogether.html");
        // The address above is fixed, so pointing at another page means editing that string.
        adapter.fragment.startActivity(intent);
    }
}
