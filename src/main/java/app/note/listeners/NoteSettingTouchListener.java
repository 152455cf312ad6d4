/*
 * Hides the soft keyboard, through the fragment's activity, when the view it is attached to is
 * touched.
 */
package app.note.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.util2.AppHelper;

import com.lanberix.huabar.fragment.NoteInfoSettingFragment;

public class NoteSettingTouchListener implements View.OnTouchListener {
    public final NoteInfoSettingFragment fragment;

    public NoteSettingTouchListener(NoteInfoSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id != 0 || id != 2) {
            // 隐藏键盘
            AppHelper.hideKeyboard(fragment.mActivity, v);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
