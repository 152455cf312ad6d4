/*
 * Handles clicks inside rows of the work/role tag list on the modify screen. The clicked view
 * decides the action: pick a work, pick a role for that row's work, or remove the row. The picker
 * results come back through the activity's result handling, under request code 0 for a work and 1
 * for a role.
 */
package com.lanberix.huabar.new_version.mark;

import android.content.Intent;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.CiyuanBookAdapter;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version.mark.activity.MarkModifyActivity;
import com.lanberix.huabar.new_version.mark.activity.SearchMarkActivity;

public class MarkClickListener implements CiyuanBookAdapter.CiyuanCallback {
    public final MarkModifyActivity activity;
    public MarkClickListener(MarkModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickListener(View v, int position) {
        switch (v.getId()) {
            // A role can only be searched once its row has a work, because the work's id is passed
            // as the parent tag id. Otherwise the user is told to enter the work first.
            case R.id.role_title:
                if (activity.ciyuanBeanArrayList.get(position).getWorkId() > 0) {
                    Intent intent = new Intent(activity, SearchMarkActivity.class);
                    intent.putExtra("tagtype_key", "role");
                    intent.putExtra("oftagid_key", activity.ciyuanBeanArrayList.get(position).getWorkId());
                    intent.putExtra("tag_position", position);
                    // Request code 1 marks a role pick; the row index travels in the
                    // "tag_position" extra.
                    activity.startActivityForResult(intent, 1);
                } else {
                    UiUtils.showShortToastRes(R.string.input_work_first);
                }
                break;
            // A work search needs no parent id, so it always opens, using request code 0.
            case R.id.work_title:
                Intent intent = new Intent(activity, SearchMarkActivity.class);
                intent.putExtra("tagtype_key", "original");
                intent.putExtra("tag_position", position);
                activity.startActivityForResult(intent, 0);
                break;
            case R.id.add_btn:
                // needAdd is true only when the list holds at least 3 rows and the first row
                // already has a work. For example, with 3 rows whose first workId is 5, removing
                // row 1 leaves 2 rows and a blank row is inserted at the top, giving 3 again. With
                // only 2 rows, one row is left.
                boolean needAdd = !((activity.ciyuanBeanArrayList.size() < 3) || activity.ciyuanBeanArrayList.get(0).getWorkId() <= 0);
                activity.ciyuanBeanArrayList.remove(position);
                if (needAdd) {
                    activity.ciyuanBeanArrayList.add(0,new CiyuanBean());
                }

                // The adapter is refreshed after both the removal and any insertion, so positions
                // shown on screen match the list.
                activity.ciyuanBookAdapter.notifyDataSetChanged();
                break;
        }
    }
}
