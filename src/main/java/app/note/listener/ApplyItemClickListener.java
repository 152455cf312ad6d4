/*
 * Opens the personal info screen for the applicant at a fixed position in the apply list adapter,
 * passing its jid as the "jid" extra.
 */
package app.note.listener;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lanberix.huabar.new_version.note.detail.adapter.NoteApplyListAdapter;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class ApplyItemClickListener implements View.OnClickListener {
    public final ViewGroup group;
    public final NoteApplyListAdapter adapter;
    public final int position;

    public ApplyItemClickListener(NoteApplyListAdapter adapter, int position, ViewGroup group) {
        this.adapter = adapter;
        this.position = position;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.mContext, PersonalInfoActivity.class);
        // The item is looked up at click time, so position must still be in range for the adapter
        // then.
        intent.putExtra("jid", adapter.getItem(position).getJid());
        group.getContext().startActivity(intent);
    }
}
