/*
 * Removes one attachment from an AddAttachmentAdapter when its view is clicked. It looks up the
 * item at the stored position, removes that item from mList by value, and then refreshes the
 * adapter.
 */
package app.manuscript.listener;

import android.view.View;

import com.lanberix.huabar.new_version.manuscript.adapter.AddAttachmentAdapter;

public class AttachmentRemoveListener implements View.OnClickListener {
    public final AddAttachmentAdapter adapter;
    public final int position;

    public AttachmentRemoveListener(AddAttachmentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //数据删除并刷新
        adapter.mList.remove(adapter.getItem(position));
        adapter.notifyDataSetChanged();
    }
}
