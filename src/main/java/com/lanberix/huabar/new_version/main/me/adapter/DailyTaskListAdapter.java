/*
 * Binds daily task rows to a RecyclerView-style common adapter. convert styles the award button by
 * task status, making only statuses 1 and 3 clickable through one shared listener that reads the
 * row position from the view tag. Video tasks get content text in which the last occurrence of a
 * "watch" string resource is a clickable span between two grey spans.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.note.adapter.listeners.DailyTaskClickableSpan;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.DailyTask;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class DailyTaskListAdapter extends CommonAdapter<DailyTask> {
    /**
     * A single listener shared by all clickable award buttons; it tells rows apart by the position
     * stored in the view tag.
     */
    public View.OnClickListener mClickListener;

    public DailyTaskListAdapter(Context context, int layoutId, List<DailyTask> datas) {
        super(context, layoutId, datas);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, DailyTask dailyTask, int position) {
        // Stays null unless the status is 1 or 3, so other statuses set no click handler on the
        // award button.
        View.OnClickListener listener = null;
            switch (dailyTask.getTaskStatus()) {
                case 0:
                    holder.setTextColorRes(R.id.tv_task_award, R.color.new_color_999999);
                    holder.setBackgroundRes(R.id.tv_task_award, R.drawable.shape_bg_trans_b3b3b3_r5);
                    holder.setText(R.id.tv_task_award, dailyTask.getAwardContent());
                    break;
                case 1:
                case 3:
                    listener = this.mClickListener;
                    // The position stored as the tag is what the shared listener reads to find the
                    // task.
                    holder.setTag(R.id.tv_task_award, position);

                    holder.setTextColorRes(R.id.tv_task_award, R.color.new_color_29CC88);
                    holder.setBackgroundRes(R.id.tv_task_award, R.drawable.shape_bg_rec_trans_29cc88_r4);
                    holder.setText(R.id.tv_task_award, dailyTask.getAwardContent());
                    break;
                case 2:
                    holder.setTextColorRes(R.id.tv_task_award, R.color.new_color_999999);
                    holder.setBackgroundRes(R.id.tv_task_award, R.drawable.shape_bg_trans_b3b3b3_r5);
                    holder.setText(R.id.tv_task_award, UiUtils.getString(R.string.already_accepted));
                    break;
                // Any other status leaves the award button's styling and text as they were.
                default:
                break;
            }

        if ("video".equals(dailyTask.getTaskType())) {
            TextView tvContent = (TextView) holder.getView(R.id.tv_task_content);
            tvContent.setText(getColoredText(dailyTask.getTaskContent()));
            // LinkMovementMethod is what lets the ClickableSpan inside this text receive taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.setText(R.id.tv_task_content, dailyTask.getTaskContent());
        }

        holder.setOnClickListener(R.id.tv_task_award, listener);
    }

    /**
     * Splits the text at the last occurrence of the target string: grey before it, a clickable
     * span over it, grey after it; for a 12-character text with a 2-character target at index 8,
     * the ranges are [0,8), [8,10) and [10,12).
     */
    private SpannableString getColoredText(String str) {
        String target = UiUtils.getString(R.string._watch_);

        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan span1 = new ForegroundColorSpan(UiUtils.getColor(R.color.new_color_666666));
        DailyTaskClickableSpan clickableSpan = new DailyTaskClickableSpan(this);
        spannableString.setSpan(span1, 0, str.lastIndexOf(target), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, str.lastIndexOf(target), str.lastIndexOf(target) + target.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.new_color_666666)), str.lastIndexOf(target) + target.length (), str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
