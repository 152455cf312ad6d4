/*
 * Answers every tap on a locked note with a reminder toast and does nothing else, so the draft is
 * never opened from here.
 */
package app.adapter.listener;

import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.DraftAdapter;

public class LockedNoteClickListener implements View.OnClickListener{
    public final DraftAdapter adapter;

    public LockedNoteClickListener(DraftAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UiUtils.showShortToastRes(R.string.note_locked_remind);
    }
}
