/*
 * Makes a span of text in the daily task list clickable. Clicks go to the adapter's click listener
 * when one is set, and the text is drawn in a fixed color resource with no underline.
 */
package app.note.adapter.listeners;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.adapter.DailyTaskListAdapter;

public class DailyTaskClickableSpan extends ClickableSpan {
    public final DailyTaskListAdapter adapter;

    public DailyTaskClickableSpan(DailyTaskListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.mClickListener != null) {
            adapter.mClickListener.onClick(view);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(UiUtils.getColor2(R.color.new_color_F5A623));
        ds.setUnderlineText(false);
    }
}
