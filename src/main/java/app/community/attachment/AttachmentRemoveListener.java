/*
 * Removes an attachment when its remove button is clicked: the clicked view's tag is the entry
 * dropped from the adapter's list, and the adapter then redraws every row.
 */
package app.community.attachment;

import android.view.View;

import com.lanberix.huabar.new_version.main.community.adapter.AttachmentAdapter;

public class AttachmentRemoveListener implements View.OnClickListener {
    public final AttachmentAdapter adapter;

    public AttachmentRemoveListener(AttachmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.list.remove(v.getTag());
        adapter.notifyDataSetChanged();
    }
}
