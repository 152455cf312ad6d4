/*
 * Removes the reference at the stored position from a PainterReferenceAdapter's mList when its
 * view is clicked, then refreshes the adapter. Removal is by index, so the stored position must
 * still be within the list when the click arrives.
 */
package app.manuscript.listener;

import android.view.View;

import com.lanberix.huabar.new_version.manuscript.adapter.PainterReferenceAdapter;

public class ReferenceRemoveListener implements View.OnClickListener {
    public final PainterReferenceAdapter adapter;
    public final int position;

    public ReferenceRemoveListener(PainterReferenceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        //数据删除并刷新
        adapter.mList.remove(position);
        adapter.notifyDataSetChanged();
    }
}
